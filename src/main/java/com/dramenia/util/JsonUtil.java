/*
 * Reads JSON values as strings without turning JSON null into text.
 */
package com.dramenia.util;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * The value at key as a string, null when the key is absent or holds JSON null.
	 */
	public static String getString(JSONObject jobj, String key) {
		// optString turns a number stored at key, such as 1000, into the text "1000".
		return jobj.isNull(key) ? null : jobj.optString(key);
	}
}
