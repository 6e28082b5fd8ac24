/*
 * Builds the model-choosing and page-choosing scenes as a game would, with subclasses whose
 * directScene opens a GameScene for the chosen model. One test locks a model and checks that its
 * button shows a purchase failure instead of opening; the other pages through the models with the
 * arrow buttons and watches their visibility. Each test confirms the opened model by waiting for
 * the GameScene and comparing its model by identity.
 */
package com.android.dress.library.multi.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.selratra.android_weddingday.GameTestBase;
import com.selratra.android_weddingday.R;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** ChooseModelScene and ChoosePageScene as a caller builds them. */
public class ChooseSceneTest extends GameTestBase {
	/**
	 * Both subclasses route a chosen model here, so a test only has to find the resulting
	 * GameScene.
	 */
	static void open(ModelBean m) {
		Director.getInstance().replaceScene(new GameScene(m, "game"));
	}

	/**
	 * Minimal model chooser: directScene opens the model and onHandle ignores events.
	 */
	static class Models extends ChooseModelScene {
		Models() {
			super("ui/choose/bg.jpg", "models");
		}

		protected void directScene(ModelBean m) {
			open(m);
		}

		protected void onHandle(int what, String data) {
		}
	}

	/**
	 * Same as Models, but for the paged chooser.
	 */
	static class Pages extends ChoosePageScene {
		Pages() {
			super("ui/choose/bg.jpg", "pages");
		}

		protected void directScene(ModelBean m) {
			open(m);
		}

		protected void onHandle(int what, String data) {
		}
	}

	/**
	 * Waits for the GameScene to become current and checks it holds the very same ModelBean.
	 */
	private void assertOpened(ModelBean m) {
		runUntil(GameScene.class);
		assertSame(m, ((GameScene) scene()).getModel());
	}

	@Test
	public void aModelButtonOpensItsModelAndALockedOneAsksToBuy() {
		startGame();
		// Locking the second model before the scene is built gives its button a tag-99 child that
		// the unlocked one lacks.
		Globals.models.get(1).setLock(true);
		Models s = new Models();
		Director.getInstance().replaceScene(s);
		runUntil(Models.class);
		// Model buttons are the layer's children tagged 99, one for each of the two models.
		Node[] buttons = s._layer.getChildren(99);
		assertEquals(2, buttons.length);
		assertEquals(0, buttons[0].getChildren().size());
		assertEquals(1, buttons[1].getChildren(99).length);
		// Tapping the locked button leads to an alert with the purchase-failed text after 3 s, and
		// the chooser stays current.
		tap(buttons[1]);
		run(3000);
		assertEquals(activity.getString(R.string.purchase_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertSame(s, scene());
		tap(buttons[0]);
		assertOpened(Globals.models.get(0));
	}

	@Test
	public void arrowsTurnOneModelAPageAndAPageOpensItsModel() {
		startGame();
		// Adding the second model again makes three pages, so right is hidden after two taps.
		Globals.models.add(Globals.models.get(1));
		Pages s = new Pages();
		Director.getInstance().replaceScene(s);
		runUntil(Pages.class);
		// The page control has one child for each model.
		assertEquals(Globals.models.size(), s.pageControl.getChildren().size());
		List<Button> arrows = find(s, Button.class);
		// The left arrow is the first Button found and the right arrow the second.
		Button left = arrows.get(0), right = arrows.get(1);
		// On the first page only the right arrow shows; on the last only the left; between them
		// both.
		assertFalse(left.isVisible());
		tap(right);
		assertEquals(1, s.pagePointer);
		assertTrue(left.isVisible() && right.isVisible());
		tap(right);
		assertTrue(left.isVisible());
		assertFalse(right.isVisible());
		tap(left);
		tap(left);
		assertEquals(0, s.pagePointer);
		assertFalse(left.isVisible());
		assertTrue(right.isVisible());
		// Tapping the first page's entry opens the first model.
		tap(s.pageControl.getChildren().get(0));
		assertOpened(Globals.models.get(0));
	}
}
