/*
 * Holds the shared constants: store package and component names, store URL prefixes, platform
 * selector values, key strings, millisecond durations and ad unit identifiers, which MainActivity
 * reads.
 */
package com.brabeto.downloaderror;

public class Constant {
    /**
     * MainActivity uses this package name to pin a view intent to the store app, to check whether
     * the store is installed, and to open the store's own app details.
     */
    public static final String PLAY_STORE_PKG_NAME = "com.android.vending";
    public static final String PLAY_STORE_PROTECT_ACTIVITY = "com.google.android.finsky.protect.impl.PlayProtectHomeDeepLinkActivity";

    /**
     * Each URL prefix ends at the id parameter, so a package name is appended directly, for
     * example GP_URL + "com.example".
     */
    public static final String GP_URL = "https://play.google.com/store/apps/details?id=";
    public static final String MARKET_URL = "market://details?id=";
    public static final String SAMSUNG_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";

	public static final int PLATFORM_GOOGLE_PLAY = 0;
	public static final int PLATFORM_SAMSUNG = 1;
	public static final int PLATFORM_HUAWEI = 2;
	public static final int PLATFORM_AMAZON = 3;

	/**
	 * Selects one of the four PLATFORM_* values above; here it is 0, the Google Play entry.
	 */
	public static final int PLATFORM = PLATFORM_GOOGLE_PLAY;
	public static final String KEY_COUNT = "keyCount";
	public static final String KEY_SHARED = "hasShare";
	public static final String KEY_BUY_SUCCESS = "buySuccess";
	public static final String KEY_PAGE = "keyPage";

	/**
	 * The values are in milliseconds. The product 86,400,000 is computed in int and fits, then
	 * widens to long.
	 */
	public static final long NUMBER_ONE_DAY = 24 * 60 * 60 * 1000;
	public static final long NUMBER_ONE_HOUR = 60 * 60 * 1000;
	public static final long NUMBER_ONE_MINUTE = 60 * 1000;
	public static final long NUMBER_ONE_SECOND = 1000;

	public static final String AD_ADMOB_INTERSTITIAL = "ca-app-pub-0000000000000000/2222222222";
	public static final String AD_ADMOB_BANNER = "ca-app-pub-0000000000000000/1111111111";
	public static final String AD_ADMOB_APPID = "ca-app-pub-0000000000000000~0000000000";

	public static final String AD_UNITY_INTERSTITIAL = "cy";
	public static final String AD_UNITY_BANNER = "Banner";
	public static final String AD_UNITY_APPID = "YOUR_UNITY_GAME_ID";

	public static final String AD_FACEBOOK_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
	public static final String AD_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

}
