/*
 * Turns the count EldanoHelper reports for a difficulty into a level number; a count of 0 gives
 * level 1.
 */
package com.torveren.eldano.util;

import android.content.Context;

import app.eldano.EldanoHelper;

/**
 * The level a player is on for a difficulty: the levels won so far plus one.
 */
public class LevelProgress {

    public static int getCurrentLevel(Context context, int difficulty) {
        return EldanoHelper.getCompeteGameLevel(context, difficulty) + 1;
    }
}
