/*
 * Replaces a container's content with one white text view showing a number.
 */
package com.torveren.eldano.game.data;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a number in a container of a dialog; a negative number (no level) shows nothing.
 */
public class LevelDisplay {

    public static void showNumber(Activity activity, LinearLayout container, int number) {
        // Clearing first means repeated calls replace the number instead of stacking views, and a
        // negative number leaves the container empty.
        container.removeAllViews();
        if (number < 0) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(String.valueOf(number));
        text.setTextColor(Color.WHITE);
        text.setTextSize(22);
        container.addView(text);
    }
}
