/*
 * Plays a model's AnimateScene animation and, when it finishes, cross-fades in 1.5 seconds to
 * MyGameScene for the same model. A back request handled by onHandle can instead return to
 * MyModelScene, block the automatic move, or move on at once.
 */
package com.selratra.android_weddingday;

import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.scene.AnimateScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.transitions.CrossFadeTransition;

public class MyDryScene extends AnimateScene {
    private boolean mBacking = false;

    public MyDryScene(ModelBean model, String sceneName) {
        super(model, sceneName);
    }

    @Override
    public void onDirectorPaused() {
        super.onDirectorPaused();
    }

    @Override
    public void onDirectorResumed() {
        super.onDirectorResumed();
    }

    @Override
    public void onAnimationStart() {
    }

    /**
     * After a "0" back argument sets mBacking, a finished animation no longer moves on; nothing
     * here resets the flag.
     */
    @Override
    public void onAnimationFinished() {
        if (!mBacking) {
            nextScene();
        }
    }

    private void nextScene() {
        Director.getInstance().replaceScene(
                CrossFadeTransition.make_2(1.5f,
                        new MyGameScene(model, "scenegame")));
    }

    @Override
    protected void onHandle(int type, String arg) {
        super.onHandle(type, arg);
        switch (type) {
        case HANDLE_ON_BACK:
            // The base handling runs first. "1" goes to MyModelScene, "0" only sets mBacking and
            // "-1" moves to MyGameScene now; other arguments or types do nothing here.
            if ("1".equals(arg)) {
                Director.getInstance().replaceScene(
                        CrossFadeTransition.make_2(1.5f,
                                new MyModelScene()));
            } else if ("0".equals(arg)) {
                mBacking = true;
            } else if ("-1".equals(arg)) {
                nextScene();
            }
            break;
        }
    }
}
