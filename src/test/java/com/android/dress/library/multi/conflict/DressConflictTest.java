/*
 * Starts the dress-up scene for the first model with a DressConflict registered in Globals and
 * checks what each onDress takes off. A dress removes top and bottom. A bottom removes the dress
 * and brings back top_0. Top_1 removes dress and bottom, while the default top_0 leaves a worn
 * bottom in place. The second test shows that dressing twice without conflicts, with a two-piece
 * item, leaves two sprites under the tag, not four.
 */
package com.android.dress.library.multi.conflict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressTextureInfoWrapper;
import com.android.dress.library.multi.scene.GameScene;
import com.android.dress.library.multi.utils.TextureUtils;
import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;

import java.util.ArrayList;

/**
 * DressConflict registered for the dress-up scene (model1 wears top_0 by default, no
 * bottom); and dressing without conflicts.
 */
public class DressConflictTest extends GameTestBase {
	/**
	 * Texture of every piece put on by wear(), so a piece left in place reads back as this path.
	 */
	private static final String ANY = "image/top/top_1.png";

	@Test
	public void aDressTakesOffTopAndBottomAndAHalfTakesOffTheDress() {
		GameScene game = startGameScene(0);
		DressConflict conflict = new DressConflict();
		conflict.registerScene(game);
		Globals.registerConflict(conflict);

		wear(game, "bottom");
		game.onDress(item("dress"));
		assertNull(worn(game, "top"));
		assertNull(worn(game, "bottom"));

		wear(game, "dress");
		game.onDress(item("bottom"));
		assertNull(worn(game, "dress"));
		// Taking off the dress puts back top_0, the model's default top, not the ANY sprite.
		assertEquals("image/top/top_0.png", worn(game, "top"));

		wear(game, "dress");
		wear(game, "bottom");
		game.onDress(Globals.dressInfo.get("model1").get("top").get(1));
		assertNull(worn(game, "dress"));
		assertNull(worn(game, "bottom"));
		assertEquals(ANY, worn(game, "top"));

		wear(game, "bottom");
		// Unlike top_1 above, the default top_0 leaves the worn bottom alone.
		game.onDress(Globals.dressInfo.get("model1").get("top").get(0));
		assertEquals(ANY, worn(game, "bottom"));
	}

	@Test
	public void dressingWithoutConflictsReplacesEveryPieceOfTheCategory() {
		GameScene game = startGameScene(0);
		DressItemInfoWrapper twoPieces = item("top");
		// Both textures name top_1; the second call replaces both sprites of the first, so the tag
		// holds two.
		for (int i = 0; i < 2; i++) {
			twoPieces.textures.add(new DressTextureInfoWrapper());
			twoPieces.textures.get(i).name = "top_1";
		}
		game.onDressNoConFlict(twoPieces);
		game.onDressNoConFlict(twoPieces);
		assertEquals(2, game.getLayer().getChildren(game.getDressTag("top")).length);
	}

	/**
	 * Puts a sprite straight onto the scene's layer at z 5 under the category's dress tag, as if
	 * that piece were worn, without going through onDress or its conflict rules.
	 */
	private static void wear(GameScene game, String category) {
		game.getLayer().addChild(TextureUtils.getSpritePNG(ANY), 5, game.getDressTag(category));
	}

	private static DressItemInfoWrapper item(String category) {
		DressItemInfoWrapper item = new DressItemInfoWrapper();
		item.category = category;
		item.textures = new ArrayList<DressTextureInfoWrapper>();
		return item;
	}
}
