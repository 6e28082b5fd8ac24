/*
 * Checks the helpers the game relies on: saving a shot to the gallery, background music through
 * AndroidAudio, screen on/off broadcasts through ScreenObserver, and scale, file-copy and
 * cache-folder rules in DressUtils and CacheUtil. Each test starts the game first and then calls
 * the helpers directly. The audio test reads private fields by reflection to tell whether a player
 * object was reused or replaced. The screen test drives the keyguard through its shadow and sends
 * real broadcasts.
 */
package com.android.dress.library.multi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.dress.library.multi.Globals;
import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The utilities the game's jobs rest on. */
public class UtilsTest extends GameTestBase {
	/**
	 * Reads a private field by reflection; only fields declared on the object's own class are
	 * found.
	 */
	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Writes a file of the given size filled with zero bytes and returns it.
	 */
	private static File write(File f, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	@Test
	public void savePictureMovesTheShotUnderItsNameIntoTheGallery() throws Exception {
		startGame();
		File dir = new File(Globals.cacheDIR);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		// Each case is a MIME type and the extension expected in the saved name: case is ignored,
		// jpeg gives jpg, and an empty type gives png.
		String[][] cases = { { "image/png", "png" }, { "IMAGE/PNG", "png" }, { "image/jpeg", "jpg" }, { "", "png" } };
		for (String[] c : cases) {
			File shot = write(new File(dir, "shot.png"), 10);
			assertTrue(AlbumUtils.savePicture(activity, dir.getPath(), shot.getPath(), "dress", c[0]));
			// The shot is moved, not copied, so the source file is gone afterwards.
			assertFalse(shot.exists());
			ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last.getUri());
			ContentValues v = last.getContentValues();
			String name = v.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
			assertTrue(name, name.matches("dress-\\d+\\." + c[1]));
			// An empty type is stored as image/png; any other type is stored as given.
			assertEquals(c[0].isEmpty() ? "image/png" : c[0], v.getAsString(MediaStore.Images.Media.MIME_TYPE));
			assertEquals(10, new File(v.getAsString("_data")).length());
			// The saved file sits in the target folder under the display name, with the original
			// 10 bytes.
			assertEquals(new File(dir, name).getPath(), v.getAsString("_data"));
		}
		int count = inserts.size();
		// A missing source file returns false and adds no gallery row.
		assertFalse(AlbumUtils.savePicture(activity, dir.getPath(), dir + "/none.png", "dress", "image/png"));
		assertEquals(count, inserts.size());
	}

	@Test
	public void musicOffPreparesSameTrackResumesOtherTrackReplaces() throws Exception {
		startGame();
		// Clearing the singleton makes init build a new AndroidAudio with no music left from
		// earlier tests.
		setStatic(AndroidAudio.class, "androidAudio", null);
		AndroidAudio.init(activity);
		AndroidAudio audio = AndroidAudio.getInstance();
		Globals.musicOn = false;
		// With music off, the track is only prepared, not started.
		audio.playBackgroundMusic("bg.mp3");
		AndroidMusic bg = (AndroidMusic) get(audio, "bgMusic");
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf((MediaPlayer) get(bg, "mediaPlayer")).getState());
		// Neither replaying nor resuming starts music while it is off.
		audio.playBackgroundMusic();
		audio.onResume();
		assertFalse(bg.isPlaying());
		Globals.musicOn = true;
		// The same file again reuses the same player and starts it once music is on.
		audio.playBackgroundMusic("bg.mp3");
		assertSame(bg, get(audio, "bgMusic"));
		assertTrue(bg.isPlaying());
		audio.onPause();
		assertFalse(bg.isPlaying());
		audio.onResume();
		assertTrue(bg.isPlaying());
		// After a stop, asking for the same file again starts it again.
		audio.stopBackgroundMusic();
		assertFalse(bg.isPlaying());
		audio.playBackgroundMusic("bg.mp3");
		assertTrue(bg.isPlaying());
		// A different file replaces the player, and the old one is released (END state).
		audio.playBackgroundMusic("ding.mp3");
		AndroidMusic ding = (AndroidMusic) get(audio, "bgMusic");
		assertNotSame(bg, ding);
		assertTrue(ding.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) get(bg, "mediaPlayer")).getState());
		Globals.musicOn = false;
		// Asking for a track while music is off releases the current player.
		audio.playBackgroundMusic("bg.mp3");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) get(ding, "mediaPlayer")).getState());
	}

	@Test
	public void screenOnAndOffReachTheListenerUnlessLockedOrStopped() {
		startGame();
		// Records listener calls in order so the final list shows which broadcasts got through.
		final List<String> calls = new ArrayList<String>();
		ScreenObserver o = new ScreenObserver(activity);
		o.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			public void onScreenOn() {
				calls.add("on");
			}

			public void onScreenOff() {
				calls.add("off");
			}
		});
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the observer report the screen as locked.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		assertTrue(o.isScreenLocked());
		String[] actions = { Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT };
		// While locked, the three broadcasts add only two calls, "off" and one "on".
		for (String a : actions) {
			activity.sendBroadcast(new Intent(a));
			run(10);
		}
		shadowOf(keyguard).setinRestrictedInputMode(false);
		// Once unlocked, screen-on reaches the listener; after stopScreenStateUpdate, screen-off
		// no longer does.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		run(10);
		o.stopScreenStateUpdate();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		run(10);
		assertEquals(Arrays.asList("off", "on", "on"), calls);
	}

	@Test
	public void scaleCopyAndCacheFolderRules() throws Exception {
		startGame();
		// Width rate 480/960=0.5 and height rate 640/640=1 are stored in the globals; the smaller,
		// 0.5, is returned.
		assertEquals(0.5f, DressUtils.calculateScaleRate(480, 640, 960, 640), 0);
		assertEquals(0.5f, Globals.RES_WIDTH_SCALE, 0);
		assertEquals(1f, Globals.RES_HEIGHT_SCALE, 0);
		Sprite s = Sprite.make(Texture2D.makeBlank(100, 50));
		// Scales a 100x50 sprite to fill 960x640: 960/100=9.6 across and 640/50=12.8 down, each
		// axis on its own.
		DressUtils.setScale(s, 960, 640);
		assertEquals(9.6f, s.getScaleX(), 0.001);
		assertEquals(12.8f, s.getScaleY(), 0.001);
		File from = write(new File(activity.getFilesDir(), "a"), 3000), to = new File(activity.getFilesDir(), "b");
		assertTrue(DressUtils.copyFile(from, to));
		assertEquals(3000, to.length());
		// Copying a missing file returns false.
		assertFalse(DressUtils.copyFile(new File(activity.getFilesDir(), "none"), to));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted external storage puts the cache under its dress folder; otherwise it goes under
		// the app's files dir as snapshot.
		assertEquals(Environment.getExternalStorageDirectory() + "/dress", CacheUtil.getCacheDir(activity));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(activity.getFilesDir() + "/snapshot", CacheUtil.getCacheDir(activity));
	}
}
