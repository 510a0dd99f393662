/*
 * String keys paired with the int codes stored under them: difficulty runs easy to hard as 1 to 3,
 * game type 0 to 2, and the origin screen 0 to 2, where 0 means none.
 */
package com.torveren.eldano.game.data;

public class GameKeys {

	public static final String LEVEL_KEY = "KEY_GAME_LEVEL";
	
	public static final String DIFFICULTY_KEY = "KEY_GAME_DIFFICULTY";
	public static final int DIFFICULTY_EASY = 1;
	public static final int DIFFICULTY_MEDIUM = 2;
	public static final int DIFFICULTY_HARD = 3;
	
	public static final String TYPE_KEY = "KEY_GAME_TYPE";
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_CHALLENGE = 1;
	public static final int TYPE_ENDLESS = 2;
	
	public static final String FROM_TYPE_KEY = "FROM_TYPE";
	public static final int FROM_MENU = 1;
	public static final int FROM_LEVEL_SELECT = 2;
	public static final int FROM_NONE = 0;
}
