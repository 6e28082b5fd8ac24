package com.android.dress.library.multi.scene;

import static org.junit.Assert.assertEquals;

import com.android.dress.library.multi.bean.ModelBean;
import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;

/**
 * AnimateScene with the tests' configs (anim/test_*): a group ends with its last frame; a config
 * without frames, or broken partway, ends the animation at once.
 */
public class AnimateSceneTest extends GameTestBase {
	/**
	 * Counts finish callbacks so a test can check the animation ended exactly once.
	 */
	static class Anim extends AnimateScene {
		int finished;

		Anim(String config) {
			super(new ModelBean(config), config);
		}

		public void onAnimationStart() {
		}

		public void onAnimationFinished() {
			finished++;
		}

		protected void onHandle(int type, String data) {
		}
	}

	private Anim play(String config) {
		Anim a = new Anim(config);
		Director.getInstance().replaceScene(a);
		run(100);
		return a;
	}

	/**
	 * Children of the scene's last child, less one, so 0 means no frame was added.
	 */
	private static int shown(Anim a) {
		Node layer = a.getChildren().get(a.getChildren().size() - 1);
		return layer.getChildren().size() - 1;
	}

	@Test
	public void theNextGroupStartsWhenTheLastFrameOfAGroupEnds() {
		startGame();
		Anim a = play("test_group");
		run(800); // 0.5 s, then the group's 0.2 s frame has ended and its 0.6 s frame plays on
		assertEquals(2, shown(a));
		run(400);
		assertEquals(3, shown(a));
		run(1000);
		// Exactly one finish, once the last group's last frame has ended.
		assertEquals(1, a.finished);
	}

	@Test
	public void noFramesOrABrokenConfigEndsAtOnce() {
		startGame();
		Anim empty = play("test_empty");
		// The empty config has already finished within the 100 ms before it is replaced.
		Anim broken = play("test_broken");
		run(600);
		assertEquals(1, empty.finished);
		assertEquals(1, broken.finished);
		// A broken config ends before any frame is shown.
		assertEquals(0, shown(broken));
	}
}
