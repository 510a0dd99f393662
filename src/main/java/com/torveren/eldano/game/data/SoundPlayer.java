/*
 * Loads seven sound effects into one static SoundPool and plays them off the calling thread when
 * effects are enabled. loadSounds has to run before playSound, because it stores the Context that
 * playSound passes to the effects setting check.
 */
package com.torveren.eldano.game.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.eldano.EldanoHelper;
import com.selnonia.schedule.WorkManagerAgent;
import com.torveren.eldano.R;

public class SoundPlayer {
	
	private static Context context;
	
	public static SoundPlayer instance = null;
	
	public static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
	
	public static void loadSounds(Context con){
		
		if(null == instance){
			instance = new SoundPlayer();
		}
		
		context = con;
		
		soundPool.load(context, R.raw.music_ready, 1);
		soundPool.load(context, R.raw.music_go, 1);
		soundPool.load(context, R.raw.music_move, 1);
		soundPool.load(context, R.raw.music_kill, 1);
		soundPool.load(context, R.raw.music_killed, 1);
		soundPool.load(context, R.raw.music_equal, 1);
		soundPool.load(context, R.raw.music_win, 1);
	}
	
	public static void playSound(final int soundId){
		
		if(!EldanoHelper.isEffectEnabled(context)){
			return;
		}
		
		WorkManagerAgent.execute(new Runnable(){

			@Override
			public void run() {
				try{
					// Plays at full left and right volume, priority 0, no looping and normal rate;
					// soundId must be an ID the pool returned from load.
					soundPool.play(soundId, 1, 1, 0, 0, 1);
				} catch(Exception e){
					e.printStackTrace();
				}
			}});
	}
}
