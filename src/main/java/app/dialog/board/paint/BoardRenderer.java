/*
 * Draws the board's labels over the cells laid out by a BoardView, reading cell bounds, cell size
 * and margin from the view at each draw. labelMode chooses between no labels, letters and numbers
 * along the edges, or a running number in each numbered square. A frame is painted in the margin
 * first when labelMargin is set.
 */
package app.dialog.board.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.dialog.board.Cell;
import app.dialog.view.BoardView;

/**
 * Paints the board's labels: letters and numbers along the edges, or the numbers of the playable
 * squares. Flipped labels are mirrored, so they read right on a mirrored board.
 */
public class BoardRenderer {
    public enum LabelMode {
        NO, ALPHA_NUMERIC, CELL_NUMERIC
    }

    public final BoardView view;
    public final Paint labels = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint frame = new Paint();
    public int columns;
    public int rows;
    public LabelMode labelMode = LabelMode.NO;
    public boolean flipped;
    public boolean oddCellsNumbered;
    public boolean alphaLabels;
    public boolean labelMargin;

    public BoardRenderer(BoardView view, int mainColor, int cellColor, int edgeColor, int shadeColor, int markColor,
            int cellCount, boolean oddCellsNumbered, boolean alphaLabels, boolean labelMargin, boolean flipped) {
        this.view = view;
        // A tint of 0 falls back to opaque black so the labels stay visible.
        labels.setColor(mainColor != 0 ? mainColor : 0xff000000);
        labels.setTextAlign(Paint.Align.CENTER);
        if (shadeColor != 0) {
            labels.setShadowLayer(1, 1, 1, shadeColor);
        }
        frame.setColor(edgeColor);
        // A skin with neither colour numbers its squares in white, which shows on every board.
        view.positionsLabel.setColor(markColor != 0 ? markColor : cellColor != 0 ? cellColor : 0xffffffff);
        view.positionsLabel.setTextAlign(Paint.Align.CENTER);
        this.columns = cellCount;
        this.rows = cellCount;
        this.oddCellsNumbered = oddCellsNumbered;
        this.alphaLabels = alphaLabels;
        this.labelMargin = labelMargin;
        this.flipped = flipped;
    }

    public void draw(Canvas canvas) {
        Cell[][] cells = view.getCells();
        int size = view.getCellSize();
        int margin = view.getCellsMarginSize();
        // The four strips cover the margin around the cells: top and bottom at full width, left
        // and right between them.
        if (labelMargin && frame.getColor() != 0) {
            canvas.drawRect(0, 0, view.getWidth(), margin, frame);
            canvas.drawRect(0, view.getHeight() - margin, view.getWidth(), view.getHeight(), frame);
            canvas.drawRect(0, margin, margin, view.getHeight() - margin, frame);
            canvas.drawRect(view.getWidth() - margin, margin, view.getWidth(), view.getHeight() - margin, frame);
        }
        if (labelMode == LabelMode.ALPHA_NUMERIC) {
            // With a frame, the text fits the margin but is capped at half a cell: size 100 and
            // margin 50 give 0.8 * 50 = 40. Without a frame it is a quarter of a cell, 25.
            labels.setTextSize(labelMargin ? Math.min(margin, size / 2) * 0.8f : size / 4f);
            for (int x = 0; x < columns; x++) {
                // Letters sit under the bottom row, with column 0 as 'a', either in the frame or
                // just inside the cell.
                Rect area = cells[rows - 1][x].bounds;
                float y = labelMargin ? area.bottom + margin * 0.75f : area.bottom - size / 12f;
                drawLabel(canvas, Character.toString((char) ('a' + x)), area.centerX(), y);
            }
            for (int y = 0; y < rows; y++) {
                Rect area = cells[y][0].bounds;
                float x = labelMargin ? area.left - margin / 2f : area.left + size / 8f;
                // Rows count up from the bottom, so on 8 rows y = 0 reads 8; the baseline drops a
                // third of the text size to centre the digits roughly.
                drawLabel(canvas, Integer.toString(rows - y), x, area.centerY() + labels.getTextSize() / 3);
            }
        } else if (labelMode == LabelMode.CELL_NUMERIC) {
            view.positionsLabel.setTextSize(view.getPositionsFontSize());
            int number = 0;
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    // Squares whose parity matches oddCellsNumbered are numbered left to right,
                    // top to bottom. With odd squares on 8x8, (1,0) is 1 and (6,7) is 32.
                    if (((x + y) % 2 == 1) == oddCellsNumbered) {
                        Rect area = cells[y][x].bounds;
                        drawLabel(canvas, view.positionsLabel, Integer.toString(++number), area.left + size / 5f,
                                area.top + view.positionsLabel.getTextSize());
                    }
                }
            }
        }
    }

    public void drawLabel(Canvas canvas, String text, float x, float y) {
        drawLabel(canvas, labels, text, x, y);
    }

    public void drawLabel(Canvas canvas, Paint paint, String text, float x, float y) {
        if (flipped) {
            canvas.save();
            // Mirrors about the anchor point, so centred text stays in place; save and restore
            // keep the mirror off later drawing.
            canvas.scale(-1, 1, x, y);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }
}
