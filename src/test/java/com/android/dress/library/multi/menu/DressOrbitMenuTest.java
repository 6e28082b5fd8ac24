package com.android.dress.library.multi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selratra.android_weddingday.GameTestBase;
import com.selratra.android_weddingday.MyGameScene;
import com.wiyun.engine.nodes.Button;

import org.junit.Test;

import java.util.List;

/** The hair-colour item of MyGameScene's first menu: 13 colours a hair, the group of the chosen hair. */
public class DressOrbitMenuTest extends GameTestBase {
	@Test
	public void hairColoursComeThirteenAHairAndFollowTheChosenHair() {
		MyGameScene game = startGameScene(0);
		DressOrbitMenu menu = find(game, DressOrbitMenu.class).get(0);
		openCategory(menu, 1);
		List<Button> colours = menuButtons(menu, true);
		assertEquals(13, colours.size());
		for (Button b : colours) {
			assertEquals(1, b.getChildren().size());
		}
		chooseDress(menu, 0, 0);
		run(1000);
		openCategory(menu, 1);
		colours = menuButtons(menu, true);
		assertEquals(13, colours.size());
		for (Button b : colours) {
			assertTrue(b.getChildren().isEmpty());
		}
		for (int i = 0; i < 5; i++) {
			drag(115, 560, 115, 60);
		}
		tap(colours.get(12));
		run(1000);
		assertEquals("image/haircolor/hair_0.png", worn(game, "haircolor"));
	}
}
