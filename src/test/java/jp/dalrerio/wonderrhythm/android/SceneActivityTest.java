/*
 * Checks each scene as a user meets it: the launched car scene's layout and single menu, icon taps
 * in their step, random and struck modes, scene buttons that move between car, bridge and kitchen,
 * and a shake. Icon timers are waited out in real time with afterTimer, while animations need
 * drawn frames.
 */
package jp.dalrerio.wonderrhythm.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

import jp.dalrerio.wonderrhythm.android.model.SoundIcon;
import jp.dalrerio.wonderrhythm.android.util.SizeConverter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land")
public class SceneActivityTest {

	@Test
	public void startShowsCarSceneWithIconsAndOneMenu() throws Exception {
		CarActivity car = (CarActivity) Host.launch().get();
		ViewGroup scene = car.findViewById(R.id.sceneLayout);
		ImageView background = car.findViewById(R.id.background100);
		// The background image is 1136 pixels wide, the same as the configured screen width.
		assertEquals(1136, background.getDrawable().getIntrinsicWidth());
		assertEquals(2, car.soundIcons.size());
		for (SoundIcon icon : car.soundIcons) {
			// Each icon's margins in sceneLayout are its design point after SizeConverter, e.g.
			// the wheel's (300, 380).
			Point at = SizeConverter.convert(icon.getPosition());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getIconImageView().getLayoutParams();
			assertSame(scene, icon.getIconImageView().getParent());
			assertEquals(at.x, params.leftMargin);
			assertEquals(at.y, params.topMargin);
		}
		assertEquals(1, Host.menus(car));
	}

	@Test
	public void tappedIconsStepFramesAndPlaySoundsInEachMode() throws Exception {
		CarActivity car = (CarActivity) Host.launch().get();
		ImageView wheel = car.soundIcons.get(0).getIconImageView();
		Host.tap(wheel);
		// The first step happens at the tap; the rest come from a timer every 300 ms.
		assertEquals(R.drawable.car_wheel1, Host.frame(wheel));
		assertTrue(shadowOf(car.soundPool).wasResourcePlayed(R.raw.car_wheel));
		Host.afterTimer(300);
		assertEquals(R.drawable.car_wheel2, Host.frame(wheel));
		Host.afterTimer(300);
		// After its last frame the wheel shows car_wheel0 again.
		assertEquals(R.drawable.car_wheel0, Host.frame(wheel));

		ImageView light = car.soundIcons.get(1).getIconImageView();
		Host.tap(light);
		// In random mode a tap is expected never to leave car_light0 showing.
		assertNotEquals(R.drawable.car_light0, Host.frame(light));
		assertTrue(shadowOf(car.soundPool).wasResourcePlayed(R.raw.car_light));

		// Started with a null intent; soundIcons.get(0) is the pot and get(1) the spoon, in the
		// order they were added.
		KitchenActivity kitchen = Host.start(KitchenActivity.class, null).get();
		ImageView pot = kitchen.soundIcons.get(0).getIconImageView();
		Host.tap(kitchen.soundIcons.get(1).getIconImageView());
		assertEquals(R.drawable.kitchen_pot_steam, Host.frame(pot));
		assertTrue(shadowOf(kitchen.soundPool).wasResourcePlayed(R.raw.kitchen_spoon));
		// The struck pot shows steam but plays nothing; only the spoon sounds.
		assertFalse(shadowOf(kitchen.soundPool).wasResourcePlayed(R.raw.kitchen_pot));
		Host.afterTimer(300);
		assertEquals(R.drawable.kitchen_pot0, Host.frame(pot));
	}

	@Test
	public void sceneButtonsOpenTheOtherScenesAndTheCurrentOneIsDisabled() throws Exception {
		Class<?>[] scenes = { CarActivity.class, BridgeActivity.class, KitchenActivity.class };
		Activity scene = Host.launch().get();
		int current = 0;
		// Goes car, bridge, kitchen and back to car, each time tapping the next scene's button in
		// the current scene.
		for (int next : new int[] { 1, 2, 0 }) {
			ViewGroup buttons = scene.findViewById(R.id.sceneMenuLayout);
			ImageView own = (ImageView) buttons.getChildAt(current);
			assertFalse(own.isEnabled());
			// The current scene's button is disabled and drawn at alpha 128 of 255.
			assertEquals(128, own.getImageAlpha());
			Host.tap(scene.findViewById(R.id.menuButton2));
			Host.idle(1000);
			Host.tap(own);
			assertNull(shadowOf(scene).getNextStartedActivity());
			Host.tap(buttons.getChildAt(next));
			Intent intent = shadowOf(scene).getNextStartedActivity();
			assertEquals(scenes[next].getName(), intent.getComponent().getClassName());
			// The next scene is asked for with CLEAR_TOP and SINGLE_TOP, and the current one
			// finishes.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
			assertTrue(scene.isFinishing());
			// The new scene is started from that very intent.
			scene = Host.start(scenes[next].asSubclass(Activity.class), intent).get();
			current = next;
		}
	}

	@Test
	public void shakeVibratesClosesDrawersPlaysThreeSoundsAndMovesIcons() throws Exception {
		CarActivity car = (CarActivity) Host.launch().get();
		Host.tap(car.findViewById(R.id.menuButton2));
		Host.idle(1000);
		SlidingDrawer musicDrawer = car.findViewById(R.id.musicMenuDrawer);
		assertTrue(musicDrawer.isOpened());
		SensorManager sensorManager = (SensorManager) car.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Vibrator vibrator = (Vibrator) car.getSystemService(Context.VIBRATOR_SERVICE);
		// After the peak of 30, a reading of 10 stays at 12 or less and does nothing.
		for (float reading : new float[] { 30f, 10f, 20f }) {
			assertNull(shadowOf(vibrator).getPattern());
			shadowOf(sensorManager).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { reading, 0f, 0f }).build());
		}
		// A vibrator pattern starts with an off time: wait 200 ms, then vibrate 100 ms.
		assertArrayEquals(new long[] { 200, 100 }, shadowOf(vibrator).getPattern());
		int played = shadowOf(car.soundPool).getResourcePlaybacks(R.raw.car_wheel).size()
				+ shadowOf(car.soundPool).getResourcePlaybacks(R.raw.car_light).size();
		// The shake plays three icon sounds in all, counted over wheel and light together.
		assertEquals(3, played);
		for (SoundIcon icon : car.soundIcons) {
			assertNotNull(icon.getIconImageView().getAnimation());
			assertFalse(icon.getIconImageView().isEnabled());
		}
		Host.frames(car.getWindow().getDecorView(), 1000);
		assertFalse(musicDrawer.isOpened());
		// The icons, disabled while they move, are enabled again after 2500 ms of frames in all.
		Host.frames(car.getWindow().getDecorView(), 1500);
		for (SoundIcon icon : car.soundIcons) {
			assertTrue(icon.getIconImageView().isEnabled());
		}
	}
}
