/*
 * Variant of GameScene that keeps the model sprite in a field so startAmimation can loop a frame
 * animation on it. Its initModel places the model sprite and applies every default-dress category,
 * ignoring both arguments. startAmimation needs modelSprite, which is set when the GameScene
 * constructor calls initModel.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

import java.util.Iterator;
import java.util.Map;

public class GameAnimateScene extends GameScene {

	protected Sprite modelSprite;

	public GameAnimateScene(ModelBean model, String sceneName) {
		super(model, sceneName);
	}

	/**
	 * 播放帧动画
	 * 
	 * @param textures
	 *            动画纹理名称
	 */
	public void startAmimation(int delayTime, String... textures) {
		// A null or empty texture list leaves the sprite unanimated.
		if (textures != null && textures.length > 0) {
			// Only the first two textures are used; a single texture is shown for both frames.
			Animation animation = new Animation(0, .3f, TextureUtils.getTexturePNG(textures[0]), TextureUtils
					.getTexturePNG(textures[Math.min(1, textures.length - 1)]));

			// Each cycle waits delayTime, then plays the frames once, and RepeatForever loops the
			// cycle for as long as the sprite runs it.
			Animate animate = (Animate) Animate.make(animation).autoRelease();
			DelayTime time = DelayTime.make(delayTime);
			IntervalAction action = Sequence.make((FiniteTimeAction) time.autoRelease(), animate);
			modelSprite.runAction((Action) RepeatForever.make(action).autoRelease());
		}
	}

	protected void initModel(boolean bAll, String[] players) {
		// Unlike GameScene.initModel this adds no attach sprite and does not set the relative
		// anchor point; bAll and players are unused.
		modelSprite = TextureUtils.getSpritePNG("image/" + _model.getName() + "/model/model.png");
		modelSprite.setAnchor(.5f, 0);
		modelSprite.setPosition(_model.getPositionX(), _model.getPositionY());
		_layer.addChild(modelSprite, 10);
		Iterator<Map.Entry<String, int[]>> iterator = _model.getDefaultDress().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, int[]> item = iterator.next();
			String category = item.getKey();
			// 根据种類更換衣服

			setDefaultByCategory(category);
		}
	}

}
