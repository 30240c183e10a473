// Stand-in for the Google Mobile Ads interstitial. No ad is ever served here: each load reports a
// no-fill failure (code 3) to the listener that is set, later on the main looper, and show() shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdFailedToLoad(3);
		});
	}

	/**
	 * Always false here, even after a load.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
