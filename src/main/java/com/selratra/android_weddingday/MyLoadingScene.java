/*
 * Shows a scaled loading background and, on a Director worker thread, reads config.xml into
 * Globals.models, fills Globals.dressInfo and Globals.decorateInfo for each model, creates the
 * cache directory and then queries purchases. Each purchase answer may clear Globals._locked
 * through the registered Lock_HalfAndHalf, then calls directScene. directScene acts on the first
 * call only: it destroys the DressPurchase, removes this scene's Director listener and cross-fades
 * to MyModelScene when models were loaded. Parsing must finish before the query, because
 * directScene reads Globals.models.
 */
package com.selratra.android_weddingday;

import android.util.Log;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.DressPurchase;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.IDressPurchaseListener;
import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.lock.Lock_HalfAndHalf;
import com.android.dress.library.multi.parser.DecorateParser;
import com.android.dress.library.multi.parser.JSONParser;
import com.android.dress.library.multi.parser.XMLConfigParser;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.CacheUtil;
import com.android.dress.library.multi.utils.DressUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * loading scene
 * 
 */
public class MyLoadingScene extends Scene implements Director.IDirectorLifecycleListener {
    private BaseLayer mLayer = new BaseLayer();
    /**
     * Created by registerServices and destroyed by directScene after the first answer.
     */
    private DressPurchase mDressPurchase;
    /**
     * Set at the first store answer: the game moves on once, on whichever thread the store answers.
     */
    private boolean mDirected;

    public MyLoadingScene(String bgJPGName) {
        addChild(mLayer);

        Director.getInstance().addLifecycleListener(this);
        // registerServices must run before the worker thread starts, because that thread calls
        // mDressPurchase.query().
        registerServices();

        Sprite bg = TextureUtils.getOriginSpriteJPG(bgJPGName);
        WYSize windowSize = Director.getInstance().getWindowSize();
        DressUtils.setScale(bg, windowSize.width, windowSize.height);
        bg.setPosition(WYPoint.make(0, 0));

        mLayer.addChild(bg);

        // The lock is registered before the worker thread, which hands Globals.getLock() to
        // JSONParser, and before any purchase answer, which asks it to unLock the message.
        Globals.registerLock(new Lock_HalfAndHalf());

        Director.getInstance().runThread(new Runnable() {
            @Override
            public void run() {
                // parse config.xml
                Globals.models = parseConfig();
                // Models are handled in config order, so a "share" model finds only maps stored
                // under the names of earlier models: data "A" copies the map already stored under
                // model name "A". An "xml" or unknown type stores nothing.
                for (ModelBean model : Globals.models) {
                    Map<String, List<DressItemInfoWrapper>> types = null;
                    if ("json".equals(model.getDataType())) {
                        types = parseJson(model.getData());
                    } else if ("share".equals(model.getDataType())) {
                        types = Globals.dressInfo.get(model.getData());
                    } else if ("xml".equals(model.getDataType())) {
                    }

                    // A null map, from a failed parse or an unknown shared name, leaves the model
                    // without an entry instead of storing null.
                    if (null != types) {
                        Globals.dressInfo.put(model.getName(), types);
                    }

                    // wash data
                    Map<String, List<DecorateItemInfo>> washTypes = null;
                    if ("json".equals(model.getPreviousDataType())) {
                        washTypes = parseWashInfo(model.getPreviousData());
                    } else if ("share".equals(model.getPreviousDataType())) {
                        washTypes = Globals.decorateInfo.get(model
                                .getPreviousData());
                    } else if ("xml".equals(model.getPreviousDataType())) {
                    }

                    if (null != washTypes) {
                        Globals.decorateInfo.put(model.getName(),
                                washTypes);
                    }
                }

                // 创建缓存文件夹
                Globals.cacheDIR = CacheUtil.getCacheDir(Director.getInstance()
                        .getContext());
                File cache = new File(Globals.cacheDIR);
                cache.mkdirs();

                // The query comes after all parsing, so directScene, run by the answer, sees the
                // finished Globals.models.
                mDressPurchase.query();
                // load sound
                AndroidAudio.getInstance().preloadSound("ding.mp3");
            }
        });
    }

    private void registerServices() {
        // Codes 0, 1 and 5 clear Globals._locked only when the registered lock accepts msg; any
        // other code keeps it. directScene runs after every answer, whatever the code, so the game
        // moves on even when nothing is unlocked.
        mDressPurchase = new DressPurchase(new IDressPurchaseListener() {
            @Override
            public void onPurchaseResponse(int retCode, String msg) {
                switch (retCode) {
                case 0:
                    if (Globals.getLock().unLock(msg)) {
                        Globals._locked = false;
                    }
                    break;
                case 1:
                    if (Globals.getLock().unLock(msg)) {
                        Globals._locked = false;
                    }
                    break;
                case 5:
                    if (Globals.getLock().unLock(msg)) {
                        Globals._locked = false;
                    }
                    break;
                }
                directScene();
            }
        });
    }

    /**
     * Any SAX, parser-configuration or I/O error is logged and yields the empty list, since
     * getModels is not reached; directScene then makes no scene change and the loading scene
     * stays. The stream is closed in finally, and close errors are ignored.
     */
    private List<ModelBean> parseConfig() {
        List<ModelBean> models = new ArrayList<ModelBean>();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp;
        InputStream in = null;
        try {
            sp = spf.newSAXParser();
            XMLConfigParser xmlParser = new XMLConfigParser();
            in = Director.getInstance().getContext().getAssets()
                    .open("config.xml");
            sp.parse(in, xmlParser);

            models = xmlParser.getModels();
        } catch (SAXException e) {
            Log.w(getClass().getName(),
                    "[parseConfig] SAXException:" + e.getMessage());
        } catch (ParserConfigurationException e) {
            Log.w(getClass().getName(), "[parseConfig] ParserConfigurationException:"
                    + e.getMessage());
        } catch (IOException e) {
            Log.w(getClass().getName(),
                    "[parseConfig] IOException:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return models;
    }

    /**
     * Opens the named asset and parses it with the current lock. An IOException is logged and
     * gives null, which the caller treats as no data for that model.
     */
    private Map<String, List<DressItemInfoWrapper>> parseJson(
            String dataJSONString) {
        Map<String, List<DressItemInfoWrapper>> map = null;
        try {
            JSONParser parser = new JSONParser();
            map = parser.parse(Director.getInstance().getContext().getAssets()
                    .open(dataJSONString), Globals.getLock());
        } catch (IOException e) {
            Log.w(getClass().getName(),
                    "[parseJson] IOException:" + e.getMessage());
        }

        return map;
    }

    /**
     * Same as parseJson but for decorate data, passing null instead of a lock.
     */
    private Map<String, List<DecorateItemInfo>> parseWashInfo(String jsonFilePath) {
        Map<String, List<DecorateItemInfo>> map = null;

        try {
            DecorateParser parser = new DecorateParser();
            map = parser.parse(Director.getInstance().getContext()
                    .getAssets().open(jsonFilePath), null);
        } catch (IOException e) {
            Log.w(getClass().getName(), "[parseWashInfo IOException:]"
                    + e.getMessage());
        }
        return map;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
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
     * synchronized together with the mDirected check lets only the first caller proceed, even if
     * answers arrive on different threads. When Globals.models is null or empty, the purchase
     * object is still destroyed and the listener removed, but no scene change is made.
     */
    private synchronized void directScene() {
        if (mDirected) {
            return;
        }
        mDirected = true;
        mDressPurchase.destroy();
        Director.getInstance().removeLifecycleListener(this);
        if (Globals.models != null && Globals.models.size() > 0) {
            Director.getInstance().replaceScene(
                    CrossFadeTransition.make_2(
                            1.5f, new MyModelScene()));
        }
    }
}
