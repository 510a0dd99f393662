package app.eldano;

/**
 * SP.keys
 *
 */
public class EldanoPrefKeys {
	/**
	 * 是否启动了音效
	 */
	public final static String KEY_ENABLE_EFFECT = "SP_KEY_ENABLE_EFFECT";

	/**
	 * 竞赛模式下，简单等级游戏的赢关卡信息
	 */
	public final static String KEY_COMPETE_EASY_GAME_VICTORY = "SP_KEY_COMPETE_EASY_GAME_VICTORY";

	/**
	 * 竞赛模式下，中等难度游戏的赢关卡信息
	 */
	public final static String KEY_COMPETE_MEDIUM_GAME_VICTORY = "SP_KEY_COMPETE_MEDIUM_GAME_VICTORY";

	/**
	 * 竞赛模式下，困难难度游戏的赢关卡信息
	 */
	public final static String KEY_COMPETE_HARD_GAME_VICTORY = "SP_KEY_COMPETE_HARD_GAME_VICTORY";

	/**
	 * 竞赛模式下，简单等级游戏失败了的关卡信息。
	 */
	public final static String KEY_COMPETE_EASY_GAME_LOSE = "SP_KEY_COMPETE_EASY_GAME_LOSE";

	/**
	 * 竞赛模式下，中等难度游戏失败了的关卡信息。
	 */
	public final static String KEY_COMPETE_MEDIUM_GAME_LOSE = "SP_KEY_COMPETE_MEDIUM_GAME_LOSE";

	/**
	 * 竞赛模式下，困难难度游戏失败了的关卡信息。
	 */
	public final static String KEY_COMPETE_HARD_GAME_LOSE = "SP_KEY_COMPETE_HARD_GAME_LOSE";


	/**
	 * 挑战模式，简单等级游戏的关卡信息
	 */
	public final static String KEY_CHALLENGE_EASY_GAME = "SP_KEY_CHALLENGE_EASY_GAME";

	/**
	 * 挑战模式，中等难度游戏的关卡信息
	 */
	public final static String KEY_CHALLENGE_MEDIUM_GAME = "SP_KEY_CHALLENGE_MEDIUM_GAME";

	/**
	 * 挑战模式，困难难度游戏的关卡信息
	 */
	public final static String KEY_CHALLENGE_HARD_GAME = "SP_KEY_CHALLENGE_HARD_GAME";

	/**
	 * 挑战模式游戏难度
	 */
	public final static String KEY_CHALLENGE_GAME_DIFFICULTY = "SP_KEY_CHALLENGE_GAME_DIFFICULTY";

	/**
	 * 竞赛模式游戏难度
	 */
	public final static String KEY_COMPETE_GAME_DIFFICULTY = "SP_KEY_COMPETE_GAME_DIFFICULTY";
}
