/*
 * Holds static state that every screen and the renderer share: the screen number, the chosen
 * world, the chain speed, the sound switches and the screen size. It also owns one SoundPool for
 * effects and one looping MediaPlayer for music. loadSound must run before sound, because sound
 * looks its id up in mSounds.
 */
package com.my.game.ZuluxGame;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The game's shared state and its sound. Speed is the number of path steps the chain moves on
 * each moving frame.
 */
public class M {
	static byte GameScreen = 0;
	static byte WorldofLevels = 0;
	static final byte NormalSpeed = 2;
	static final byte SlowSpeed = 1;
	static final byte ReverseSpeed = -2;
	static final byte Freeze = 0;
	// fast enough to run the whole chain off the end of the path in a few seconds
	static final byte OverSpeed = 20;
	static byte Speed = NormalSpeed;
	static float incFill;
	static int resumeCounter = 0;
	static boolean soundOn = true;
	static boolean musicOn = true;
	/**
	 * Both sizes are overwritten in Start.onCreate with the display's pixel size.
	 */
	static int ScreenWidth = 480;
	static int ScreenHieght = 320;

	static SoundPool mSoundPool;
	static HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	static MediaPlayer mPlayer;

	static void loadSound(Context context) {
		// At most four effects sound at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int[] effects = {R.drawable.blast, R.drawable.shoot, R.drawable.star, R.drawable.ballinsert, R.drawable.gameover, R.drawable.power};
		for (int id : effects)
			mSounds.put(id, mSoundPool.load(context, id, 1));
	}

	static void sound(Context context, int id) {
		if (soundOn)
			mSoundPool.play(mSounds.get(id), 1, 1, 0, 0, 1);
	}

	// starts the looping music, or goes on with it when it is already playing
	static void play(Context context, int id) {
		if (!musicOn)
			return;
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(context, id);
			// MediaPlayer.create gives null when the track cannot be made; nothing plays then, and
			// the next call tries again.
			if (mPlayer == null)
				return;
			mPlayer.setLooping(true);
		}
		mPlayer.start();
	}

	static void playStop() {
		if (mPlayer != null) {
			// After release the player is unusable, so it is dropped and the next play builds a
			// new one.
			mPlayer.release();
			mPlayer = null;
		}
	}
}
