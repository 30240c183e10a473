// Stand-in for the Facebook Audience Network interstitial. No ad is ever served here: each load
// reports its failure to the listener that is set, later on the main looper, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onError(this, new AdError());
		});
	}

	/**
	 * Always false here, even after a load.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
