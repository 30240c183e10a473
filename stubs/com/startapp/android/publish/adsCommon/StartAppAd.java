// Stand-in for the Start.io interstitial: no ad is ever served here, so showAd shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void showAd(Context context) {
	}
}
