/*
 * Builds a width-by-height word-search grid of cells and writes each space-separated title word
 * into it. Each word starts from a random empty cell and goes in a random one of eight directions,
 * and the code retries until a placement fits. A placement walks adjacent cells through
 * getAdjacentCell and getCell, and it accepts cells that are unset or already hold the needed
 * letter, so words can cross where their letters agree. Each accepted placement is kept in words,
 * and the cells still listed as empty then get random capital letters.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;
import java.util.Random;

public class SplashScreenGrid {
    public static final int ANGLE_HORIZONTAL_LTR = 0;
    public static final int ANGLE_DIAG_1_LTR = 45;
    public static final int ANGLE_VERTICAL_BTT = 90;
    public static final int ANGLE_DIAG_2_RTL = 135;
    public static final int ANGLE_HORIZONTAL_RTL = 180;
    public static final int ANGLE_DIAG_1_RTL = 225;
    public static final int ANGLE_VERTICAL_TTB = 270;
    public static final int ANGLE_DIAG_2_LTR = 315;
    /**
     * Indexed by the direction number 0 to 7 that getAdjacentCell takes; the degree only picks the
     * switch case, where 90 steps to a smaller y and 270 to a larger y.
     */
    public static final int[] ANGLES = {
        ANGLE_HORIZONTAL_LTR,
        ANGLE_DIAG_1_LTR,
        ANGLE_VERTICAL_BTT,
        ANGLE_DIAG_2_RTL,
        ANGLE_HORIZONTAL_RTL,
        ANGLE_DIAG_1_RTL,
        ANGLE_VERTICAL_TTB,
        ANGLE_DIAG_2_LTR
    };
    /**
     * Must equal the length of ANGLES, because random directions are drawn below this bound and
     * then used as indexes into it.
     */
    public static final int nDirections = 8;

    private int width;
    private int height;
    private int count;
    /**
     * Row-major storage: column x, row y sits at index y * width + x.
     */
    private Cell[] cells;
    protected Random rand = new Random();
    protected ArrayList<Cell> emptyCells;
    private ArrayList<Cell> usedCells;
    protected ArrayList<Word> words;

    public SplashScreenGrid(int width, int height, String title) {
        this(width, height);

        // Words are uppercased to match the capital filler letters, and each one is retried with
        // fresh random picks until a placement is accepted.
        for (String currentWord : title.toUpperCase().split(" ")) {
            boolean found = false;
            while (!found) {
                //Choose a random cell to start from
                Cell startPoint = emptyCells.get(rand.nextInt(emptyCells.size()));

                //Try in a random direction
                found = findWordForCellWithAngle(startPoint, rand.nextInt(SplashScreenGrid.nDirections), currentWord);
            }
        }

        fillEmptyCells();
    }

    /**
     * Empty cells only: Grid places its own words.
     */
    protected SplashScreenGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.count = width * height;

        cells = new Cell[count];
        emptyCells = new ArrayList<>();
        usedCells = new ArrayList<>();
        words = new ArrayList<>();

        //Init cells
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                cells[y * width + x] = new Cell(x, y);
                emptyCells.add(cells[y * width + x]);
            }
        }
    }

    protected void fillEmptyCells() {
        //Fill with random letters
        for(Cell empty: emptyCells){
            // 65 is the code for 'A', so this gives 'A' to 'Z'.
            empty.setValue((char) (rand.nextInt(26) + 65));
        }
        emptyCells.clear();
    }

    /**
     * Accepts only if every letter lands on an in-bounds cell that is unset or already holds that
     * letter. For example, with width 5, the word ABC in direction 0 fails from x=3, because the
     * cell after x=4 is null at the second letter. From x=2 it succeeds, because hitting the edge
     * after the last letter is allowed.
     */
    public boolean findWordForCellWithAngle(Cell startPoint, int angle, String word) {
        Cell current = startPoint;

        //Try whole word
        Proposition proposition = new Proposition();
        boolean isWord = true;
        for (int i = 0; i < word.length(); i++) {
            if (current.getValue() == word.charAt(i) || current.getValue() == '\0') {
                proposition.addCell(current);
                current = getAdjacentCell(current, angle);
                if (current != null) {
                    continue;
                }
                //Word has hit the edge of the grid before its last letter
                if (i < word.length() - 1) {
                    isWord = false;
                    break;
                }
            } else {
                isWord = false;
            }
            // Reached after a mismatch, or after the last letter has met the edge; in the second
            // case isWord stays true.
            break;
        }

        if (isWord) {
            // Cells are handed over only after the whole word has passed, so a failed attempt
            // leaves the grid untouched.
            proposition.apply(word, emptyCells, usedCells);
            proposition.setFound(GridColors.getRandomColor());
            words.add(proposition);
            return true;
        } else {
            return false;
        }
    }

    /**
     * angle is an index into ANGLES, not degrees, and the result is null when the step leaves the
     * grid.
     */
    public Cell getAdjacentCell(Cell current, int angle) {
        Cell result = null;
        switch (ANGLES[angle]){
            case ANGLE_HORIZONTAL_LTR:
                result = getCell(current.getX() + 1, current.getY());
                break;
            case ANGLE_DIAG_1_LTR:
                result = getCell(current.getX() + 1, current.getY() - 1);
                break;
            case ANGLE_VERTICAL_BTT:
                result = getCell(current.getX(), current.getY() - 1);
                break;
            case ANGLE_DIAG_2_RTL:
                result = getCell(current.getX() - 1, current.getY() - 1);
                break;
            case ANGLE_HORIZONTAL_RTL:
                result = getCell(current.getX() - 1, current.getY());
                break;
            case ANGLE_DIAG_1_RTL:
                result = getCell(current.getX() - 1, current.getY() + 1);
                break;
            case ANGLE_VERTICAL_TTB:
                result = getCell(current.getX(), current.getY() + 1);
                break;
            case ANGLE_DIAG_2_LTR:
                result = getCell(current.getX() + 1, current.getY() + 1);
                break;
        }
        return result;
    }

    public Cell getCell(int x, int y) {
        // Out-of-range coordinates give null instead of wrapping into a neighbouring row of the
        // flat array.
        if (x >= width || x < 0 || y >= height || y < 0) {
            return null;
        } else {
            return cells[y * width + x];
        }
    }

    public boolean isCellUsed(Cell cell) {
        return usedCells.contains(cell);
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
