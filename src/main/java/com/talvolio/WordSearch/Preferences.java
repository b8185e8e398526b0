/*
 * Shows the game's settings from the preferences XML resource; the tests find language, grayscale,
 * reverse and theme there.
 */
package com.talvolio.WordSearch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. WordSearchActivity listens for the changes made here.
 */
public class Preferences extends PreferenceActivity {
	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
