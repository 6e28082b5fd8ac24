/*
 * Shared base for dress-up scenes. It holds the model, a BaseLayer that receives every sprite, and
 * a map from each dress category to a node tag. The constructor builds the main-looper handler,
 * the layer and the tags, then registers the scene with every global Conflict.
 * setDefaultByCategory removes a category's tagged nodes and re-dresses it from the model
 * defaults, using findDressInfo and the subclass's onDressNoConFlict. onHandle turns handler
 * messages into unlock-and-refresh or a full reset to defaults.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.menu.Menu;
import com.android.dress.library.multi.menu.MyLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GameBaseScene extends BaseScene {

	protected BaseLayer _layer;
	protected ModelBean _model;

	/**
	 * Category name to tag, where the tag is its Globals.dressTypes index plus 10: the third type
	 * gets 12.
	 */
	protected Map<String, Integer> _dressTag;

	public GameBaseScene(ModelBean model, String sceneName) {
		super(sceneName);
		_model = model;
		// Bound to the application's main looper, so messages sent through sendEmptyMessage are
		// queued to the main thread.
		_handler = new MainHandler(Director.getInstance().getContext().getMainLooper());
		_layer = new BaseLayer();
		addChild(_layer);

		_dressTag = new HashMap<String, Integer>();
		for (int i = 0; i < Globals.dressTypes.size(); i++) {
			String dressType = Globals.dressTypes.get(i);
			_dressTag.put(dressType, i + 10);
		}

		// Runs inside this constructor, after _dressTag exists but before any subclass constructor
		// body has run.
		registerConflicts();
	}

	/**
	 * 注册冲突
	 */
	public void registerConflicts() {
		for (Conflict c : Globals.conflicts) {
			c.registerScene(this);
		}
	}

	/**
	 * Returns null for a category not in Globals.dressTypes.
	 */
	public Integer getDressTag(String category) {
		return _dressTag.get(category);
	}

	/**
	 * 获取场景图层
	 * 
	 * @return
	 */
	public BaseLayer getLayer() {
		return _layer;
	}

	/**
	 * 获取模特对象
	 * 
	 * @return
	 */
	public ModelBean getModel() {
		return _model;
	}

	/**
	 * 获取场景消息处理器
	 * 
	 * @return
	 */
	public MainHandler getHandler() {
		return _handler;
	}

	public void sendEmptyMessage(int msgType) {
		_handler.sendEmptyMessage(msgType);
	}

	/**
	 * 设置默认的衣服
	 * 
	 * @param category
	 */
	public void setDefaultByCategory(String category) {
		// With no default for the category, items is null and the category is only cleared.
		int[] items = _model.getDefaultDress().get(category);
		Integer tag = _dressTag.get(category);
		Node[] children = tag != null ? _layer.getChildren(tag) : null;
		if (tag != null && children != null) {
			for (Node child : children) {
				_layer.removeChild(child, true);
			}
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				int item = items[i];
				// findDressInfo returns null for an unknown id; GameScene's onDressNoConFlict
				// returns early on null.
				DressItemInfoWrapper dressInfo = findDressInfo(category, item);
				onDressNoConFlict(dressInfo);
			}
		}
	}

	/**
	 * 从图层移除精灵集合
	 * 
	 * @param nodes
	 */
	public void removeChildFromLayer(Node[] nodes, boolean bDestory) {
		if (nodes != null) {
			for (Node node : nodes) {
				_layer.removeChild(node, bDestory);
			}
		}
	}

	/**
	 * 重置场景模型
	 */
	public void resetModel() {
		sendEmptyMessage(MSG_BASE_ON_RESET);
	}

	/**
	 * 结束场景
	 */
	public void finishScene() {
		sendEmptyMessage(MSG_BASE_ON_FINISH);
	}

	/**
	 * 穿衣服操作
	 * 
	 * @param dressInfo
	 *            衣服信息
	 */
	public abstract void onDress(DressItemInfoWrapper dressInfo);

	protected DressItemInfoWrapper findDressInfo(String category, int id) {
		// Globals.dressInfo is keyed by model name, then category; the first wrapper with a
		// matching id wins, and null means no match.
		List<DressItemInfoWrapper> itemsInfo = Globals.dressInfo.get(_model.getName()).get(category);
		for (DressItemInfoWrapper dressInfo : itemsInfo) {
			if (dressInfo.id == id) {
				return dressInfo;
			}
		}
		return null;
	}

	/**
	 * 分享
	 */
	public abstract void shared();

	/**
	 * 添加菜单
	 * 
	 * @param menuLayer
	 */
	public abstract void addMenu(MyLayer menuLayer);

	/**
	 * 穿衣服，不考慮衝突
	 * 
	 * @param dressInfo
	 */
	public abstract void onDressNoConFlict(DressItemInfoWrapper dressInfo);

	@Override
	protected void onHandle(int what, String type) {
		switch (what) {
		case 20:
			// Menus are refreshed only when the lock reports that this model and type were
			// unlocked.
			if (Globals.getLock().unLock(getModel(), type)) {
				for (Menu menu : Globals.getMenus()) {
					menu.refreshMenu();
				}
			}
			break;
		case HANDLE_RESET_OK:
			// HANDLE_RESET_OK resets every category to the model's defaults.
			for (String category : Globals.dressTypes) {
				setDefaultByCategory(category);
			}
			break;

		default:
			break;
		}
	}
}
