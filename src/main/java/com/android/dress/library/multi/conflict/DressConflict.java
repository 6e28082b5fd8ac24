/*
 * Keeps a one-piece dress from being worn together with a separate top or bottom. Putting on a
 * dress removes any top and bottom sprites, and putting on a top or bottom removes a worn dress.
 * When a dress is removed that way, the opposite half of the outfit is reset to its category
 * default.
 */
package com.android.dress.library.multi.conflict;

import android.util.Log;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.io.Serializable;
import java.util.List;

public class DressConflict extends Conflict implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public void doConflict(DressItemInfoWrapper itemInfo,
			List<Sprite> dressSprites) throws Exception {
		if (gameScene == null)
			throw new Exception("GameScene is null!");
		Log.i("", "gameScene:" + gameScene);
		if (itemInfo.category.equals("dress")) {
			Node[] bottom = super.findSpriteByTag("bottom");
			if (bottom != null && bottom.length > 0)
				gameScene.removeChildFromLayer(bottom, true);
			Node[] top = super.findSpriteByTag("top");
			if (top != null && top.length > 0)
				gameScene.removeChildFromLayer(top, true);
		}
		if (itemInfo.category.equals("top")
				|| itemInfo.category.equals("bottom")) {
			Node[] dress = super.findSpriteByTag("dress");
			if (dress != null && dress.length > 0) {
				gameScene.removeChildFromLayer(dress, true);
				// Example: a top replacing a dress resets the bottom, and a bottom resets the top;
				// nothing is reset when no dress sprite was found.
				if (itemInfo.category.equals("top")) {
					gameScene.setDefaultByCategory("bottom");
				} else if (itemInfo.category
						.equals("bottom")) {
					gameScene.setDefaultByCategory("top");
				}
			}
		}
	}

}
