/*
 * Holds one cell's drawables for the plain, possible, selected and marked highlights and points
 * currentDrawable at the one that matches its state; subclasses load the drawables and take the
 * cell's area.
 */
package app.dialog.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.dialog.CellState;
import app.dialog.skins.BoardSkin;

/**
 * One board cell, drawn from the skin: a drawable for each highlight state, of which the current
 * one is painted into the cell's area.
 */
public abstract class Cell {
    public int padding;
    public Drawable currentDrawable;
    public Drawable plainDrawable;
    public Drawable possibleDrawable;
    public Drawable selectedDrawable;
    public Drawable markedDrawable;
    public Rect bounds;
    public CellState state = CellState.None;

    /**
     * Calls the subclass's loadDrawables before the subclass's own field initializers run, so
     * those fields are not yet set inside it.
     */
    public Cell(Context context, BoardSkin skin, boolean playable) {
        loadDrawables(context, skin, playable);
    }

    public abstract void loadDrawables(Context context, BoardSkin skin, boolean playable);

    public abstract void setArea(Rect bounds);

    public void setState(CellState state) {
        this.state = state;
        switch (state) {
            case Selected:
                currentDrawable = selectedDrawable;
                break;
            case Possible:
                currentDrawable = possibleDrawable;
                break;
            case Exclusive:
                currentDrawable = markedDrawable;
                break;
            // None, and any state not listed above, falls back to the plain drawable.
            default:
                currentDrawable = plainDrawable;
        }
    }

    public void paint(Canvas canvas) {
        // currentDrawable stays null until setState runs, unless loadDrawables sets it, and then
        // nothing is drawn.
        if (currentDrawable != null) {
            currentDrawable.draw(canvas);
        }
    }
}
