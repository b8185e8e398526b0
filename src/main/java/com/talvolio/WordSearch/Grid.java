/*
 * Builds a word-search puzzle, checks the player's selections against its word list and saves the
 * puzzle as text. create takes random runs of cells from an empty cell to the edge, puts an unused
 * word that fits on each, then fills the rest; load rebuilds a saved dump instead. Both end by
 * setting ready, and both work on the words list, empty cells and random source inherited from
 * SplashScreenGrid.
 */
package com.talvolio.WordSearch;

import java.util.Collections;

/**
 * The puzzle: dictionary words laid along the directions of ANGLES, crossing on shared letters,
 * the other cells filled with random letters.
 */
public class Grid extends SplashScreenGrid {
	/**
	 * create gives up after this many tries in a row that place no word.
	 */
	private static final int MAX_FAILED_TRIES = 50;

	/**
	 * Set only at the end of create or of a load that succeeded.
	 */
	private boolean ready = false;

	public Grid(int width, int height) {
		super(width, height);
	}

	public void create(Lexicon lexicon) {
		int failedTries = 0;
		while (!emptyCells.isEmpty() && failedTries < MAX_FAILED_TRIES) {
			Cell startPoint = emptyCells.get(rand.nextInt(emptyCells.size()));
			int angle = rand.nextInt(nDirections);
			Proposition proposition = new Proposition();
			// The run stops where getAdjacentCell gives null, so it reaches the edge of the grid.
			for (Cell cell = startPoint; cell != null; cell = getAdjacentCell(cell, angle))
				proposition.addCell(cell);
			if (placeWord(lexicon, proposition))
				failedTries = 0;
			else
				failedTries++;
		}
		fillEmptyCells();
		// The list stays sorted after create, and assertPuzzleOnGrid in the tests checks that
		// order.
		Collections.sort(words);
		ready = true;
	}

	/**
	 * Applies a random unused dictionary word matching the letters already on the cells, shortening
	 * the run until one fits. The word must cover at least one empty cell.
	 */
	private boolean placeWord(Lexicon lexicon, Proposition proposition) {
		while (proposition.isValid() && proposition.getNbEmptyCells() > 0) {
			// Cells without a letter become '.', so a run holding A, two empty cells and T asks
			// for the pattern "A..T".
			for (String word : lexicon.findRandomPattern(proposition.toString().replace('\0', '.'))) {
				if (find(word) == null) {
					proposition.apply(word, emptyCells);
					words.add(proposition);
					return true;
				}
			}
			proposition.popCell();
		}
		return false;
	}

	/**
	 * Matches by letters, not position, so the same letters elsewhere on the grid count as the
	 * listed word.
	 */
	private Word find(String string) {
		for (Word word : words)
			if (word.toString().equals(string))
				return word;
		return null;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * The length + 1 cells from first along ANGLES[angleIndex], or null past an edge.
	 */
	public Word getWord(Cell first, int angleIndex, int length) {
		Word word = new Word();
		Cell cell = first;
		// i runs up to length inclusive, so a length of 2 gives three cells.
		for (int i = 0; i <= length; i++) {
			if (cell == null)
				return null;
			word.addCell(cell);
			cell = getAdjacentCell(cell, angleIndex);
		}
		return word;
	}

	/**
	 * The listed word, not yet found, with the letters of the selection, else null.
	 */
	public Word isValid(Word selected) {
		Word word = find(selected.toString());
		// A word already found gives null, so dragging it again marks nothing.
		return word != null && !word.found ? word : null;
	}

	/**
	 * The listed word takes the selected cells, so its highlight lies where the player dragged.
	 */
	public void markFound(Word listWord, Word selected, int color) {
		listWord.cells = selected.getCells();
		listWord.setFound(color);
	}

	public boolean isComplete() {
		for (Word word : words)
			if (!word.found)
				return false;
		return true;
	}

	/**
	 * The letters row by row, then a line for each word: found, colour and the x y of its cells.
	 */
	public String dump() {
		StringBuilder dump = new StringBuilder();
		for (int y = 0; y < getHeight(); y++)
			for (int x = 0; x < getWidth(); x++)
				dump.append(getCell(x, y).getValue());
		for (Word word : words) {
			// The colour is written as a signed int, so a colour with its top bit set prints as a
			// negative number; Integer.parseInt in load reads it back.
			dump.append('\n').append(word.found).append(' ').append(word.color);
			for (Cell cell : word.getCells())
				dump.append(' ').append(cell.getX()).append(' ').append(cell.getY());
		}
		return dump.toString();
	}

	/**
	 * Reads a dump of a grid of the same size; throws on a string that it can't read, leaving the
	 * grid empty for create.
	 */
	public void load(String dump) {
		String[] lines = dump.split("\n");
		// A grid of another size is refused before any cell changes.
		if (lines[0].length() != getWidth() * getHeight())
			throw new IllegalArgumentException("Not a dump of a " + getWidth() + "x" + getHeight() + " grid");
		for (int i = 0; i < lines[0].length(); i++)
			getCell(i % getWidth(), i / getWidth()).setValue(lines[0].charAt(i));
		try {
			for (int i = 1; i < lines.length; i++) {
				String[] fields = lines[i].split(" ");
				Word word = new Word();
				// Coordinates are read in x y pairs from the third field on; an odd count makes
				// fields[j + 1] throw ArrayIndexOutOfBoundsException, which the catch below
				// handles.
				for (int j = 2; j < fields.length; j += 2)
					word.addCell(getCell(Integer.parseInt(fields[j]), Integer.parseInt(fields[j + 1])));
				word.color = Integer.parseInt(fields[1]);
				word.found = Boolean.parseBoolean(fields[0]);
				words.add(word);
			}
		} catch (RuntimeException e) {
			// Words read before the bad line are dropped as well, so nothing of the dump is kept.
			for (Cell cell : emptyCells)
				cell.setValue('\0');
			words.clear();
			throw e;
		}
		// Only a complete load empties emptyCells, so a loaded grid has no cells left to fill.
		emptyCells.clear();
		ready = true;
	}
}
