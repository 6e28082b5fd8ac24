/*
 * Holds one process-wide set of background music and short sound effects, all loaded from the
 * assets folder "sound/". init() must run with an activity before getInstance() returns anything,
 * and recycle() drops the instance again. Effects are loaded once into a SoundPool by preloadSound
 * and played by name; one looping background track is kept together with its name, so asking again
 * for the same track does not reload it. Globals.musicOn gates every play call, and
 * onPause/onResume stop or resume the music and mute or restore the effects.
 */
package com.android.dress.library.multi.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.android.dress.library.multi.Globals;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

/**
 * 音效管理
 * */
public class AndroidAudio {
	/**
	 * Null until init() and again after recycle().
	 */
	private static AndroidAudio androidAudio;
	AssetManager assets;
	/**
	 * The pool plays at most 20 streams at once, on the music stream.
	 */
	SoundPool soundPool;
	/**
	 * Name of the loaded track; playBackgroundMusic compares against it to decide whether to
	 * reload.
	 */
	private String bgMusicName;
	private AndroidMusic bgMusic;
	/**
	 * Keyed by asset file name and filled only by preloadSound; playSound ignores names not found
	 * here.
	 */
	private HashMap<String, AndroidSound> soundMap = new HashMap<String, AndroidSound>();

	private AndroidAudio(Activity activity) {
		// The volume keys in this activity then adjust the music stream, which the pool also plays
		// on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool=new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Returns null before init() or after recycle().
	 */
	public static AndroidAudio getInstance() {
		return androidAudio;
	}

	/**
	 * Only the first activity passed is kept; later calls are ignored until recycle().
	 */
	public static void init(Activity activity) {
		if (androidAudio == null) {
			androidAudio = new AndroidAudio(activity);
		}
	}

	public AndroidMusic newMusic(String musicName) {
		try {
			// Names are relative to assets/sound/, and a missing asset becomes an unchecked
			// RuntimeException; the descriptor is handed to AndroidMusic rather than closed here.
			AssetFileDescriptor descriptor = assets.openFd("sound/"+musicName);
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + musicName + "'");
		}
	}
	
	public AndroidSound newSound(String soundName) {
		try {
			AssetFileDescriptor descriptor = assets.openFd("sound/"+soundName);
			// Loaded with priority 1; the descriptor is closed once load has taken it.
			int id= soundPool.load(descriptor, 1);
			descriptor.close();
			return new AndroidSound(soundPool,id);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + soundName
					+ "'");
		}
	}
	
	public void preloadSound(String ...sounds){
		for(String soundName:sounds){
			// A name that is already cached is skipped, so each asset is loaded only once.
			if(!soundMap.containsKey(soundName)){
				AndroidSound sound = newSound(soundName);
				soundMap.put(soundName,sound);
			}
		}
	}
	
	/**
	 * The pool is released before the sounds are recycled; the instance is dropped, so the next
	 * init() builds a new one.
	 */
	public void recycle(){
		androidAudio = null;
		soundPool.release();
		
		if(bgMusic!=null){
			bgMusic.recycle();
		}
		Collection<AndroidSound> sounds=soundMap.values();
		for(AndroidSound sound:sounds){
			sound.recycle();
		}
	}
	
	public void playBackgroundMusic(String musicName){
		// With music off, a different track is still loaded and set to loop but not started, so a
		// later playBackgroundMusic() or onResume() can start it; the same name does nothing.
		if(!Globals.musicOn){
			if (!musicName.equals(bgMusicName)) {
				if(bgMusic!=null){
					bgMusic.recycle();
				}
				bgMusicName=musicName;
				bgMusic=newMusic(musicName);
				bgMusic.setLooping(true);
			}
		}else{//非全局静音模式下才执行
			// The same track is only restarted if it has stopped; a different name releases the
			// old track, then loads and starts the new one.
			if (bgMusicName!=null&&musicName.equals(bgMusicName)) {
				if(!bgMusic.isPlaying()){
					bgMusic.play();
				}
			}else{
				if(bgMusic!=null){
					bgMusic.recycle();
				}
				bgMusicName=musicName;
				bgMusic=newMusic(musicName);
				bgMusic.setLooping(true);
				bgMusic.play();
			}
		}
	}
	
	public void playBackgroundMusic(){
		if(Globals.musicOn&&bgMusic!=null){
			bgMusic.play();
		}
	}
	
	public void stopBackgroundMusic(){
		if(bgMusic!=null&&bgMusic.isPlaying()){
			bgMusic.stop();
		}
	}

	public void onPause() {
		if (bgMusic!=null&&bgMusic.isPlaying()) {
			bgMusic.stop();
		}
		Collection<AndroidSound> sounds=soundMap.values();
		for(AndroidSound sound:sounds){
			// Effects are muted rather than stopped, and onResume sets them back to volume 1.
			sound.setVolume(0);;
		}
	}

	public void onResume() {
		if (Globals.musicOn) {
			if (bgMusic!=null&&!bgMusic.isPlaying()) {
				bgMusic.play();
			}
		}
		Collection<AndroidSound> sounds=soundMap.values();
		for(AndroidSound sound:sounds){
			sound.setVolume(1);;
		}
	}

	/**
	 * Only preloaded names play.
	 */
	public void playSound(String soundName) {
		AndroidSound sound = soundMap.get(soundName);
		if(sound!=null&&Globals.musicOn){
			sound.play();
		}
	}

}
