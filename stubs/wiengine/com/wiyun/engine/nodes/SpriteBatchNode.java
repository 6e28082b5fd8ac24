// Stand-in for the WiEngine engine: a parent for SpriteEx children sharing one texture; draws nothing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteBatchNode extends Node {
	private final Texture2D mTexture;

	protected SpriteBatchNode(Texture2D tex) {
		mTexture = tex;
	}

	public static SpriteBatchNode make(Texture2D tex) {
		return new SpriteBatchNode(tex);
	}

	Texture2D getTexture() {
		return mTexture;
	}
}
