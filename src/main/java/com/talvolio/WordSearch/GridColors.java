/*
 * Hands out a random highlight colour for a found word from a fixed set.
 */
package com.talvolio.WordSearch;

import java.util.Random;

/**
 * Half-transparent highlight colours, so the letters stay readable under them.
 */
public class GridColors {
	/**
	 * Each value's top byte is 0x80, the alpha the tests check with color >>> 24.
	 */
	private static final int[] COLORS = { 0x80FF0000, 0x8000C000, 0x800060FF, 0x80FF9900, 0x80C000C0, 0x8000C0C0 };
	private static final Random rand = new Random();

	public static int getRandomColor() {
		return COLORS[rand.nextInt(COLORS.length)];
	}
}
