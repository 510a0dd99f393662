/*
 * Builds 50-byte starting boards from lineup_N.jq assets. getNormalBoard returns a file as read.
 * getAbsentBoard keeps the first 20 bytes and clears chosen piece values from the last 30, using
 * one row of LEVEL_REMOVED_PIECES per level. getDefaultAbsentBoard keeps the first 20 bytes of
 * lineup_11 and empties the rest. Each board method catches errors from opening or reading, prints
 * them and still returns its array as far as it was filled, while logBytes and logInts dump arrays
 * through DebugLog for tracing.
 */
package com.torveren.eldano.game.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.selnonia.debuglog.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LevelBuilder {
	private static final String LOG_TAG = "LevelBuilder";
	
	/**
	 * Length of every board array and the most bytes read from a lineup file. Cells 0 to
	 * BOARD_SIZE - 31, that is 0 to 19, are kept as read, while cells 20 to 49 are the ones
	 * getAbsentBoard may clear.
	 */
	public static final int BOARD_SIZE = 50;
	
	/**
	 * 产生挖去部分棋子的棋盘
	 * @param context
	 * @param level
	 * @return byte[] 棋盘上棋子初始阵,从1开始
	 */
	
	public static byte[] getAbsentBoard(Context context,int level){
		// Level indexes LEVEL_REMOVED_PIECES directly, so valid levels are 1 to length-1 and
		// anything else falls back to 1. Row 0 is therefore never used here. Each row lists the
		// piece values to clear, and a repeated value means that many separate pieces.
		if(level >= LEVEL_REMOVED_PIECES.length || level < 1){
			level = 1;
		}
		
		DebugLog.log(LOG_TAG, "getAbsentBoard level:"+level);
		AssetManager am = context.getAssets();
		// outputArray is what gets returned, so if the file cannot be opened the caller gets an
		// all-zero board.
		byte[] inputArray = new byte[BOARD_SIZE];
		byte[] outputArray = new byte[BOARD_SIZE];
		InputStream is = null;
		
		// The file number is level % 10 + 10, so level 23 reads lineup_13 and levels 1, 11 and 21
		// all read lineup_11, though each of those levels still takes its own row of removals.
		try {
			// absent boards reuse the lineup files 10-19
			is = am.open("lineup_" + (level%10+10) + ".jq");
			// One read call fills as many bytes as it returns, and any cell it leaves unfilled
			// keeps the zero it got at allocation.
			is.read(inputArray, 0, inputArray.length);
			// Cloned because matched entries are overwritten with -1 below; changing the shared
			// static row would give later calls for the same level fewer removals.
			int[] deleteArray = LEVEL_REMOVED_PIECES[level].clone();
			
			DebugLog.log(LOG_TAG, "level nums:"+LEVEL_REMOVED_PIECES.length);
			logInts("delete array:",deleteArray);
			logBytes("input  array:",inputArray);
			
			//need to delete something from inputArray;
			int matchIndex = -1;
			for(int i=0;i<BOARD_SIZE;i++){
				// Cells 0 to 19 are copied straight through, and each cell from 20 on is checked
				// against the removal row.
				if(i < BOARD_SIZE - 30){
					outputArray[i] = inputArray[i];
				}else{
					// find a matched line from deleteArray;
					matchIndex = -1;
					// The first still-unused entry equal to this cell is consumed, so each entry
					// removes at most one piece. For example, with row {13, 12} the first 13 in
					// cells 20 to 49 is cleared and its entry becomes -1, a later 13 finds no
					// entry and stays, and the first 12 is cleared. A value that does not appear
					// in the tail removes nothing.
					for(int j=0;j<deleteArray.length;j++){
						if(deleteArray[j] == inputArray[i]){
							matchIndex = j;
							deleteArray[j] = -1;// already used;
							break;
						}
					}
					if(matchIndex != -1){
						// Zero marks the removed piece, and the next line copies it into the
						// output.
						inputArray[i] = 0;//it was deleted;
					}
					outputArray[i] = inputArray[i];
				}
			}
			
			logBytes("output array:",outputArray);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// On any IOException the copy loop never ran, so the caller gets an all-zero board.
		return outputArray;
	}
	
	/**
	 * 初始摆放的棋盘数组，读取lineup_11，只保留前20个位置
	 * @param context
	 */
	public static byte[] getDefaultAbsentBoard(Context context){
		// Always lineup_11, whatever level the game is on, since no level parameter is taken.
		int level = 11;
		DebugLog.log(LOG_TAG, "getAbsentBoard level:"+1);
		AssetManager am = context.getAssets();
		byte[] inputArray = new byte[BOARD_SIZE];
		byte[] outputArray = new byte[BOARD_SIZE];
		InputStream is = null;
		
		try {
			is = am.open("lineup_" + level + ".jq");
			is.read(inputArray, 0, inputArray.length);
			int[] deleteArray = LEVEL_REMOVED_PIECES[1];
			
			DebugLog.log(LOG_TAG, "level nums:"+LEVEL_REMOVED_PIECES.length);
			logInts("delete array:",deleteArray);
			logBytes("input  array:",inputArray);
			
			// Unlike getAbsentBoard, every cell from 20 to 49 is set to zero outright instead of
			// being matched against removal values, which leaves only the first 20 cells from the
			// file.
			for(int i=0;i<BOARD_SIZE;i++){
				if(i < BOARD_SIZE - 30){
					outputArray[i] = inputArray[i];
				}else{
					outputArray[i] = 0;
				}
			}
			
			logBytes("output array:",outputArray);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return outputArray;
	}
	
	/**
	 * 读取预设阵容文件获得棋盘上棋子初始阵,从1开始
	 * @param context
	 * @param level
	 * @return 棋盘上棋子初始阵,从1开始
	 */
	public static byte[] getNormalBoard(Context context,int level){
		// Levels 1 to 60 map straight to lineup_1 through lineup_60, and anything outside that
		// range falls back to level 1.
		if(level > 60 || level < 1){
			level = 1;
		}
		
		DebugLog.log(LOG_TAG, "getNormalBoard level:"+level);
		AssetManager am = context.getAssets();
		byte[] array = new byte[BOARD_SIZE];
		InputStream is = null;
		
		try {
			is = am.open("lineup_"+level+".jq");
			// As in getAbsentBoard, any cells the single read call does not reach stay zero.
			is.read(array, 0, array.length);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(null != is){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Any exception from open or read is caught, so this returns the board as filled so far,
		// which is all zeros if the asset could not be opened.
		return array;
	}
	
	/**
	 * Returns a value from min to max inclusive. For (3, 5) the bound is 3, which gives 0 to 2,
	 * shifted to 3 to 5. max must be at least min, because a bound of zero or less makes nextInt
	 * throw IllegalArgumentException.
	 */
	public static int randomInt(int min,int max){
		Random r = new Random();
		return r.nextInt((max - min)+ 1)+min;
	}
	
	/**
	 * Output looks like prefix:{1,0,12,}, with a comma after every value, including the last.
	 */
	public static void logBytes(String prefix, byte[] array) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for(int i=0;i<array.length;i++){
			sb.append((array[i]+",")) ;
		}
		sb.append("}");
		DebugLog.log(LOG_TAG, prefix+":"+sb.toString());
	}
	
	/**
	 * Values are separated by two spaces with no braces, and a trailing separator follows the last
	 * one.
	 */
	public static void logInts(String prefix, int[] array) {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<array.length;i++){
			sb.append((array[i]+"  ")) ;
		}
		DebugLog.log(LOG_TAG, prefix+":"+sb.toString());
	}
	
	/**
	 * 每个关卡要挖去的棋子
	 */
	public static final int[][] LEVEL_REMOVED_PIECES = new int[][]{
		//挖去一个棋子
		new int[]{13},new int[]{12},new int[]{11},new int[]{10},new int[]{9},
		new int[]{8},new int[]{7},new int[]{6},new int[]{4},new int[]{3},
		//挖去两个棋子
		new int[]{13, 13},new int[]{13, 12},new int[]{13, 11},new int[]{13, 10},new int[]{13, 9},
		new int[]{13, 8},new int[]{13, 7},new int[]{13, 6},new int[]{13, 4},new int[]{13, 3},
		new int[]{12, 12},new int[]{12, 11},new int[]{12, 10},new int[]{12, 9},new int[]{12, 8},
		new int[]{12, 7},new int[]{12, 6},new int[]{12, 4},new int[]{12, 3},new int[]{11, 11},
		new int[]{11, 10},new int[]{11, 9},new int[]{11, 8},new int[]{11, 7},new int[]{11, 6},
		new int[]{11, 4},new int[]{11, 3},new int[]{10, 10},new int[]{10, 9},new int[]{10, 8},
		new int[]{10, 7},new int[]{10, 6},new int[]{10, 4},new int[]{10, 3},new int[]{9, 9},
		new int[]{9, 8},new int[]{9, 7},new int[]{9, 6},new int[]{9, 4},new int[]{9, 3},
		new int[]{8, 8},new int[]{8, 7},new int[]{8, 6},new int[]{8, 4},new int[]{8, 3},
		new int[]{7, 7},new int[]{7, 6},new int[]{7, 4},new int[]{7, 3},new int[]{6, 4},
		new int[]{6, 3},new int[]{4, 4},new int[]{4, 3},new int[]{3, 3},
		//挖去三个棋子
		new int[]{13, 13, 13},new int[]{13, 13, 12},new int[]{13, 13, 11},
		new int[]{13, 13, 10},new int[]{13, 13, 9},new int[]{13, 13, 8},
		new int[]{13, 13, 7},new int[]{13, 13, 6},new int[]{13, 13, 4},new int[]{13, 13, 3},

		new int[]{13, 12, 12},new int[]{13, 12, 11},new int[]{13, 12, 10},new int[]{13, 12, 9},
		new int[]{13, 12, 8},new int[]{13, 12, 7},new int[]{13, 12, 6},new int[]{13, 12, 4},
		new int[]{13, 12, 3},new int[]{13, 11, 11},new int[]{13, 11, 10},new int[]{13, 11, 9},
		new int[]{13, 11, 8},new int[]{13, 11, 7},new int[]{13, 11, 6},new int[]{13, 11, 4},
		new int[]{13, 11, 3},new int[]{13, 10, 10},new int[]{13, 10, 9},new int[]{13, 10, 8},
		new int[]{13, 10, 7},new int[]{13, 10, 6},new int[]{13, 10, 4},new int[]{13, 10, 3},
		new int[]{13, 9, 9},new int[]{13, 9, 8},new int[]{13, 9, 7},new int[]{13, 9, 6},
		new int[]{13, 9, 4},new int[]{13, 9, 3},new int[]{13, 8, 8},new int[]{13, 8, 7},
		new int[]{13, 8, 6},new int[]{13, 8, 4},new int[]{13, 8, 3},new int[]{13, 7, 7},
		new int[]{13, 7, 6},new int[]{13, 7, 4},new int[]{13, 7, 3},new int[]{13, 6, 4},
		new int[]{13, 6, 3},new int[]{13, 4, 4},new int[]{13, 4, 3},new int[]{13, 3, 3},

		new int[]{12, 12, 12},new int[]{12, 12, 11},new int[]{12, 12, 10},new int[]{12, 12, 9},
		new int[]{12, 12, 8},new int[]{12, 12, 7},new int[]{12, 12, 6},new int[]{12, 12, 4},
		new int[]{12, 12, 3},new int[]{12, 11, 11},new int[]{12, 11, 10},new int[]{12, 11, 9},
		new int[]{12, 11, 8},new int[]{12, 11, 7},new int[]{12, 11, 6},new int[]{12, 11, 4},
		new int[]{12, 11, 3},new int[]{12, 10, 10},new int[]{12, 10, 9},new int[]{12, 10, 8},
		new int[]{12, 10, 7},new int[]{12, 10, 6},new int[]{12, 10, 4},new int[]{12, 10, 3},
		new int[]{12, 9, 9},new int[]{12, 9, 8},new int[]{12, 9, 7},new int[]{12, 9, 6},
		new int[]{12, 9, 4},new int[]{12, 9, 3},new int[]{12, 8, 8},new int[]{12, 8, 7},
		new int[]{12, 8, 6},new int[]{12, 8, 4},new int[]{12, 8, 3},new int[]{12, 7, 7},
		new int[]{12, 7, 6},new int[]{12, 7, 4},new int[]{12, 7, 3},new int[]{12, 6, 4},
		new int[]{12, 6, 3},new int[]{12, 4, 4},new int[]{12, 4, 3},new int[]{12, 3, 3},

		new int[]{11, 11, 11},new int[]{11, 11, 10},new int[]{11, 11, 9},new int[]{11, 11, 8},
		new int[]{11, 11, 7},new int[]{11, 11, 6},new int[]{11, 11, 4},new int[]{11, 11, 3},
		new int[]{11, 10, 10},new int[]{11, 10, 9},new int[]{11, 10, 8},new int[]{11, 10, 7},
		new int[]{11, 10, 6},new int[]{11, 10, 4},new int[]{11, 10, 3},new int[]{11, 9, 9},
		new int[]{11, 9, 8},new int[]{11, 9, 7},new int[]{11, 9, 6},new int[]{11, 9, 4},
		new int[]{11, 9, 3},new int[]{11, 8, 8},new int[]{11, 8, 7},new int[]{11, 8, 6},
		new int[]{11, 8, 4},new int[]{11, 8, 3},new int[]{11, 7, 7},new int[]{11, 7, 6},
		new int[]{11, 7, 4},new int[]{11, 7, 3},new int[]{11, 6, 4},new int[]{11, 6, 3},
		new int[]{11, 4, 4},new int[]{11, 4, 3},new int[]{11, 3, 3},

		new int[]{10, 10, 9},new int[]{10, 10, 8},new int[]{10, 10, 7},new int[]{10, 10, 6},
		new int[]{10, 10, 4},new int[]{10, 10, 3},new int[]{10, 9, 9},new int[]{10, 9, 8},
		new int[]{10, 9, 7},new int[]{10, 9, 6},new int[]{10, 9, 4},new int[]{10, 9, 3},
		new int[]{10, 8, 8},new int[]{10, 8, 7},new int[]{10, 8, 6},new int[]{10, 8, 4},
		new int[]{10, 8, 3},new int[]{10, 7, 7},new int[]{10, 7, 6},new int[]{10, 7, 4},
		new int[]{10, 7, 3},new int[]{10, 6, 4},new int[]{10, 6, 3},new int[]{10, 4, 4},
		new int[]{10, 4, 3},new int[]{10, 3, 3},
		 
		new int[]{9, 9, 8},new int[]{9, 9, 7},new int[]{9, 9, 6},new int[]{9, 9, 4},
		new int[]{9, 9, 3},new int[]{9, 8, 8},new int[]{9, 8, 7},new int[]{9, 8, 6},
		new int[]{9, 8, 4},new int[]{9, 8, 3},new int[]{9, 7, 7},new int[]{9, 7, 6},
		new int[]{9, 7, 4},new int[]{9, 7, 3},new int[]{9, 6, 4},new int[]{9, 6, 3},
		new int[]{9, 4, 4},new int[]{9, 4, 3},new int[]{9, 3, 3},
		 
		new int[]{8, 8, 7},new int[]{8, 8, 6},new int[]{8, 8, 4},
		new int[]{8, 8, 3},new int[]{8, 7, 7},new int[]{8, 7, 6},new int[]{8, 7, 4},
		new int[]{8, 7, 3},new int[]{8, 6, 4},new int[]{8, 6, 3},new int[]{8, 4, 4},
		new int[]{8, 4, 3},new int[]{8, 3, 3},
		 
		new int[]{7, 7, 6},new int[]{7, 7, 4},
		new int[]{7, 7, 3},new int[]{7, 6, 4},new int[]{7, 6, 3},new int[]{7, 4, 4},
		new int[]{7, 4, 3},new int[]{7, 3, 3},
		
	    new int[]{6, 4, 4},new int[]{6, 4, 3},new int[]{6, 3, 3},
	    
	    new int[]{4, 4, 3},new int[]{4, 3, 3},
	    
	    new int[]{3, 3, 3}
		    };
	
}
