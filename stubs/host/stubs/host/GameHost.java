// Stand-in for the Android system's part in starting the game (the host), under Robolectric.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.selratra.android_weddingday.MainActivity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Stand-in for the Android system's part in starting the game under Robolectric: installs the
 * stand-in stores, gives the media player the sound assets' info, applies the manifest's screen
 * orientation and launches MainActivity; then runs the main looper's clock.
 */
public final class GameHost {
	public static ActivityController<MainActivity> launch() {
		StoreHost.install();
		// An hour long: Robolectric's looping player doubles its pending events at each loop's end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.get();
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
			activity.setRequestedOrientation(info.screenOrientation);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return controller.setup();
	}

	/** Runs the clock (and lets the director's threads work) until a scene of that class runs. */
	public static boolean runUntil(Class<?> sceneClass, long maxMillis) {
		for (long t = 0; t < maxMillis; t += 50) {
			if (sceneClass.isInstance(Director.getInstance().getRunningScene())) {
				return true;
			}
			run(50);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return sceneClass.isInstance(Director.getInstance().getRunningScene());
	}

	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The node tree, one line a node: class, tag, position, size, visible. */
	public static String tree(Node node, String indent) {
		StringBuilder out = new StringBuilder(String.format("%s%s tag=%d pos=(%.0f,%.0f) size=%.0fx%.0f visible=%b%n",
				indent, node.getClass().getSimpleName(), node.getTag(), node.getPositionX(), node.getPositionY(),
				node.getWidth(), node.getHeight(), node.isVisible()));
		for (Node child : node.getChildren()) {
			out.append(tree(child, indent + "  "));
		}
		return out.toString();
	}
}
