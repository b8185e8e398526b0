/*
 * Builds the DAWG in three stages: filter and normalise each word from the list, add it to a
 * letter trie, then merge identical subtrees. Merging happens bottom-up in minimise, which gives
 * each distinct node an id. The nodes are then written as a flat array: the "DAWG" tag, a 16-bit
 * node count, a 32-bit edge count, then for each node a 16-bit header followed by the 16-bit ids
 * of its children.
 */
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Packs a word list (one word a line, UTF-8) into the DAWG that Lexicon reads: lower-case words
 * only, accents stripped, 3 to 25 letters A to Z.
 * Usage: java tools/PackDawg.java /usr/share/dict/american-english src/main/assets/en.dat
 */
public class PackDawg {
	static class Node {
		char letter = 'A';
		boolean word;
		int id = -1;
		TreeMap<Character, Node> children = new TreeMap<>();
	}

	public static void main(String[] args) throws IOException {
		Node root = new Node();
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			// Capitalised entries are proper nouns.
			if (!line.equals(line.toLowerCase(Locale.ROOT)))
				continue;
			// NFD splits an accented letter into its base letter plus combining marks, and
			// removing \p{M} drops the marks, so "café" becomes "CAFE".
			String word = Normalizer.normalize(line, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
			if (!word.matches("[A-Z]{3,25}"))
				continue;
			Node node = root;
			for (char c : word.toCharArray()) {
				node = node.children.computeIfAbsent(c, k -> new Node());
				// The root never takes this step, so it keeps the default 'A'.
				node.letter = c;
			}
			node.word = true;
		}

		List<Node> nodes = new ArrayList<>();
		// The root's id is set to 0 in advance so that minimise neither merges it nor adds it a
		// second time.
		root.id = 0;
		nodes.add(root);
		minimise(root, new HashMap<>(), nodes);
		// Child ids are written as unsigned shorts, so ids above 65535 could not be stored.
		if (nodes.size() > 0xffff)
			throw new IllegalStateException("Too many nodes for 16 bits: " + nodes.size());

		int edgeCount = 0;
		for (Node node : nodes)
			edgeCount += node.children.size();
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(args[1])))) {
			out.writeBytes("DAWG");
			out.writeShort(nodes.size());
			out.writeInt(edgeCount);
			for (Node node : nodes) {
				// Bits 0 to 5 hold the letter (0 to 25), bit 6 the word flag, and bits 7 and up
				// the child count (at most 26). For example, a word-ending 'C' with 2 children
				// gives 2 | 64 | 256 = 322.
				out.writeShort((node.letter - 'A') | (node.word ? 1 << 6 : 0) | (node.children.size() << 7));
				for (Node child : node.children.values())
					out.writeShort(child.id);
			}
		}
		System.out.println(args[1] + ": " + nodes.size() + " nodes, " + edgeCount + " edges");
	}

	/** Nodes with the same letter, word flag and children become one; returns the one kept. */
	static Node minimise(Node node, Map<String, Node> unique, List<Node> nodes) {
		// Children are minimised before their ids are read, and TreeMap keeps them in letter
		// order. This means identical subtrees always produce the same key.
		StringBuilder key = new StringBuilder().append(node.letter).append(node.word);
		for (Map.Entry<Character, Node> entry : node.children.entrySet()) {
			Node child = minimise(entry.getValue(), unique, nodes);
			// The child is replaced by the node that was kept, so the edges written out point only
			// at listed nodes.
			entry.setValue(child);
			key.append(',').append(child.id);
		}
		if (node.id == 0)
			return node;
		Node same = unique.putIfAbsent(key.toString(), node);
		if (same != null)
			return same;
		// Ids are handed out in post-order, so every child comes before its parent. The root is
		// the only exception and stays at 0.
		node.id = nodes.size();
		nodes.add(node);
		return node;
	}
}
