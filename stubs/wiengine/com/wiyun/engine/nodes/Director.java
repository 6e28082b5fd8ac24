// Stand-in for the WiEngine engine: the director (clock, scenes, lifecycle listeners, touch and back-key dispatch).
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	/** Milliseconds between two ticks of the frame loop. */
	public static final int FRAME_MS = 16;

	private static final Director sInstance = new Director();

	private final List<IDirectorLifecycleListener> mListeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();
	private final List<Runnable> mPending = new ArrayList<Runnable>();
	private Context mContext;
	private Handler mHandler;
	private Scene mRunning;
	private final List<Node> mTracking = new ArrayList<Node>();
	private volatile boolean mPaused, mEnded;
	private boolean mFramePosted, mSurfaceCreated;
	private long mLastTick;
	private int mSurfaceWidth, mSurfaceHeight, mBaseWidth, mBaseHeight;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mFramePosted = false;
			if (mPaused || mEnded) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = (now - mLastTick) / 1000f;
			mLastTick = now;
			tick(dt);
			postFrame();
		}
	};

	public static Director getInstance() {
		return sInstance;
	}

	/**
	 * This is ignored in this stub, unlike the engine, which uses the density to scale resources.
	 */
	public static void setDefaultInDensity(float density) {
	}

	/**
	 * Binds the director to a new surface view's activity and starts the frame loop; state of an
	 * earlier activity is dropped.
	 */
	public void attach(Context context) {
		if (mHandler != null) {
			mHandler.removeCallbacks(mFrame);
		}
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
		mListeners.clear();
		synchronized (mPending) {
			mPending.clear();
		}
		Scheduler.getInstance().clear();
		mRunning = null;
		mTracking.clear();
		mPaused = mEnded = mFramePosted = mSurfaceCreated = false;
		mSurfaceWidth = mSurfaceHeight = mBaseWidth = mBaseHeight = 0;
		mLastTick = SystemClock.uptimeMillis();
		postFrame();
	}

	private void postFrame() {
		if (!mFramePosted && mHandler != null && !mPaused && !mEnded) {
			mFramePosted = true;
			mHandler.postDelayed(mFrame, FRAME_MS);
		}
	}

	public Context getContext() {
		return mContext;
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		mListeners.add(l);
	}

	public void removeLifecycleListener(IDirectorLifecycleListener l) {
		mListeners.remove(l);
	}

	// surface

	/** Called by the surface view when it is sized. */
	public void surfaceChanged(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		if (!mSurfaceCreated) {
			mSurfaceCreated = true;
			for (IDirectorLifecycleListener l : mListeners) {
				l.onSurfaceCreated();
			}
		}
		for (IDirectorLifecycleListener l : mListeners) {
			l.onSurfaceChanged(width, height);
		}
	}

	/**
	 * This is ignored in this stub; only setBaseSize changes the window size and touch scaling
	 * here.
	 */
	public void setScaleMode(int mode) {
	}

	/** The window size becomes this base size; touches are scaled to it. */
	public void setBaseSize(int width, int height) {
		mBaseWidth = width;
		mBaseHeight = height;
	}

	public WYSize getWindowSize() {
		if (mBaseWidth > 0 && mBaseHeight > 0) {
			return WYSize.make(mBaseWidth, mBaseHeight);
		}
		return WYSize.make(mSurfaceWidth, mSurfaceHeight);
	}

	/** Surface pixels (y down) to GL coordinates of the window (y up). */
	public WYPoint convertToGL(float x, float y) {
		WYSize win = getWindowSize();
		if (mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
			return WYPoint.make(x, win.height - y);
		}
		return WYPoint.make(x * win.width / mSurfaceWidth, (mSurfaceHeight - y) * win.height / mSurfaceHeight);
	}

	// lifecycle

	public void pause() {
		if (mPaused || mEnded) {
			return;
		}
		mPaused = true;
		for (IDirectorLifecycleListener l : mListeners) {
			l.onDirectorPaused();
		}
	}

	public void resume() {
		if (!mPaused || mEnded) {
			return;
		}
		mPaused = false;
		mLastTick = SystemClock.uptimeMillis();
		postFrame();
		for (IDirectorLifecycleListener l : mListeners) {
			l.onDirectorResumed();
		}
	}

	public void end() {
		if (mEnded) {
			return;
		}
		mEnded = true;
		for (IDirectorLifecycleListener l : mListeners) {
			l.onDirectorEnded();
		}
	}

	public void runThread(Runnable r) {
		new Thread(r).start();
	}

	// scenes (applied on the next tick)

	private void later(Runnable r) {
		synchronized (mPending) {
			mPending.add(r);
		}
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	public void replaceScene(final Scene scene) {
		later(new Runnable() {
			@Override
			public void run() {
				setRunning(scene);
			}
		});
	}

	public void popScene() {
		later(new Runnable() {
			@Override
			public void run() {
				setRunning(null);
			}
		});
	}

	private void setRunning(Scene scene) {
		mRunning = scene;
		mTracking.clear();
	}

	/** The running scene (a transition while one plays), or null. */
	public Scene getRunningScene() {
		return mRunning;
	}

	/**
	 * On the next tick writes a PNG of the node's size at path, then tells the listeners
	 * onDirectorScreenCaptured(path).
	 */
	public void makeScreenshot(final String path, final Node node) {
		later(new Runnable() {
			@Override
			public void run() {
				// Nothing is ever drawn into this bitmap, so the PNG here is blank, unlike the
				// engine, which captures the rendered node.
				Bitmap b = Bitmap.createBitmap(Math.max(1, (int) node.getWidth()), Math.max(1, (int) node.getHeight()),
						Bitmap.Config.ARGB_8888);
				try {
					FileOutputStream out = new FileOutputStream(path);
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				b.recycle();
				for (IDirectorLifecycleListener l : mListeners) {
					l.onDirectorScreenCaptured(path);
				}
			}
		});
	}

	/**
	 * One frame: pending scene changes and screenshots, transitions, scheduler timers, then the
	 * actions of the running scene's nodes.
	 */
	public void tick(float dt) {
		List<Runnable> pending;
		synchronized (mPending) {
			pending = new ArrayList<Runnable>(mPending);
			mPending.clear();
		}
		for (Runnable r : pending) {
			r.run();
		}
		if (mRunning instanceof TransitionScene) {
			TransitionScene t = (TransitionScene) mRunning;
			if (t.advance(dt)) {
				setRunning(t.getInScene());
			}
		}
		Scheduler.getInstance().tick(dt);
		if (mRunning != null) {
			List<Node> nodes = new ArrayList<Node>();
			mRunning.collectAll(nodes);
			for (Node n : nodes) {
				n.tickActions(dt);
			}
		}
	}

	// input

	/**
	 * Dispatches a touch of the surface to the running scene. On ACTION_DOWN the visible, enabled,
	 * touch-enabled nodes whose world bounding box holds the point, by touch priority (higher
	 * first) and then top-most first, are offered wyTouchesBegan until one returns true; each node
	 * offered tracks the gesture. Later events go to the tracking nodes in that order until one
	 * returns true.
	 */
	public boolean dispatchTouch(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mTracking.clear();
			if (mRunning == null) {
				return false;
			}
			WYPoint p = convertToGL(e.getX(), e.getY());
			List<Node> nodes = new ArrayList<Node>();
			mRunning.collectTouchables(nodes);
			Collections.sort(nodes, new Comparator<Node>() {
				@Override
				public int compare(Node a, Node b) {
					return b.getTouchPriority() - a.getTouchPriority();
				}
			});
			for (Node n : nodes) {
				if (!n.getBoundingBoxRelativeToWorld().containsPoint(p)) {
					continue;
				}
				mTracking.add(n);
				if (n.wyTouchesBegan(e)) {
					return true;
				}
			}
			return false;
		}
		List<Node> tracking = new ArrayList<Node>(mTracking);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTracking.clear();
		}
		for (Node n : tracking) {
			boolean done;
			if (action == MotionEvent.ACTION_MOVE) {
				done = n.wyTouchesMoved(e);
			} else if (action == MotionEvent.ACTION_UP) {
				done = n.wyTouchesEnded(e);
			} else {
				done = action == MotionEvent.ACTION_CANCEL && n.wyTouchesCancelled(e);
			}
			if (done) {
				return true;
			}
		}
		return false;
	}

	/** The back key: the running scene's onBackButton. */
	public boolean dispatchBack() {
		return mRunning != null && mRunning.onBackButton();
	}
}
