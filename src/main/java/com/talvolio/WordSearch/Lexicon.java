package com.talvolio.WordSearch;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Lexicon storing words for use in word searches
 * 
 * Node data (an int):
 * <ul>
 * <li> 31-13:  Index of first branch node
 * <li> 12:  unused
 * <li> 11-7:  Number of branch nodes
 * <li> 6:  Whether or not the letter denoted by the node makes a word
 * <li> 5:  unused
 * <li> 4-0:  The letter denoted by the node
 * </ul>
 * 
 * Edge data (a short):
 * <ul>
 * <li> 15-0:  Data pointing to correct node
 * </ul>
 * 
 * Packed words start with a header:
 * 
 * Header:
 * <ul>
 * <li> 4-bytes: Magic word "DAWG"
 * <li> 2-bytes: The number of nodes in the nodes table
 * <li> 4-bytes: The number of edges in the edges table
 * </ul>
 * 
 * Nodes and their edges are clustered together.  That is, a node's branch nodes
 * will all be grouped together in the edges table.
 * 
 */
public class Lexicon {
	private static final int MAX_WORDS = 12;

	private int numNodes;
	private int edges[];
	private int nodes[];
	private int traversal;

	public void shuffle(int[] array) {
		final int n = array.length;
		for (int i = 0; i < n; i++) {
			int randPos = rand.nextInt(n);
			int tmp = array[i];
			array[i] = array[randPos];
			array[randPos] = tmp;
		}
	}

	public Lexicon() {
		edges = null;
		nodes = null;
		traversal = -1;
	}

	private Random rand;
	private int[][] rands;

	public Lexicon(DataInputStream data) throws IOException {
		rand = new Random();
		// One fixed random permutation is built per edge count from 1 to 26. Every node with that
		// many edges stores them in the same shuffled order, so child order changes with each
		// Lexicon.
		rands = new int[27][];
		for (int i = 1; i < 27; ++i) {
			rands[i] = new int[i];
			for (int j = 0; j < i; ++j)
				rands[i][j] = j;
			shuffle(rands[i]);
		}

		if (data != null)
			addPackedWords(data);
	}

	/* Add the words from the packed stream. */
	public void addPackedWords(DataInputStream data) throws IOException {
		// Read the header
		byte headerBytes[] = new byte[4];
		data.read(headerBytes, 0, 4);
		// The node count is unsigned 16-bit, so it ranges up to 65535.
		numNodes = data.readShort() & 0xffff;
		int numEdges = data.readInt();

		// The first four bytes must match the magic word, and both counts must be positive.
		if (!Arrays.equals(headerBytes, new byte[] { 0x44, 0x41, 0x57, 0x47 })
				|| numNodes <= 0 || numEdges <= 0) {
			throw new IOException("Improperly formed lexicon file");
		}

		this.nodes = new int[numNodes];
		this.edges = new int[numEdges + 1];

		int firstEdgeOffset = 0;

		for (int i = 0; i < numNodes; i++) {
			nodes[i] = data.readShort();
			int edgeCount = Node.getEdgeCount(nodes[i]);
			// The node's first edge index goes into bits 13 and up. Clusters are laid out in read
			// order, so each offset is the sum of the previous edge counts.
			nodes[i] |= (firstEdgeOffset << 13);

			for (int j = 0; j < edgeCount; j++) {
				edges[firstEdgeOffset + rands[edgeCount][j]] = data
						.readShort();
			}
			firstEdgeOffset += edgeCount;
		}
		traversal = 0;
	}

	/* Clear the Lexicon */
	public void clear() {
		edges = null;
		nodes = null;
		traversal = -1;
	}

	private int getChild(int node, char letter) {
		int edgeCount = Node.getEdgeCount(nodes[node]);
		int firstEdge = Node.getFirstEdge(nodes[node]);
		for (int i = 0; i < edgeCount; i++) {
			int child = Edge.getNode(edges[firstEdge + i]);
			if (child >= numNodes)
				continue;
			if (Node.getLetter(nodes[child]) == letter)
				return child;
		}
		return -1;
	}

	private int getChildAt(int node, int location) {
		int firstEdge = Node.getFirstEdge(nodes[node]);
		int child = Edge.getNode(edges[firstEdge + location]);
		return child;
	}

	private boolean search(int node, String substr) {
		boolean found = false;
		if (node < 0 || substr == null || substr.length() == 0)
			return found;
		int child = getChild(node, substr.charAt(0));

		if (child > 0) {
			if (substr.length() == 1) {
				if (child > 0 && Node.isWord(nodes[child]))
					found = true;
			} else {
				found = search(child, substr.substring(1));
			}
		}
		return found;
	}

	private void find(int node, String substr, String current,
			ArrayList<String> words) {
		if (node < 0 || substr == null || substr.length() == 0)
			return;

		if (substr.charAt(0) == '.') {
			int children = Node.getEdgeCount(nodes[node]);
			if (children == 0)
				return;
			// '.' matches any child. Starting at a random child offset makes repeated calls return
			// different words. The search stops once MAX_WORDS are collected.
			int r = rand.nextInt(children);
			if (substr.length() != 1) {
				for (int i = 0; i < children; i++) {
					int child = getChildAt(node, (i + r) % children);
					find(child, substr.substring(1), current
							+ Node.getLetter(nodes[child]), words);
					if (words.size() >= MAX_WORDS)
						break;
				}
			}

			else {
				for (int i = 0; i < children; i++) {
					int child = getChildAt(node, (i + r) % children);
					if (Node.isWord(nodes[child])) {
						words.add(current + Node.getLetter(nodes[child]));
						if (words.size() >= MAX_WORDS)
							break;
					}
				}
			}

		} else {
			int child = getChild(node, substr.charAt(0));
			if (child == -1)
				return;
			if (substr.length() != 1) {
				find(child, substr.substring(1),
						current + substr.charAt(0), words);
			}

			else {
				if (Node.isWord(nodes[child]))
					words.add(current + substr.charAt(0));
			}
		}
	}

	public boolean containsWord(String word) {
		return search(traversal, word);
	}

	public ArrayList<String> findRandomPattern(String pattern) {
		ArrayList<String> words = new ArrayList<String>();
		find(traversal, pattern, "", words);
		return words;
	}

	/*
	 * These classes provide static methods for accessing nodes in the array
	 */

	private static class Node {
		public static int getFirstEdge(int data) {
			return ((data >> 13) & 0xffffff);
		}

		public static boolean isWord(int data) {
			return (((data >> 6) & 1) == 1);
		}

		public static int getEdgeCount(int data) {
			return ((data >> 7) & 0x1f);
		}

		public static char getLetter(int data) {
			// The low 5 bits are an offset from 'A', e.g. 2 gives 'C'.
			return (char) ((data & 0x1f) + 'A');
		}
	}

	private static class Edge {
		public static int getNode(int data) {
			return (data & 0xffff);
		}
	}
}
