/*
 * Builds the game-over dialog's button handlers around the activity and hands them to the shared
 * GameDialogManager; refresh redraws the record line through initView.
 */
package util;

import android.view.View;

import com.torveren.eldano.activity.EldaNoActivity;
import com.torveren.eldano.dialog.GameDialogManager;

import app.eldano.EldanoHelper;

/**
 * What the game screen shows when a game ends.
 */
public class UiHelper {

    /**
     * The game-over dialog: wins and losses recorded for the difficulty, and the level as the
     * fight value. Menu leaves the screen; reload and forward play again.
     */
    public static void showResult(final EldaNoActivity activity, int gameType, int difficulty, int level) {
        View.OnClickListener menu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDialogManager.getInstance().dismiss();
                activity.finish();
            }
        };
        // One handler serves both reload and forward: it dismisses the dialog and restarts through
        // activity.start with the clicked view.
        View.OnClickListener again = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDialogManager.getInstance().dismiss();
                activity.start(v);
            }
        };
        // Both counts are read for the given difficulty at the moment the dialog opens.
        GameDialogManager.getInstance().showGameOverDialog(activity, menu, again, again,
                EldanoHelper.getCompeteGameLevel(activity, difficulty),
                EldanoHelper.getCompeteGameLevelOnLose(activity, difficulty), level);
    }

    /** Shows the army's record line again. */
    public static void refresh(EldaNoActivity activity) {
        activity.initView();
    }
}
