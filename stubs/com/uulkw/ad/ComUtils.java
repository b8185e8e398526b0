// Stand-in for the ad SDK's resource helper.
package com.uulkw.ad;

public class ComUtils {
	/**
	 * The application's resource id of that type and name, 0 when it has none.
	 */
	public static int getResId(String type, String name) {
		return WLND.context.getResources().getIdentifier(name, type, WLND.context.getPackageName());
	}
}
