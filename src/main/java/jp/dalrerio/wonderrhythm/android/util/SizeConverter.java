/*
 * Maps positions and sizes from a fixed logical space, the background bitmap's size (1136 × 640
 * unless set), onto the display. The setters record the display and image sizes. The centres and
 * scale factors are computed from those sizes on first use and then cached for good, so every size
 * must be set before any getter, convert, addImageView or showToast runs. convert(Point) maps
 * points per axis around the two centres, while convert(Rect) and convertImageViewSize scale sizes
 * by one uniform factor.
 */
package jp.dalrerio.wonderrhythm.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SizeConverter {
	//唯一のインスタンス
	private static SizeConverter instance = new SizeConverter();
	/**
	 * getBitmapSize needs this context; setContext or showToast sets it.
	 */
	private static Context context;

	//コンストラクター
	public SizeConverter () {
	}

	private static int displayHeight = 0;
	private static int displayWidth = 0;
	private static int intrinsicImageHeight = 0;
	private static int intrinsicImageWidth = 0;
	private static int backgroundBitmapHeight = 640;
	private static int backgroundBitmapWidth = 1136;
	private static Point logicalCenter = null;
	private static Point displayCenter = null;
	//ImageViewを拡大率
	private static Float scale = null;
	//水平方向扩大率
	private static Float horizontalScale = null;
	//垂直方向拡大率
	private static Float verticalScale = null;

	//唯一のインスタンス返す
	public static SizeConverter getInstance() {
		return instance;
	}

	/**
	 * Calling the scale getters here fixes the cached scales from whatever sizes are set at this
	 * moment.
	 */
	public static void showToast(Context context) {
		SizeConverter.context = context;
		//DisplaySize表示
		Toast.makeText(
				SizeConverter.context,
				"DisplayWidth = " + SizeConverter.displayWidth + " DisplayHeight " + SizeConverter.displayHeight,
				Toast.LENGTH_LONG
		).show();
		Toast.makeText(
				SizeConverter.context,
				"intrinsicImageWidth = " + SizeConverter.intrinsicImageWidth + " intrinsicImageHeight " + SizeConverter.intrinsicImageHeight,
				Toast.LENGTH_LONG
		).show();
		Toast.makeText(
				SizeConverter.context,
				"bitmapWidth = " + SizeConverter.backgroundBitmapWidth + " bitmapHeight " + SizeConverter.backgroundBitmapHeight,
				Toast.LENGTH_LONG
		).show();
		Toast.makeText(
				SizeConverter.context,
				"拡大率[" + SizeConverter.getScale() + "]",
				Toast.LENGTH_LONG
		).show();
		Toast.makeText(
				SizeConverter.context,
				"横方向拡大率[" + SizeConverter.getHorizontalScale() + "]",
				Toast.LENGTH_LONG
		).show();
		Toast.makeText(
				SizeConverter.context,
				"縦方向拡大率[" + SizeConverter.getVerticalScale() + "]",
				Toast.LENGTH_LONG
		).show();
	}

	public static void setContext(Context context) {
		SizeConverter.context = context;
	}

	public static int getDisplayHeight() {
		return displayHeight;
	}

	public static void setDisplayHeight(int displayHeight) {
		SizeConverter.displayHeight = displayHeight;
	}

	public static int getDisplayWidth() {
		return displayWidth;
	}

	public static void setDisplayWidth(int displayWidth) {
		SizeConverter.displayWidth = displayWidth;
	}

	public static int getIntrinsicImageHeight() {
		return intrinsicImageHeight;
	}

	public static void setIntrinsicImageHeight(int intrinsicImageHeight) {
		SizeConverter.intrinsicImageHeight = intrinsicImageHeight;
	}

	public static int getIntrinsicImageWidth() {
		return intrinsicImageWidth;
	}

	public static void setIntrinsicImageWidth(int intrinsicImageWidth) {
		SizeConverter.intrinsicImageWidth = intrinsicImageWidth;
	}

	public static int getBackgroundBitmapHeight() {
		return backgroundBitmapHeight;
	}

	public static void setBackgroundBitmapHeight(int backgroundBitmapHeight) {
		SizeConverter.backgroundBitmapHeight = backgroundBitmapHeight;
	}

	public static int getBackgroundBitmapWidth() {
		return backgroundBitmapWidth;
	}

	public static void setBackgroundBitmapWidth(int backgroundBitmapWidth) {
		SizeConverter.backgroundBitmapWidth = backgroundBitmapWidth;
	}

	//イメージの重心の座標を取得する
	public static Point getLogicalCenter() {
		// Built once, so later calls to the size setters do not move it; with 1136 × 640 the
		// centre is (568, 320).
		if (logicalCenter == null) {
			logicalCenter = new Point();
			logicalCenter.set(backgroundBitmapWidth/2, backgroundBitmapHeight/2);
		}
		return logicalCenter;
	}

	//画面の重心の座標を取得する
	public static Point getDisplayCenter() {
		if (displayCenter == null) {
			displayCenter = new Point();
			displayCenter.set(displayWidth/2,displayHeight/2);
		}
		return displayCenter;
	}

	//ImageViewを拡大率を取得する
	public static Float getScale() {
		// Takes the larger of the two ratios, so the image scaled by it covers the display on both
		// axes. Example: a 1920 × 1080 display and a 1136 × 640 image give max(1.690, 1.6875) =
		// 1.690. A zero image size gives Infinity rather than an exception.
		if (scale == null) {
			scale = Math.max(
					(float) displayWidth / (float) intrinsicImageWidth,
					(float) displayHeight / (float) intrinsicImageHeight
			);
		}
		Log.d(instance.getClass().getSimpleName(), "拡大率[" + scale.toString() + "]");
		return scale;
	}

	//水平方向拡大率を取得する
	public static Float getHorizontalScale() {
		if (horizontalScale == null) {
			// Per-axis ratio against the logical space: 1920 / 1136 ≈ 1.690 here, and the vertical
			// ratio is 1080 / 640 = 1.6875.
			horizontalScale = ((float) displayWidth / (float) backgroundBitmapWidth);
		}
		Log.d(instance.getClass().getSimpleName(), "横方向拡大率[" + horizontalScale.toString() + "]");
		return horizontalScale;
	}

	//垂直方向拡大率を取得する
	public static Float getVerticalScale() {
		if (verticalScale == null) {
			verticalScale = ((float) displayHeight / (float) backgroundBitmapHeight);
		}
		Log.d(instance.getClass().getSimpleName(), "縦方向拡大率[" + verticalScale.toString() + "]");
		return verticalScale;
	}

	//論理座標を物理座標に変換する
	public static Point convert(Point oldPoint) {
		Point newPoint = new Point();
		// Offsets from the logical centre are scaled per axis, re-centred on the display, then
		// truncated toward zero. Example with the sizes above: logical (0, 0) gives (0 - 568) ×
		// 1.690 + 960 = 0 and (0 - 320) × 1.6875 + 540 = 0.
		newPoint.x = (int) ( (oldPoint.x - getLogicalCenter().x) * getHorizontalScale() + getDisplayCenter().x );
		newPoint.y = (int) ( (oldPoint.y - getLogicalCenter().y) * getVerticalScale() + getDisplayCenter().y );
		Log.d(instance.getClass().getSimpleName(), "座標変換[" + oldPoint.x + "," + oldPoint.y + "] -> [" + newPoint.x + "," + newPoint.y + "]");
		return newPoint;
	}

	//論理矩形を物理矩形に変換する
	public static Rect convert(Rect oldRect) {
		Point oldCeter = new Point();
		// The centre uses integer division, so an odd span rounds down.
		oldCeter.x = (oldRect.right + oldRect.left) / 2;
		oldCeter.y = (oldRect.bottom + oldRect.top) / 2;
		Point newCenter = SizeConverter.convert(oldCeter);
		int oldWidth = oldRect.right - oldRect.left;
		int oldHeight = oldRect.bottom - oldRect.top;

		// The size uses the uniform scale while the centre uses per-axis scales, so the rectangle
		// keeps its aspect ratio. Halving an odd newWidth or newHeight drops one pixel.
		int newWidth = (int) (oldWidth * getScale());
		int newHeight = (int) (oldHeight * getScale());
		Rect newRect = new Rect();
		newRect.set(
				newCenter.x - newWidth / 2,
				newCenter.y - newHeight / 2,
				newCenter.x + newWidth / 2,
				newCenter.y + newHeight / 2
		);
		return newRect;
	}

	//論理座標でImageViewを表示する
	public static void addImageView(ViewGroup container,ImageView imageView,Point point, Point size) {
		// The converted point becomes the view's top-left margin, not its centre. The cast below
		// works because convertImageViewSize has just installed RelativeLayout.LayoutParams.
		imageView = SizeConverter.convertImageViewSize(imageView, size);
		Point convertPoint = SizeConverter.convert(point);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		lParams.setMargins(convertPoint.x, convertPoint.y, -200, -200);
		imageView.setLayoutParams(lParams);
		container.addView(imageView);
	}

	//ImageViewサイズを変換する
	public static ImageView convertImageViewSize(ImageView imageView, Point size) {
		int newHeight = (int) (size.y * getScale());
		int newWidth = (int) (size.x * getScale());
		// Replaces any layout params the view had, and returns the same view it was given.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(newWidth,newHeight);
		Log.d(instance.getClass().getSimpleName(),"ImageViewサイズ変換[" + size.x + "," + size.y + "] -> [" + newWidth + "," + newHeight + "]");
		imageView.setLayoutParams(lParams);

		return imageView;
	}

	//ビットマップサイズを取得する
	public static Point getBitmapSize(int id)  {
		// Decodes the whole bitmap only to read its size, then frees it. The size is that of the
		// decoded bitmap, which decodeResource may have scaled for screen density.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		int imageWidth =  bitmap.getWidth();
		int imageHeight =  bitmap.getHeight();
		bitmap.recycle();
		return new Point(imageWidth,imageHeight);
	}
}
