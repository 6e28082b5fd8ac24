/*
 * Shows one button per entry of Globals.models; a click on a locked model requests a purchase, any
 * other hands the model to directScene.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public abstract class ChooseModelScene extends ChooseBaseScene{

	public ChooseModelScene(String bgImg, String sceneName) {
		super(bgImg,sceneName);
	}

	@Override
	protected void addModel() {
		for (ModelBean m : Globals.models) {
		    // Uses entries 0 and 1 of getChooseIMG, so each model needs two images;
		    // onClick(Object) is found by name and receives the model.
		    Button button  = Button.make(
		            TextureUtils.getSpritePNG(m.getChooseIMG()[0]),
		            TextureUtils.getSpritePNG(m.getChooseIMG()[1]),
		            null, null,
		            new TargetSelector(this, "onClick(Object)", new Object[]{m}));
			button.autoRelease();
			if(m.isLock()){
			    Sprite s = TextureUtils.getSpritePNG("ui/lock.png");
                s.setPosition(button.getBoundingBox().size.width / 2,
                        button.getBoundingBox().size.height / 2);
                s.setTag(99);
                button.addChild(s);
			}
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0, 1);
			// Anchor (0,1) places the top-left corner, with chooseY measured from the layer top:
			// height 800 and chooseY 100 give y 700.
			button.setPosition(WYPoint.make(m.getChooseX(),
					_layer.getHeight() - m.getChooseY()));
			// Every model button gets LOCK_TAG, so removeNode(LOCK_TAG, ...) clears all of them.
			button.setTag(LOCK_TAG);
			_layer.addChild(button, 1);
		}

	}
	public void onClick(Object _model){
		ModelBean model=(ModelBean)_model;
		 if(model.isLock()){
			  sendEmptyMessage(BaseScene.MSG_BASE_PURCHASE);
		  }else{
			  directScene(model);
		  }
	}

}
