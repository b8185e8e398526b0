/*
 * A grid square with fixed coordinates and a letter that can change; setting '\0' makes it empty
 * again.
 */
package com.talvolio.WordSearch;

/**
 * One square of a grid. Its value is '\0' while no letter has been placed.
 */
public class Cell {
	private final int x;
	private final int y;
	private char value = '\0';

	public Cell(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public char getValue() {
		return value;
	}

	public void setValue(char value) {
		this.value = value;
	}

	/**
	 * Grid turns these '\0' letters into '.' wildcards when it searches the lexicon.
	 */
	public boolean isEmpty() {
		return value == '\0';
	}

	/**
	 * Always one character, so Word keeps its string in step with its cells.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
