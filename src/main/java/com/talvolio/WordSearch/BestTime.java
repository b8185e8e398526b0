/*
 * One row of the best-times table: a time and the name entered for it.
 */
package com.talvolio.WordSearch;

public class BestTime {
	public int time;
	public String name;

	public BestTime(int time, String name) {
		this.time = time;
		this.name = name;
	}
}
