/*
 * Starts view animations: a shrink-and-restore pulse, an endless spin, and a two-second move to a
 * random point with a spin that follows the horizontal travel. Each call starts a new AnimationSet
 * on the view, which replaces any animation the view was running.
 */
package jp.dalrerio.wonderrhythm.android.util;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class Animator {
	public static void blinkView(View view) {
		// The two scales compose, so the view ends at 0.7 × (1/0.7) = 1.0. The pivots are pixels
		// measured from the view's left and top, which puts them at the view's centre.
		AnimationSet as = new AnimationSet(true);

		//縮小
		ScaleAnimation anim = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,  (view.getRight() - view.getLeft())/2, (view.getBottom()-view.getTop())/2);
		anim.setDuration(300);
		as.addAnimation(anim);

		//拡大
		// 縮小が終わってから、縮小後の大きさ(0.7倍)を元に戻す
		anim = new ScaleAnimation(1.0f, 1.0f / 0.7f, 1.0f, 1.0f / 0.7f,  (view.getRight() - view.getLeft())/2, (view.getBottom()-view.getTop())/2);
		anim.setDuration(300);
		anim.setStartOffset(300);
		as.addAnimation(anim);

		//アニメーションを開始
		view.startAnimation(as);
	}

	public static void startRotateView(View view) {
		//アニメーションセットを用意
		AnimationSet aSet = new AnimationSet(true);

		//アニメーションを作成(0度 → 360度に回転)
		Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Turns once per 3000 ms until stopRotateView.
		anim.setRepeatCount(Animation.INFINITE);//无限回数
		anim.setDuration(3000);
		aSet.addAnimation(anim);

		//アニメーションを開始
		view.startAnimation(aSet);
	}

	public static void stopRotateView(View view) {
		view.clearAnimation();
	}

	public static void moveToRandomPosition(View view, Point oldPositon,AnimationListener animationListener) {
		//アニメーションセットを用意
		AnimationSet animationSet = new AnimationSet(true);
		Random rnd = new Random();
		//移動する距離を計算
		float xOffset = rnd.nextInt(SizeConverter.getBackgroundBitmapWidth()) - oldPositon.x;
		float yOffset = rnd.nextInt(SizeConverter.getBackgroundBitmapHeight()) - oldPositon.y;
		//回転する角度を計算
		float degree = rnd.nextInt(720);

		// Leftward moves turn anticlockwise and rightward ones clockwise, by 0 to 719 degrees.
		if (xOffset < 0) degree = -degree;

		Animation rotateAnim = new RotateAnimation(0.0f, degree,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(2000);
		animationSet.addAnimation(rotateAnim);

		TranslateAnimation trAnimation = new TranslateAnimation(0, xOffset, 0, yOffset);
		//2秒かけてランダムな位置に移動するアニメーションを追加
		trAnimation.setDuration(2000);
		animationSet.addAnimation(trAnimation);

		// No fill-after is set, so the view is drawn back at its layout position when the set
		// ends.
		animationSet.setAnimationListener(animationListener);

		//アニメーションを開始
		view.startAnimation(animationSet);
	}
}
