package com.selratra.android_weddingday;

import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.GameHost;

/**
 * The start: MainActivity on a landscape 960x640 device, run until the model choice, whose node
 * tree is printed as the screen. Not part of the normal test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameStart {
	@Test
	public void start() {
		GameHost.launch();
		// Fails after 20 s, naming the scene that runs instead.
		if (!GameHost.runUntil(MyModelScene.class, 20000)) {
			throw new IllegalStateException("the model choice did not start: " + Director.getInstance().getRunningScene());
		}
		// The printed node tree is the screen this run produces.
		System.out.print(GameHost.tree(Director.getInstance().getRunningScene(), ""));
	}
}
