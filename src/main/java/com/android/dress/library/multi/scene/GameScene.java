/*
 * Concrete dress-up scene. The constructor registers for director lifecycle events, enables double
 * tap and dresses the model with its defaults through initModel. getSprites turns each dress item
 * into one sprite per texture, tagged by category, so onDress, onDressNoConFlict and offDress can
 * find and remove the current items of that category before new ones go on. onDress also lets
 * every registered Conflict adjust the new sprites; onDressNoConFlict skips that step and is the
 * path the defaults take. When the director ends, the menus, models, conflicts and dress info in
 * Globals are cleared.
 */
package com.android.dress.library.multi.scene;

import android.view.MotionEvent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressTextureInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.menu.Menu;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.utils.RGBUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameScene extends GameBaseScene {

	/**
	 * Set on the director thread in shared; holds the file of the latest snapshot.
	 */
	private File mSnapFile;

	public GameScene(ModelBean model, String sceneName) {
		super(model, sceneName);
		/** 指定activity生命周期的回调 */
		Director.getInstance().addLifecycleListener(this);
		setDoubleTapEnabled(true);

		// Runs after the base constructor, so _layer and _dressTag already exist; appendAll set to
		// true applies every default category.
		initModel(true, null);

		createMarrginMask();
	}

	private void createMarrginMask() {
	}

	@Override
	public void addMenu(MyLayer menuLayer) {

	}

	/**
	 * 场景销毁时，清理累的静态资源
	 */
	@Override
	public void onDirectorEnded() {
		super.onDirectorEnded();
		for (Menu menu : Globals.getMenus()) {
			menu.onDestory();
		}
		// These shared collections stay empty until something refills them, so later scenes cannot
		// rely on them.
		Globals.getMenus().clear();
		// 清空模型数据
		Globals.models.clear();
		// 清空冲突信息数据
		Globals.conflicts.clear();
		// 清空衣饰件信息
		Globals.dressInfo.clear();
	}

	/**
	 * 初始化模特
	 * 
	 * @param appendAll
	 *            替换还是追加模特外形
	 * @param players
	 *            外形节点名称集合
	 */
	protected void initModel(boolean appendAll, String[] players) {
		Sprite modelSprite = TextureUtils.getSpritePNG("image/" + _model.getName() + "/model/model.png");
		modelSprite.setAnchor(.5f, 0f);
		modelSprite.setRelativeAnchorPoint(true);
		modelSprite.setPosition(_model.getPositionX(), _model.getPositionY());
		_layer.addChild(modelSprite, 10);
		if (_model.getAttach() != null) {
			Sprite modelAttachSprite = TextureUtils.getSpritePNG("image/" + _model.getName() + "/model/attach.png");
			modelAttachSprite.setAnchor(.5f, 0f);
			modelAttachSprite.setRelativeAnchorPoint(true);
			// The x offset is added and the y offset subtracted: a position of (240,100) with
			// offset (10,20) gives (250,80).
			modelAttachSprite.setPosition(_model.getPositionX() + _model.getAttach().getOffsetX(), _model
					.getPositionY()
					- _model.getAttach().getOffsetY());

			_layer.addChild(modelAttachSprite, 10);
		}

		Iterator<Map.Entry<String, int[]>> iterator = _model.getDefaultDress().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, int[]> item = iterator.next();
			String category = item.getKey();
			// Null or empty category keys are skipped.
			if (category == null || category.equals("")) {
				continue;
			}
			// 根据种類更換衣服
			if (appendAll || players == null) {
				setDefaultByCategory(category);
			} else {
				if (players != null) {
					for (int i = 0; i < players.length; i++) {
						if (category.equals(players[i])) {
							setDefaultByCategory(category);
							break;
						}
					}
				}
			}

		}
	}

	@Override
	public void onDress(DressItemInfoWrapper dressInfo) {
		if (dressInfo == null) {
			return;
		}
		/**
		 * 如果存在同种類的衣着，则移除。
		 */
		if (dressInfo.category != null) {
			Integer tag = _dressTag.get(dressInfo.category);
			Node[] children = tag != null ? _layer.getChildren(tag) : null;
			if (tag != null && children != null) {
				for (Node node : children) {
					// Rebuilds a Sprite from the node's pointer to reach its texture, which is
					// dropped from TextureManager before the node is removed.
					Sprite sprite = Sprite.from_3(node.getPointer());
					TextureManager.getInstance().removeTexture(sprite.getTexture(), false);
					_layer.removeChild(node, true);
				}
			}
		}
		/**
		 * 生成衣着精灵集合，根据获取的精灵集合还存在冲突的情況處理衝突
		 */
		List<Sprite> dresses = getSprites(_model.getName(), dressInfo);
		for (Conflict conflict : Globals.conflicts) {
			// An exception from one conflict is ignored, so the remaining conflicts still run and
			// the sprites are still added.
			try {
				conflict.doConflict(dressInfo, dresses);
			} catch (Exception e) {
			}
		}
		// No z argument is passed; each sprite already carries the order set in getSprites.
		for (Sprite sprite : dresses) {
			_layer.addChild(sprite);
		}
	}

	/**
	 * 添加衣饰到图层，且不处理衝突
	 */
	@Override
	public void onDressNoConFlict(DressItemInfoWrapper dressInfo) {
		if (dressInfo == null) {
			return;
		}
		/**
		 * 如果存在同種類衣着则移除。
		 */
		if (dressInfo.category != null) {
			Integer tag = _dressTag.get(dressInfo.category);
			if (tag != null) {
				// Removes every child with this tag, as onDress does.
				for (Node node : _layer.getChildren(tag)) {
					_layer.removeChild(node, true);
				}
			}
		}
		List<Sprite> dresses = getSprites(_model.getName(), dressInfo);
		for (Sprite sprite : dresses) {
			_layer.addChild(sprite);
		}
	}

	/**
	 * 移除指定种類的衣饰
	 */
	public void offDress(DressItemInfoWrapper dressInfo) {
		if (dressInfo != null && dressInfo.category != null) {
			Integer tag = _dressTag.get(dressInfo.category);
			Node[] children = tag != null ? _layer.getChildren(tag) : null;
			if (tag != null && children != null) {
				for (Node node : children) {
					Sprite sprite = Sprite.from_3(node.getPointer());
					TextureManager.getInstance().removeTexture(sprite.getTexture(), false);
					_layer.removeChild(node, true);
				}
			}
		}
	}

	public void offDress(String category) {
		if (category != null) {
			Integer tag = _dressTag.get(category);
			Node[] children = tag != null ? _layer.getChildren(tag) : null;
			if (tag != null && children != null) {
				for (Node node : children) {
					Sprite sprite = Sprite.from_3(node.getPointer());
					TextureManager.getInstance().removeTexture(sprite.getTexture(), false);
					_layer.removeChild(node, true);
				}
			}
		}
	}

	/**
	 * 获取默认的衣饰信息
	 * 
	 * @param category
	 * @return
	 */
	public DressItemInfoWrapper getDefaultDressInfo(String category) {
		int[] items = _model.getDefaultDress().get(category);
		DressItemInfoWrapper dressInfo = null;
		// Only the first default id is used; the result is null when there is no default or no
		// matching entry.
		if (items != null && items.length >= 1 ) {
			// 讀取模特默认的衣饰初始化
			List<DressItemInfoWrapper> dressItemsInfo = Globals.dressInfo.get(_model.getName()).get(category);
			for (DressItemInfoWrapper item : dressItemsInfo) {
				if (item.id == items[0]) {
					dressInfo = item;
					break;
				}
			}
		}
		return dressInfo;
	}

	@Override
	public void setDefaultByCategory(String category) {
		super.setDefaultByCategory(category);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Consumes double taps without doing anything.
		return true;
	}

	/**
	 * 对精灵整体做一些设置，比如锚点信息等操作
	 * 
	 * @param modelName
	 *            展示的模特或者衣饰精灵
	 * @param dressInfo
	 *            衣饰图片的参数
	 */
	protected List<Sprite> getSprites(String modelName, DressItemInfoWrapper dressInfo) {
		List<Sprite> dress = new ArrayList<Sprite>();
		for (DressTextureInfoWrapper info : dressInfo.textures) {
			Texture2D texture;
			// bg and bg2 are loaded as JPG; every other category is loaded as PNG from
			// image/<category>/.
			if (dressInfo.category.equals("bg") || dressInfo.category.equals("bg2")) {
				texture = TextureUtils.getTextureJPG("image/" + dressInfo.category + "/" + info.name + ".jpg");
			} else {
				texture = TextureUtils.getTexturePNG("image/" + dressInfo.category + "/" + info.name + ".png");
			}
			// The HSB step runs only when at least one of hue, saturation or brightness is
			// non-zero.
			if (dressInfo.hue != 0 || dressInfo.saturation != 0 || dressInfo.brightness != 0) {
				texture = TextureUtils.applyHSB(texture, dressInfo.hue, dressInfo.saturation, dressInfo.brightness);
				texture.setColorFilter(RGBUtils.getRGBFilter(dressInfo.hue, dressInfo.saturation, dressInfo.brightness));
			}

			Sprite sp = TextureUtils.getSpriteTexture(texture);
			if (dressInfo.category.equals("bg") || dressInfo.category.equals("bg2")) {
				// Backgrounds are scaled separately in width and height to fill the screen from
				// the origin.
				sp.setScale(Globals.RES_WIDTH_SCALE, Globals.RES_HEIGHT_SCALE);
				sp.setAnchor(0, 0);
				sp.setRelativeAnchorPoint(true);
				sp.setPosition(0, 0);
			} else {
				sp.setAnchor(.5f, 0);
				sp.setRelativeAnchorPoint(true);
				// Other items sit relative to the model: with position (10,-20), RES_SCALE 2 and
				// the model at (240,50), the sprite goes to (260,10).
				sp.setPosition(info.position[0] * Globals.RES_SCALE + _model.getPositionX(), info.position[1]
						* Globals.RES_SCALE + _model.getPositionY());
			}

			sp.setZOrder(info.order);

			// Only categories known to _dressTag are tagged; an untagged sprite cannot be found
			// later by onDress or offDress.
			if (dressInfo.category != null && _dressTag.get(dressInfo.category) != null) {
				sp.setTag(_dressTag.get(dressInfo.category));
			}
			dress.add(sp);
		}
		return dress;
	}

	@Override
	public void shared() {
		// Runs only while the scene is running; the screenshot of _layer is taken on the director
		// thread, at the path from Globals.nextSnapshot.
		if (isRunning()) {
			Director.getInstance().runThread(new Runnable() {

				@Override
				public void run() {
					mSnapFile = new File(Globals.nextSnapshot());
					Director.getInstance().makeScreenshot(mSnapFile.getPath(), _layer);
				}
			});

		}
	}

}
