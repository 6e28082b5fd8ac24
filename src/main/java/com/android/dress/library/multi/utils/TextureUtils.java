/*
 * Builds engine textures and sprites from image file names, optionally scaled by
 * Globals.RES_SCALE, and recolours a texture through an HSB colour matrix. getSprite and
 * getTexture choose the PNG or JPG variant from FileUtils.isPNGImageName, while both texture
 * loaders make the same Texture2D.make call. The sprite variants differ in anchor, (0,0) or (0,1),
 * in whether RES_SCALE is applied and in whether the sprite is autoReleased. A null or empty name
 * returns null before anything is made.
 */
package com.android.dress.library.multi.utils;

import com.android.dress.library.multi.Globals;
import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class TextureUtils {
	/**
	 * 生成原始大小的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getOriginSpriteJPG(String fileName) {
		Sprite sprite = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		
		// Both the texture, inside getTextureJPG, and this sprite are autoReleased; the PNG
		// variant leaves the sprite alone.
		sprite = Sprite.make(getTextureJPG(fileName));
		sprite.setAnchor(0, 0);
		// With a relative anchor point, setPosition places this anchor corner of the sprite.
		sprite.setRelativeAnchorPoint(true);
		sprite.autoRelease();
		return sprite;
	}
	
	/**
	 * 生成原始大小的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getOriginSpritePNG(String fileName) {
		Sprite sprite = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		
		sprite = Sprite.make(getTexturePNG(fileName));
		sprite.setAnchor(0, 0);
		sprite.setRelativeAnchorPoint(true);
		return sprite;
	}
	
	/**
	 * 生成缩放后的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getSpriteJPG(String fileName) {
		Sprite sprite = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		
		sprite = Sprite.make(getTextureJPG(fileName));
		// Anchor y is 1 here but 0 in getSpritePNG, so the two variants put different edges at the
		// given position.
		sprite.setAnchor(0, 1);
		sprite.setRelativeAnchorPoint(true);
		sprite.autoRelease();
		// Example: with RES_SCALE 1.5, a 400x300 image shows as 600x450.
		sprite.setScale(Globals.RES_SCALE);
		return sprite;
	}

	/**
	 * 生成缩放后的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getSpritePNG(String fileName) {
		Sprite sprite = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}

		sprite = Sprite.make(getTexturePNG(fileName));
		sprite.setAnchor(0, 0);
		sprite.setRelativeAnchorPoint(true);
		sprite.setScale(Globals.RES_SCALE);
		return sprite;
	}

	/**
	 * 生成缩放后的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getSprite(String fileName) {
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		// Any name that is not recognised as PNG takes the JPG path, which also changes the anchor
		// and release handling.
		if(FileUtils.isPNGImageName(fileName)){
			return getSpritePNG(fileName);
		}else{
			return getSpriteJPG(fileName);
		}
	}


	public static Texture2D getTextureJPG(String fileName) {
		Texture2D tex = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		// The engine call takes only the name, so the JPG and PNG loaders give the same result.
		tex = Texture2D.make(fileName);
		tex.autoRelease();
		return tex;
	}


	public static Texture2D getTexturePNG(String fileName) {
		Texture2D tex = null;
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		tex = Texture2D.make(fileName);
		tex.autoRelease();
		return tex;
	}

	public static Texture2D getTexture(String fileName) {
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		if(FileUtils.isPNGImageName(fileName)){
			return getTexturePNG(fileName);
		}else{
			return getTextureJPG(fileName);
		}
	}


	/***
	 * 调整颜色
	 */
	public static Texture2D applyHSB(Texture2D texture, int hue, int saturation, int brightness) {

		// Hue, then saturation, then brightness are written into one matrix in this order.
		ColorMatrix colorMatrix = ColorMatrix.make();
		HSBUtils.adjustHue(colorMatrix, hue);
		HSBUtils.adjustSaturation(colorMatrix, saturation);
		HSBUtils.adjustBrightness(colorMatrix, brightness);

		ColorMatrixColorFilter filter = ColorMatrixColorFilter
				.make(colorMatrix);
		
		// The given texture is changed in place and returned, and the filter only takes effect at
		// applyFilter.
		texture.autoRelease();
		texture.setColorFilter(filter);
		texture.applyFilter();

		return texture;
	}
	
	/**
	 * 生成缩放后的Sprite - 可以匹配SurfaceView中的坐标和坐标系
	 */
	public static Sprite getSpriteTexture(Texture2D tex) {
		 // A null texture is not checked here; as in getSpriteJPG, the anchor is (0,1) and
		 // RES_SCALE applies.
		 Sprite sprite = Sprite.make(tex);
		 sprite.setAnchor(0, 1);
		 sprite.setRelativeAnchorPoint(true);
		 sprite.setScale(Globals.RES_SCALE);
		 return sprite;
	}
}
