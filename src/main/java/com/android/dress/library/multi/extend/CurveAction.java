/*
 * Loads a path animation from an asset file and plays it. run places one sprite for each item that
 * has a texture, offset from a base point, loops that sprite's frame animation forever, and moves
 * it through the item's listed points. A shared counter tracks how many sprites are still moving.
 * Each path ends with a call to onActionFinished, and the last of these removes every sprite this
 * object added and then tells the listener. The resource scale is applied to both item offsets and
 * path points.
 */
package com.android.dress.library.multi.extend;

import android.util.Log;
import android.util.Pair;

import com.android.dress.library.multi.bean.CurveActionBean;
import com.android.dress.library.multi.parser.CurveActionParser;
import com.android.dress.library.multi.utils.FileUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.io.IOException;
import java.util.ArrayList;

public class CurveAction {
	public interface ICurveActionListener {
		public void onActionEnd();
	}

	private Node mParent;
	private CurveActionBean mActionBean;
	private float mBasePositionX;
	private float mBasePositionY;
	private float mResScale;
	/**
	 * Number of sprites whose move sequence has not yet ended; each sequence's closing callback
	 * decrements it.
	 */
	private int mActionCount;
	/**
	 * Every sprite added by run, including frame-only ones, so that they can all be removed
	 * together at the end.
	 */
	private ArrayList<Node> mActionNodes;
	private ICurveActionListener mListener = null;

	public CurveAction(String animConfig, float resScale, float basePosX, float basePosY,
			ICurveActionListener listener) {
		mBasePositionX = basePosX;
		mBasePositionY = basePosY;
		mResScale = resScale;
		mActionCount = 0;
		mListener = listener;

		// parse action config file
		try {
			CurveActionParser parser = new CurveActionParser();
			mActionBean = parser.parse(Director.getInstance().getContext().getAssets()
					.open(animConfig));
			// The list is only created when parsing succeeds; on failure it stays null and run
			// goes straight to onActionFinished.
			mActionNodes = new ArrayList<Node>();
		} catch (IOException e) {
			mActionBean = null;
			Log.d(getClass().getName(), "[CurveAction] parse action config file exception");
		}

	}

	public void run(Node parent, int order) {
		if (mActionBean != null) {
			// Stays true when no item has path points, so that no callback would ever arrive;
			// cleanup is then triggered directly after the loop.
			boolean bIgnore = true;
			mParent = parent;

			for (CurveActionBean.CurveActionItem item : mActionBean.mActionItems) {
				if (item._texture != null && !item._texture.equals("")) {
					Sprite sp = TextureUtils.getSpritePNG(item._texture);

					sp.setScale(mResScale);
					sp.setAnchor(0.5f, 0);
					sp.setRelativeAnchorPoint(true);
					// Example: scale 2, base (100, 50) and item offset (10, 20) place the sprite
					// at (120, 90).
					sp.setPosition(mBasePositionX + item._posX * mResScale, mBasePositionY
							+ item._poxY * mResScale);
					mActionNodes.add(sp);
					parent.addChild(sp, order);

					// run frame action
					if (item._frames != null && item._frames._frameList != null
							&& item._frames._frameList.size() > 0) {
						Texture2D[] framesArray = new Texture2D[item._frames._frameList.size()];
						for (int i = 0; i < item._frames._frameList.size(); i++) {
							String frameName = item._frames._frameList.get(i);
							if (FileUtils.isJpgImageName(frameName))
								framesArray[i] = TextureUtils.getTextureJPG(frameName);
							else
								framesArray[i] = TextureUtils.getTexturePNG(frameName);
						}

						// Frame duration is given in milliseconds and converted to seconds, so 100
						// becomes 0.1 s per frame.
						Animation ani = (Animation) (new Animation(0,
								item._frames._frameDuration / 1000.0f, framesArray)
								.autoRelease());
						RepeatForever repeat = (RepeatForever) RepeatForever
								.make(
										(Animate) Animate.make(ani).autoRelease()).autoRelease(); // play frame
																						// endless
						sp.runAction(repeat);
					}

					// run move action
					if (item._points != null && item._points._positionList != null
							&& item._points._positionList.size() > 0) {
						bIgnore = false;
						mActionCount++;

						// init move action to start point
						MoveTo moveTo = (MoveTo) MoveTo
								.make(
										item._points._positionDuration / 1000.0f,
										item._posX * mResScale + mBasePositionX,
										item._poxY * mResScale + mBasePositionY,
										item._points._positionList.get(0).first * mResScale
												+ mBasePositionX,
										item._points._positionList.get(0).second * mResScale
												+ mBasePositionY).autoRelease();

						// set move fine action
						FiniteTimeAction[] toActions = new FiniteTimeAction[item._points._positionList
								.size()];
						for (int i = 1; i < item._points._positionList.size(); i++) {
							Pair<Integer, Integer> oldPoint = item._points._positionList
									.get(i - 1);
							Pair<Integer, Integer> newPoint = item._points._positionList.get(i);
							toActions[i - 1] = (FiniteTimeAction) MoveTo.make(item._points._positionDuration / 1000.0f,
									oldPoint.first * mResScale + mBasePositionX, oldPoint.second
											* mResScale + mBasePositionY, newPoint.first
											* mResScale + mBasePositionX, newPoint.second
											* mResScale + mBasePositionY).autoRelease();
						}

						// call back when action end
						CallFunc endCall = CallFunc.make(this, "onActionFinished");
						toActions[item._points._positionList.size() - 1] = endCall;

						// generate move route action
						Sequence action = (Sequence) Sequence.make(moveTo, toActions).autoRelease();
						sp.runAction(action);
					}
				}
			}

			// Here the counter goes from 0 to -1, which still passes the <= 0 test below, so
			// frame-only sprites are removed at once.
			if (bIgnore)
				onActionFinished();
		} else {
			onActionFinished();
		}
	}

	/**
	 * Called once per finished path, or once directly when nothing moves. Only the call that takes
	 * the counter to zero or below cleans up. The null check covers the case where parsing failed,
	 * where mParent is also unset.
	 */
	public void onActionFinished() {
		mActionCount--;
		if (mActionCount <= 0) {
			// remove all nodes
			if (mActionNodes != null) {
				for (Node node : mActionNodes) {
					mParent.removeChild(node, true);
				}
			}

			if (mListener != null)
				mListener.onActionEnd();
		}
	}
}
