package jp.dalrerio.wonderrhythm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.dalrerio.wonderrhythm.android.util.SizeConverter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land")
public class SceneActivityTest {

	@Test
	public void startShowsCarSceneWithIconsAndOneMenu() throws Exception {
		CarActivity car = (CarActivity) Host.launch().get();
		ViewGroup scene = car.findViewById(R.id.sceneLayout);
		ImageView background = car.findViewById(R.id.background100);
		assertEquals(1136, background.getDrawable().getIntrinsicWidth());
		assertEquals(2, car.soundIcons.size());
		Point wheel = SizeConverter.convert(car.soundIcons.get(0).getPosition());
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) car.soundIcons.get(0).getIconImageView().getLayoutParams();
		assertSame(scene, car.soundIcons.get(0).getIconImageView().getParent());
		assertEquals(wheel.x, params.leftMargin);
		assertEquals(wheel.y, params.topMargin);
		int menus = 0;
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChildAt(i).findViewById(R.id.menuButton2) != null) menus++;
		}
		assertEquals(1, menus);
	}
}
