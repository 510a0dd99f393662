/*
 * Holds one army's score record in the shape the database stores it: name, wins, losses and win
 * rate. The fields are public and are also exposed through getters and setters.
 */
package com.torveren.eldano.bean;

public class ScoreBean {
    /** 军队名称 */
    public String military;
    /** 胜场 */
    public int win;
    /** 败场 */
    public int fail;
    /** 胜率 */
    public float winPercent;

    public String getMilitary() {
        return military;
    }

    public void setMilitary(String military) {
        this.military = military;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    /**
     * A percentage from 0 to 100 as computed in EldaNoActivity.onGameEnd, not a fraction.
     */
    public float getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(float winPercent) {
        this.winPercent = winPercent;
    }

    @Override
    public String toString() {
        return "ScoreEntity [military=" + military + ", win=" + win + ", fail="
                + fail + ", winPercent=" + winPercent + "]";
    }

}
