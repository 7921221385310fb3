/*
 * Builds the bridge scene on top of SceneActivity: the layout and its background view come first,
 * then the size converter, then two sound icons, each given its frames, a design point, a sound
 * loaded into the inherited pool at priority 1, and 300 ms per frame.
 */
package jp.dalrerio.wonderrhythm.android;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;

import jp.dalrerio.wonderrhythm.android.model.SoundIcon;

public class BridgeActivity extends SceneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bridge);
		backgroundView = (ImageView) findViewById(R.id.background200);
		setupSizeConverter();

		// 電車: タップするとコマを順番に進める
		addSoundIcon(new SoundIcon(this,
				new int[] { R.drawable.bridge_train0, R.drawable.bridge_train1, R.drawable.bridge_train2 },
				new Point(250, 300), soundPool, soundPool.load(this, R.raw.bridge_train, 1), 300),
				R.drawable.bridge_train0);
		// 鳥: タップするとランダムなコマを出す
		addSoundIcon(new SoundIcon(this,
				new int[] { R.drawable.bridge_bird0, R.drawable.bridge_bird1, R.drawable.bridge_bird2 },
				new Point(800, 120), soundPool, soundPool.load(this, R.raw.bridge_bird, 1), 300, true),
				R.drawable.bridge_bird0);
	}
}
