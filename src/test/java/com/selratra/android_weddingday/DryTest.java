/*
 * Checks MyDryScene's timed animation by running the clock in steps and reading the running
 * scene's last child layer. That layer holds one node after 100 ms, and at 600 ms a dryer sprite
 * at (480, 352) showing frame 1. Frame 2 follows 300 ms later, then a towel sprite at z order 2
 * after another 300 ms. The scene ends in MyGameScene.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;

import com.android.dress.library.multi.Globals;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

import java.util.List;

/** The dry scene plays anim/<model>/animate.xml's frame groups in seq order, then opens MyGameScene. */
public class DryTest extends GameTestBase {
	@Test
	public void dryPlaysTheFrameGroupsThenOpensTheGame() {
		startGame();
		Director.getInstance().replaceScene(new MyDryScene(Globals.models.get(0), "scenedry"));
		run(100);
		assertEquals(1, layer().size());
		run(500);
		List<Node> layer = layer();
		assertEquals(2, layer.size());
		Sprite dryer = (Sprite) layer.get(1);
		assertEquals("image/dry/dryer_1.png", dryer.getTexture().getPath());
		// Positions are in scene coordinates, compared with a 0.1 tolerance for float layout.
		assertEquals(480f, dryer.getPositionX(), 0.1f);
		assertEquals(352f, dryer.getPositionY(), 0.1f);
		run(300);
		assertEquals("image/dry/dryer_2.png", dryer.getTexture().getPath());
		run(300);
		layer = layer();
		assertEquals(3, layer.size());
		assertEquals("image/dry/towel_1.png", ((Sprite) layer.get(2)).getTexture().getPath());
		// Z order 2 draws the towel above the dryer.
		assertEquals(2, layer.get(2).getZOrder());
		runUntil(MyGameScene.class);
	}

	/** AnimateScene's layer, added after the base scene's own. */
	private List<Node> layer() {
		List<Node> top = scene().getChildren();
		return top.get(top.size() - 1).getChildren();
	}
}
