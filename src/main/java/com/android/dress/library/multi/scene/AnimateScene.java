/*
 * Plays a scripted sprite animation over a background, read from anim/<model name>/animate.xml in
 * the app assets. The constructor parses the config into mFrames sorted by seq, builds mLayer with
 * the scaled background, then calls onAnimationStart and schedules scheduleNext half a second
 * later. scheduleNext plays one seq group at a time as sprites on mLayer, and each finished sprite
 * action calls it back. Once no group remains, onAnimationFinished runs.
 */
package com.android.dress.library.multi.scene;

import android.util.Log;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.utils.DressUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Scene brings The Animation Effect
 * 
 */
public abstract class AnimateScene extends GameBaseScene {
    
    /**
     * Element and attribute names the parser reads: background's value names the background image,
     * each frame has name, seq, duration, x and y, and each nested item's value names one image.
     */
    private static final String TAG_ROOT = "root";
    private static final String TAG_BACKGROUND = "background";
    private static final String TAG_DESC = "desc";
    private static final String TAG_FRAMES = "frames";
    private static final String TAG_FRAME = "frame";
    private static final String TAG_ITEM = "item";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_SEQ = "seq";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_X = "x";
    private static final String ATTR_Y = "y";
    private static final String ATTR_DURATION = "duration";

    /**
     * One frame element; frames sharing _seq play together, and _itemList holds the image names in
     * document order.
     */
    private class AnimateFrame
    {
        public String _name;
        public int _seq;
        public int _duration;
        public ArrayList<String> _itemList;
        /**
         * The Center position of the picture (first item)
         */
        public float _x;
        /**
         * _x and _y are parsed as integers and used as percentages of mLayer's width and height.
         */
        public float _y;
    }
	/**
	 * Filled in document order, then sorted ascending by _seq; null until the first frame element
	 * ends.
	 */
	private ArrayList<AnimateFrame> mFrames;
	/**
	 * Index of the next frame to play; stays -1 unless parsing completed, which scheduleNext
	 * treats as nothing to play.
	 */
	private int mAnimationIndex = -1;
	/**
	 * Frames of the current group still playing; the next group starts when the last one ends.
	 */
	private int mPlayingFrames;
	private String mBgImgString;
	/**
	 * Holds the background at z 0 and each frame sprite at z equal to its seq, so later groups
	 * draw above earlier ones.
	 */
	private BaseLayer mLayer;
	protected ModelBean model;
	
	/**
	 * parseConfig must run first, because initLayer reads mBgImgString and scheduleNext reads
	 * mFrames and mLayer.
	 */
	public AnimateScene(ModelBean model, String sceneName) {
		super(model, sceneName);
		this.model = model;
		parseConfig("anim/" + model.getName() + "/animate.xml");
		initLayer();
		beginAnimation();
	}
	
	@Override
	protected void doNativeInit() {
		super.doNativeInit();
	}

	private void initLayer(){
        mLayer = new BaseLayer();
        addChild(mLayer);
        Sprite bg = TextureUtils.getOriginSpriteJPG(mBgImgString);
		WYSize winSize=Director.getInstance().getWindowSize();
		DressUtils.setScale(bg,winSize.width,winSize.height);
		bg.setPosition(WYPoint.make(0, 0));
		mLayer.addChild(bg, 0);
	}
	
	private void beginAnimation(){
	    onAnimationStart();
        
        // TargetSelector finds scheduleNext by name, so it must stay public and parameterless; the
        // one-shot call arrives while mPlayingFrames is 0, which lets the first group start.
        TargetSelector ts = new TargetSelector(this, "scheduleNext", null);
        Timer t = new Timer(ts, 0.5f);
        t.setOneShot(true);
        Scheduler.getInstance().schedule(t);
	}
	
	/**
	 * Plays every frame that shares the current seq at once; each one calls back here when it
	 * ends, and the last of them to end moves on to the next group.
	 */
	public void scheduleNext() {
	    // Only the callback that brings the count to 0 goes on. A group of three sets it to 3; the
	    // first two callbacks leave 2 and 1 and return, and the third starts the next group.
	    if(mPlayingFrames > 0 && --mPlayingFrames > 0) {
	        return;
	    }
	    // With no frames, a config that failed to parse, or after the last group, the animation is
	    // over and onAnimationFinished runs.
	    if(mFrames == null || mAnimationIndex < 0 || mAnimationIndex >= mFrames.size()) {
            onAnimationFinished();
            return;
        }
	    
        // Takes consecutive frames with this seq, which sorting placed together, leaving
        // mAnimationIndex on the next group's first frame; frames without items are skipped and
        // not counted.
        int curSeq = mFrames.get(mAnimationIndex)._seq;
        while(mAnimationIndex < mFrames.size() && curSeq == mFrames.get(mAnimationIndex)._seq) {
            final AnimateFrame frame = mFrames.get(mAnimationIndex++);
            if(frame._itemList == null || frame._itemList.size() == 0)
                continue;
            mPlayingFrames++;
            Sprite sprite;
            sprite = TextureUtils.getSpritePNG(frame._itemList.get(0));
            sprite.setAnchor(0.5f, 0.5f);
            // With a 480 by 800 layer, x 25 and y 50 give the position 120, 400.
            sprite.setPosition(mLayer.getWidth() * frame._x / 100.0f , mLayer.getHeight() * frame._y / 100.0f);
            mLayer.addChild(sprite, curSeq);
            
            Texture2D[] texture2dList = new Texture2D[frame._itemList.size()];
            for(int i = 0; i < frame._itemList.size(); i ++) {
                texture2dList[i] = Texture2D.make(frame._itemList.get(i));
                texture2dList[i].autoRelease();
            }
            // The duration value is divided by 1000, so 250 in the config becomes 0.25 for the
            // engine.
            Animation anim = (Animation)new Animation(0, frame._duration / 1000.0f, texture2dList).autoRelease();
            Animate animate = (Animate)Animate.make(anim).autoRelease();
            // After Animation is finished, another Animation runs
            sprite.runAction((IntervalAction) Sequence.make(animate, CallFunc.make(this, "scheduleNext")).autoRelease());
        }
	}
	
	/**
	 * Writes straight into the scene's mBgImgString and mFrames; mCurTag keeps the last container
	 * element opened, so items are collected only under a frame.
	 */
	private class AnimateConfigParser extends DefaultHandler {
        private String mCurTag;
        private AnimateFrame mCurFrame = null;
        public void startElement(String uri, String localName, String qName,
                                    Attributes attributes)
                throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if(TAG_ROOT.equals(localName)){
                mCurTag = TAG_ROOT;
            }
            else
            if(TAG_DESC.equals(localName)) {
                mCurTag = TAG_DESC;
            }
            else
            if(TAG_BACKGROUND.equals(localName)) {
                mBgImgString = attributes.getValue(ATTR_VALUE);
            }
            else
            if(TAG_FRAMES.equals(localName)) {
                mCurTag = TAG_FRAMES;
            }
            else
            if(TAG_FRAME.equals(localName)) {
                mCurTag = TAG_FRAME;
                mCurFrame = new AnimateFrame();
                mCurFrame._name = attributes.getValue(ATTR_NAME);
                // seq, duration, x and y must be integer text; otherwise parseInt throws
                // NumberFormatException, which parseConfig does not catch.
                mCurFrame._seq = Integer.parseInt(attributes.getValue(ATTR_SEQ));
                mCurFrame._duration = Integer.parseInt(attributes.getValue(ATTR_DURATION));
                mCurFrame._x = Integer.parseInt(attributes.getValue(ATTR_X));
                mCurFrame._y = Integer.parseInt(attributes.getValue(ATTR_Y));
                mCurFrame._itemList = new ArrayList<String>();
            }
            else
            if(TAG_ITEM.equals(localName)&& TAG_FRAME.equals(mCurTag)) {
                mCurFrame._itemList.add(attributes.getValue(ATTR_VALUE));
            }
        }
        
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // A frame is stored only when its element closes, after its items were collected.
            if(TAG_FRAME.equals(localName)) {
                if(mFrames == null)
                    mFrames = new ArrayList<AnimateFrame>();
                mFrames.add(mCurFrame);
                mCurFrame = null;
            }
        }
        
        public void startDocument() throws SAXException {
            super.startDocument();
        }
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }
    }

    /**
     * Reads the config from the app assets; on a parse or read error mFrames may stay null or hold
     * the frames read so far, and mAnimationIndex stays -1.
     */
    private void parseConfig(String configPath){
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = null;
        AnimateConfigParser handler = null;
        InputStream in = null;
        try {
            parser = spf.newSAXParser();
            handler = new AnimateConfigParser();
            in = Director.getInstance().getContext().getAssets().open(configPath);
            parser.parse(in, handler);
            // Reached only after a successful parse, so any caught error leaves the index at -1.
            mAnimationIndex = 0;
            // sort the frames by the frame seq; a config without frames has none to sort
            if (mFrames != null) {
                // Collections.sort is stable, so frames with equal seq keep their document order.
                Collections.sort(mFrames, new Comparator<AnimateFrame>() {
                    public int compare(AnimateFrame lhs, AnimateFrame rhs) {
                        return lhs._seq - rhs._seq;
                    }
                });
            }
        } catch (SAXException ex) {
            Log.w(getClass().getName(), "[parseConfig] SAXException:" + ex.getMessage());
        } catch (ParserConfigurationException parserEx) {
            Log.w(getClass().getName(), "[parseConfig] ParserConfigurationException:" + parserEx.getMessage());
        } catch (IOException ioEx) {
            Log.w(getClass().getName(), "[parseConfig] IOException:" + ioEx.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
	
	
	/**
	 * onAnimationStart runs from the constructor before the first group; onAnimationFinished runs
	 * once no group is left.
	 */
	public abstract void onAnimationStart();
	public abstract void onAnimationFinished();

	/**
	 * The dress and menu hooks required by the base class do nothing here.
	 */
	@Override
	public void shared() {
		
	}

	@Override
	public void addMenu(MyLayer layer) {
		
	}

	@Override
	public void onDress(DressItemInfoWrapper itemInfo) {
		
	}

	@Override
	public void onDressNoConFlict(DressItemInfoWrapper itemInfo) {
		
	}
}
