/*
 * Loads and caches the game's word list (a Lexicon) for one language in static fields shared
 * across the process. getLexicon uses the "language" preference, or derives a code from the
 * default locale when none is set, and reads the "<code>.dat" asset when nothing is cached or the
 * language differs.
 */
package com.talvolio.WordSearch;

import android.app.Application;
import android.preference.PreferenceManager;

import com.uulkw.ad.WLND;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;

public class WordSearchApplication extends Application {
	private static Lexicon lexicon;
	private static String language = null;

	public Lexicon getLexicon() {
		CharSequence[] langs = getResources().getTextArray(R.array.entryvalues_language_preference);
		String newLanguage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", null);

		if (newLanguage == null) {
			// Get Locale
			String locale = Locale.getDefault().toString();

			// Two locales map to special codes; others are cut to their two-letter language, so
			// "fr_FR" becomes "fr", and a code not in the language list falls back to "en".
			if (locale.equals("en_GB")) {
				locale = "gb";
			} else if (locale.equals("pt_BR")) {
				locale = "br";
			} else if (locale.length() > 2) {
				locale = locale.substring(0, 2);
			}

			// Check if we have a dictionary for this locale
			for (int i = 0; i < langs.length; i++) {
				if (locale.equals(langs[i])) {
					newLanguage = locale;
					break;
				}
			}

			if (newLanguage == null) {
				newLanguage = "en";
			}
		}

		if (lexicon == null || newLanguage != language) {
			language = newLanguage;

			try {
				DataInputStream in = new DataInputStream(getAssets().open(language + ".dat"));
				lexicon = new Lexicon(in);
				in.close();
			} catch (IOException e) {
				// On a read failure the earlier cached lexicon, which may be null, is returned.
				return lexicon;
			}
		}

		return lexicon;
	}

	public void onCreate() {
		super.onCreate();
		WLND.onApplicationCreate(this);
	}
}
