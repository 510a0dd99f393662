/*
 * Builds the game's modal dialogs for game over, exit and pause from their layouts and attaches
 * caller-supplied click listeners to their image buttons. Each show method inflates a layout,
 * wires the listeners, creates a MyDialog-styled Dialog and shows it. It then turns off
 * cancellation by outside touch, consumes every key, and sizes the window as fractions of the
 * display. One lazily created instance keeps the latest dialog so dismiss() can close it; because
 * neither keys nor outside touches cancel these dialogs, they stay up until code dismisses them.
 */
package com.torveren.eldano.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torveren.eldano.R;
import com.torveren.eldano.game.data.LevelDisplay;

/**
 * 游戏Dialog的管理类，管理各种GameDialog的显示隐藏
 */
public class GameDialogManager {

    /**
     * Created on the first getInstance() call and held in a static field from then on.
     */
    private static GameDialogManager instance;
    /**
     * Only the most recently shown dialog is kept until dismiss(); each show method overwrites it,
     * so dismiss() closes only the latest one.
     */
    private Dialog dialog;

    /**
     * @return 单例模式，获得GameDialogManager的实例
     */
    public static GameDialogManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (GameDialogManager.class) {
                if (instance == null) {
                    instance = new GameDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance() is the only way to obtain the manager.
     */
    private GameDialogManager() {
    }

    /**
     * @param activity          游戏主Activity
     * @param l_menu_listener    iv_menu的监听器
     * @param l_reload_listener  iv_reload的监听器
     * @param l_forward_listener iv_forward的监听器
     * @param win_games         赢得的局数
     * @param lose_games        输得的局数
     * @param fight_value       layout_fight_value中显示的数值
     */
    public void showGameOverDialog(Activity activity,
                                   View.OnClickListener l_menu_listener,
                                   View.OnClickListener l_reload_listener,
                                   View.OnClickListener l_forward_listener,
                                   int win_games, int lose_games, int fight_value) {
        // Inflated with a null parent, so the root's layout_ size attributes in the XML are not
        // applied; the window size set at the end of the method governs instead.
        final View dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_gameover, null);


        // dialog_gameover must contain iv_forward, iv_reload and iv_menu; a missing id yields a
        // null view, and the setOnClickListener call below then throws NullPointerException.
        ImageView forward_iv = (ImageView) dialog_view.findViewById(R.id.iv_forward);
        ImageView reload_iv = (ImageView) dialog_view.findViewById(R.id.iv_reload);
        ImageView menu_iv = (ImageView) dialog_view.findViewById(R.id.iv_menu);
        forward_iv.setOnClickListener(l_forward_listener);
        reload_iv.setOnClickListener(l_reload_listener);
        menu_iv.setOnClickListener(l_menu_listener);
        LinearLayout win_ll = (LinearLayout) dialog_view.findViewById(R.id.layout_win_game);
        LinearLayout lose_ll = (LinearLayout) dialog_view.findViewById(R.id.layout_lose_game);
        LinearLayout fight_ll = (LinearLayout) dialog_view.findViewById(R.id.layout_fight_value);

        // Each number is rendered into its container by LevelDisplay.showNumber before the Dialog
        // exists, so the content is complete when show() runs.
        LevelDisplay.showNumber(activity, win_ll, win_games);
        LevelDisplay.showNumber(activity, lose_ll, lose_games);
        LevelDisplay.showNumber(activity, fight_ll, fight_value);

        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(dialog_view);
        dialog.show();
        // Disabled after show(); together with the key listener below, this keeps the dialog open
        // until code dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Returning true marks every key event, the back key included, as handled, so the
                // back key cannot cancel the dialog.
                return true;
            }
        });

        // Sizing is done after show() by changing the window's attributes: 50% of display height
        // and 80% of its width, truncated by the int casts. A 1080x1920 display gives 960 px high
        // and 864 px wide.
        Window dialog_window = dialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = dialog_window.getAttributes();
        wl.height = (int) (display.getHeight() * 0.5);
        wl.width = (int) (display.getWidth() * 0.8);
        dialog_window.setAttributes(wl);
    }

    /**
     * @param activity           游戏主Activity
     * @param l_cancel_listener  iv_cancel的监听器
     * @param l_confirm_listener iv_confirm的监听器
     */
    public void showExitDialog(Activity activity,
                               View.OnClickListener l_cancel_listener,
                               View.OnClickListener l_confirm_listener) {

        // Same build, show and size sequence as showGameOverDialog, with two buttons and no
        // numbers to draw.
        final View dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_exit, null);
        ImageView cancel_iv = (ImageView) dialog_view.findViewById(R.id.iv_cancel);
        ImageView confirm_iv = (ImageView) dialog_view.findViewById(R.id.iv_confirm);

        cancel_iv.setOnClickListener(l_cancel_listener);
        confirm_iv.setOnClickListener(l_confirm_listener);

        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(dialog_view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consumes every key, so back cannot cancel the exit dialog either.
                return true;
            }
        });

        Window dialog_window = dialog.getWindow();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams wl = dialog_window.getAttributes();
        // The exit dialog is 26% of display height and 90% of its width; on 1080x1920 that is
        // (int)499.2 = 499 px by 972 px.
        wl.height = (int) (display.getHeight() * 0.26);
        wl.width = (int) (display.getWidth() * 0.9);
        dialog_window.setAttributes(wl);

    }

    /**
     * 关闭正在显示的Dialog
     */
    public void dismiss() {
        // Does nothing if no dialog has been shown yet or the last one is already closed. The
        // reference is dropped, so the singleton does not keep the activity alive.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    /**
     * @param activity    游戏主Activity
     * @param l_play_listener  iv_play的监听器
     * @param l_reload_listener iv_reload的监听器
     * @param l_menu_listener  iv_menu的监听器
     */

    public void showPauseDialog(Activity activity,
                                View.OnClickListener l_play_listener,
                                View.OnClickListener l_reload_listener,
                                View.OnClickListener l_menu_listener) {

        // Same sequence again, using dialog_pause with its play, reload and menu buttons.
        final View dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_pause, null);

        ImageView play_iv = (ImageView) dialog_view.findViewById(R.id.iv_play);
        ImageView reload_iv = (ImageView) dialog_view.findViewById(R.id.iv_reload);
        ImageView menu_iv = (ImageView) dialog_view.findViewById(R.id.iv_menu);
        play_iv.setOnClickListener(l_play_listener);
        reload_iv.setOnClickListener(l_reload_listener);
        menu_iv.setOnClickListener(l_menu_listener);

        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(dialog_view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                return true;
            }
        });

        Window dialog_window = dialog.getWindow();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams wl = dialog_window.getAttributes();
        // The pause dialog is 22.15% of height and 81.25% of width; on 1080x1920 that is
        // (int)425.28 = 425 px by (int)877.5 = 877 px.
        wl.height = (int) (display.getHeight() * 0.2215);
        wl.width = (int) (display.getWidth() * 0.8125);
        dialog_window.setAttributes(wl);

    }
}
