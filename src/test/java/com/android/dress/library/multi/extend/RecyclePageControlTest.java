/*
 * Takes the most enlarged button of the scene's RecyclePageControl as the shown page, and its
 * index mod 2 as the model. Each 320-unit drag, four times left and four times right, must flip
 * the model, so the carousel wraps around in both directions.
 */
package com.android.dress.library.multi.extend;

import static org.junit.Assert.assertEquals;

import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Button;

import org.junit.Test;

import java.util.List;

/** The carousel wraps around: dragging past the last model shows the first again, both ways. */
public class RecyclePageControlTest extends GameTestBase {
	@Test
	public void dragsWrapAroundBothWays() {
		startGame();
		List<Button> pages = find(find(scene(), RecyclePageControl.class).get(0), Button.class);
		int model = enlarged(pages) % 2;
		for (int i = 0; i < 4; i++) {
			drag(600, 320, 280, 320);
			model = 1 - model;
			assertEquals(model, enlarged(pages) % 2);
		}
		for (int i = 0; i < 4; i++) {
			drag(280, 320, 600, 320);
			model = 1 - model;
			assertEquals(model, enlarged(pages) % 2);
		}
	}

	/**
	 * Index of the button with the largest scale; on a tie the first one wins.
	 */
	private static int enlarged(List<Button> pages) {
		int big = 0;
		for (int i = 1; i < pages.size(); i++) {
			if (pages.get(i).getScale() > pages.get(big).getScale()) {
				big = i;
			}
		}
		return big;
	}
}
