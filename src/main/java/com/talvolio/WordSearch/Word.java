/*
 * Holds a word as its ordered cells plus their letters in a StringBuilder, which addCell and
 * reverse keep in step. It also has a found flag and a highlight colour, and words compare by
 * their text, case-sensitively.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;
import java.util.Collections;

public class Word implements Comparable<Word>{
    public int color;
    public boolean found = false;

    protected StringBuilder string = new StringBuilder();
    protected ArrayList<Cell> cells = new ArrayList<Cell>();

    public int size() {
        return cells.size();
    }

    public void addCell(Cell cell) {
        cells.add(cell);
        string.append(cell.toString());
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void reverse() {
        Collections.reverse(cells);
        string.reverse();
    }

    public Cell getFirstCell() {
        // Null for an empty word, and getLastCell behaves the same way.
        return cells.size() == 0 ? null : cells.get(0);
    }

    public Cell getLastCell() {
        return cells.size() == 0 ? null : cells.get(cells.size()-1);
    }

    @Override
    public String toString() {
        return string.toString();
    }

    public String toReverseString() {
        // Reverses a copy, so the stored order stays as it is.
        return new StringBuilder(string).reverse().toString();
    }

    public void setFound(int color) {
        found = true;
        this.color = color;
    }

    @Override
    public int compareTo(Word another) {
        return string.toString().compareTo(another.toString());
    }
}
