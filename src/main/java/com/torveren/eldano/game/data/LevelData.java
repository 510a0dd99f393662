/*
 * Serializable record of one level's number, pass flag and score, all set by the constructor and
 * kept as public mutable fields.
 */
package com.torveren.eldano.game.data;

import java.io.Serializable;

public class LevelData implements Serializable {

	private static final long serialVersionUID = -3343927780354984799L;
	
	public int level,score;
	public boolean passed;
	
	public LevelData(int lv,boolean passed,int score){
		this.level = lv;
		this.passed = passed;
		this.score = score;
	}
}
