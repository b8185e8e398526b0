/*
 * Opens the settings screen from the running game and checks its entries and that changes take
 * effect: the theme at once, the reverse setting on the next drag, and the language on the next
 * puzzle.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class PreferencesTest {
	private WordSearchActivity activity;

	/**
	 * Each test starts from a launched game whose first puzzle is already shown.
	 */
	@Before
	public void launch() throws Exception {
		activity = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
		Game.waitForPuzzle(activity);
	}

	/** Menu item Settings, as the game opens it. */
	private Preferences openPreferences() {
		shadowOf(activity).clickMenuItem(R.id.settings);
		// The menu click only records the started intent; building Preferences from it gives the
		// screen the game would open.
		return Robolectric.buildActivity(Preferences.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private int background(int id) {
		// The cast holds only while these views' backgrounds are plain colours.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void settingsShowFourSettingsAndDarkThemeAppliesAtOnce() {
		Preferences preferences = openPreferences();
		assertArrayEquals(new CharSequence[] { "en", "gb", "fr", "br" },
				((ListPreference) preferences.findPreference("language")).getEntryValues());
		assertTrue(preferences.findPreference("grayscale") instanceof CheckBoxPreference);
		assertTrue(preferences.findPreference("reverse") instanceof CheckBoxPreference);
		ListPreference theme = (ListPreference) preferences.findPreference("theme");
		assertEquals("light", theme.getValue());
		// Light is the default theme, with a white background.
		assertEquals(Color.WHITE, background(R.id.backgroundView));

		theme.setValue("dark");
		// No restart happens between setting the value and checking the colours.
		assertEquals(Color.DKGRAY, background(R.id.backgroundView));
		assertEquals(Color.DKGRAY, background(R.id.adView));
	}

	@Test
	public void backwardsDragFindsWordOnlyOnceReverseIsOn() throws Exception {
		GridView grid = activity.findViewById(R.id.grid);
		Word word = null;
		// Keeps the shortest word whose reversed letters are not another listed word, so a
		// backwards drag can't find some other word; a palindrome is left out too, since its
		// reverse is itself.
		for (Word candidate : grid.getWords())
			if ((word == null || candidate.size() < word.size()) && grid.getWords().stream()
					.noneMatch(other -> other.toString().equals(candidate.toReverseString())))
				word = candidate;
		Game.drag(activity, word, true);
		// With reverse off, a drag from the last letter to the first finds nothing.
		assertFalse(word.found);

		((CheckBoxPreference) openPreferences().findPreference("reverse")).setChecked(true);
		Game.drag(activity, word, true);
		assertTrue(word.found);
	}

	@Test
	public void chosenLanguageMakesNextPuzzle() throws Exception {
		((ListPreference) openPreferences().findPreference("language")).setValue("fr");
		// The language applies to the next puzzle, which newGame starts.
		Game.newGame(activity);
		Game.waitForPuzzle(activity);
		Lexicon french = Game.lexicon(activity, "fr"), english = Game.lexicon(activity, "en");
		GridView grid = activity.findViewById(R.id.grid);
		assertTrue(grid.getWords().stream().allMatch(word -> french.containsWord(word.toString())));
		// Not all of them are English words, so the French dictionary was used.
		assertFalse(grid.getWords().stream().allMatch(word -> english.containsWord(word.toString())));
	}
}
