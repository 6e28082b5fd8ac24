// Stand-in for the WiEngine engine: a texture that knows its size (read from the image); nothing is uploaded.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final String mPath;
	private final int mWidth, mHeight;

	protected Texture2D(String path, int width, int height) {
		mPath = path;
		mWidth = width;
		mHeight = height;
	}

	/** A texture of the app's asset; a missing or unreadable image throws. */
	public static Texture2D make(String assetPath) {
		try {
			return read(assetPath, Director.getInstance().getContext().getAssets().open(assetPath));
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot load texture " + assetPath, e);
		}
	}

	/** A texture of an image file; a missing or unreadable image throws. */
	public static Texture2D makeFile(String path) {
		try {
			return read(path, new java.io.FileInputStream(path));
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot load texture " + path, e);
		}
	}

	private static Texture2D read(String path, InputStream in) throws IOException {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			if (o.outWidth <= 0 || o.outHeight <= 0) {
				throw new IOException("not an image");
			}
			return new Texture2D(path, o.outWidth, o.outHeight);
		} finally {
			in.close();
		}
	}

	/** A texture of the given size with no image behind it. */
	public static Texture2D makeBlank(int width, int height) {
		return new Texture2D(null, width, height);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	/** The image path, or null for a blank texture. */
	public String getPath() {
		return mPath;
	}

	/** A separate texture of the same image. */
	public Texture2D clone(int key) {
		return new Texture2D(mPath, mWidth, mHeight);
	}

	public void setColorFilter(ColorMatrixColorFilter filter) {
	}

	public void applyFilter() {
	}

	public Texture2D autoRelease() {
		return this;
	}
}
