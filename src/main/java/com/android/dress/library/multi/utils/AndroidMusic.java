package com.android.dress.library.multi.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A piece of music played by a MediaPlayer from an asset; it can be played again after stop.
 */
public class AndroidMusic implements MediaPlayer.OnCompletionListener {
	private final MediaPlayer mediaPlayer;
	/**
	 * False after stop or the end of the music: the player must be prepared before it starts.
	 */
	private boolean isPrepared;

	public AndroidMusic(AssetFileDescriptor descriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			// The player needs the descriptor only for setDataSource, so it is closed before
			// prepare.
			descriptor.close();
			mediaPlayer.prepare();
			isPrepared = true;
			mediaPlayer.setOnCompletionListener(this);
		} catch (IOException e) {
			// Released before throwing, so a failed construction leaves no player open.
			mediaPlayer.release();
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	public synchronized void play() {
		// Already playing: a second play does not restart the music.
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			if (!isPrepared) {
				// After stop a MediaPlayer must be prepared again before start.
				mediaPlayer.prepare();
				isPrepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	public synchronized void stop() {
		if (isPrepared) {
			mediaPlayer.stop();
			isPrepared = false;
		}
	}

	/**
	 * Not synchronized: reads the player's state directly.
	 */
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public synchronized void recycle() {
		// Stopping first keeps isPrepared in step; the object must not be used after release.
		stop();
		mediaPlayer.release();
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		// A finished player is stopped so that play starts it again from a fresh prepare.
		stop();
	}
}
