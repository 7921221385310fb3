// Stand-in for Google Mobile Ads' banner view, which no reachable registry serves in this form:
// an empty view that layouts can hold; loadAd fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("AdView", "loadAd");
	}
}
