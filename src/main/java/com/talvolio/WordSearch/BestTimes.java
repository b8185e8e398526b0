/*
 * Keeps a capped, ordered table of best times and saves it as a JSON string. add inserts a time in
 * place and trims the slowest, setNameAt names the row that add returned, and dump and load turn
 * the table into text and back.
 */
package com.talvolio.WordSearch;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The ten fastest times, fastest first. dump gives a JSON array of [time, name] pairs, so a name
 * may hold any character.
 */
public class BestTimes {
	private static final int MAX_TIMES = 10;

	private final ArrayList<BestTime> times = new ArrayList<BestTime>();

	/**
	 * Replaces the times held by those of a dump. A string that is no dump, such as "", gives an
	 * empty table.
	 */
	public void load(String dump) {
		times.clear();
		try {
			JSONArray array = new JSONArray(dump);
			for (int i = 0; i < array.length(); i++) {
				JSONArray entry = array.getJSONArray(i);
				times.add(new BestTime(entry.getInt(0), entry.getString(1)));
			}
		} catch (JSONException e) {
			// Clearing again means a dump that fails partway through loads as nothing, not as its
			// first rows.
			times.clear();
		}
	}

	/**
	 * Returns the row where the time enters, after any equal time, or -1 when it is slower than a
	 * full table.
	 */
	public int add(BestTime bestTime) {
		int position = 0;
		// The <= walks past equal times, so with 30 and 50 held, a new 50 stops at position 2.
		while (position < times.size() && times.get(position).time <= bestTime.time)
			position++;
		if (position >= MAX_TIMES)
			return -1;
		times.add(position, bestTime);
		// Inserting into a full table leaves eleven rows, and the eleventh is the slowest.
		if (times.size() > MAX_TIMES)
			times.remove(MAX_TIMES);
		return position;
	}

	public ArrayList<BestTime> getTimes() {
		return times;
	}

	public void setNameAt(int position, String name) {
		times.get(position).name = name;
	}

	public String dump() {
		JSONArray array = new JSONArray();
		for (BestTime bestTime : times)
			array.put(new JSONArray().put(bestTime.time).put(bestTime.name));
		return array.toString();
	}
}
