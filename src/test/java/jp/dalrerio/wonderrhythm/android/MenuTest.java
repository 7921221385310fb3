/*
 * Drives the launched car scene's menus through real taps and looper time. One menu button opens
 * and closes both sliding drawers together. A music button plays its track twice while the menu
 * button animates. The arrows scroll the music list one step per tap, and repeatedly while held.
 * Pause, resume and destroy let go of the sensor, the sounds and the pool. AudioUtility's static
 * state is read by reflection, and the after-hook stops music between tests.
 */
package jp.dalrerio.wonderrhythm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import jp.dalrerio.wonderrhythm.android.util.AudioUtility;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land")
public class MenuTest {

	/** Music and a music button's timer would otherwise reach into the next test's menu. */
	@After
	public void stopMusicAndWaitOutTimers() throws Exception {
		AudioUtility.stopMusic();
		// 2000 ms is the drawer-closing timer awaited in the second test; afterTimer adds its own
		// slack.
		Host.afterTimer(2000);
	}

	private static MediaPlayer player() {
		// The player that AudioUtility holds at the moment of the call, read from its private
		// static field.
		return ReflectionHelpers.getStaticField(AudioUtility.class, "musicMediaPlayer");
	}

	/** The scale that the view's animation gives it the given time after it starts. */
	private static float scaleAt(View view, long millis) {
		Animation animation = view.getAnimation();
		// Giving the view's size as both its own and its parent's size, and starting at 0, makes
		// the argument an offset into the animation: for the blink, 0 gives 1.0, 300 gives 0.7 and
		// 600 gives 1.0 again.
		animation.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation(millis, transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static DataSource track(Context context, int resId) {
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
	}

	@Test
	public void menuButtonTogglesDrawersAndStopsPlayingMusicInstead() throws Exception {
		Activity car = Host.launch().get();
		View menuButton = car.findViewById(R.id.menuButton2);
		SlidingDrawer musicDrawer = car.findViewById(R.id.musicMenuDrawer);
		SlidingDrawer sceneDrawer = car.findViewById(R.id.sceneMenuDrawer);
		// Three taps give open, closed, open, and the two drawers always move together.
		for (boolean opened : new boolean[] { true, false, true }) {
			Host.tap(menuButton);
			// 1000 ms lets the drawer animation end before isOpened is read.
			Host.idle(1000);
			assertEquals(opened, musicDrawer.isOpened());
			assertEquals(opened, sceneDrawer.isOpened());
		}
		Host.tap(((ViewGroup) car.findViewById(R.id.musicMenuLayout)).getChildAt(0));
		assertTrue(AudioUtility.isMusicPlaing());
		assertNotNull(menuButton.getAnimation());
		// Taken before the tap, so the player that was playing is the one checked for END
		// afterwards.
		MediaPlayer playing = player();
		Host.tap(menuButton);
		Host.idle(1000);
		assertFalse(AudioUtility.isMusicPlaing());
		// END is the state of a released player, so stopping music releases it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertNull(menuButton.getAnimation());
		// While music plays, the menu button stops it instead of toggling, so the drawers stay
		// open.
		assertTrue(musicDrawer.isOpened());
		assertTrue(sceneDrawer.isOpened());
	}

	@Test
	public void musicButtonsPlayTheirTrackTwiceAndTheDrawersCloseAfterTwoSeconds() throws Exception {
		Activity car = Host.launch().get();
		List<DataSource> asked = new ArrayList<>();
		// Replaced after launch, so only the requests that the menu causes are recorded.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			asked.add(source);
			return new ShadowMediaPlayer.MediaInfo(Host.TRACK_MS, 0);
		});
		View menuButton = car.findViewById(R.id.menuButton2);
		SlidingDrawer musicDrawer = car.findViewById(R.id.musicMenuDrawer);
		ViewGroup musicButtons = car.findViewById(R.id.musicMenuLayout);
		assertEquals(10, musicButtons.getChildCount());
		for (int i = 0; i < 10; i++) {
			// aapt numbers music000 to music009 one after another.
			assertEquals(R.drawable.music000 + i, Host.frame((ImageView) musicButtons.getChildAt(i)));
		}
		Host.tap(menuButton);
		Host.idle(1000);
		Host.tap(musicButtons.getChildAt(0));
		assertTrue(musicDrawer.isOpened());
		// The button blinks: it shrinks for 300 ms, then grows back for 300 ms.
		assertEquals(1.0f, scaleAt(musicButtons.getChildAt(0), 0), 0.01f);
		assertEquals(0.7f, scaleAt(musicButtons.getChildAt(0), 300), 0.01f);
		assertEquals(1.0f, scaleAt(musicButtons.getChildAt(0), 600), 0.01f);
		assertNotNull(menuButton.getAnimation());
		assertEquals(List.of(track(car, R.raw.dalrerio_bgm_loop)), asked);
		MediaPlayer first = player();
		// After one track length the first player has ended and a second is asked for the same
		// track.
		Host.idle(Host.TRACK_MS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(List.of(track(car, R.raw.dalrerio_bgm_loop), track(car, R.raw.dalrerio_bgm_loop)), asked);
		assertNotNull(menuButton.getAnimation());
		// A further track length asks for no third player and ends the menu button's animation:
		// each button plays its track twice.
		Host.idle(Host.TRACK_MS);
		assertEquals(2, asked.size());
		assertNull(menuButton.getAnimation());
		Host.afterTimer(2000);
		Host.idle(1000);
		assertFalse(musicDrawer.isOpened());

		Host.tap(menuButton);
		Host.idle(1000);
		Host.tap(musicButtons.getChildAt(1));
		assertEquals(track(car, R.raw.dalrerio_bgm_shiawasenara), asked.get(2));
		assertTrue(AudioUtility.isMusicPlaing());
	}

	@Test
	public void arrowsScrollTheMusicListAndRepeatWhileHeld() throws Exception {
		ActivityController<? extends Activity> controller = Host.launch();
		Activity car = controller.get();
		Host.tap(car.findViewById(R.id.menuButton2));
		Host.idle(1000);
		HorizontalScrollView scroll = car.findViewById(R.id.musicScrollView);
		View left = car.findViewById(R.id.musicDrawerLeftArrow);
		View right = car.findViewById(R.id.musicDrawerRighttArrow);
		View screen = car.getWindow().getDecorView();
		// The largest scrollX the list can reach: content width minus viewport width.
		int end = scroll.getChildAt(0).getWidth() - scroll.getWidth();
		Host.tap(right);
		// Smooth scrolling moves only as frames are drawn, so frames is used here instead of idle.
		Host.frames(screen, 500);
		int step = scroll.getScrollX();
		assertTrue(step > 0 && step < end);
		Host.tap(left);
		Host.frames(screen, 500);
		// A left tap undoes exactly one right step.
		assertEquals(0, scroll.getScrollX());

		Host.touch(right, MotionEvent.ACTION_DOWN);
		// Holding past the long-press timeout starts the repeat; 350 ms more lets it go beyond one
		// step.
		Host.frames(screen, ViewConfiguration.getLongPressTimeout() + 350);
		assertTrue(scroll.getScrollX() > step);
		Host.touch(right, MotionEvent.ACTION_UP);
		// The first second lets a running scroll finish; the second shows that no step follows the
		// lift.
		Host.frames(screen, 1000);
		int lifted = scroll.getScrollX();
		Host.frames(screen, 1000);
		assertEquals(lifted, scroll.getScrollX());
		assertTrue(lifted < end);

		// A cancelled press, or a scene paused while an arrow is held, stops the repeat too.
		Host.touch(left, MotionEvent.ACTION_DOWN);
		Host.frames(screen, ViewConfiguration.getLongPressTimeout() + 50);
		Host.touch(left, MotionEvent.ACTION_CANCEL);
		Host.frames(screen, 1000);
		int cancelled = scroll.getScrollX();
		Host.frames(screen, 1000);
		assertEquals(cancelled, scroll.getScrollX());
		// Still above 0, so the cancel stopped the left repeat before it reached the start.
		assertTrue(cancelled > 0);
		Host.touch(right, MotionEvent.ACTION_DOWN);
		Host.frames(screen, ViewConfiguration.getLongPressTimeout() + 50);
		controller.pause();
		Host.frames(screen, 1000);
		int paused = scroll.getScrollX();
		Host.frames(screen, 1000);
		assertEquals(paused, scroll.getScrollX());
		assertTrue(paused < end);
	}

	@Test
	public void pauseStopsSensorAndSoundsResumeKeepsOneMenuDestroyReleasesPool() throws Exception {
		ActivityController<? extends Activity> controller = Host.launch();
		CarActivity car = (CarActivity) controller.get();
		SensorManager sensorManager = (SensorManager) car.getSystemService(Context.SENSOR_SERVICE);
		// The scene itself is registered as the accelerometer listener.
		assertTrue(shadowOf(sensorManager).hasListener(car));
		long now = android.os.SystemClock.uptimeMillis();
		// The background consumes a down event, returning true.
		assertTrue(car.backgroundView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, 500, 0)));
		Host.tap(car.findViewById(R.id.menuButton2));
		Host.idle(1000);
		Host.tap(((ViewGroup) car.findViewById(R.id.musicMenuLayout)).getChildAt(0));
		Host.tap(car.soundIcons.get(0).getIconImageView());
		assertTrue(AudioUtility.isMusicPlaing());
		// The nonzero streamID after the icon and music have started is what pause is checked to
		// reset to 0.
		assertTrue((int) ReflectionHelpers.getStaticField(AudioUtility.class, "streamID") != 0);

		controller.pause();
		assertFalse(shadowOf(sensorManager).hasListener(car));
		assertFalse(AudioUtility.isMusicPlaing());
		assertEquals(0, (int) ReflectionHelpers.getStaticField(AudioUtility.class, "streamID"));
		// Another scene's menu, made in between, leaves this scene's single menu as it was.
		Host.start(BridgeActivity.class, new Intent(car, BridgeActivity.class));
		controller.resume();
		assertEquals(1, Host.menus(car));

		// Only after the full teardown is the pool's released state checked.
		controller.pause().stop().destroy();
		// PlayerBase's state 0 is AudioPlaybackConfiguration.PLAYER_STATE_RELEASED.
		assertEquals(0, (int) ReflectionHelpers.getField(car.soundPool, "mState"));
	}
}
