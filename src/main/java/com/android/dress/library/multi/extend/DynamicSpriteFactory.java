/*
 * Lazy singleton that builds eat, daub and drink sprites and keeps a registry of them so their
 * drawn textures can be restored. Both create methods make a render texture sized to the source,
 * give the new sprite its render texture, sizes and render_tex, and only then call initDynamicTex,
 * whose result becomes the sprite's displayed texture. resume restores every registered sprite
 * that is attached and visible. deleteDynamicSprite unregisters a sprite and removes its three
 * textures from the texture manager.
 */
package com.android.dress.library.multi.extend;

import com.wiyun.engine.nodes.RenderTexture;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.util.ArrayList;

public class DynamicSpriteFactory {
	public static DynamicSpriteFactory instance;
	/**
	 * Type codes for the dynamicType argument; any other value makes the create methods return
	 * null and register nothing.
	 */
	public final static int DYNAMIC_EAT = 1;
	public final static int DYNAMIC_DAUB = 2;
	public final static int DYNAMIC_DRINK = 3;
	// go:所有DynanicSprite要List起来，目的是保存画面，离开前景再恢复。
	public ArrayList<DynamicSpriteInterface> sprites = new ArrayList<DynamicSpriteInterface>();
	// go:纹理管理器
	public TextureManager tm = TextureManager.getInstance();

	protected DynamicSpriteFactory() {

	}

	public static DynamicSpriteFactory getInstance() {
		if (instance == null) {
			instance = new DynamicSpriteFactory();
		}
		return instance;
	}

	// go:从纹理创建DynanicSprite
	public DynamicSprite createDynamicSprite(Texture2D src_tex,
			Texture2D render_tex, int dynamicType) {
		// The size comes from the raw texture, unlike the Sprite overload, which uses the scaled
		// size.
		int width = (int) src_tex.getWidth();
		int height = (int) src_tex.getHeight();
		// go:创建对抗渲染
		RenderTexture renderTexture = RenderTexture.make(width, height);
		DynamicSprite dynamicSprite = null;
		// In each branch the setters must run before initDynamicTex, because initialisation draws
		// into the render texture and the daub streak is built from render_tex.
		switch (dynamicType) {
		case DYNAMIC_EAT: {
			dynamicSprite = new EatSprite(src_tex);
			EatSprite eatSprite = (EatSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			eatSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			eatSprite.setRenderTexture(renderTexture);
			// 记录渲染图的高和宽
			eatSprite.setDynamic_width(width);
			eatSprite.setDynamic_height(height);
			// 创建并设置DynamicSprite显示用的texture
			eatSprite.setTexture(eatSprite.initDynamicTex());
			// The sprite is flipped vertically to display the texture produced from the render
			// texture.
			dynamicSprite.setFlipY(true);
			// go:注册
			this.registerDynamicSprite(dynamicSprite);
		}
			break;
		case DYNAMIC_DAUB: {
			dynamicSprite = new DaubSprite(src_tex);
			DaubSprite daubSprite = (DaubSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			daubSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			daubSprite.setRenderTexture(renderTexture);
			daubSprite.setDynamic_width(width);
			daubSprite.setDynamic_height(height);
			daubSprite.setTexture(daubSprite.initDynamicTex());
			dynamicSprite.setFlipY(true);
			this.registerDynamicSprite(dynamicSprite);
		}
			break;
		case DYNAMIC_DRINK: {
			dynamicSprite = new DrinkSprite(src_tex);
			DrinkSprite drinkSprite = (DrinkSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			drinkSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			drinkSprite.setRenderTexture(renderTexture);
			drinkSprite.setDynamic_width(width);
			drinkSprite.setDynamic_height(height);
			drinkSprite.setTexture(drinkSprite.initDynamicTex());
			drinkSprite.setFlipY(true);
			this.registerDynamicSprite(dynamicSprite);
		}
			break;

		default:
			break;
		}

		return dynamicSprite;
	}

	// go:从Sprite创建DynanicSprite
	public DynamicSprite createDynamicSprite(Sprite src, Texture2D render_tex,
			int dynamicType) {
		// Size includes scale; for example, a 100×50 sprite at scale 2 gets a 200×100 render
		// texture.
		int width = (int) (src.getWidth() * src.getScaleX());
		int height = (int) (src.getHeight() * src.getScaleY());
		// go:创建对抗渲染
		RenderTexture renderTexture = RenderTexture.make(width, height);
		DynamicSprite dynamicSprite = null;
		switch (dynamicType) {
		case DYNAMIC_EAT: {
			dynamicSprite = new EatSprite(src.getTexture());
			EatSprite eatSprite = (EatSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			eatSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			eatSprite.setRenderTexture(renderTexture);
			eatSprite.setDynamic_width(width);
			eatSprite.setDynamic_height(height);
			// The Sprite overload passes the caller's sprite to initDynamicTex as src instead of
			// building one from the texture.
			eatSprite.setTexture(eatSprite.initDynamicTex(src));
			dynamicSprite.setFlipY(true);
			this.registerDynamicSprite(dynamicSprite);
		}
			break;
		case DYNAMIC_DAUB: {
			dynamicSprite = new DaubSprite(src.getTexture());
			DaubSprite daubSprite = (DaubSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			daubSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			daubSprite.setRenderTexture(renderTexture);
			daubSprite.setDynamic_width(width);
			daubSprite.setDynamic_height(height);
			daubSprite.setTexture(daubSprite.initDynamicTex(src));
			dynamicSprite.setFlipY(true);
			this.registerDynamicSprite(dynamicSprite);
		}
			break;
		case DYNAMIC_DRINK: {
			dynamicSprite = new DrinkSprite(src.getTexture());
			DrinkSprite drinkSprite = (DrinkSprite) dynamicSprite;
			// 添加dynamicSprite库纹理
			drinkSprite.setRender_tex(render_tex);
			// 记录对抗渲染
			drinkSprite.setRenderTexture(renderTexture);
			drinkSprite.setDynamic_width(width);
			drinkSprite.setDynamic_height(height);
			drinkSprite.setTexture(drinkSprite.initDynamicTex(src));
			drinkSprite.setFlipY(true);
			this.registerDynamicSprite(dynamicSprite);
		}
			break;

		default:
			break;
		}

		return dynamicSprite;
	}

	// go:注册DynanicSprite
	public void registerDynamicSprite(DynamicSprite dynamicSprite) {
		// The contains check keeps a sprite from being listed twice, so it is restored only once
		// per pass.
		if (!this.sprites.contains(dynamicSprite)) {
			this.sprites.add(dynamicSprite);
		}
	}

	public boolean unRegisterDynamicSprite(DynamicSprite dynamicSprite) {
		return this.sprites.remove(dynamicSprite);
	}

	// 将缓冲的纹理重新设置给DynanicSprite并渲染到画面
	public void restoreDynamicSprite() {
		// Only sprites that are attached and visible are restored. If the cast or those checks
		// throw, the sprite is restored anyway.
		for (DynamicSpriteInterface sprite : sprites) {
			try {
				DynamicSprite dynamicSprite = (DynamicSprite) sprite;
				if (dynamicSprite.getParent() != null && dynamicSprite.isVisible()) {
					sprite.restoreDynamicTex();
				}
			} catch (Exception e) {
				sprite.restoreDynamicTex();
			}
		}
	}

	// 重新设置一次所有精灵的纹理
	public void resume() {
		restoreDynamicSprite();
	}

	/**
	 * Null is ignored. The sprite is unregistered first, so later restore passes skip it, and then
	 * its source, render and displayed textures are removed.
	 */
	public void deleteDynamicSprite(DynamicSprite dynamicSprite) {
		if (dynamicSprite != null) {
			unRegisterDynamicSprite(dynamicSprite);
			tm.removeTexture(dynamicSprite.getSrc_tex(), false);
			tm.removeTexture(dynamicSprite.getRender_tex(), false);
			tm.removeTexture(dynamicSprite.getTexture(), true);
		}
	}
}
