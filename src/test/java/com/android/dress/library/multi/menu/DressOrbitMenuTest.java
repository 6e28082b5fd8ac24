/*
 * Opens MyGameScene's DressOrbitMenu and checks its hair-colour entry. There are 13 colour
 * buttons, each with one child before a hair is chosen and none after hair 0 is chosen. Tapping
 * the last colour puts hair_0 into the haircolor slot. The second test clicks an appended entry
 * that is no dress category, and the shown hair items must still dress the model.
 */
package com.android.dress.library.multi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.selratra.android_weddingday.GameTestBase;
import com.selratra.android_weddingday.MyGameScene;
import com.wiyun.engine.nodes.Button;

import org.junit.Test;

import java.util.List;

/**
 * MyGameScene's first menu: the hair-colour item has 13 colours a hair, the group of the chosen
 * hair; an entry that is no dress category leaves the shown items working.
 */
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
		// One second lets the choice of hair 0 take effect before the colour list is opened again.
		run(1000);
		openCategory(menu, 1);
		colours = menuButtons(menu, true);
		assertEquals(13, colours.size());
		for (Button b : colours) {
			assertTrue(b.getChildren().isEmpty());
		}
		for (int i = 0; i < 5; i++) {
			// Five upward drags scroll the list far enough to tap the thirteenth colour.
			drag(115, 560, 115, 60);
		}
		tap(colours.get(12));
		run(1000);
		assertEquals("image/haircolor/hair_0.png", worn(game, "haircolor"));
	}

	@Test
	public void anEntryThatIsNoDressCategoryKeepsTheShownItems() {
		MyGameScene game = startGameScene(0);
		DressOrbitMenu menu = find(game, DressOrbitMenu.class).get(0);
		openCategory(menu, 0);
		// The entry is appended only to this menu's list and clicked by its index, as if it were
		// shown.
		menu.menuItems.add(new MenuItemBean("more", new String[] { "ui/more.png" }));
		menu.onPositiveMenuItemClicked(menu.menuItems.size() - 1);
		run(500);
		tap(menuButtons(menu, true).get(0));
		run(1000);
		assertEquals("image/hair/hair_0.png", worn(game, "hair"));
	}
}
