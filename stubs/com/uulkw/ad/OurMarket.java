// Stand-in for the ad SDK's app list: it shows nothing.
package com.uulkw.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class OurMarket {
	public void initialize(Activity activity, ViewGroup container, boolean show) {
	}

	public void destroy() {
	}
}
