/*
 * Runs the WiEngine game in a full-screen activity. onCreate builds the GL view and fills the
 * dress library's Globals, registers the broadcast receiver, starts GCM and Flurry, queries
 * purchases and starts background music, in that order. The first onSurfaceChanged whose size fits
 * the requested orientation computes Globals.RES_SCALE, runs MyLoadingScene and sets mStarted,
 * which also lets resumeUnlock fire news blasts. Audio and the Director pause in onPause and
 * resume in resumeUnlock. onResume calls resumeUnlock when the screen is not locked, and the
 * screen observer calls it on screen-on; it acts only while isRunning is set.
 */
package com.selratra.android_weddingday;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.dress.library.multi.DressPurchase;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.IDressPurchaseListener;
import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.DressUtils;
import com.android.dress.library.multi.utils.ScreenObserver;
import com.android.porting.common.billing.Security;
import com.android.porting.common.gcm.GCMInstance;
import com.android.porting.common.newsblast.NewsBlast;
import com.android.porting.common.newsblast.NewsBlastListener;
import com.selratra.android_weddingday.mopub.MoPubViewFull;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.analytics.pushes.UMPushMain;

public class MainActivity extends Activity implements Director.IDirectorLifecycleListener {
    /**
     * Created on the first doNewsBlast call and reused afterwards, so only a listener passed on
     * that first call is ever registered.
     */
    private NewsBlast _newsBlast = null;

    /**
     * Set once, by the first suitably shaped onSurfaceChanged; nothing here resets it, so the
     * loading scene is run once per activity instance.
     */
    private boolean mStarted = false;

    private WYGLSurfaceView mGLView;

    private ScreenObserver screenObserver;

    private WiEngineReceiver mWiEngineReceiver;

    private DressPurchase dressPurchase;

    private GCMInstance mGcmInstance;

    /**
     * True from onResume until onPause. resumeUnlock does nothing while it is false, so a
     * screen-on event while the activity is paused resumes neither audio nor the Director.
     */
    boolean isRunning = false;

    static {
        System.loadLibrary("wiengine");
        System.loadLibrary("wisound");
        System.loadLibrary("wiengine_binding");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UMPushMain.init(this);

        // Both window calls must come before setContentView in setupWiEngine, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        screenObserver = new ScreenObserver(this);

        screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                resumeUnlock();
            }

            @Override
            public void onScreenOff() {
            }
        });

        // setupWiEngine has to come first: it sets the content view and the Globals values,
        // including _locked = true and _platformCode, that the purchase listener and NewsBlast
        // later read or change.
        setupWiEngine();
        setupReceiver();
        setupServices();

        // music
        Globals.musicOn = PrefUtil.getBoolPref("music", true);
        restoreServices();

        // sound
        AndroidAudio.init(this);
        AndroidAudio.getInstance().playBackgroundMusic("bg.mp3");
    }

    @Override
    protected void onDestroy() {
        screenObserver.stopScreenStateUpdate();

        AndroidAudio.getInstance().recycle();
        dressPurchase.destroy();
        // WiEngine destroy
        Director.getInstance().end();

        // Flurry
        FlurryAgent.onEndSession(this);

        // WiEngine
        unregisterReceiver(mWiEngineReceiver);

        // GCM
        if (mGcmInstance != null) {
            // Null only when the GCMInstance constructor threw inside setupServices, whose catch
            // swallows the error.
            mGcmInstance.onDestory();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isRunning = false;
        AndroidAudio.getInstance().onPause();
        Director.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // While the screen stays locked, resuming waits for the observer's onScreenOn callback.
        if (!screenObserver.isScreenLocked()) {
            resumeUnlock();
        }
    }

    public void resumeUnlock() {
        if (isRunning) {
            AndroidAudio.getInstance().onResume();
            if (mGLView != null) {
                mGLView.requestFocus();
            }
            MoPubViewFull.getInstance().createMopubFull(this);

            // Until onSurfaceChanged has started the first scene, resuming skips the news blast.
            if (mStarted) {
                // newsblast
                doNewsBlast(null);
            }
            Director.getInstance().resume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Purchase answers with codes 0, 1 and 5 clear Globals._locked directly, without asking the
     * registered lock as MyLoadingScene's listener does. Other codes leave the lock set, and every
     * code is logged.
     */
    private void restoreServices() {
        // restore service(trans and purchase)
        dressPurchase = new DressPurchase(
                new IDressPurchaseListener() {
                    @Override
                    public void onPurchaseResponse(int retCode, String msg) {
                        switch (retCode) {
                        case 0:
                            // fall through
                        case 1:
                            // fall through
                        case 5:
                            Globals._locked = false;
                            break;
                        }
                        Log.e("retCode", retCode + "");
                    }
                });
        dressPurchase.query();
    }

    // newsBlast
    protected void doNewsBlast(final NewsBlastListener uiUpdateBack) {
        // The NewsBlast is built once, with the Director's context and Globals._platformCode. A
        // listener passed on a later call is dropped, and resumeUnlock always passes null.
        // continueNews and doNewsBlast_always run on every call.
        if (null == _newsBlast) {
            _newsBlast = new NewsBlast(Director.getInstance().getContext(),
                    Globals._platformCode);

            if (null != uiUpdateBack) {
                _newsBlast.registerListener(uiUpdateBack);
            }
        }

        _newsBlast.continueNews();

        _newsBlast.doNewsBlast_always();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back is consumed here and only refocuses the GL view instead of going through Activity's
        // default key handling; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mGLView.requestFocus();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    private void setupReceiver() {
        // Only broadcasts with this action from senders holding Manifest.permission.C2D_MESSAGE
        // reach WiEngineReceiver; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(
                "com.android.dress.library.multi");
        mWiEngineReceiver = new WiEngineReceiver();
        registerReceiver(mWiEngineReceiver, intentFilter,
                Manifest.permission.C2D_MESSAGE, null);
    }

    private void setupWiEngine() {
        mGLView = new WYGLSurfaceView(this);
        setContentView(mGLView);

        Globals._isDebug = Configuration.DEBUG;
        // Starts locked; the purchase listeners in restoreServices and MyLoadingScene clear it on
        // an accepted answer.
        Globals._locked = true;
        Globals._platformCode = Configuration.PLATFORM_CODE;
        Globals.STR_PURCHASE = Configuration.IAP_PRODUCT_NAME;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Globals.SCREEN_SIZE = WYSize.make(dm.widthPixels, dm.heightPixels);
        Globals.DESIGN_SIZE = WYSize.make(960, 640);
        Globals.dressInfo = new HashMap<String, Map<String, List<DressItemInfoWrapper>>>();
        Globals.decorateInfo = new HashMap<String, Map<String, List<DecorateItemInfo>>>();

        // more games res
        Globals._moregameTopLogoId = R.drawable.more_games_logo;
        Globals._moregameTopbgId = R.drawable.more_games_top_bg;
        Globals._moregameTopCloseId = R.drawable.more_games_close;

        // The Director's base size is the screen's pixel size from DisplayMetrics, while
        // DESIGN_SIZE stays 960x640; onSurfaceChanged computes RES_SCALE from the window size and
        // DESIGN_SIZE.
        Director.setDefaultInDensity(dm.density);
        Director.getInstance().setScaleMode(1);
        Director.getInstance().setBaseSize((int) Globals.SCREEN_SIZE.width,
                (int) Globals.SCREEN_SIZE.height);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Director.getInstance().addLifecycleListener(this);
    }

    /**
     * GCM setup and the billing public key share one try block, so an exception from GCMInstance
     * or registerGCM is swallowed and also skips Security.setPublickey. Flurry starts either way,
     * and its session ends in onDestroy.
     */
    private void setupServices() {
        // setup gcm
        try {
            String senderId = "YOUR_GCM_SENDER_ID";
            mGcmInstance = new GCMInstance(this, senderId, this.getClass());
            mGcmInstance.registerGCM();

            if (32 == Configuration.PLATFORM_CODE) {
                Security.setPublickey(Configuration.SECURITY_KEY);
            }
        } catch (Exception err) {
        }

        // setup flurry
        FlurryAgent.onStartSession(this, Configuration.FLURRY_KEY);
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        boolean landscapeRequested;
        // A call counts only when its shape fits the requested orientation. With landscape
        // requested, 1280x720 starts the game, but 720x1280 is skipped and a later call is
        // awaited. Any other request needs height >= width, and square sizes fit both.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landscapeRequested = true;
        } else {
            landscapeRequested = false;
        }
        if (!mStarted
                && ((landscapeRequested && width >= height) || (!landscapeRequested && height >= width))) {
            mStarted = true;

            // 计算缩放比例
            WYSize windowSize = Director.getInstance().getWindowSize();
            Globals.RES_SCALE = DressUtils.calculateScaleRate(windowSize.width,
                    windowSize.height, Globals.DESIGN_SIZE.width,
                    Globals.DESIGN_SIZE.height);

            Director.getInstance().runWithScene(
                    new MyLoadingScene("ui/loading.jpg"));
        }
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onDirectorPaused() {
    }

    @Override
    public void onDirectorResumed() {
    }

    @Override
    public void onDirectorEnded() {
    }

    @Override
    public void onDirectorScreenCaptured(String arg0) {
    }

    /**
     * For BROADCAST_SHARED it turns the file named by the filePath extra into an ACTION_SEND image
     * share with a subject and a platform-dependent text. BROADCAST_FACEBOOK_PHOTO and other types
     * do nothing. A missing filePath extra makes new File throw NullPointerException.
     */
    private class WiEngineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int broadcastType = intent.getIntExtra("broadcastType", -1);
            if (Globals.BROADCAST_SHARED == broadcastType) {
                String filePath = intent.getStringExtra("filePath");
                File copyFile = new File(filePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.shared_subject));
                int contentId;
                // 33 selects the Amazon text; every other code, including Configuration's 32,
                // selects the Google text.
                if (Configuration.PLATFORM_CODE == 33) {
                    contentId = R.string.shared_content_amazon;
                } else {
                    contentId = R.string.shared_content_google;
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(contentId));
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyFile));
                startActivity(shareIntent);
            } else if (Globals.BROADCAST_FACEBOOK_PHOTO == broadcastType) {

            }
        }
    }
}
