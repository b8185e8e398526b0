/*
 * Drives the running activity under Robolectric through its screen and touch events, for the
 * WordSearch tests. waitForPuzzle and draw render frames, drag sends a straight swipe between the
 * centres of a word's end cells, and findAll and newGame build on these. waitForPuzzle, newGame
 * and findAll idle the main looper, so posted work runs before the caller checks the views.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game as a person does: draws frames until the puzzle is ready, drags across words.
 */
class Game {
	/** Returns the first frame that shows the puzzle. */
	static Bitmap waitForPuzzle(Activity activity) throws InterruptedException {
		// The splash stays visible until the puzzle is built; 1000 frames with a 20 ms sleep each
		// cap the wait at a little over 20 seconds.
		for (int frame = 0; activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE; frame++) {
			assertTrue("The puzzle is still not ready", frame < 1000);
			draw(activity);
			// The real-time sleep lets work on other threads progress, and idle then runs whatever
			// is queued on the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return draw(activity);
	}

	/** One frame of the screen, which it returns. */
	static Bitmap draw(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's current size, so the window must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Menu item New game, then Yes. */
	static void newGame(Activity activity) {
		shadowOf(activity).clickMenuItem(R.id.new_game);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Finds every word, shortest first so that no listed word is found on the way to another. */
	static void findAll(Activity activity) throws Exception {
		// A copy, so sorting it leaves the grid's own word order unchanged.
		ArrayList<Word> words = new ArrayList<Word>(((GridView) activity.findViewById(R.id.grid)).getWords());
		// List.sort is stable, so words of the same length keep the grid's order.
		words.sort(Comparator.comparingInt(Word::size));
		for (Word word : words)
			drag(activity, word, false);
		// The last word's animation, then the grid's fade
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	static Lexicon lexicon(Activity activity, String language) throws IOException {
		// Language "fr" opens the asset fr.dat.
		return new Lexicon(new DataInputStream(activity.getAssets().open(language + ".dat")));
	}

	/** Drags from the first to the last cell of the word, or back from its last cell. */
	static void drag(Activity activity, Word word, boolean backwards) throws Exception {
		GridView view = activity.findViewById(R.id.grid);
		PointF from = center(view, backwards ? word.getLastCell() : word.getFirstCell());
		PointF to = center(view, backwards ? word.getFirstCell() : word.getLastCell());
		touch(view, MotionEvent.ACTION_DOWN, from.x, from.y);
		// Eight moves per letter: a four-letter word gets 32, and the last one lands exactly on
		// to.
		int steps = 8 * word.size();
		for (int step = 1; step <= steps; step++)
			touch(view, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * step / steps, from.y + (to.y - from.y) * step / steps);
		touch(view, MotionEvent.ACTION_UP, to.x, to.y);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and no meta keys are set.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static PointF center(GridView view, Cell cell) throws Exception {
		// getCellCenter is private to GridView, so reflection reaches it.
		Method getCellCenter = GridView.class.getDeclaredMethod("getCellCenter", Cell.class);
		getCellCenter.setAccessible(true);
		PointF point = (PointF) getCellCenter.invoke(view, cell);
		// The point is shifted by the view's offsetX and offsetY fields before it becomes a touch.
		point.offset(offset(view, "offsetX"), offset(view, "offsetY"));
		return point;
	}

	private static int offset(GridView view, String name) throws Exception {
		Field field = GridView.class.getDeclaredField(name);
		field.setAccessible(true);
		// getInt requires the field to be an int or a type that widens to one.
		return field.getInt(view);
	}
}
