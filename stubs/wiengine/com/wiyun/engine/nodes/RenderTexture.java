// Stand-in for the WiEngine engine: an off-screen target of a fixed size; nothing is drawn into it.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class RenderTexture extends Node {
	protected RenderTexture(int width, int height) {
		setContentSize(width, height);
	}

	public static RenderTexture make(int width, int height) {
		return new RenderTexture(width, height);
	}

	public void beginRender() {
	}

	public void endRender() {
	}

	/** A texture of the target's size. */
	public Texture2D createTexture() {
		return Texture2D.makeBlank((int) getWidth(), (int) getHeight());
	}

	/** A texture of the given size from the saved buffer. */
	public Texture2D copyTexture(int width, int height) {
		return Texture2D.makeBlank(width, height);
	}

	/** Keeps the target's content for copyTexture. */
	public void saveBuffer(int x, int y) {
	}
}
