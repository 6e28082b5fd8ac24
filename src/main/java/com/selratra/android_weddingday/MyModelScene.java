/*
 * Shows the model-picking screen: the base scene's scrolling pages, plus a "more" button, a
 * "restore" button and hanging lights on the shared _layer. Tapping a page cross-fades into a
 * MyCleanScene for that model, replacing this scene. Both buttons call onClickBtn through a
 * TargetSelector and are told apart by the string each one passes. The constructor fires
 * doNewsBlast only the first time any instance is built in the process. A HANDLE_ON_FINISH message
 * ends the director and kills the process.
 */
package com.selratra.android_weddingday;

import android.content.Context;
import android.content.Intent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.MoreGameActivity;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.scene.ChooseScrollScene;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.utils.TargetSelector;

public class MyModelScene extends ChooseScrollScene implements Animation.IAnimationCallback {

	private static final String STR_MOREGAME = "more";
	private static final String STR_RESTORE = "restore";

	/**
	 * Static, so it is shared by every instance and stays true for the rest of the process; coming
	 * back to this scene later does not repeat the news blast.
	 */
	private static boolean mNewsBlastArrived = false;

	@Override
	protected void addModel() {
		// The base class fills in its pages first; the buttons and lights are then added on top of
		// them in _layer.
		super.addModel();
		createButtons();

		createLights();
	}

	@Override
	public void onPageClicked(int pageIndex) {
		// Ignores a negative index, an index past the end or a null list. For example, with 3
		// models, index 3 does nothing.
		if ((pageIndex >= 0) && (Globals.models != null)
				&& (pageIndex < Globals.models.size())) {
			directScene(Globals.models.get(pageIndex));
		}
	}

	/**
	 * Page scrolling needs no reaction here.
	 */
	@Override
	public void onPageChanged(int index) {

	}

	public MyModelScene() {
		super("ui/choose/bg.jpg", "scenechoose");

		_hostScene = true;

		if (!mNewsBlastArrived) {
			mNewsBlastArrived = true;
			doNewsBlast(null);
		}
	}

	/**
	 * s is the single string that the clicked button's TargetSelector passes in; any other string
	 * does nothing.
	 */
	public void onClickBtn(String s) {
		if (STR_MOREGAME.equals(s)) {
			// The engine's Director supplies the Android Context used to start the activity.
			Context context = Director.getInstance().getContext();
			Intent intent = new Intent(context, MoreGameActivity.class);
			context.startActivity(intent);
		} else if (STR_RESTORE.equals(s)) {
			// Hands message 4 to the base scene's handler queue; this class only handles
			// HANDLE_ON_FINISH itself.
			sendEmptyMessage(4);
		}
	}

	private void createButtons() {
		// Only the normal-state sprite is given; the other states are null.
		Button btnMore = Button
				.make(TextureUtils.getSpritePNG("ui/more.png"),
						null,
						null,
						null,
						new TargetSelector(this, "onClickBtn(String)",
								new String[] { STR_MOREGAME }));
		btnMore.setScale(Globals.RES_SCALE);
		// The anchor at the bottom-left corner puts the button's corner at the left and bottom
		// margins.
		btnMore.setAnchor(0, 0);
		btnMore.setRelativeAnchorPoint(true);
		btnMore.setPosition(BUTTON_MARGIN_LEFT, BUTTON_MARGIN_BOTTOM);
		btnMore.autoRelease();
		_layer.addChild(btnMore, ZORDER_BUTTONS);

		Button btnRestore = Button
				.make(TextureUtils.getSpritePNG("ui/restore.png"),
						null,
						null,
						null,
						new TargetSelector(this, "onClickBtn(String)",
								new String[] { STR_RESTORE }));
		btnRestore.setScale(Globals.RES_SCALE);
		// The anchor at the bottom-right corner mirrors the "more" button. For example, with a
		// width of 800 and RES_SCALE 1 it sits at x=785, y=20.
		btnRestore.setAnchor(1.0f, 0);
		btnRestore.setRelativeAnchorPoint(true);
		btnRestore.setPosition(Globals.SCREEN_SIZE.width - BUTTON_MARGIN_LEFT,
				BUTTON_MARGIN_BOTTOM);
		btnRestore.autoRelease();
		_layer.addChild(btnRestore, ZORDER_BUTTONS);

	}

	private void createLights() {
		Sprite spriteLight = TextureUtils
				.getSpritePNG("ui/choose/choose_light_2.png");
		// The anchor at the top centre, placed at the screen's top edge, makes the image hang down
		// from the top middle.
		spriteLight.setAnchor(0.5f, 1.0f);
		spriteLight.setRelativeAnchorPoint(true);
		spriteLight.setPosition(Globals.SCREEN_SIZE.width / 2,
				Globals.SCREEN_SIZE.height);
		_layer.addChild(spriteLight, ZORDER_LIGHTS);

		spriteLight = TextureUtils.getSpritePNG("ui/choose/choose_light_1.png");
		spriteLight.setAnchor(0.5f, 1.0f);
		spriteLight.setRelativeAnchorPoint(true);
		spriteLight.setPosition(Globals.SCREEN_SIZE.width / 2,
				Globals.SCREEN_SIZE.height);
		_layer.addChild(spriteLight, ZORDER_LIGHTS);

		// Swinging lamps on both sides
		spriteLight = TextureUtils.getSpritePNG("ui/choose/choose_light_4.png");
		// These lamps hang from a point 30% across the image, 50*RES_HEIGHT_SCALE above the top
		// edge and LIGHT_OFFSET_X left of centre.
		spriteLight.setAnchor(0.3f, 1.0f);
		spriteLight.setRelativeAnchorPoint(true);
		spriteLight.setPosition(Globals.SCREEN_SIZE.width / 2 - LIGHT_OFFSET_X,
				Globals.SCREEN_SIZE.height + 50 * Globals.RES_HEIGHT_SCALE);
		_layer.addChild(spriteLight, ZORDER_LAMP);

		// Rotates from 25 to -10 degrees over 2.5 s, then runs the reverse, looping forever so the
		// lamp swings back and forth.
		RotateTo rotate = (RotateTo) RotateTo.make(2.5f, 25, -10).autoRelease();
        RepeatForever repeatForever = (RepeatForever) RepeatForever
                        .make((Sequence) Sequence.make(rotate,
                (IntervalAction) rotate.reverse().autoRelease()).autoRelease())
                .autoRelease();
        spriteLight.runAction(repeatForever);
		
		spriteLight = TextureUtils.getSpritePNG("ui/choose/choose_light_4.png");
		spriteLight.setAnchor(0.3f, 1.0f);
		spriteLight.setRelativeAnchorPoint(true);
		spriteLight.setPosition(Globals.SCREEN_SIZE.width / 2 + LIGHT_OFFSET_X,
				Globals.SCREEN_SIZE.height + 50 * Globals.RES_HEIGHT_SCALE);
		_layer.addChild(spriteLight, ZORDER_LAMP);

		// Starts the angles the other way round (-10 to 25), so the right lamp swings mirrored
		// against the left one.
		rotate = (RotateTo) RotateTo.make(2.5f, -10, 25).autoRelease();
		repeatForever = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(rotate,
						(IntervalAction) rotate.reverse().autoRelease())
						.autoRelease()).autoRelease();
		spriteLight.runAction(repeatForever);
		
	}

	@Override
	public void directScene(ModelBean model) {
		Director director = Director.getInstance();
        // A 0.9 s cross-fade into the cleaning scene built for the chosen model; replaceScene does
        // not keep this scene on the stack.
        CrossFadeTransition transition = CrossFadeTransition.make_2(0.9f, new MyCleanScene(model, "sceneclean"));
		director.replaceScene(transition);
	}

	@Override
	public void onAnimationFrameChanged(int animPointer, int paramInt2) {

	}

	@Override
	public void onAnimationEnded(int animPointer) {

	}

	@Override
	protected void onHandle(int what, String data) {
        switch (what) {
        	case HANDLE_ON_FINISH:
        		// Pops the scene, stops the director, then kills the app's own process, so
        		// finishing from here exits the app completely.
        		Director.getInstance().popScene();
        		Director.getInstance().end();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        	default:
        		break;
        };
	}

	/**
	 * Higher z-orders draw on top: buttons (90) above the lamps (3), and the lamps above the
	 * lights (2).
	 */
	private static final int ZORDER_STARS = 1;
	private static final int ZORDER_LIGHTS = 2;
	private static final int ZORDER_LAMP = 3;
	private static final int ZORDER_BUTTONS = 90;

	/**
	 * These are computed once, when the class loads, from Globals scale factors, so those factors
	 * must already be set by then.
	 */
	private static final float BUTTON_MARGIN_LEFT = 15.0f * Globals.RES_SCALE;
	private static final float BUTTON_MARGIN_BOTTOM = 20.0f * Globals.RES_SCALE;
	private static final float LIGHT_OFFSET_X = 75.0f * Globals.RES_WIDTH_SCALE;
}
