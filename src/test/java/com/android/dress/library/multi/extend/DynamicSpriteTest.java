/*
 * One scenario across the dynamic sprites on the first layer of the running scene. A touch on an
 * EatSprite moves its dst; a DaubSprite takes its source's scaled size and holds its motion streak
 * as its first child; a DrinkSprite drinks down and calls its listener once. The factory keeps the
 * three sprites it made and returns null for an unknown kind. On restore, only the EatSprite gets
 * a new texture, while the never-added DaubSprite and the hidden DrinkSprite keep theirs. Last, an
 * MKSprite is dragged and a RotateMoveTo is run on it.
 */
package com.android.dress.library.multi.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.android.dress.library.multi.utils.RotateMoveTo;
import com.selratra.android_weddingday.GameTestBase;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;

import java.util.List;

/** EatSprite, DaubSprite, DrinkSprite, the factory's restore, MKSprite dragging, RotateMoveTo. */
public class DynamicSpriteTest extends GameTestBase implements OnMKSpriteTouchListener {
	private final StringBuilder events = new StringBuilder();
	private int drinkOffs;

	@Test
	public void dynamicSpritesEraseDaubDrinkRestoreAndDrag() {
		startGame();
		Node layer = scene().getChildren().get(0);
		DynamicSpriteFactory f = DynamicSpriteFactory.getInstance();
		Texture2D tex = Texture2D.make("ui/tissues.png"), brush = Texture2D.make("ui/daub_tissues.png");
		EatSprite eat = (EatSprite) f.createDynamicSprite(tex, brush, DynamicSpriteFactory.DYNAMIC_EAT);
		eat.setPosition(300, 200);
		layer.addChild(eat, 200);
		// The touch is 10 right of the sprite's x of 300, and dst ends at 10 plus half the texture
		// width; the expected y is likewise 10 plus half the height.
		touch(MotionEvent.ACTION_DOWN, 310, 430);
		touch(MotionEvent.ACTION_UP, 310, 430);
		assertEquals(10 + tex.getWidth() / 2f, eat.dst.getPositionX(), 0.1f);
		assertEquals(10 + tex.getHeight() / 2f, eat.dst.getPositionY(), 0.1f);

		Sprite src = Sprite.make(tex);
		src.setScale(2);
		DaubSprite daub = (DaubSprite) f.createDynamicSprite(src, brush, DynamicSpriteFactory.DYNAMIC_DAUB);
		assertEquals(tex.getWidth() * 2, daub.getWidth(), 0.1f);
		assertSame(daub.motionStreak, daub.getChildren().get(0));

		DrinkSprite drink = (DrinkSprite) f.createDynamicSprite(tex, brush, DynamicSpriteFactory.DYNAMIC_DRINK);
		// With height 3 and speed 2 the drink is over within 500 ms: the sprite ends 4 below its y
		// of 100, and dst sits at 4.
		drink.setDrinkHeight(3);
		drink.setDrinkSpeed(2);
		drink.setPosition(100, 100);
		drink.setDrinkOffListener(() -> drinkOffs++);
		layer.addChild(drink);
		drink.startDrink();
		run(500);
		assertEquals(1, drinkOffs);
		assertTrue(drink.isDrinkOff());
		assertEquals(96f, drink.getPositionY(), 0.1f);
		assertEquals(4f, drink.dst.getPositionY(), 0.1f);

		assertNull(f.createDynamicSprite(tex, brush, 9));
		// Kind 9 added nothing, so the factory still holds exactly the three sprites made above.
		assertEquals(3, f.sprites.size());
		drink.setVisible(false);
		Texture2D eatTex = eat.getTexture(), daubTex = daub.getTexture(), drinkTex = drink.getTexture();
		f.restoreDynamicSprite();
		run(50);
		assertNotSame(eatTex, eat.getTexture());
		assertSame(daubTex, daub.getTexture());
		assertSame(drinkTex, drink.getTexture());

		MKSprite mk = new MKSprite(tex, true);
		mk.setPosition(800, 500);
		mk.setTouchPriority(100);
		mk.setOnMKSpriteTouchListener(this);
		layer.addChild(mk, -1);
		// The drag goes 50 right and 40 in y, taking the sprite from 800, 500 to 850, 540; exactly
		// one move is reported, with count 1.
		drag(800, 140, 850, 100);
		assertEquals("down move1 up ", events.toString());
		assertEquals(850f, mk.getPositionX(), 0.1f);
		assertEquals(540f, mk.getPositionY(), 0.1f);
		List<Node> children = layer.getChildren();
		// Added at z -1, the sprite is the layer's last child after the drag.
		assertSame(mk, children.get(children.size() - 1));

		// After 1.5 s of repeating, x is near 50 and rotation near 45, half of the 100 and 90
		// given, within 2 units.
		new RotateMoveTo(1, 0, 90, 0, 0, 100, 50).runActionRepeat(mk);
		run(1500);
		assertEquals(50f, mk.getPositionX(), 2f);
		assertEquals(45f, mk.getRotation(), 2f);
	}

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		events.append("down ");
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		events.append("up ");
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int movecount, MotionEvent event) {
		events.append("move").append(movecount).append(' ');
	}
}
