// Stand-in for the Facebook Audience Network banner: a plain View. No ad is ever served here, so
// each load reports its failure to the listener that is set, later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * Placement id and size are ignored here.
	 */
	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onError(this, new AdError());
		});
	}
}
