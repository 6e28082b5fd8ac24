/*
 * Base for model selection scenes: the constructor puts a BaseLayer at z 0 holding the background
 * scaled to the window at the origin, then calls addModel so the subclass can place its models on
 * _layer.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.DressUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

/**
 * Use in Model Choose Scene, which just need to add background and model , the base menu(ask add by itself).
 * 
 *
 */
public abstract class ChooseBaseScene extends BaseScene{
	protected static final int LOCK_TAG=99;
	protected BaseLayer _layer;
	protected static final String STR_RESOTRE="restore";
	/**
	 * addModel runs inside this constructor, before a subclass's field initializers and
	 * constructor body, so it must not rely on them.
	 */
	public ChooseBaseScene(String bgImg ,String sceneName) {
		super(sceneName);
		_layer = new BaseLayer();
		addChild(_layer,0);
		addBackground(bgImg);
		addModel();
	}
	public void sendEmptyMessage(int msgType){
		_handler.sendEmptyMessage(msgType);
	}
	/**
	 * Removes children carrying the tag from both the scene and _layer; null results from
	 * getChildren are skipped.
	 */
	protected void removeNode(int tag ,boolean cleanup){
		Node[] nodes = getChildren(tag);
		 if(null != nodes)
		 {
			 for(Node n : nodes)
				 this.removeChild(n, cleanup);
		 }
		 nodes = _layer.getChildren(tag);
		 if(null != nodes)
		 {
			 for(Node n : nodes)
				 _layer.removeChild(n, cleanup);
		 }
	}
	private void addBackground(String bgImg){
		Sprite bg = TextureUtils.getOriginSpriteJPG(bgImg);
		WYSize winSize=Director.getInstance().getWindowSize();
		DressUtils.setScale(bg,winSize.width,winSize.height);
		bg.setPosition(WYPoint.make(0, 0));
		_layer.addChild(bg, 0);
	}
	protected abstract void addModel();
	protected abstract void directScene(ModelBean model);
}
