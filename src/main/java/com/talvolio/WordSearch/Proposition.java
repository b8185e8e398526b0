/*
 * A Word being built cell by cell that counts how many of its cells were empty when added; apply
 * writes a string into its cells and removes them from the caller's empty-cell list.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;

public class Proposition extends Word {
	private int nbEmptyCells = 0;

	public void apply(String s, ArrayList<Cell> emptyCells) {
		int i = 0;
		char c;
		for (Cell cell : cells) {
			// s must be at least as long as cells, or charAt throws.
			c = s.charAt(i);
			cell.setValue(c);
			string.setCharAt(i++, c);
			emptyCells.remove(cell);
		}
	}

	public void apply(String s, ArrayList<Cell> emptyCells,
			ArrayList<Cell> usedCells) {
		apply(s, emptyCells);
		for (Cell cell : cells)
			usedCells.add(cell);
	}

	@Override
	public void addCell(Cell cell) {
		super.addCell(cell);
		if (cell.isEmpty())
			nbEmptyCells++;
	}

	public void popCell() {
		if (cells.size() != 0) {
			Cell cell = cells.remove(cells.size() - 1);
			string.deleteCharAt(string.length() - 1);
			if (cell.isEmpty())
				nbEmptyCells--;
		}
	}

	public int getNbEmptyCells() {
		return nbEmptyCells;
	}

	public boolean isValid() {
		return cells.size() >= 3;
	}
}
