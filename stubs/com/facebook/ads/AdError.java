// Stand-in for the Facebook Audience Network SDK: no ad is ever served here.
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries a code and message.
 */
public class AdError {
}
