/*
 * Draws a word-search board sized to the screen and turns finger drags into candidate words. The
 * first onDraw call picks spacing and font size, lays out the board, then either restores a saved
 * grid from shared preferences or builds a new one on a background task. The touch listener turns
 * a drag from the first cell into a direction and length and asks the grid for that word. On a
 * match it marks the word found, reports it to the found listener and picks a new highlight
 * colour. startNewGame drops the grid so the next draw rebuilds it.
 */
package com.talvolio.WordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GridView extends View {
	public interface OnGridReadyListener {
		public void onGridReady();
	}

	public interface OnWordFoundListener {
		public void onWordFound(Word word, int color);
	}

	private class CreateGridTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; onTouch and onDraw both return early while grid.isReady() is
			// false.
			grid.create(((WordSearchApplication) getContext()
					.getApplicationContext()).getLexicon());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The clock starts only once the grid exists, so build time is not counted in getTime.
			startTime.setToNow();
			onGridReadyListener.onGridReady();
			invalidate();
		}
	}

	private Grid grid;
	private Word selectedWord;
	private int width;
	private int height;
	private int color;
	private OnGridReadyListener onGridReadyListener;
	private OnWordFoundListener onWordFoundListener;
	private boolean reverseAllowed;
	private final Time startTime = new Time();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int letterWidth;
	private int letterHeight;
	private int xSpacing;
	private int ySpacing;
	private int offsetX;
	private int offsetY;
	private int diagonalDistance;
	private int horizontalDistance;
	private int verticalDistance;

	public static final int MAX_SIZE = 25;

	public GridView(Context context) {
		super(context);
		init();
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		color = GridColors.getRandomColor();
		setOnTouchListener(touchListener);
	}

	private PointF getCellCenter(Cell cell) {
		PointF point = new PointF();
		// Each column is xSpacing, a letter, then xSpacing, so the center is an odd number of
		// spacings plus half-letters, e.g. xSpacing 10, letterWidth 20, x=2 gives 5*10+2.5*20 =
		// 100; offsets are not included.
		point.x = (float) ((cell.getX() * 2 + 1) * xSpacing + (cell.getX() + 0.5) * letterWidth);
		point.y = (float) ((cell.getY() * 2 + 1) * ySpacing + (cell.getY() + 0.5) * letterHeight);
		return point;
	}

	/**
	 * Subtracts the centering offset, divides by the cell pitch and clamps to the grid bounds, so
	 * a touch in the margin maps to the nearest edge cell.
	 */
	private Cell getCell(MotionEvent event) {
		return grid.getCell(
				Math.max(
						0,
						Math.min(
								grid.getWidth() - 1,
								(int) ((event.getX() - offsetX) / (xSpacing * 2 + letterWidth)))),
				Math.max(
						0,
						Math.min(
								grid.getHeight() - 1,
								(int) ((event.getY() - offsetY) / (ySpacing * 2 + letterHeight)))));
	}

	private void setSelectedWord(Word word) {
		selectedWord = word;
		invalidate();
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// This selectedWord shadows the outer field; the outer one changes only through
		// setSelectedWord, which also redraws.
		private Cell firstCell;
		private Word selectedWord;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning false before the grid is ready leaves the gesture unconsumed.
			if (grid == null || !grid.isReady())
				return false;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				firstCell = getCell(event);
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// firstCell is cleared after a word is found, so the rest of that drag is ignored
				// until the next ACTION_DOWN.
				if (firstCell != null) {
					PointF firstPoint = getCellCenter(firstCell);

					double distance = Math.sqrt(Math.pow(event.getX()
							- firstPoint.x, 2)
							+ Math.pow(event.getY() - firstPoint.y, 2));

					// Y is negated because screen y grows downward, giving a counter-clockwise
					// angle from the right; negative results are moved into 0..2π.
					double angle = Math.atan2(firstPoint.y - event.getY(),
							event.getX() - firstPoint.x);
					if (angle < 0)
						angle += 2 * Math.PI;
					// Rounds to the nearest 45° sector. The modulo folds a full turn back to 0,
					// e.g. 350° gives 7.78, which rounds to 8 and becomes 0.
					int angleIndex = (int) Math.round(angle
							/ (Math.PI / 4)) % Grid.nDirections;
					// The length comes from the drag distance over the step for that direction,
					// e.g. a 150 px horizontal drag with horizontalDistance 50 passes 3.
					switch (Grid.ANGLES[angleIndex]) {
					case 0:
					case 180:
						selectedWord = grid.getWord(firstCell, angleIndex,
								(int) Math
										.round(distance / horizontalDistance));
						break;
					case 90:
					case 270:
						selectedWord = grid.getWord(firstCell, angleIndex,
								(int) Math.round(distance / verticalDistance));
						break;
					default:
						selectedWord = grid.getWord(firstCell, angleIndex,
								(int) Math.round(distance / diagonalDistance));
						break;
					}

					// If the forward word is not on the list and reversal is allowed, the
					// selection is reversed in place and checked again.
					if (selectedWord != null) {
						Word listWord = grid.isValid(selectedWord);
						if (listWord == null && reverseAllowed) {
							selectedWord.reverse();
							listWord = grid.isValid(selectedWord);
						}
						if (listWord != null) {
							grid.markFound(listWord, selectedWord, color);
							onWordFoundListener.onWordFound(selectedWord, color);
							// A fresh colour is picked so each found word keeps its own.
							GridView.this.color = GridColors.getRandomColor();
							selectedWord = null;
							firstCell = null;
						}
					}
					setSelectedWord(selectedWord);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Lifting, cancelling or leaving the view clears the selection and redraws without
				// it.
				firstCell = null;
				selectedWord = null;
				setSelectedWord(selectedWord);
			}
			return true;
		}
	};

	/**
	 * Pushes both ends outward by half a letter plus one spacing along each axis that changes, so
	 * the stroke covers the end letters; the offset is added only when drawing.
	 */
	private void drawWord(Canvas canvas, Word word, int color) {
		paint.setColor(color);
		PointF from = getCellCenter(word.getFirstCell());
		PointF to = getCellCenter(word.getLastCell());
		if (from.x < to.x) {
			from.x -= letterWidth / 2 + xSpacing;
			to.x += letterWidth / 2 + xSpacing;
		} else if (from.x > to.x) {
			from.x += letterWidth / 2 + xSpacing;
			to.x -= letterWidth / 2 + xSpacing;
		}
		if (from.y < to.y) {
			from.y -= letterHeight / 2 + ySpacing;
			to.y += letterHeight / 2 + ySpacing;
		} else if (from.y > to.y) {
			from.y += letterHeight / 2 + ySpacing;
			to.y -= letterHeight / 2 + ySpacing;
		}
		canvas.drawLine(from.x + offsetX, from.y + offsetY, to.x + offsetX, to.y
				+ offsetY, paint);
	}

	private void drawLetter(Canvas canvas, String text, int x, int y) {
		// The y value is the bottom of the letter box because text is drawn from its baseline, and
		// letterHeight comes from the bounds of "O".
		canvas.drawText(text,(float) ((x * 2 + 1) * xSpacing + (x + 0.5)
				* letterWidth)	+ offsetX, (float) ((y * 2 + 1) * ySpacing + (y + 1) * letterHeight)
				+ offsetY, paint);
	}

	public boolean startNewGame() {
		// Returns false while no grid is ready; otherwise dropping the grid makes the next onDraw
		// lay out and build a new one.
		if (grid == null || !grid.isReady())
			return false;
		grid = null;
		this.invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (grid == null) {
			// Starts at 8/7 dp spacing and 25 dp text and grows them by 2 dp per pass until the
			// view fits at most MAX_SIZE cells each way.
			for (int i = 0;; i += 2) {
				xSpacing = (int) (getResources().getDisplayMetrics().density
						* (8 + i) + 0.5f);
				ySpacing = (int) (getResources().getDisplayMetrics().density
						* (7 + i) + 0.5f);
				int fontSize = (int) (getResources().getDisplayMetrics().density
						* (25 + i) + 0.5f);

				paint.setTextSize(fontSize);
				// A stroke just under the font size makes found-word lines wide enough to cover
				// the letters.
				paint.setStrokeWidth(fontSize - 5);
				Rect bounds = new Rect();
				paint.getTextBounds("O", 0, 1, bounds);
				letterWidth = bounds.width();
				letterHeight = bounds.height();

				width = (getWidth() / (xSpacing * 2 + letterWidth));
				height = (getHeight() / (ySpacing * 2 + letterHeight));

				if ((width <= MAX_SIZE) && (height <= MAX_SIZE))
					break;
			}

			// Each step is shorter than the cell pitch (1.3 spacings instead of 2), so a drag
			// reaches the next count slightly before the next center; the diagonal step is their
			// hypotenuse.
			horizontalDistance = (int) (1.3 * xSpacing + letterWidth);
			verticalDistance = (int) (1.3 * ySpacing + letterHeight);

			diagonalDistance = (int) Math.sqrt(Math.pow(horizontalDistance, 2)
					+ Math.pow(verticalDistance, 2));

			// Splits the leftover pixels evenly on both sides to center the board.
			offsetX = (getWidth() - width * (letterWidth + xSpacing * 2)) / 2;
			offsetY = (getHeight() - height * (letterHeight + ySpacing * 2)) / 2;

			grid = new Grid(width, height);

			String gridToResume = PreferenceManager
					.getDefaultSharedPreferences(getContext()
							.getApplicationContext()).getString("grid", "");
			// An empty saved string means nothing to resume; a failed load also falls back to
			// building a new grid.
			if (gridToResume == null || gridToResume.length() <= 0) {
				new CreateGridTask().execute();
			} else {
				try {
					grid.load(gridToResume);
					startTime.setToNow();
					// Back-dates the start by the saved elapsed time so getTime continues from the
					// saved value.
					startTime.set(startTime.toMillis(true)
							- PreferenceManager.getDefaultSharedPreferences(
									getContext().getApplicationContext()).getLong(
									"time", 0));
					// Called synchronously on this path, so onGridReadyListener must be set before
					// the first draw.
					onGridReadyListener.onGridReady();
				} catch (Exception e) {
					new CreateGridTask().execute();
				}
			}

		}
		if (!grid.isReady())
			return;

		Boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getString("theme", "light").equals("light");
		Boolean grayScale = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getBoolean("grayscale", false);

		canvas.drawColor(lightTheme ? Color.WHITE : Color.DKGRAY);

		for (Word word : grid.getWords()) {
			if (!word.found)
				continue;
			// Grayscale swaps each word colour for light gray on the light theme and gray on the
			// dark one.
			drawWord(canvas, word,
					(grayScale && (lightTheme) ? Color.LTGRAY : (grayScale
							&& (!lightTheme) ? Color.GRAY : word.color)));
		}
		if (selectedWord != null)
			drawWord(canvas, selectedWord,
					(grayScale && (lightTheme) ? Color.LTGRAY : (grayScale
							&& (!lightTheme) ? Color.GRAY : color)));
		// Letters are drawn after the lines so they sit on top.
		paint.setColor(lightTheme ? Color.DKGRAY : Color.WHITE);
		for (int y = 0; y < grid.getHeight(); ++y)
			for (int x = 0; x < grid.getWidth(); ++x)
				drawLetter(canvas, grid.getCell(x, y).toString(), x, y);
	}

	/**
	 * Milliseconds since startTime, which is set only once a grid is ready.
	 */
	public long getTime() {
		Time current = new Time();
		current.setToNow();
		return current.toMillis(true) - startTime.toMillis(true);
	}

	public boolean isComplete() {
		if (grid != null && grid.isReady())
			return grid.isComplete();
		return false;
	}

	/**
	 * getGridDump returns an empty string when there is no grid, which onDraw reads as nothing to
	 * resume.
	 */
	public boolean canBeSaved() {
		return (grid != null && grid.isReady() && !grid.isComplete());
	}

	public String getGridDump() {
		return grid != null ? grid.dump() : "";
	}

	public ArrayList<Word> getWords() {
		return grid == null ? null : grid.getWords();
	}

	public void setOnGridReadyListener(OnGridReadyListener l) {
		onGridReadyListener = l;
	}

	public void setOnWordFoundListener(OnWordFoundListener l) {
		onWordFoundListener = l;
	}

	public void setReverseAllowed(boolean reverseAllowed) {
		this.reverseAllowed = reverseAllowed;
	}
}
