/*
 * The launcher's scene, the car, built in the same steps as the other scenes; SceneActivityTest
 * pins its icons down: a wheel tap shows car_wheel1 at once, car_wheel2 300 ms later and
 * car_wheel0 after another 300, and a light tap shows some frame other than car_light0.
 */
package jp.dalrerio.wonderrhythm.android;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;

import jp.dalrerio.wonderrhythm.android.model.SoundIcon;

public class CarActivity extends SceneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car);
		backgroundView = (ImageView) findViewById(R.id.background100);
		setupSizeConverter();

		// タイヤ: タップするとコマを順番に進める
		addSoundIcon(new SoundIcon(this,
				new int[] { R.drawable.car_wheel0, R.drawable.car_wheel1, R.drawable.car_wheel2 },
				new Point(300, 380), soundPool, soundPool.load(this, R.raw.car_wheel, 1), 300),
				R.drawable.car_wheel0);
		// ライト: タップするとランダムなコマを出す
		addSoundIcon(new SoundIcon(this,
				new int[] { R.drawable.car_light0, R.drawable.car_light1, R.drawable.car_light2 },
				new Point(700, 220), soundPool, soundPool.load(this, R.raw.car_light, 1), 300, true),
				R.drawable.car_light0);
	}
}
