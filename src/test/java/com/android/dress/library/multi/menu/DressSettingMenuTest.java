/*
 * Opens the scene's DressSettingMenu and taps setting 5, then a sibling of its item layer; 600 ms
 * later the layer's clip is its full width. The back setting must then show a dialog with the
 * leave message, and its positive button must lead to MyModelScene.
 */
package com.android.dress.library.multi.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.dress.library.multi.R;
import com.selratra.android_weddingday.GameTestBase;
import com.selratra.android_weddingday.MyModelScene;
import com.wiyun.engine.nodes.Layer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** DressSettingMenu as MyGameScene uses it: a click within 1.2 s of the last is dropped; back asks to leave. */
public class DressSettingMenuTest extends GameTestBase {
	@Test
	public void aQuickSecondClickIsDroppedAndBackAsksToLeave() {
		startGameScene(0);
		Layer items = find(find(scene(), DressSettingMenu.class).get(0), Layer.class).get(0);
		tapSetting(5);
		tap(items.getParent().getChildren().get(1));
		run(600);
		assertEquals(items.getWidth(), items.getClipRect().size.width, 0);
		tapSetting(0);
		run(50);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dress_back_msg), shadowOf(d).getMessage());
		// Confirming the dialog must reach MyModelScene, or runUntil does not return.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runUntil(MyModelScene.class);
	}
}
