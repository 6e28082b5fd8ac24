/*
 * Checks the model carousel: the lamps animate, a 320-pixel leftward drag makes page 4 larger than
 * page 3, and tapping page 4 cross-fades into the first model's clean scene.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.extend.RecyclePageControl;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.transitions.CrossFadeTransition;

import org.junit.Test;

import java.util.List;

/** The carousel with the swinging lamps; a drag changes the enlarged page; a tap opens the model. */
public class ChooseModelTest extends GameTestBase {
	@Test
	public void dragTurnsTheCarouselAndTapOpensTheModel() {
		startGame();
		assertTrue(lampSwings());
		List<Button> pages = find(find(scene(), RecyclePageControl.class).get(0), Button.class);
		// Scale marks the enlarged page; before the drag, page 3 is larger than page 4.
		assertTrue(pages.get(3).getScale() > pages.get(4).getScale());
		drag(600, 320, 280, 320);
		assertTrue(pages.get(4).getScale() > pages.get(3).getScale());
		tap(pages.get(4));
		run(450);
		// At 450 ms the cross-fade is still the running scene, so the change is animated and not
		// immediate.
		assertTrue(scene() instanceof CrossFadeTransition);
		runUntil(MyCleanScene.class);
		assertSame(Globals.models.get(0), ((MyCleanScene) scene()).getModel());
	}
}
