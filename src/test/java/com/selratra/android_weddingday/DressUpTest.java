/*
 * Drives MyGameScene through dressing, the steps, settings, sharing and a locked item, reading
 * every result from the scene's node tree. worn returns the texture path under a category's dress
 * tag, and menuButtons picks category or item buttons from an orbit menu. Most item choices take
 * effect only after the clock runs, so tests run it for a second before reading. dialog returns
 * the latest dialog's message and answers it with the given button.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.menu.DressOrbitMenu;
import com.android.dress.library.multi.menu.DressSettingMenu;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs 9 to 12 in the dress-up scene (MyGameScene). */
public class DressUpTest extends GameTestBase {
	/**
	 * Indexes of DressSettingMenu's buttons in node order, 0 being back; LABEL folds and unfolds
	 * the menu.
	 */
	private static final int MUSIC = 1, SHARE = 2, RATE = 3, RESET = 4, LABEL = 5;

	@Test
	public void dressUpPutsItemsOnAndWalksTheSteps() {
		MyGameScene game = startGameScene(0);
		DressOrbitMenu one = find(game, DressOrbitMenu.class).get(0);
		assertEquals("image/hair/hair_1.png", worn(game, "hair"));
		// Choosing hair item 0 changes nothing until the clock runs; after a second hair_1 becomes
		// hair_0.
		chooseDress(one, 0, 0);
		assertEquals("image/hair/hair_1.png", worn(game, "hair"));
		run(1000);
		assertEquals("image/hair/hair_0.png", worn(game, "hair"));
		// A haircolor item clears what was worn under hair.
		chooseDress(one, 1, 0);
		run(1000);
		assertNull(worn(game, "hair"));
		assertEquals("image/haircolor/hair_0.png", worn(game, "haircolor"));

		// The layer's first two buttons are the step controls: index 1 goes forward, index 0 back.
		List<Button> steps = find(game.getLayer(), Button.class); // back, forward
		tap(steps.get(1));
		DressOrbitMenu two = find(game, DressOrbitMenu.class).get(1);
		assertTrue(two.isVisible() && !one.isVisible());
		// The second step shows the second orbit menu and swaps the background from bg to bg2.
		assertEquals("image/bg2/bg2_0.jpg", worn(game, "bg2"));
		assertNull(worn(game, "bg"));
		chooseDress(two, 0, 1);
		// Earrings show without running the clock; the first item button of the open menu then
		// takes them off.
		assertEquals("image/earrings/earrings_0.png", worn(game, "earrings"));
		tap(menuButtons(two, true).get(0));
		assertNull(worn(game, "earrings"));

		tap(steps.get(1));
		run(1000);
		// Forward from the second step opens the show page: step buttons and the menu hide, at
		// least three SpriteEx nodes appear with the first below y 640, and there is one sprite
		// batch.
		assertFalse(steps.get(0).isVisible() || steps.get(1).isVisible() || two.isVisible());
		List<SpriteEx> flowers = find(game.getLayer(), SpriteEx.class);
		assertTrue(flowers.size() >= 3 && flowers.get(0).getPositionY() < 640);
		List<SpriteBatchNode> batches = find(game.getLayer(), SpriteBatchNode.class);
		assertEquals(1, batches.size());
		tap(find(game.getLayer(), Button.class).get(0)); // the show page's back
		// The show page's back returns to step two and hides the batch; back again restores step
		// one with bg instead of bg2.
		assertTrue(two.isVisible() && steps.get(0).isVisible() && !batches.get(0).isVisible());
		tap(steps.get(0));
		assertTrue(one.isVisible() && !two.isVisible());
		assertEquals("image/bg/bg_0.jpg", worn(game, "bg"));
		assertNull(worn(game, "bg2"));
	}

	@Test
	public void settingsFoldTurnMusicResetAndRate() throws Exception {
		MyGameScene game = startGameScene(0);
		// The first Layer in the setting menu holds the foldable items; its clip width is their
		// full width when unfolded and 0 when folded.
		Layer items = find(find(game, DressSettingMenu.class).get(0), Layer.class).get(0);
		tapSetting(LABEL);
		run(600);
		assertEquals(items.getWidth(), items.getClipRect().size.width, 0);
		tapSetting(MUSIC);
		// Music off must hold in the flag, the player and the stored "music" preference; each
		// default is the opposite of the expected value, so a missing key fails the check.
		assertFalse(Globals.musicOn || musicPlays() || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("music", true));
		tapSetting(MUSIC);
		assertTrue(Globals.musicOn && musicPlays() && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("music", false));

		chooseDress(find(game, DressOrbitMenu.class).get(0), 0, 0);
		run(1000);
		tapSetting(RESET);
		// Reset asks first; answering yes puts the model back in hair_1.
		assertEquals(activity.getString(R.string.str_Reset), dialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals("image/hair/hair_1.png", worn(game, "hair"));

		// With checkActivities(true), Robolectric throws when no activity resolves an intent, so
		// rating shows the toast; with it off, the market intent is recorded.
		shadowOf(activity.getApplication()).checkActivities(true);
		tapSetting(RATE);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
		shadowOf(activity.getApplication()).checkActivities(false);
		tapSetting(RATE);
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		tapSetting(LABEL);
		run(600);
		assertEquals(0, items.getClipRect().size.width, 0);
	}

	@Test
	public void shareSendsOrSavesTheScreenshot() {
		MyGameScene game = startGameScene(0);
		DressSettingMenu settings = find(game, DressSettingMenu.class).get(0);
		tapSetting(LABEL);
		tapSetting(SHARE);
		String shot = Globals.currentSnapshot();
		// The share view's second Sprite, after the frame, shows the current snapshot file.
		assertEquals(shot, find(shareView(game), Sprite.class).get(1).getTexture().getPath()); // frame, picture
		assertFalse(settings.isVisible());
		// Button 0 sends the shot as a file Uri with ACTION_SEND, closes the share view and brings
		// the settings back.
		tap(find(shareView(game), Button.class).get(0)); // at, save, close
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(shot)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shareView(game) == null && settings.isVisible());

		tapSetting(SHARE);
		shot = Globals.currentSnapshot();
		assertTrue(new File(shot).isFile());
		// Button 1 saves: after the success dialog the snapshot file is gone and the first media
		// insert points at an existing file.
		tap(find(shareView(game), Button.class).get(1));
		assertEquals(activity.getString(R.string.str_SavedSucc), dialog(DialogInterface.BUTTON_POSITIVE));
		assertFalse(new File(shot).exists());
		ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertTrue(new File(saved.getAsString("_data")).isFile());

		tapSetting(SHARE);
		// Button 2 closes the view without sending or saving.
		tap(find(shareView(game), Button.class).get(2));
		assertTrue(shareView(game) == null && settings.isVisible());
	}

	@Test
	public void lockedItemAsksTheStoreAndAnUnlockRefreshesTheMenu() {
		MyGameScene game = startGameScene(1);
		DressOrbitMenu one = find(game, DressOrbitMenu.class).get(0);
		// For model 1 this item is locked: the failed purchase keeps hair_0, and the item's button
		// carries one child node.
		chooseDress(one, 0, 1);
		run(1000);
		assertEquals(activity.getString(R.string.purchase_failed), dialog(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("image/hair/hair_0.png", worn(game, "hair"));
		assertEquals(1, menuButtons(one, true).get(1).getChildren().size());

		assertTrue(Globals.getLock().unLock(Globals.STR_PURCHASE));
		// After the unlock, onHandle with code 20 and the purchase key refreshes the menu, so no
		// item button keeps a child and the item can be worn.
		game.onHandle(20, Globals.STR_PURCHASE);
		for (Button b : menuButtons(one, true)) {
			assertTrue(b.getChildren().isEmpty());
		}
		tap(menuButtons(one, true).get(1));
		run(1000);
		assertEquals("image/hair/hair_1.png", worn(game, "hair"));
	}

	private static ColorLayer shareView(MyGameScene game) {
		List<ColorLayer> v = find(game.getLayer(), ColorLayer.class);
		// The share view is taken as the game layer's first ColorLayer, or null when there is
		// none.
		return v.isEmpty() ? null : v.get(0);
	}

	/** The showing dialog's message; the dialog is answered by the button. */
	private String dialog(int button) {
		// A short run first lets a dialog posted to the looper appear.
		run(50);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		String msg = String.valueOf(shadowOf(d).getMessage());
		d.getButton(button).performClick();
		run(50);
		return msg;
	}
}
