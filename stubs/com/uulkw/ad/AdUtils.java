// Stand-in for the ad SDK: it shows no ads, and hands out a new request id for each banner.
package com.uulkw.ad;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdUtils {
	private static long lastRequestId = 0;

	public static long loadBannerAd(Activity activity, LinearLayout layout) {
		return ++lastRequestId;
	}

	public static void destroyAds(long requestId) {
	}

	public static void loadWallAd(boolean show) {
	}
}
