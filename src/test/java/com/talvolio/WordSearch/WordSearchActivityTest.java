/*
 * Plays the whole game under Robolectric and checks what the player sees: the splash and then the
 * puzzle, the word list in both orientations, finding words by dragging, saving and restoring a
 * game, the end screen with its best times, new games, and the dictionary chosen by locale. Tests
 * seed or read the stored "grid" and "bestTimes" settings, and they use Game for frames, drags and
 * dialogs.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.uulkw.ad.AboutActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordSearchActivityTest {
	private ActivityController<WordSearchActivity> controller;
	private WordSearchActivity activity;
	/**
	 * The test application's default shared preferences, the same store whose "grid" and
	 * "bestTimes" the game reads, so a test can seed it before launch.
	 */
	private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private void launch() throws Exception {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
		activity = controller.get();
		Game.waitForPuzzle(activity);
	}

	private GridView grid() {
		return activity.findViewById(R.id.grid);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/** Each listed word is a dictionary word and its cells spell it along one straight line. */
	private void assertPuzzleOnGrid() throws Exception {
		Lexicon lexicon = Game.lexicon(activity, "en");
		ArrayList<Word> sorted = new ArrayList<Word>(grid().getWords());
		// Sorting a copy and comparing it shows the grid already keeps its words in sorted order.
		Collections.sort(sorted);
		assertEquals(sorted, grid().getWords());
		assertFalse(sorted.isEmpty());
		for (Word word : grid().getWords()) {
			// The size check comes first, so cells 0 and 1 below exist.
			assertTrue(word + " is a word", word.size() >= 3 && lexicon.containsWord(word.toString()));
			List<Cell> cells = word.getCells();
			// The first two cells give the step: (2,3) then (3,4) gives dx 1 and dy 1, a diagonal.
			int dx = cells.get(1).getX() - cells.get(0).getX(), dy = cells.get(1).getY() - cells.get(0).getY();
			// Each step goes to one of the eight neighbours and is never zero.
			assertTrue(Math.abs(dx) <= 1 && Math.abs(dy) <= 1 && (dx != 0 || dy != 0));
			for (int i = 0; i < cells.size(); i++) {
				assertEquals(word.toString().charAt(i), cells.get(i).getValue());
				assertEquals(cells.get(0).getX() + i * dx, cells.get(i).getX());
				assertEquals(cells.get(0).getY() + i * dy, cells.get(i).getY());
			}
		}
	}

	/** The word list holds the words in order; returns the distinct tops and rights of its entries. */
	private int[] assertWordsListed() {
		// Lets the list lay out before positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup list = (ViewGroup) view(R.id.wordsList);
		HashSet<Integer> tops = new HashSet<Integer>(), rights = new HashSet<Integer>();
		assertEquals(grid().getWords().size(), list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(grid().getWords().get(i).toString(), ((TextView) list.getChildAt(i)).getText().toString());
			tops.add(list.getChildAt(i).getTop());
			rights.add(list.getChildAt(i).getRight());
		}
		// Distinct tops count rows, and distinct rights count columns.
		return new int[] { tops.size(), rights.size() };
	}

	@Test
	public void launchShowsSplashThenPuzzleOfDictionaryWordsInTwoRows() throws Exception {
		controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
		activity = controller.get();
		// The puzzle isn't built yet right after setup, so only the splash shows.
		assertEquals(View.VISIBLE, view(R.id.splash).getVisibility());
		Game.waitForPuzzle(activity);
		assertEquals(View.GONE, view(R.id.splash).getVisibility());
		assertPuzzleOnGrid();
		// Portrait lays the words out in two rows.
		assertEquals(2, assertWordsListed()[0]);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeListsWordsInOneColumn() throws Exception {
		launch();
		int[] topsAndRights = assertWordsListed();
		assertEquals(grid().getWords().size(), topsAndRights[0]);
		// Landscape gives each word its own row in a single column.
		assertEquals(1, topsAndRights[1]);
	}

	@Test
	public void draggingAlongWordFindsIt() throws Exception {
		launch();
		Word word = grid().getWords().get(0);
		for (Word other : grid().getWords())
			if (other.size() < word.size())
				word = other;
		Game.drag(activity, word, false);

		assertTrue(word.found);
		// The highlight's top byte is 0x80, as in GridColors.
		assertEquals(0x80, word.color >>> 24);
		TextView notification = (TextView) view(R.id.notification);
		assertEquals(View.VISIBLE, notification.getVisibility());
		assertEquals(word.toString(), notification.getText().toString());
		ViewGroup list = (ViewGroup) view(R.id.wordsList);
		// A found word moves to the end of the list and is struck through.
		TextView last = (TextView) list.getChildAt(list.getChildCount() - 1);
		assertEquals(word.toString(), last.getText().toString());
		assertTrue((last.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void comingBackRestoresPuzzleFoundWordsAndClock() throws Exception {
		launch();
		Word word = grid().getWords().get(0);
		Game.drag(activity, word, false);
		// 42 seconds pass on the game clock before the game is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		String dump = grid().getGridDump();
		// Ending the activity must keep the game, since the next launch reads it back.
		controller.pause().stop().destroy();

		launch();
		assertEquals(dump, grid().getGridDump());
		// A value of at least 42000 after 42 seconds shows the clock counts milliseconds and
		// resumes from the saved time.
		assertTrue(grid().getTime() >= 42000);
		assertTrue(grid().getWords().get(0).found);
	}

	@Test
	public void storedGridThatCantBeReadGivesNewPuzzle() throws Exception {
		launch();
		controller.pause().stop().destroy();
		// Appends a word line with one cell at x 0, y 99, which the test expects to make the
		// stored grid unreadable.
		String unreadable = settings.getString("grid", "") + "\ntrue 1 0 99";
		settings.edit().putString("grid", unreadable).commit();

		launch();
		// A fresh puzzle replaces the unreadable one instead of keeping part of it.
		assertNotEquals(unreadable, grid().getGridDump());
		assertPuzzleOnGrid();
	}

	@Test
	public void findingEveryWordShowsEndScreenAndKeepsNamedBestTime() throws Exception {
		launch();
		Game.findAll(activity);
		assertEquals(View.INVISIBLE, grid().getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ending).getVisibility());
		TableLayout table = (TableLayout) view(R.id.bestTimes);
		assertEquals(2, table.getChildCount());
		// The new time is the table's second child, and its second cell holds the seconds.
		String seconds = ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString();
		// The score line shows the same seconds through the time_score string.
		assertEquals(activity.getString(R.string.time_score, Integer.parseInt(seconds)), ((TextView) view(R.id.timeScore)).getText().toString());

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The name dialog can't be dismissed without pressing a button.
		assertFalse(shadowOf(dialog).isCancelable());
		((EditText) shadowOf(dialog).getView()).setText("Zoé \"1\", [2]");
		// The positive button puts the typed name on the new row.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Zoé \"1\", [2]", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());

		// The end screen's button starts the next game, whose end screen shows the stored name
		view(R.id.newGame).performClick();
		// The end screen's button goes straight to the splash, with no confirmation dialog.
		assertEquals(View.VISIBLE, view(R.id.splash).getVisibility());
		assertEquals(View.GONE, view(R.id.ending).getVisibility());
		Game.waitForPuzzle(activity);
		Game.findAll(activity);
		// The second game's time adds a third row.
		assertEquals(3, table.getChildCount());
		BestTimes stored = new BestTimes();
		stored.load(settings.getString("bestTimes", ""));
		// The name also reached the stored JSON, in row 0.
		assertEquals("Zoé \"1\", [2]", stored.getTimes().get(0).name);
	}

	@Test
	public void timeSlowerThanFullTableAsksNoName() throws Exception {
		BestTimes full = new BestTimes();
		// Ten times of 0 fill the table; add puts a new time after equal ones, so any finished
		// time, even 0, would enter at row 10 and is refused.
		for (int i = 0; i < 10; i++)
			full.add(new BestTime(0, "P" + i));
		settings.edit().putString("bestTimes", full.dump()).commit();
		launch();
		Game.findAll(activity);
		assertEquals(View.VISIBLE, view(R.id.ending).getVisibility());
		// The end screen still shows, listing only the stored times.
		assertEquals(11, ((TableLayout) view(R.id.bestTimes)).getChildCount());
		// No name is asked for, because the time was refused.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuNewGameAsksFirst() throws Exception {
		launch();
		String dump = grid().getGridDump();
		shadowOf(activity).clickMenuItem(R.id.new_game);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancelling keeps the same puzzle and never shows the splash.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dump, grid().getGridDump());
		assertEquals(View.GONE, view(R.id.splash).getVisibility());

		Game.newGame(activity);
		assertEquals(View.VISIBLE, view(R.id.splash).getVisibility());
		Game.waitForPuzzle(activity);
		// Confirming builds a different puzzle.
		assertNotEquals(dump, grid().getGridDump());
	}

	@Test
	public void newGameIsRefusedWhileThePuzzleIsBuilt() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is queued in held instead of being run, so the puzzle stays unbuilt.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
		activity = controller.get();
		Game.draw(activity);
		// Drawing the first frame has queued exactly one task, the puzzle build.
		assertEquals(1, held.size());

		// A new game asked for during the build must not queue a second build.
		Game.newGame(activity);
		// Running the held task finishes the one puzzle.
		held.get(0).run();
		Game.waitForPuzzle(activity);
		assertEquals(1, held.size());
		assertPuzzleOnGrid();
	}

	@Test
	public void aboutMenuItemOpensAboutActivity() throws Exception {
		launch();
		shadowOf(activity).clickMenuItem(7);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deviceLocaleChoosesDictionary() {
		WordSearchApplication application = (WordSearchApplication) RuntimeEnvironment.getApplication();
		// The device locale is restored in finally, so later tests keep it.
		Locale device = Locale.getDefault();
		try {
			// getLexicon follows Locale.getDefault at each call, and the UK gets British spelling.
			Locale.setDefault(Locale.UK);
			assertTrue(application.getLexicon().containsWord("COLOUR"));
			assertFalse(application.getLexicon().containsWord("COLOR"));
			Locale.setDefault(new Locale("pt", "BR"));
			assertTrue(application.getLexicon().containsWord("CORACAO"));
			Locale.setDefault(Locale.CANADA_FRENCH);
			assertTrue(application.getLexicon().containsWord("BONJOUR"));
			// Germany, which the language list does not offer, still gets a dictionary that holds
			// COLOR.
			Locale.setDefault(Locale.GERMANY);
			assertTrue(application.getLexicon().containsWord("COLOR"));
		} finally {
			Locale.setDefault(device);
		}
	}
}
