// Stand-in for the ad SDK's lifecycle hooks. It keeps the application context, from which
// ComUtils looks up resources; the rest does nothing.
package com.uulkw.ad;

import android.app.Activity;
import android.content.Context;

public class WLND {
	static Context context;

	public static void onApplicationCreate(Context application) {
		context = application;
	}

	public static void onActivityCreate(Activity activity) {
	}

	public static void onActivityResume(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}
}
