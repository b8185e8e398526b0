package com.uulkw.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service's app list: it shows nothing.
 */
public class OurMarket {
	public void initialize(Activity activity, ViewGroup container, boolean show) {
	}

	public void destroy() {
	}
}
