package com.dalbelio.doodleeverything;

import android.media.SoundPool;

/**
 * The game's sound-effect pool; what plays in it pauses and resumes with the game.
 */
public class AndroidSound
{
	private static final int MAX_STREAMS = 8;

	private final SoundPool mSoundPool;

	public AndroidSound(GameService gameService) {
		// At most 8 sounds play at once; past that, SoundPool stops the one of lowest priority.
		mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
	}

	public void onPause() {
		mSoundPool.autoPause();
	}

	public void onResume() {
		mSoundPool.autoResume();
	}
}
