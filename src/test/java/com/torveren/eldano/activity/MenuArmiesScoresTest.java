/*
 * Exercises the start menu, the army profile screen and the score board against the app's
 * database. addArmy inserts a row through DBOperation with a name, wins, losses and win
 * percentage, and the profile list and the score board read those rows back. nextStarted pops the
 * most recent started-activity intent, so each launch is checked once. The tests cover the
 * one-time start hint, the menu navigation, the double-back exit and the APKReceiver lifetime,
 * army name checks and selection, score ordering, and the win-count rank thresholds.
 */
package com.torveren.eldano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.eldano.R;
import com.torveren.eldano.db.DBOperation;
import com.torveren.eldano.helper.EldanoHelper;
import com.torveren.myecore.receiver.APKReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuArmiesScoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The keys must match the table's column names that the screens read. The operation is closed
     * after every insert.
     */
    private void addArmy(String name, int win, int fail, float percent) {
        ContentValues values = new ContentValues();
        values.put("military", name);
        values.put("win", win);
        values.put("fail", fail);
        values.put("winpercent", percent);
        DBOperation operation = new DBOperation(app);
        operation.insert(values);
        operation.close();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Finds the receiver by its class among the receivers registered on the shadow application.
     */
    private boolean apkReceiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof APKReceiver);
    }

    @Test
    public void startMenuHintsOnceOpensItsScreensAndLeavesOnADoubleBack() {
        // The first launch shows the start hint toast and registers an APKReceiver.
        ActivityController<StartMenuActivity> controller = Robolectric.buildActivity(StartMenuActivity.class).setup();
        StartMenuActivity menu = controller.get();
        assertEquals("点击开始按钮展开军备大战吧", ShadowToast.getTextOfLatestToast());
        assertTrue(apkReceiverRegistered());

        // The button handlers are called directly with a null View. Each one must launch its own
        // screen.
        menu.profile(null);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.play(null);
        assertEquals(EldaNoActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.score(null);
        assertEquals(ScoreBoardActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The first back press is consumed and only shows the exit toast, leaving the activity
        // running. The second press finishes it, and destroying it must unregister the receiver.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(menu.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(apkReceiverRegistered());

        // After the toasts are reset, a second launch shows none, so the hint appears only once
        // across launches.
        ShadowToast.reset();
        Robolectric.buildActivity(StartMenuActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void armiesAreNamedChosenAndPlayed() {
        // This stored army and the one named below make the two rows the profile list later shows.
        addArmy("老兵", 3, 1, 75f);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText name = profile.findViewById(R.id.et_name);

        // An empty name and an eleven-character name are both refused with a toast and start no
        // game, since the limit shown is 10 characters.
        profile.playok(null);
        assertEquals("请给您的军队取个霸气的名字吧", ShadowToast.getTextOfLatestToast());
        name.setText("一二三四五六七八九十一");
        profile.playok(null);
        assertEquals("建议军队名字最好不要超过10个字符", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // A valid name becomes the current military in EldanoHelper. The game header shows it with
        // zero wins and losses, with two spaces between the fields.
        name.setText("铁军");
        profile.playok(null);
        assertEquals("铁军", EldanoHelper.getCurrentMilitaryInfo(app, "military", ""));
        Intent game = nextStarted();
        assertEquals(EldaNoActivity.class.getName(), game.getComponent().getClassName());
        EldaNoActivity playing = Robolectric.buildActivity(EldaNoActivity.class, game).setup().get();
        assertEquals("铁军  胜:0  负:0", ((TextView) playing.findViewById(R.id.tv_rank)).getText().toString());

        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ListView list = again.findViewById(R.id.lv_profile);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 0 selects the stored army, and its record of 3 wins and 1 loss appears in
        // the next game's header.
        shadowOf(list).performItemClick(0);
        assertEquals("老兵", EldanoHelper.getCurrentMilitaryInfo(app, "military", ""));
        game = nextStarted();
        playing = Robolectric.buildActivity(EldaNoActivity.class, game).setup().get();
        assertEquals("老兵  胜:3  负:1", ((TextView) playing.findViewById(R.id.tv_rank)).getText().toString());
    }

    @Test
    public void scoreBoardListsArmiesByWinPercentageWithTheirRanks() {
        // The rows are inserted out of order. The board must list them by win percentage, highest
        // first (80, 50, 0), each with its rank title and icon.
        addArmy("新兵", 0, 2, 0f);
        addArmy("精锐", 40, 10, 80f);
        addArmy("老兵", 12, 12, 50f);
        Activity board = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
        ListView list = board.findViewById(R.id.lv_score);
        String[] order = {"精锐", "老兵", "新兵"};
        String[] ranks = {"连长", "排长", "工兵"};
        int[] icons = {R.drawable.title_lianzhang, R.drawable.title_paizhang, R.drawable.title_gongbing};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            assertEquals(order[i], ((TextView) row.findViewById(R.id.tv_military)).getText().toString());
            assertEquals(ranks[i], ((TextView) row.findViewById(R.id.tv_rank_name)).getText().toString());
            ImageView icon = row.findViewById(R.id.iv_rank);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Row text shows wins, losses and the float percentage, so 80f prints as 80.0%.
        View first = list.getAdapter().getView(0, null, (ViewGroup) list);
        assertEquals("胜:40  负:10  胜率:80.0%", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void rankRuleAtItsThresholds() {
        // Paired thresholds: 9 wins is rank 0 and 10 is rank 1, 29 is rank 1 and 30 is rank 2, 659
        // is rank 7 and 660 is rank 8. From there the rank stays 8, even at 5000 wins.
        int[] wins = {0, 9, 10, 29, 30, 659, 660, 998, 999, 5000};
        int[] ranks = {0, 0, 1, 1, 2, 7, 8, 8, 8, 8};
        for (int i = 0; i < wins.length; i++) {
            assertEquals("wins " + wins[i], ranks[i], ScoreBoardActivity.getRank(wins[i]));
        }
    }
}
