// Stand-in for the WiEngine engine: the texture cache; textures hold no GL memory here, so removal does nothing.
package com.wiyun.engine.opengl;

public class TextureManager {
	private static final TextureManager sInstance = new TextureManager();

	public static TextureManager getInstance() {
		return sInstance;
	}

	public void removeTexture(Texture2D tex, boolean removeAll) {
	}
}
