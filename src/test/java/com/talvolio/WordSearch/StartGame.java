/*
 * Launches the game once, waits for the first puzzle, prints its words and writes the frame that
 * showed it as a PNG.
 */
package com.talvolio.WordSearch;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game under Robolectric as Android starts it: mvn test -Dtest=StartGame. Prints the
 * words of the puzzle and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
		Bitmap bitmap = Game.waitForPuzzle(activity);
		GridView grid = activity.findViewById(R.id.grid);
		System.out.println("Words of the puzzle: " + grid.getWords());
		// FileOutputStream does not create directories, so target must already exist, as it does
		// in a Maven build.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
