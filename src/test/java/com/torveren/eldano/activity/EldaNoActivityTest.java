/*
 * Plays a whole game on EldaNoActivity through touches on GameSurfaceView, with a CanvasHolder
 * standing in for the surface so each drawn frame can be inspected. The test checks which piece
 * names are drawn as the reveal buttons are clicked. It then builds positions by hand that end in
 * a win and a loss, and checks the dialog, the rank text and the record stored in the database.
 * Last, it leaves through the menu button and checks which army close stores as current.
 */
package com.torveren.eldano.activity;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.torveren.eldano.R;
import com.torveren.eldano.db.DBOperation;
import com.torveren.eldano.game.GameSurfaceView;
import com.torveren.eldano.helper.EldanoHelper;

import board.GameBoard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EldaNoActivityTest {

    /** A surface whose frames are drawn into a bitmap; the last finished frame is kept. */
    static class CanvasHolder implements SurfaceHolder {
        /**
         * Has the same 320 by 470 size that getSurfaceFrame reports, and every frame is drawn into
         * it.
         */
        private final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        volatile Canvas posted;
        volatile int locks;
        /**
         * The locks value at the moment a frame was posted, so a waiter can tell which frame
         * finished.
         */
        volatile int postedLock;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            try {
                // The short sleep paces the drawing loop; an interrupt returns null without
                // counting a lock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return null;
            }
            // Counted before the canvas is handed out, so each frame is numbered before it draws.
            locks++;
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            postedLock = locks;
            posted = canvas;
        }

        /** The texts of the next frame begun after this call. */
        String[] nextFrameTexts() {
            int before = locks;
            // A frame already begun when this is called has postedLock equal to before, so only a
            // frame locked after the call satisfies the wait.
            awaitOnMain(() -> postedLock > before);
            // Robolectric's shadow canvas keeps the drawn texts in order, one entry per drawText
            // call.
            ShadowCanvas frame = shadowOf(posted);
            String[] texts = new String[frame.getTextHistoryCount()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = frame.getDrawnTextEvent(i).text;
            }
            return texts;
        }

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 470); }
        @Override public Surface getSurface() { return null; }
    }

    private static int count(String[] texts, String name) {
        int n = 0;
        for (String text : texts) {
            if (text.equals(name)) n++;
        }
        return n;
    }

    static void touch(GameSurfaceView view, int row, int col) {
        // Screen rows skip one row above the board and one more between the halves: row 5 lands on
        // screen row 6, and row 6 on screen row 8.
        int screenRow = row < 6 ? row + 1 : row + 2;
        float x = view.offsetX + view.cellWidth / 2f + col * view.cellWidth;
        // x is the column's centre, while y lies on the screen row's grid line, offsetY +
        // screenRow * cellHeight.
        float y = view.offsetY + screenRow * view.cellHeight;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static int pieces(GameBoard board) {
        int n = 0;
        for (byte[] row : board.getStations()) {
            for (byte piece : row) {
                if (piece != 0) n++;
            }
        }
        return n;
    }

    static Dialog awaitGameOver() {
        awaitOnMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_reload) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int[] record(EldaNoActivity activity) {
        DBOperation db = new DBOperation(activity);
        Cursor cursor = db.queryMilitary("你的军队");
        assertTrue(cursor.moveToFirst());
        int[] record = {cursor.getInt(cursor.getColumnIndex("win")), cursor.getInt(cursor.getColumnIndex("fail")),
                (int) cursor.getFloat(cursor.getColumnIndex("winpercent"))};
        cursor.close();
        db.close();
        return record;
    }

    @Test
    public void gameIsPlayedToAWinAndALossWithTheEnemyRevealedOnRequest() {
        EldaNoActivity activity = Robolectric.buildActivity(EldaNoActivity.class).setup().get();
        TextView rank = activity.findViewById(R.id.tv_rank);
        assertEquals("你的军队  胜:0  负:0", rank.getText().toString());
        GameSurfaceView view = activity.findViewById(R.id.Eldano_view);
        GameBoard board = view.getBoard();
        CanvasHolder holder = new CanvasHolder();
        view.surfaceCreated(holder);
        // Waits until both lineups are placed, 50 pieces in all, and one frame has been posted.
        awaitOnMain(() -> pieces(board) == 50 && holder.posted != null);

        // Both halves come from lineups; the computer's names show only on request.
        assertEquals(25, holder.nextFrameTexts().length);
        activity.findViewById(R.id.imageView2).performClick();
        String[] texts = holder.nextFrameTexts();
        // Each reveal button adds one kind of computer piece to the player's 25 drawn names: here
        // one commander, so 26 texts and 2 司令.
        assertEquals(26, texts.length);
        assertEquals(2, count(texts, "司令"));
        activity.findViewById(R.id.imageView4).performClick();
        assertEquals(6, count(holder.nextFrameTexts(), "地雷"));
        activity.findViewById(R.id.imageView3).performClick();
        assertEquals(2, count(holder.nextFrameTexts(), "军旗"));
        activity.findViewById(R.id.imageView5).performClick();
        assertEquals(4, count(holder.nextFrameTexts(), "炸弹"));
        activity.findViewById(R.id.imageView1).performClick();
        // imageView1 shows the whole computer half: 25 + 25 texts.
        assertEquals(50, holder.nextFrameTexts().length);

        // The player's move leaves the computer without a movable piece.
        board.reset();
        // The computer keeps only its flag 18 and mine 19, so moving commander 5 from 6,0 to 5,0
        // leaves it without a movable piece.
        byte[][] stations = board.getStations();
        stations[11][1] = 2;
        stations[6][0] = 5;
        stations[0][1] = 18;
        stations[0][0] = 19;
        touch(view, 6, 0);
        touch(view, 5, 0);
        Dialog won = awaitGameOver();
        assertEquals("你的军队  胜:1  负:0", rank.getText().toString());
        // One win in one game stores a winpercent of 100.
        assertEquals(100, record(activity)[2]);

        won.findViewById(R.id.iv_reload).performClick();
        // Reload lays out both lineups again.
        assertEquals(50, pieces(board));

        // The player's last movable piece dies on a mine; the computer answers and the player loses.
        board.reset();
        stations = board.getStations();
        // The player's 8 dies on mine 19 at 5,0, leaving only its flag; the computer then moves 29
        // from 0,4 and the player loses.
        stations[11][1] = 2;
        stations[6][0] = 8;
        stations[0][1] = 18;
        stations[5][0] = 19;
        stations[0][4] = 29;
        touch(view, 6, 0);
        touch(view, 5, 0);
        Dialog lost = awaitGameOver();
        // A new dialog is shown for the second game.
        assertTrue(lost != won);
        assertEquals("你的军队  胜:1  负:1", rank.getText().toString());
        int[] record = record(activity);
        assertEquals(1, record[0]);
        assertEquals(1, record[1]);
        // One win in two games stores 50.
        assertEquals(50, record[2]);
        assertTrue(stations[0][4] == 0);

        lost.findViewById(R.id.iv_menu).performClick();
        assertTrue(activity.isFinishing());
        view.surfaceDestroyed(holder);

        // Close stores the army as the current one.
        EldanoHelper.saveCurrentMilitaryInfo(activity, "military", "别的军队");
        // Another army is stored first, so close has to overwrite it with the army shown, 你的军队.
        activity.close(null);
        assertEquals("你的军队", EldanoHelper.getCurrentMilitaryInfo(activity, "military", ""));
    }
}
