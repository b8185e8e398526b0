/*
 * Draws a decorative word-search splash. On the first draw after a layout change, it picks letter
 * size and spacing so the grid has at most MAX_SIZE columns and rows, centres the grid, and builds
 * a SplashScreenGrid from the app name. Each draw then paints a dark background, a thick coloured
 * line over each placed word, and every letter on top. Letters in used cells are white and the
 * rest are grey.
 */
package com.talvolio.WordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SplashScreenView extends View {
    public static final int MAX_SIZE = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SplashScreenGrid grid;
    private int spacing;
    private int offsetX;
    private int offsetY;
    private int letterWidth;
    private int letterHeight;
    /**
     * Set at creation and on layout changes so that onDraw rebuilds the grid for the current size.
     */
    private boolean needNewGrid = true;

    public SplashScreenView(Context context) {
        super(context);
        init();
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Gives the centre without the offsets, since each cell spans letterWidth + 2 * spacing. With
     * spacing 10 and letterWidth 20, cell 2 spans 80 to 120, and x = 5*10 + 2.5*20 = 100.
     */
    public PointF getCellCenter(Cell cell) {
        PointF point = new PointF();
        point.x = (float) (((cell.getX()*2)+1)*spacing + (cell.getX()+0.5) * letterWidth);
        point.y = (float) (((cell.getY()*2)+1)*spacing + (cell.getY()+0.5) * letterHeight);
        return point;
    }

    public Cell getCell(MotionEvent event) {
        // Subtracts the offset, divides by the cell pitch and clamps to the grid, so touches in
        // the margins map to the nearest edge cell.
        return grid.getCell(Math.max(0, Math.min(grid.getWidth()-1, (int) ((event.getX() - offsetX) / ((2 * spacing) + letterWidth) ))),
                Math.max(0, Math.min(grid.getHeight()-1, (int) ((event.getY() - offsetY) / ((2 * spacing) + letterHeight) ))));
    }

    public void drawWord(Canvas canvas, Word word, int color) {
        paint.setColor(color);
        PointF first = getCellCenter(word.getFirstCell());
        PointF last = getCellCenter(word.getLastCell());
        //Expand
        if (first.x < last.x) {
            first.x -= (letterWidth / 2 + spacing);
            last.x += (letterWidth / 2 + spacing);
        } else if (first.x > last.x) {
            first.x += (letterWidth / 2 + spacing);
            last.x -= (letterWidth / 2 + spacing);
        }
        if (first.y < last.y) {
            first.y -= (letterHeight / 2 + spacing);
            last.y += (letterHeight / 2 + spacing);
        } else if (first.y > last.y) {
            first.y += (letterHeight / 2 + spacing);
            last.y -= (letterHeight / 2 + spacing);
        }
        canvas.drawLine(first.x + offsetX, first.y + offsetY, last.x + offsetX, last.y + offsetY, paint);
    }

    public void drawLetter(Canvas canvas, String letter, int x, int y, int color) {
        paint.setColor(color);
        drawLetter(canvas, letter, x, y);
    }

    public void drawLetter(Canvas canvas, String letter, int x, int y ) {
        // Text is centre-aligned, so x is the cell centre; y is the baseline, placed one
        // letterHeight below the top of the letter box.
        canvas.drawText(letter, (float) (((x*2)+1)*spacing + (x+0.5) * letterWidth) + offsetX, (float) (((y*2)+1)*spacing + (y+1) * letterHeight) + offsetY, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if ( changed ) {
            needNewGrid = true;
        }
        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needNewGrid) {
            needNewGrid = false;

            //Find appropriate row / column count
            int rows, cols;
            int i = 0;
            do {
                // Each pass grows spacing and text size by two density-scaled units until both
                // counts are at most MAX_SIZE; at density 2 the first pass gives spacing 16 and
                // text size 50.
                spacing = (int) (getResources().getDisplayMetrics().density * (i + 8) + 0.5f);
                int textSize = (int) (getResources().getDisplayMetrics().density * (i + 25) + 0.5f);
                paint.setTextSize(textSize);
                paint.setStrokeWidth(textSize - 5);
                Rect bounds = new Rect();
                paint.getTextBounds("O", 0, 1, bounds);
                letterWidth = bounds.width();
                letterHeight = bounds.height();

                cols = getWidth() / ((2 * spacing) + letterWidth);
                rows = getHeight() / ((2 * spacing) + letterHeight);
                i += 2;
            } while (cols > MAX_SIZE || rows > MAX_SIZE);

            // Half of the pixels left over after the whole cells, which centres the grid.
            offsetX = (getWidth() - (cols * (letterWidth + spacing * 2))) / 2;
            offsetY = (getHeight() - (rows * (letterHeight + spacing * 2))) / 2;

            grid = new SplashScreenGrid(cols, rows, getContext().getString(R.string.app_name));
        }

        //Draw background
        canvas.drawColor(Color.DKGRAY);

        //Highlight the placed words
        for (Word word : grid.getWords()) {
            drawWord(canvas, word, word.color);
        }

        //Draw all cells with letters
        paint.setColor(Color.WHITE);
        int unusedColor = Color.argb(255, 110, 110, 110);
        int columns = grid.getWidth();
        int rows = grid.getHeight();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                Cell cell = grid.getCell(x, y);
                if (grid.isCellUsed(cell)) {
                    drawLetter(canvas, cell.toString(), x, y, Color.WHITE);
                } else {
                    drawLetter(canvas, cell.toString(), x, y, unusedColor);
                }
            }
        }
    }
}
