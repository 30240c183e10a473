// Stand-in for Google Mobile Ads: no ad is ever served here.
package com.google.android.gms.ads;

public enum AdSize {
	/**
	 * An enum here; the SDK's AdSize is a class.
	 */
	BANNER
}
