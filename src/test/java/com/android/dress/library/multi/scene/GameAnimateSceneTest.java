/*
 * Shows the first model in its default dress and checks the model sprite's texture as
 * startAmimation cycles two frames. A loop runs the scene forward to fixed times and reads the
 * texture at each one, using the delay and frame lengths given in the existing comment.
 */
package com.android.dress.library.multi.scene;

import static org.junit.Assert.assertEquals;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

/** GameAnimateScene shows the model in its default dress and plays its frames. */
public class GameAnimateSceneTest extends GameTestBase {
	@Test
	public void playsTheModelsTwoFramesAfterADelayEachTime() {
		startGame();
		ModelBean m = Globals.models.get(0);
		GameAnimateScene s = new GameAnimateScene(m, "animate");
		Director.getInstance().replaceScene(s);
		runUntil(GameAnimateScene.class);
		// Dress sprites are found by the tag the scene gives to each dress type.
		Node[] hair = s.getLayer().getChildren(s.getDressTag("hair"));
		assertEquals(1, hair.length);
		// The default dress puts exactly one sprite on the hair layer, drawn from hair_1.
		assertEquals("image/hair/hair_1.png", ((Sprite) hair[0]).getTexture().getPath());
		String[] frames = { "image/dry/dryer_1.png", "image/dry/dryer_2.png" };
		s.startAmimation(1, frames);
		String model = "image/model1/model/model.png";
		// delay 1 s, then 0.3 s a frame, again and again
		long[] at = { 900, 1150, 1450, 2450, 2650 };
		// Trace: 900 is still in the 1 s delay; 1000–1300 frame 0; 1300–1600 frame 1; frame 1
		// stays through the next delay to 2600, so 2450 shows it and 2650 shows frame 0.
		String[] shown = { model, frames[0], frames[1], frames[1], frames[0] };
		long t = 0;
		for (int i = 0; i < at.length; i++) {
			// Runs only the gap since the last checkpoint, so times stay absolute.
			run(at[i] - t);
			t = at[i];
			assertEquals("at " + t, shown[i], s.modelSprite.getTexture().getPath());
		}
		s.startAmimation(0, frames[1]);
	}
}
