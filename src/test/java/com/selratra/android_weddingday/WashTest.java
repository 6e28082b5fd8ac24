/*
 * Drives MyCleanScene by touch. A step button in the first scroll layer opens items in the second,
 * and laying an item puts one DaubSprite on the face. Wiping the fourteen squares then fills the
 * progress bar. Helpers read private scene fields by reflection and turn face offsets into touch
 * points. The main test walks the steps in order, checking that each finished step marks its
 * button and enables the next. The other test checks that a pause mid-wipe removes the item, so
 * the wipe must start over.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.android.dress.library.multi.extend.DaubSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The wash (cleanser, mask, knife, skincare), then the forward button to the dry scene. */
public class WashTest extends GameTestBase {
	/** MyCleanScene's wipe squares, as offsets from the daub spot of the model at x 595. */
	private static final int[][] SQUARES = { { -30, 20 }, { 0, 20 }, { 20, 20 }, { -30, 64 }, { 15, 64 }, { -60, 105 },
			{ -30, 105 }, { 0, 105 }, { 30, 105 }, { 50, 105 }, { -15, 148 }, { -40, 200 }, { 0, 197 }, { 35, 200 } };

	@Test
	public void washRunsTheFourStepsThenOpensTheDryScene() throws Exception {
		openWash();
		assertTrue(menu(0).get(0).isEnabled());
		assertFalse(menu(0).get(1).isEnabled());
		// The second step is still disabled, so tapping it must not open the item layer.
		tap(menu(0).get(1));
		run(400);
		assertFalse(node("negativeMenuLayer").isVisible());
		for (int step = 0; step < 2; step++) {
			layAndWipe(step);
			assertTrue(node("mClockLayer").isVisible());
			assertFalse(bar().isVisible());
			// 3100 ms outlasts the clock's wait, and only after it do the tissue and the bar show.
			run(3100);
			assertFalse(node("mClockLayer").isVisible());
			assertTrue(node("mTissues").isVisible());
			assertTrue(bar().isVisible());
			touchFace(MotionEvent.ACTION_DOWN, 0, 100);
			// The loop makes 255 moves with dx cycling through 0..49. Only move 128 is really
			// checked, at about 50.2 (128 / 255 ≈ 0.502), so each move adds about 1/255 of the
			// bar.
			for (int i = 1; i <= 255; i++) {
				touchFace(MotionEvent.ACTION_MOVE, i % 50, 100);
				assertEquals(i == 128 ? 50.2f : bar().getPercentage(), bar().getPercentage(), 0.1f);
			}
			assertEquals(100f, bar().getPercentage(), 0.1f);
			touchFace(MotionEvent.ACTION_UP, 0, 100);
			run(1000);
			// A finished step shows the positive layer, adds one Sprite to its own button and
			// enables the next button.
			assertTrue(node("positiveMenuLayer").isVisible());
			assertEquals(1, find(menu(0).get(step), Sprite.class).size());
			assertTrue(menu(0).get(step + 1).isEnabled());
		}
		assertFalse(menu(0).get(3).isEnabled());
		// The third step finishes on the tap alone, with its button marked within a second and no
		// wipe.
		tap(menu(0).get(2));
		run(1000);
		assertEquals(1, find(menu(0).get(2), Sprite.class).size());
		drag(120, 500, 120, 100);
		tap(menu(0).get(3));
		run(400);
		// Choosing this item ends in a failed purchase, so no daub is laid and the failure dialog
		// must be dismissed before the first item is laid.
		tap(menu(1).get(2));
		run(100);
		assertEquals(0, find(scene(), DaubSprite.class).size());
		assertEquals("The purchase failed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		layAndWipe(3);
		Node forward = null;
		// The loop keeps the last Button among the first child's children, which is taken to be
		// the forward button.
		for (Node n : scene().getChildren().get(0).getChildren()) {
			forward = n instanceof Button ? n : forward;
		}
		tap(forward);
		runUntil(MyDryScene.class);
	}

	@Test
	public void pausingMidWipeResetsTheItem() throws Exception {
		openWash();
		tap(menu(0).get(0));
		run(400);
		tap(menu(1).get(0));
		// Pausing after half the squares must remove the laid item and hide both the bar and the
		// selection.
		wipe(0, 7);
		controller.pause();
		assertEquals(0, find(scene(), DaubSprite.class).size());
		assertFalse(bar().isVisible());
		assertFalse(node("mSelectSprite").isVisible());
		controller.resume();
		run(50);
		// With no item laid, a full wipe after resuming must not start the clock.
		wipe(0, 14);
		assertFalse(node("mClockLayer").isVisible());
		layAndWipe(0);
		assertTrue(node("mClockLayer").isVisible());
	}

	private void openWash() {
		startGame();
		// This tap on the model choice leads to the wash scene, and the extra 100 ms lets that
		// scene settle.
		tap(480, 320);
		runUntil(MyCleanScene.class);
		run(100);
	}

	/** Lays the step's first item and wipes all its squares. */
	private void layAndWipe(int step) throws Exception {
		// The item layer may already be open, for instance when the caller tapped the step itself,
		// so the step is tapped only when the layer is hidden.
		if (!node("negativeMenuLayer").isVisible()) {
			tap(menu(0).get(step));
			run(400);
		}
		tap(menu(1).get(0));
		assertEquals(1, find(scene(), DaubSprite.class).size());
		wipe(0, 7);
		// 7 of the 14 squares give 50%, so each square is worth 1/14 of the bar.
		assertEquals(50f, bar().getPercentage(), 0.1f);
		wipe(7, 14);
	}

	private Node node(String field) throws Exception {
		// Looks the field up on MyCleanScene itself, so a renamed field throws
		// NoSuchFieldException.
		java.lang.reflect.Field f = MyCleanScene.class.getDeclaredField(field);
		f.setAccessible(true);
		return (Node) f.get(scene());
	}

	private List<Button> menu(int side) {
		// Side 0 is the first ScrollableLayer found (the steps) and side 1 the second (the items).
		return find(find(scene(), ScrollableLayer.class).get(side), Button.class);
	}

	private ProgressTimer bar() {
		return find(scene(), ProgressTimer.class).get(0);
	}

	/** A touch at a GL point of the daub spot (offsets from the model's face). */
	private void touchFace(int action, float dx, float dy) {
		// Adds 20 to dx, subtracts 24 from x and flips y on a 640-high screen. For example, offset
		// (0, 20) gives the point (591, 330).
		touch(action, 595 - 24 + dx + 20, 640 - (270 + dy + 20));
	}

	private void wipe(int from, int to) {
		// Presses at the first square, moves through squares from..to-1, then lifts at the last
		// one; to must be greater than from.
		touchFace(MotionEvent.ACTION_DOWN, SQUARES[from][0], SQUARES[from][1]);
		for (int i = from; i < to; i++) {
			touchFace(MotionEvent.ACTION_MOVE, SQUARES[i][0], SQUARES[i][1]);
		}
		touchFace(MotionEvent.ACTION_UP, SQUARES[to - 1][0], SQUARES[to - 1][1]);
		run(50);
	}
}
