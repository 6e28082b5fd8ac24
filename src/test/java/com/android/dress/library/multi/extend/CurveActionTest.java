/*
 * Runs a CurveAction from a JSON curve on the current scene and checks the sprite it adds. The
 * sprite has z order 5 and starts at 200, 510. It changes frame within 200 ms, and the end call
 * fires once, between 500 and 700 ms, together with the sprite's removal. For a curve file that
 * does not exist, the end call fires at once and nothing is added.
 */
package com.android.dress.library.multi.extend;

import static org.junit.Assert.assertEquals;

import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

import java.util.List;

/** CurveAction: the sprites follow the curve, then are removed and the end call fires once. */
public class CurveActionTest extends GameTestBase {
	private int ends;

	@Test
	public void endCallFiresOnceWhenTheCurveFinishes() {
		startGame();
		Node parent = scene();
		int before = parent.getChildren().size();
		new CurveAction("anim/tweezer/anim_tweezer.json", 1, 100, 50, () -> ends++).run(parent, 5);
		List<Node> children = parent.getChildren();
		assertEquals(before + 1, children.size());
		Sprite tweezer = (Sprite) children.get(children.size() - 1);
		assertEquals(5, tweezer.getZOrder());
		assertEquals(200f, tweezer.getPositionX(), 0.1f);
		assertEquals(510f, tweezer.getPositionY(), 0.1f);
		// After 200 ms the sprite already shows the second texture of the animation.
		run(200);
		assertEquals("anim/tweezer/tweezer_1.png", tweezer.getTexture().getPath());
		run(300);
		assertEquals(0, ends);
		run(200);
		assertEquals(1, ends);
		assertEquals(110f, tweezer.getPositionX(), 0.1f);
		assertEquals(before, parent.getChildren().size());
		// A further second of frames must not fire the end call a second time.
		run(1000);
		assertEquals(1, ends);
		// A missing curve file ends the action at once; the count goes from 1 to 2 with no child
		// left.
		new CurveAction("anim/none.json", 1, 0, 0, () -> ends++).run(parent, 5);
		assertEquals(2, ends);
		assertEquals(before, parent.getChildren().size());
	}
}
