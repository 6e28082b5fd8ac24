/*
 * Base for rules that remove clashing dress sprites when an item is put on. registerScene must be
 * called first; the lookups then fetch children of the scene's layer either by integer tag or by a
 * category string that the scene maps to a tag.
 */
package com.android.dress.library.multi.conflict;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.scene.GameBaseScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.io.Serializable;
import java.util.List;

public abstract class Conflict implements Serializable {

	private static final long serialVersionUID = 1L;

	protected GameBaseScene gameScene;

	public void registerScene(GameBaseScene gameScene) {
		this.gameScene = gameScene;
	}

	public Node[] findSpriteByTag(int tag) throws Exception {
		if (gameScene == null)
			throw new Exception("Not register the GameScene!");
		return gameScene.getLayer().getChildren(tag);
	}

	public Node[] findSpriteByTag(String category) throws Exception {
		if (gameScene == null)
			throw new Exception("Not register the GameScene!");
		// A category with no tag returns null rather than an empty array, so callers must check
		// for null before using the result.
		Integer tag = gameScene.getDressTag(category);
		if (tag == null)
			return null;
		else
			return findSpriteByTag(tag);
	}

	public abstract void doConflict(DressItemInfoWrapper itemInfo,
                                    List<Sprite> dressSprites) throws Exception;

}
