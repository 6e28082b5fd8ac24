package com.selratra.android_weddingday;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.extend.DynamicSpriteFactory;
import com.android.dress.library.multi.menu.DressOrbitMenu;
import com.android.dress.library.multi.menu.DressSettingMenu;
import com.android.dress.library.multi.scene.GameBaseScene;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.AndroidMusic;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.host.GameHost;

/**
 * Starts the game as its users do (MainActivity on a landscape 960x640 device) and drives it by
 * touches, the back key and the main looper's clock. Static state outlives a test in
 * Robolectric's sandbox, so each test starts from the state set here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetStaticState() throws Exception {
		// Private static fields are reset by reflection. PLATFORM_CODE 32 is the default build;
		// tests that need another set it after this.
		setStatic(MyModelScene.class, "mNewsBlastArrived", false);
		setStatic(AndroidAudio.class, "androidAudio", null);
		setStatic(Globals.class, "menus", new ArrayList<Object>());
		Globals.conflicts.clear();
		DynamicSpriteFactory.instance = null;
		Configuration.PLATFORM_CODE = 32;
	}

	/**
	 * Works for private static fields; a final field would make Field.set throw.
	 */
	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts the game and runs it until the model choice shows. */
	protected void startGame() {
		controller = GameHost.launch();
		activity = controller.get();
		runUntil(MyModelScene.class);
		// The loading thread's own store query may still change the scene: wait for its end.
		for (long end = System.currentTimeMillis() + 20000; !loaded() && System.currentTimeMillis() < end;) {
			GameHost.runUntil(Void.class, 50);
		}
		assertTrue("the loading thread did not end", loaded());
		// The store query may have changed the scene, so the model choice is awaited again.
		run(50);
		runUntil(MyModelScene.class);
	}

	private static boolean loaded() {
		try {
			Field f = AndroidAudio.class.getDeclaredField("soundMap");
			f.setAccessible(true);
			// A loaded "ding.mp3" sound marks the end of the loading thread.
			return ((Map<?, ?>) f.get(AndroidAudio.getInstance())).containsKey("ding.mp3");
		} catch (ReflectiveOperationException e) {
			// Reflection failures become unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Whether the background music plays. */
	protected static boolean musicPlays() throws Exception {
		Field f = AndroidAudio.class.getDeclaredField("bgMusic");
		f.setAccessible(true);
		return ((AndroidMusic) f.get(AndroidAudio.getInstance())).isPlaying();
	}

	/** Starts the game and puts the dress-up scene of Globals.models[model] in place, as MyDryScene does. */
	protected MyGameScene startGameScene(int model) {
		startGame();
		Director.getInstance().replaceScene(new MyGameScene(Globals.models.get(model), "scenegame"));
		runUntil(MyGameScene.class);
		return (MyGameScene) scene();
	}

	/** Turns the dress menu to a category's items (by its close button first if items show). */
	protected void openCategory(DressOrbitMenu menu, int category) {
		// A hidden first child means the items show; the menu's last button closes them before a
		// category can be picked.
		if (!menu.getChildren().get(0).isVisible()) {
			List<Button> b = find(menu, Button.class);
			tap(b.get(b.size() - 1));
			run(500);
		}
		tap(menuButtons(menu, false).get(category));
		run(500);
	}

	protected void chooseDress(DressOrbitMenu menu, int category, int item) {
		openCategory(menu, category);
		tap(menuButtons(menu, true).get(item));
	}

	/** The dress menu's category buttons, or its item buttons. */
	protected static List<Button> menuButtons(DressOrbitMenu menu, boolean items) {
		// The first ScrollableLayer holds the categories and the second holds the items.
		return find(find(menu, ScrollableLayer.class).get(items ? 1 : 0), Button.class);
	}

	/** The image of the category the model wears, or null. */
	protected static String worn(GameBaseScene game, String category) {
		Node[] n = game.getLayer().getChildren(game.getDressTag(category));
		// Null when nothing is under the category's tag.
		return n.length == 0 ? null : ((Sprite) n[0]).getTexture().getPath();
	}

	/**
	 * Taps a DressSettingMenu button (back, music, share, rate, reset, then the fold label) after
	 * the 1.2 s the menu ignores clicks for (its clock is the wall clock).
	 */
	protected void tapSetting(int button) {
		try {
			// The menu times this on the wall clock, so running the looper would not help; 1250 ms
			// is 50 ms past its 1.2 s.
			Thread.sleep(1250);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		tap(find(find(scene(), DressSettingMenu.class).get(0), Button.class).get(button));
	}

	protected void runUntil(Class<?> sceneClass) {
		// Bounded by 20 s so a wrong scene fails the test instead of hanging.
		assertTrue("expected " + sceneClass.getSimpleName() + " but " + scene(), GameHost.runUntil(sceneClass, 20000));
	}

	protected void run(long millis) {
		GameHost.run(millis);
	}

	/** Whether the model choice's left lamp swings (the director's clock runs). */
	protected boolean lampSwings() {
		// Sprite 3 of the model choice is the left lamp; a changed rotation after 300 ms shows the
		// clock runs.
		Sprite lamp = find(scene(), Sprite.class).get(3);
		float angle = lamp.getRotation();
		run(300);
		return lamp.getRotation() != angle;
	}

	protected Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	/** A touch at window pixels (y down), pressed and released, then a frame. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(50);
	}

	/** Taps the centre of the node as the screen shows it. */
	protected void tap(Node node) {
		WYRect r = node.getBoundingBoxRelativeToWorld();
		float h = Director.getInstance().getWindowSize().height;
		// The world box has y going up, so y is flipped: a centre at y 100 in a 640 px window is
		// tapped at 540.
		tap(r.origin.x + r.size.width / 2, h - (r.origin.y + r.size.height / 2));
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			// Ten moves in equal steps: 600 to 280 moves 32 px each, ending on the release point.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(50);
	}

	protected void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and event time are the same instant; meta state 0.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		// Sent to the content view so the touch goes through the view tree like a real one.
		activity.getWindow().getDecorView().findViewById(android.R.id.content).dispatchTouchEvent(e);
		e.recycle();
	}

	protected void back() {
		// Both down and up are sent, as a key press has both.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(50);
	}

	/** Every node under root of the class, in draw order. */
	protected static <T extends Node> List<T> find(Node root, Class<T> c) {
		List<T> out = new ArrayList<T>();
		for (Node child : root.getChildren()) {
			if (c.isInstance(child)) {
				out.add(c.cast(child));
			}
			out.addAll(find(child, c));
		}
		return out;
	}
}
