/*
 * Checks that Lexicon rejects streams with bad headers, reads a tiny hand-built one, and matches
 * patterns against the shipped English dictionary.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;

public class LexiconTest {
	private static DataInputStream bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			data[i] = (byte) values[i];
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	@Test
	public void headerNeedsMagicWordAndCounts() throws IOException {
		// Both malformed headers must make the constructor throw IOException.
		assertThrows(IOException.class, () -> new Lexicon(bytes('D', 'A', 'W', 'X', 0, 1, 0, 0, 0, 1, 0, 0, 0, 0)));
		assertThrows(IOException.class, () -> new Lexicon(bytes('D', 'A', 'W', 'G', 0, 0, 0, 0, 0, 1)));
		// Root with one edge to node 1: 'O' (14) ending a word
		Lexicon lexicon = new Lexicon(bytes('D', 'A', 'W', 'G', 0, 2, 0, 0, 0, 1, 0, 0x80, 0, 1, 0, 14 | 0x40));
		assertTrue(lexicon.containsWord("O"));
	}

	@Test
	public void patternSearchGivesDictionaryWordsOfThatShape() throws IOException {
		// The path is relative to the working directory, so the test runs from the project root.
		Lexicon lexicon = new Lexicon(new DataInputStream(new FileInputStream("src/main/assets/en.dat")));
		ArrayList<String> words = lexicon.findRandomPattern("C.T");
		assertTrue(words.contains("CAT") && words.contains("CUT"));
		for (String word : words)
			assertTrue(word, word.matches("C.T") && lexicon.containsWord(word));
		assertEquals(12, lexicon.findRandomPattern(".....").size());
		// No match gives an empty list, not null.
		assertTrue(lexicon.findRandomPattern("CA.Q").isEmpty());
		// A prefix of a word, here of CAT, is not a word by itself.
		assertFalse(lexicon.containsWord("CA"));
	}
}
