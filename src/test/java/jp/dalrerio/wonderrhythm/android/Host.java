/*
 * Sets the device up and drives the app for the tests. launch gives the sensor manager an
 * accelerometer and every track a 10 s length, then starts the launcher's activity through start.
 * touch, tap, idle, frames and afterTimer then move the main looper's clock, draw frames and wait
 * out timers, so each step settles before the tests check it.
 */
package jp.dalrerio.wonderrhythm.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host's part under Robolectric: the device's accelerometer and the media player's knowledge
 * of every track, the launcher activity started as the launcher starts it, and a finger on the
 * screen.
 */
public class Host {
	/**
	 * Every media player reports this length, so a started track ends once the clock has run 10000
	 * ms on.
	 */
	static final int TRACK_MS = 10000;
	static final int FRAME_MS = 50;

	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// MediaInfo takes the duration, then a preparation delay, here 0 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return start(launcher, intent);
	}

	/** Starts a scene as Android does for the intent, and lets its first frame be laid out. */
	static <T extends Activity> ActivityController<T> start(Class<T> scene, Intent intent) {
		// View animations run as on a device, frame by frame as the screen is drawn (see frames).
		ShadowView.setUseRealViewAnimations(true);
		// setup() takes the activity through create, start, resume and visible; the idle then runs
		// what those steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(scene, intent).setup();
		idle(FRAME_MS);
		return controller;
	}

	/** A finger put down, or lifted, on the middle of the view, delivered through its window. */
	static void touch(View view, int action) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
		// Sent through the root, so the hierarchy picks the receiver as it would for a real touch.
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
		// ACTION_UP posts the click to the looper, so click listeners run only in this idle.
		idle(FRAME_MS);
	}

	/** Lets the app's own clock run on by the given time, running what falls due. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Lets the app's clock run on as a display does, drawing a frame every FRAME_MS; drawing is what
	 * moves view animations and smooth scrolls on.
	 */
	static void frames(View root, long millis) {
		// The root must be laid out: a width or height of 0 makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Rounds up to whole frames: 500 ms gives 10 frames, 1030 ms gives 21.
		for (long t = 0; t < millis; t += FRAME_MS) {
			idle(FRAME_MS);
			// As ViewRootImpl does before each frame; view animations read their time from it.
			ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			root.draw(canvas);
		}
	}

	/** Waits out a java.util.Timer of the app's, then runs what it posted. */
	static void afterTimer(long millis) throws InterruptedException {
		// Real time, since a java.util.Timer runs on its own thread and ignores the looper's
		// clock; the extra 300 ms is slack for the task to post.
		Thread.sleep(millis + 300);
		idle(FRAME_MS);
	}

	/** The drawable resource that the image view shows. */
	static int frame(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** How many menus the scene's layout holds. */
	static int menus(Activity scene) {
		ViewGroup layout = scene.findViewById(R.id.sceneLayout);
		int menus = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			// findViewById searches the child itself and all it holds, so each child that carries
			// a menu button counts once.
			if (layout.getChildAt(i).findViewById(R.id.menuButton2) != null) menus++;
		}
		return menus;
	}
}
