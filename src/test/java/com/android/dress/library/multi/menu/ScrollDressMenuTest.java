/*
 * Builds ScrollDressMenu and ScrollDressMenu_Simple by hand in a small GameScene subclass and
 * drives them with taps and drags. A bag in the row opens a second ScrollMenu listing that bag's
 * dresses. A dress with no child mark dresses the model, while the other ends in the
 * purchase-failed dialog and leaves the model as it was. Another bag reuses the same second menu.
 * Further tests cover paging by 300 with the top and bottom buttons, hiding the row, vertical
 * scrolling, and the simple menu disabling its row while its list is open.
 */
package com.android.dress.library.multi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.GameScene;
import com.selratra.android_weddingday.GameTestBase;
import com.selratra.android_weddingday.R;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** ScrollDressMenu with its ScrollMenu, and ScrollDressMenu_Simple, in a caller's scene. */
public class ScrollDressMenuTest extends GameTestBase {
	/**
	 * A GameScene for the first model, named "dress", that adds the menu layer itself at z 100.
	 */
	static class Dress extends GameScene {
		Dress() {
			super(Globals.models.get(0), "dress");
		}

		@Override
		public void addMenu(MyLayer layer) {
			addChild(layer, 100);
		}
	}

	private Dress scene;

	/**
	 * The menu is registered with the scene before createMenu builds its layer, and the scene is
	 * made current and run until it shows; then the buttons of the menu's row are returned.
	 */
	private List<Button> open(Menu menu, float y) {
		startGame();
		scene = new Dress();
		menu.registerGameScene(scene);
		menu.setPosition(0, y);
		MenuLayer layer = (MenuLayer) menu.createMenu();
		scene.addMenu(layer);
		Director.getInstance().replaceScene(scene);
		runUntil(Dress.class);
		return find(layer.scrollLayer, Button.class);
	}

	/**
	 * Each item carries ui/<name>.png twice; the names match the dress categories read back by
	 * worn().
	 */
	private static List<MenuItemBean> items(String... names) {
		MenuItemBean[] out = new MenuItemBean[names.length];
		for (int i = 0; i < names.length; i++)
			out[i] = new MenuItemBean(names[i], new String[] { "ui/" + names[i] + ".png", "ui/" + names[i] + ".png" });
		return Arrays.asList(out);
	}

	/**
	 * Path of the first sprite under the category's dress tag; throws if nothing is worn there.
	 */
	private String worn(String category) {
		Node[] n = scene.getLayer().getChildren(scene.getDressTag(category));
		return ((Sprite) n[0]).getTexture().getPath();
	}

	@Test
	public void aBagItemListsItsDressesWhichDressTheModelOrAskToBuy() throws Exception {
		ScrollDressMenu menu = new ScrollDressMenu(items("hair", "top"), Menu.ORIENTATION_HORIZONTAL, 600, 120, 100, 100);
		List<Button> row = open(menu, 640);
		assertEquals(2, row.size());
		tap(row.get(1));
		List<Button> list = find(menu.secondMenu.getScrollLayer(), Button.class);
		assertEquals(2, list.size());
		// Only the second dress has a child, and tapping it below goes to the purchase path.
		assertEquals(0, list.get(0).getChildren().size());
		assertEquals(1, list.get(1).getChildren().size());
		tap(list.get(0));
		assertEquals("image/top/top_0.png", worn("top"));
		tap(list.get(1));
		// Three seconds let the purchase attempt end in the failed dialog, and the worn top stays
		// top_0.
		run(3000);
		assertEquals(activity.getString(R.string.purchase_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("image/top/top_0.png", worn("top"));
		ScrollMenu second = menu.secondMenu;
		Thread.sleep(600); // a bag click within 600 ms (wall clock) of the last is dropped
		tap(row.get(0));
		// The other bag reuses the second menu and refills it with its own two dresses.
		assertSame(second, menu.secondMenu);
		list = find(second.getScrollLayer(), Button.class);
		assertEquals(2, list.size());
		tap(list.get(0));
		assertEquals("image/hair/hair_0.png", worn("hair"));
		menu.onDestory();
	}

	@Test
	public void theListPagesUpAndDownAndTheBagButtonHidesTheRow() {
		ScrollDressMenu menu = new ScrollDressMenu(items("haircolor"), Menu.ORIENTATION_HORIZONTAL, 600, 120, 100, 100);
		List<Button> row = open(menu, 640);
		tap(row.get(0));
		ScrollMenu m = menu.secondMenu;
		// The haircolor bag lists 26 buttons, and at offset 0 only the down button shows.
		assertEquals(26, find(m.getScrollLayer(), Button.class).size());
		assertFalse(m.topButton.isVisible());
		float end = m.getScrollLayer().getScrollExtent().height - m.getScrollLayer().getBoundingBox().size.height;
		int pages = 0;
		while (m.bottomButton.isVisible() && pages++ < 20)
			tap(m.bottomButton);
		// Each bottom tap scrolls 300, and the last one stops at the end, so the taps number
		// ceil(end / 300); an end of 750 takes 3.
		assertEquals(Math.ceil(end / 300), pages, 0);
		assertEquals(end, m.getScrollLayer().getOffsetY(), 0.01);
		assertTrue(m.topButton.isVisible());
		tap(m.topButton);
		// One top tap from the end steps back by a whole 300.
		assertEquals(end - 300, m.getScrollLayer().getOffsetY(), 0.01);
		while (m.topButton.isVisible() && pages-- > 0)
			tap(m.topButton);
		assertEquals(0, m.getScrollLayer().getOffsetY(), 0.01);
		assertTrue(m.bottomButton.isVisible());
		// The control button slides the row's first button to x -100 and back, each within 600 ms.
		tap(menu.controlBtn);
		run(600);
		assertEquals(-100, row.get(0).getPositionX(), 0);
		tap(menu.controlBtn);
		run(600);
		assertEquals(0, row.get(0).getPositionX(), 0);
		menu.onDestory();
	}

	@Test
	public void aVerticalMenuScrollsVertically() {
		ScrollDressMenu menu = new ScrollDressMenu(items("hair", "top", "haircolor"), Menu.ORIENTATION_VERTICAL, 120, 150, 100, 100);
		open(menu, 640);
		drag(180, 100, 180, 200);
		// A 100-unit downward drag leaves the vertical row's offset at -90.
		assertEquals(-90, menu.scrollLayer.getOffsetY(), 0.01);
		menu.onDestory();
	}

	@Test
	public void simpleMenuOpensOneListAndRefreshesIt() throws Exception {
		ScrollDressMenu_Simple menu = new ScrollDressMenu_Simple(items("hair", "top"), Menu.ORIENTATION_HORIZONTAL, 600, 120, 100, 100);
		// this menu places its row at the position within its layer at the position
		List<Button> row = open(menu, 320);
		tap(row.get(1));
		ScrollMenu second = menu.secondMenu;
		// While the list is open the row's scroll layer is disabled, and the list's layer hangs
		// straight off the scene.
		assertFalse(menu.scrollLayer.isEnabled());
		assertSame(second.getMenuLayer().getParent(), scene);
		tap(find(second.getScrollLayer(), Button.class).get(0));
		assertEquals("image/top/top_0.png", worn("top"));
		// Waits out the same 600 ms click guard as in the first test before the next bag tap.
		Thread.sleep(600);
		tap(row.get(0));
		assertSame(second, menu.secondMenu);
		tap(find(second.getScrollLayer(), Button.class).get(0));
		assertEquals("image/hair/hair_0.png", worn("hair"));
	}
}
