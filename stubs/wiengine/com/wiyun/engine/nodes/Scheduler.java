// Stand-in for the WiEngine engine: the scheduler of timers, advanced by the director's tick.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
	private static final Scheduler sInstance = new Scheduler();
	private final List<Timer> mTimers = new ArrayList<Timer>();

	public static Scheduler getInstance() {
		return sInstance;
	}

	public synchronized void schedule(Timer t) {
		if (!mTimers.contains(t)) {
			t.reset();
			mTimers.add(t);
		}
	}

	public synchronized void unschedule(Timer t) {
		mTimers.remove(t);
	}

	synchronized void clear() {
		mTimers.clear();
	}

	void tick(float dt) {
		List<Timer> timers;
		synchronized (this) {
			timers = new ArrayList<Timer>(mTimers);
		}
		for (Timer t : timers) {
			synchronized (this) {
				if (!mTimers.contains(t)) {
					continue;
				}
			}
			if (t.tick(dt)) {
				unschedule(t);
			}
		}
	}
}
