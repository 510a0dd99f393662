/*
 * Holds one level's number, locked flag and difficulty, and is Serializable so that lists of it
 * travel in fragment argument Bundles.
 */
package com.torveren.game.data;

import java.io.Serializable;

public class LevelData implements Serializable {
    private static final long serialVersionUID = -3343927780354984799L;

    public int level;
    public boolean locked;
    public int difficulty;

    public LevelData(int level, boolean locked, int difficulty) {
        this.level = level;
        this.locked = locked;
        this.difficulty = difficulty;
    }
}
