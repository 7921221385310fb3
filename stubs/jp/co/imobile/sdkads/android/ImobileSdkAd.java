// Stand-in for i-mobile's ad SDK, which no reachable registry serves: it only logs the calls and
// shows no interstitial.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;

public class ImobileSdkAd {
	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
		Log.d("ImobileSdkAd", "registerSpotFullScreen " + spotId);
	}

	public static void start(String spotId) {
		Log.d("ImobileSdkAd", "start " + spotId);
	}

	public static void showAd(Activity activity, String spotId) {
		Log.d("ImobileSdkAd", "showAd " + spotId);
	}
}
