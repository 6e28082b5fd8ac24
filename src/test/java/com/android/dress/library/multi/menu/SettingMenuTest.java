/*
 * Checks a two-item setting menu laid out in a row inside a dressing scene: after its setting
 * button is tapped, the item buttons rest side by side, and tapping the music button turns music
 * off. The menu is built, bound to the scene and positioned before createMenu() adds it, and the
 * scene becomes current before any tap.
 */
package com.android.dress.library.multi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;

import java.util.Arrays;

/** A SettingMenu in a row (orientation 1) in a caller's scene. */
public class SettingMenuTest extends GameTestBase {
	@Test
	public void buttonsSlideInSideBySideAndMusicOffStopsTheMusic() throws Exception {
		startGame();
		// The two beans carry a normal and an off image each; the reset item repeats one image for
		// both states.
		SettingMenu menu = new SettingMenu(Arrays.asList(
				new MenuItemBean(2, "music", new String[] { "ui/music.png", "ui/music_off.png" }),
				new MenuItemBean(1, "reset", new String[] { "ui/reset.png", "ui/reset.png" })), 1, 100, 80, 300, 80);
		ScrollDressMenuTest.Dress scene = new ScrollDressMenuTest.Dress();
		// The menu is bound to the scene before createMenu() builds the node that is added to it.
		menu.registerGameScene(scene);
		menu.setPosition(0, 640);
		scene.addMenu(menu.createMenu());
		Director.getInstance().replaceScene(scene);
		runUntil(ScrollDressMenuTest.Dress.class);
		// Each tap is followed by 600 ms of run time so any slide has ended before positions are
		// read.
		tap(menu.setting);
		run(600);
		tap(menu.setting);
		run(600);
		// The buttons end 100 apart, the same as the 100 passed to the constructor: 0 for the
		// first and 100 for the second.
		assertEquals(0, menu.buttons.get(0).btn.getPositionX(), 0.01);
		assertEquals(100, menu.buttons.get(1).btn.getPositionX(), 0.01);

		// Music must be playing first, or the final check would pass without the tap doing
		// anything.
		assertTrue(musicPlays());
		Thread.sleep(1850); // the menu drops clicks within 1.8 s (wall clock) of the last
		tap(menu.musicBtn);
		// Both the global flag and the player must be off, so a tap that only flips the flag
		// fails.
		assertFalse(Globals.musicOn || musicPlays());
	}
}
