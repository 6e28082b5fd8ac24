/*
 * Checks a cold start and a second start in the same process. The first test checks what the start
 * leaves behind: the model data, a cache directory, the lock flag and the model choice on screen.
 * The second test destroys the activity and starts again.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.extend.RecyclePageControl;
import com.android.dress.library.multi.utils.AndroidAudio;

import org.junit.Test;

import java.io.File;

/**
 * MainActivity -> MyLoadingScene (data, lock, cache, store) -> MyModelScene, also for a
 * new activity in the same process.
 */
public class StartTest extends GameTestBase {
	@Test
	public void startReadsTheDataAndShowsTheModelChoice() {
		startGame();
		// Two models are expected, and the next two checks look up the first model's name in both
		// info maps.
		assertEquals(2, Globals.models.size());
		assertTrue(Globals.dressInfo.containsKey(Globals.models.get(0).getName()));
		assertTrue(Globals.decorateInfo.containsKey(Globals.models.get(0).getName()));
		assertTrue(new File(Globals.cacheDIR).isDirectory());
		assertTrue(Globals._locked);
		// Exactly one page control in the running scene means the model choice is on screen.
		assertEquals(1, find(scene(), RecyclePageControl.class).size());
	}

	@Test
	public void aNewActivityInTheSameProcessStartsTheGameAgain() throws Exception {
		startGame();
		AndroidAudio audio = AndroidAudio.getInstance();
		// AndroidAudio's instance is static and outlives the activity, so the assertion below
		// shows that the second start replaced it instead of keeping the destroyed activity's
		// instance.
		controller.pause().stop().destroy();
		startGame();
		assertNotSame(audio, AndroidAudio.getInstance());
		assertTrue(musicPlays());
	}
}
