/*
 * Three parallel tables for nine ranks, lowest first: index i gives the threshold, display name
 * and drawable icon of rank i, so all three arrays must keep the same length and order.
 */
package com.torveren.eldano.game.data;

import com.torveren.eldano.R;

public class RankResources {
	// threshold of each rank
	public static final int[] RANK_THRESHOLDS = new int[]{
		10,30,60,120,210,330,500,660,999
	};
	
	// ranks start from lowest
	public static final String[] RANK_NAMES = new String[]{
		"工兵","排长","连长","营长","团长","旅长","师长","军长","司令"
	};
	
	// icon of each rank
	public static final int[] RANK_ICONS = new int[]{
		R.drawable.title_gongbing,
		R.drawable.title_paizhang,
		R.drawable.title_lianzhang,
		R.drawable.title_yingzhang,
		R.drawable.title_tuanzhang,
		R.drawable.title_lvzhang,
		R.drawable.title_shizhang,
		R.drawable.title_junzhang,
		R.drawable.title_siling
	};
	
	
}
