/*
 * Drives the level-select screen under Robolectric and plays one real level through
 * EldaNoActivity. open builds the screen for a difficulty and drains the main looper, while
 * pointIcon and cells read back the page-dot drawables and the grid labels. The tests check that
 * the page count and the visible dots follow the difficulty, that only unlocked cells start a
 * game, and that a win in a level game unlocks the next cell. Wins are recorded through
 * EldanoHelper, and each test reopens the screen so it reads the recorded state again.
 */
package com.torveren.eldano.activity;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torveren.eldano.R;
import com.torveren.eldano.game.GameSurfaceView;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.testsupport.Singletons;

import app.eldano.EldanoHelper;
import app.eldano.EldanoPrefs;
import board.GameBoard;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() throws Exception {
        // EldanoPrefs keeps the first context it is given; each test has its own application.
        Singletons.clear(EldanoPrefs.class);
    }

    /**
     * Idling the main looper after setup lets work posted during creation finish before any
     * assertion reads the views.
     */
    private LevelSelectActivity open(int difficulty) {
        Intent intent = new Intent(app, LevelSelectActivity.class).putExtra(GameKeys.DIFFICULTY_KEY, difficulty);
        LevelSelectActivity activity = Robolectric.buildActivity(LevelSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Resolves iv_pointN by name so the dot number can be a parameter, so point 3 looks up
     * iv_point3. It returns the resource id that the ImageView's drawable was created from, which
     * the tests compare with selected_point or normal_point.
     */
    private static int pointIcon(LevelSelectActivity activity, int point) {
        int id = activity.getResources().getIdentifier("iv_point" + point, "id", activity.getPackageName());
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each cell is built through the adapter rather than read from laid-out children, so every
     * position is read. A cell's label is the text of the returned TextView.
     */
    private static String[] cells(LevelSelectActivity activity) {
        GridView grid = activity.findViewById(R.id.gv_level);
        String[] cells = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString();
        }
        return cells;
    }

    @Test
    public void pagesAndPointsFollowTheDifficulty() {
        // Difficulty 3 gives ten pages and a visible tenth dot, and the first dot starts selected.
        LevelSelectActivity hard = open(3);
        assertEquals(10, ((ViewPager) hard.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, hard.findViewById(R.id.iv_point10).getVisibility());
        assertEquals(R.drawable.selected_point, pointIcon(hard, 1));

        // Difficulty 1 has five pages, so dot 6 is hidden. Dots count from 1 while pages count
        // from 0, so moving to page 2 selects dot 3 and returns dot 1 to normal.
        LevelSelectActivity easy = open(1);
        ViewPager pager = easy.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, easy.findViewById(R.id.iv_point5).getVisibility());
        assertEquals(View.GONE, easy.findViewById(R.id.iv_point6).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(R.drawable.selected_point, pointIcon(easy, 3));
        assertEquals(R.drawable.normal_point, pointIcon(easy, 1));
    }

    @Test
    public void levelsOpenAsWinsAreRecordedAndOnlyOpenOnesStartTheGame() {
        LevelSelectActivity select = open(2);
        // With no wins at difficulty 2, only level 1 is open and the other eleven cells read 锁.
        // Tapping position 1, the locked level 2, must start no activity.
        assertEquals("1 锁 锁 锁 锁 锁 锁 锁 锁 锁 锁 锁", String.join(" ", cells(select)));
        GridView grid = select.findViewById(R.id.gv_level);
        shadowOf(grid).performItemClick(1);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Two recorded wins open levels 2 and 3. The screen is reopened to read the new state, and
        // the first 7 characters of the joined labels cover the first four cells, "1 2 3 锁".
        EldanoHelper.onCompeteGameVictory(app, 2);
        EldanoHelper.onCompeteGameVictory(app, 2);
        select = open(2);
        assertEquals("1 2 3 锁", String.join(" ", cells(select)).substring(0, 7));
        grid = select.findViewById(R.id.gv_level);
        // Position 2 is level 3. The game receives it as level 3 at difficulty 2 in challenge
        // mode, with FROM_LEVEL_SELECT as its origin.
        shadowOf(grid).performItemClick(2);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(GameKeys.FROM_LEVEL_SELECT, game.getIntExtra(GameKeys.FROM_TYPE_KEY, -1));
        EldaNoActivity playing = Robolectric.buildActivity(EldaNoActivity.class, game).setup().get();
        assertEquals(3, playing.getLevel());
        assertEquals(2, playing.getDifficulty());
        assertEquals(GameKeys.TYPE_CHALLENGE, playing.getGameType());
    }

    @Test
    public void aWinInALevelGameOpensTheNextLevel() {
        // Level 1 at difficulty 1 in challenge mode, played through the real surface view.
        // Creating the surface starts the board, and the wait holds until all 50 pieces are placed
        // and a canvas has been posted.
        Intent intent = new Intent(app, EldaNoActivity.class)
                .putExtra(GameKeys.LEVEL_KEY, 1)
                .putExtra(GameKeys.DIFFICULTY_KEY, 1)
                .putExtra(GameKeys.TYPE_KEY, GameKeys.TYPE_CHALLENGE);
        EldaNoActivity playing = Robolectric.buildActivity(EldaNoActivity.class, intent).setup().get();
        GameSurfaceView view = playing.findViewById(R.id.Eldano_view);
        GameBoard board = view.getBoard();
        EldaNoActivityTest.CanvasHolder holder = new EldaNoActivityTest.CanvasHolder();
        view.surfaceCreated(holder);
        awaitOnMain(() -> EldaNoActivityTest.pieces(board) == 50 && holder.posted != null);
        // After reset, three stations are set by hand. The touch at (6,0) and then at (5,0) is
        // expected to end the game.
        board.reset();
        byte[][] stations = board.getStations();
        stations[11][1] = 2;
        stations[6][0] = 5;
        stations[0][1] = 18;
        EldaNoActivityTest.touch(view, 6, 0);
        EldaNoActivityTest.touch(view, 5, 0);
        EldaNoActivityTest.awaitGameOver();
        view.surfaceDestroyed(holder);

        // The win moves the activity on to level 2. At difficulty 1, the first five characters of
        // the labels read "1 2 锁", so level 2 is open and level 3 stays locked.
        assertEquals(2, playing.getLevel());
        assertEquals("1 2 锁", String.join(" ", cells(open(1))).substring(0, 5));
    }
}
