/*
 * Checks the best-times table's insert rules and its JSON dump.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BestTimesTest {
	@Test
	public void timesEnterFastestFirstAndTenAtMost() {
		BestTimes times = new BestTimes();
		assertEquals(0, times.add(new BestTime(50, "a")));
		assertEquals(0, times.add(new BestTime(30, "b")));
		// c ties a's 50 and goes after it, at row 2.
		assertEquals(2, times.add(new BestTime(50, "c")));
		for (int i = 0; i < 7; i++)
			times.add(new BestTime(60, ""));
		// The table is full and "late" ties the slowest 60s, so it would enter at row 10 and is
		// refused.
		assertEquals(-1, times.add(new BestTime(60, "late")));
		assertEquals(1, times.add(new BestTime(40, "d")));
		assertEquals(10, times.getTimes().size());
		// The rows now begin 30 b, 40 d, 50 a, 50 c; inserting d pushed one 60 out.
		assertEquals("c", times.getTimes().get(3).name);
	}

	@Test
	public void dumpIsReadBackWithAnyName() {
		BestTimes times = new BestTimes();
		times.add(new BestTime(12, ""));
		// Quotes, a comma, a newline, brackets and a backslash must all survive the dump.
		times.setNameAt(0, "Zoé \"1\",\n[2]\\");
		BestTimes read = new BestTimes();
		read.add(new BestTime(5, "old"));
		read.load(times.dump());
		assertEquals(1, read.getTimes().size());
		assertEquals(12, read.getTimes().get(0).time);
		assertEquals("Zoé \"1\",\n[2]\\", read.getTimes().get(0).name);
		read.load("");
		assertEquals(0, read.getTimes().size());
	}
}
