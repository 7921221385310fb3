/*
 * Builds the kitchen scene, where one icon drives another: the pot is made first and handed to the
 * spoon, so a spoon tap plays only the spoon's sound and puts kitchen_pot_steam on the pot, which
 * shows kitchen_pot0 again 300 ms later.
 */
package jp.dalrerio.wonderrhythm.android;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;

import jp.dalrerio.wonderrhythm.android.model.SoundIcon;

public class KitchenActivity extends SceneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kitchen);
		backgroundView = (ImageView) findViewById(R.id.background300);
		setupSizeConverter();

		// 鍋: タップするとコマを順番に進める。スプーンに叩かれると湯気の画像を出す
		SoundIcon pot = new SoundIcon(this,
				new int[] { R.drawable.kitchen_pot0, R.drawable.kitchen_pot1 },
				new Point(400, 300), soundPool, soundPool.load(this, R.raw.kitchen_pot, 1), 300,
				false, R.drawable.kitchen_pot_steam);
		// Being added first, the pot is soundIcons.get(0), the index SceneActivityTest reads it
		// at.
		addSoundIcon(pot, R.drawable.kitchen_pot0);
		// スプーン: タップすると鍋に湯気を出させ、自分の音を鳴らす
		addSoundIcon(new SoundIcon(this,
				new int[] { R.drawable.kitchen_spoon0, R.drawable.kitchen_spoon1 },
				new Point(750, 360), soundPool, soundPool.load(this, R.raw.kitchen_spoon, 1), 300, pot),
				R.drawable.kitchen_spoon0);
	}
}
