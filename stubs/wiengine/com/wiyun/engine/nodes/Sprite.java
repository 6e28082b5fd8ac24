// Stand-in for the WiEngine engine: a node showing a texture; its size is the texture's (or the rect's).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private Texture2D mTexture;

	public Sprite(Texture2D tex) {
		setTexture(tex);
	}

	public Sprite(Texture2D tex, WYRect rect) {
		mTexture = tex;
		setContentSize(rect.size.width, rect.size.height);
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	/** The sprite registered under the pointer. */
	public static Sprite from_3(int pointer) {
		return (Sprite) fromPointer(pointer);
	}

	public Texture2D getTexture() {
		return mTexture;
	}

	/** Sets the texture; the content size becomes the texture's size. */
	public void setTexture(Texture2D tex) {
		mTexture = tex;
		if (tex != null) {
			setContentSize(tex.getWidth(), tex.getHeight());
		}
	}

	public void setBlendFunc(WYBlendFunc f) {
	}

	public void setFlipY(boolean flip) {
	}
}
