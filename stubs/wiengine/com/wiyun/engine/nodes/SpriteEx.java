// Stand-in for the WiEngine engine: a sprite of a batch node's texture, added to the batch.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Sprite {
	protected SpriteEx(SpriteBatchNode batch, WYRect rect) {
		super(batch.getTexture(), rect);
	}

	public static SpriteEx make(SpriteBatchNode batch, WYRect rect, int z) {
		SpriteEx s = new SpriteEx(batch, rect);
		batch.addChild(s, z);
		return s;
	}
}
