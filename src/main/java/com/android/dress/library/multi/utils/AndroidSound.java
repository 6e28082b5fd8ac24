package com.android.dress.library.multi.utils;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool; plays at the volume last set (0..1).
 */
public class AndroidSound {
	private final SoundPool soundPool;
	private final int soundId;
	private float volume = 1;
	private int streamId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	public void play() {
		// Priority 0, no loop, normal rate. SoundPool.play returns 0 on failure, so streamId 0
		// means no stream; only the latest stream is tracked.
		streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	/**
	 * Also applies to the sound still playing, if any.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		if (streamId != 0) {
			soundPool.setVolume(streamId, volume, volume);
		}
	}

	public void recycle() {
		// Unloads only this sound; the pool itself stays with its owner.
		soundPool.unload(soundId);
	}
}
