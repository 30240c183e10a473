/*
 * Holds the ad unit IDs, privacy policy address, package name and ad switch as mutable static
 * fields. Screens such as ActivityCropView read these values when they build banners and
 * interstitials.
 */
package apva.echo.magiccamera;

public class APVA_Const {
	
	public static String FB_BANNER_PUB_ID = "";
	public static String FB_INTRESTITIAL_AD_PUB_ID_1 = "";
	public static String FB_INTRESTITIAL_AD_PUB_ID_2 = "";
	public static String FB_NATIVE_PUB_ID_1 = "";
	public static String FB_NATIVE_PUB_ID_2 = "";
	public static String REWARD_VIDEO = "";
	public static String AD_MOB_NATIVE_PUB_ID_1 ="";
	public static String AD_MOB_NATIVE_PUB_ID_2 = "";
	public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_1 = "";
	public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_2 = "";
	public static String AD_MOB_BANNER_AD_PUB_ID = "";
	public static String START_APP_ID = "";
	public static String PRIVACY_POLICY = "http://appmaker.example/privacy-policy.html";
	public static String APP_PACKAGE = "apva.echo.magiccamera";
	/**
	 * When false, ActivityCropView skips the banner waterfall and never loads either interstitial.
	 */
	public static boolean isActive_adMob = true;
}
