/*
 * Keeps a grid of Cell objects and parallel grids of figure drawables and PieceStates, lays them
 * out from the view's size, and draws the background, the marked cells, the labels through
 * BoardRenderer and then the figures. Figures change directly or through setBoard, which reads a
 * Board's squares. A queued MoveAnimation moves its figure in the grids at once and draws it
 * sliding there over MOVE_DURATION, driven by a main-thread Handler tick. A tap released on a cell
 * becomes a column and row for clickListener, unless touchHandler takes the event first.
 */
package app.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.board.skin.BoardDrawable;
import app.board.skin.DefaultSkinCatalog;
import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.dialog.CellState;
import app.dialog.board.Cell;
import app.dialog.board.paint.BoardRenderer;
import app.dialog.skins.BoardSkin;
import app.games.board.MoveAnimation;
import app.games.ui.BoardClickListener;

/**
 * Draws a board of cells in the current skin, with the figures standing on it, and reports which
 * square is tapped. Cells and figures are kept as [y][x]: y counts the rows from the top, x the
 * columns from the left. A reversed board is turned half round as a whole.
 */
public class BoardView extends View {
    /**
     * Length of one move's slide in milliseconds; animationStep redraws every 16 ms until this
     * much time has passed.
     */
    public static final long MOVE_DURATION = 250;

    public Board board;
    public BoardSkin skin;
    public BoardRenderer renderer;
    /**
     * Shows a frame around the cells, which leaves room for the labels.
     */
    public boolean flipped;
    /**
     * Set only through setReversed, so redraw can turn a rebuilt board the same way.
     */
    public boolean rotated;
    public boolean readOnly;
    public boolean interactive = true;
    public int boardWidth;
    public int boardHeight;
    public Drawable boardBackground;
    public final Paint positionsLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the cells marked since the last clearMarks, so that call resets only those; keys are
     * the Cell objects, so marking a cell again just replaces its entry.
     */
    public final Map<Cell, Position> cellPositions = new HashMap<Cell, Position>();
    public Cell[][] cells;
    public Drawable[][] figures;
    /**
     * Has the same [y][x] shape as figures and is kept across createCells, so a rebuilt grid of
     * the same size gets its figures back in the new skin.
     */
    public PieceState[][] figureStates;
    public BoardClickListener clickListener;
    public View.OnTouchListener touchHandler;

    public final List<MoveAnimation> animations = new ArrayList<MoveAnimation>();
    public MoveAnimation currentAnimation;
    public long animationStart;
    /**
     * Bound to the main looper, so animation ticks run on the UI thread alongside drawing and
     * touch handling.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Uses uptime, so the elapsed time matches what drawFigures computes for the slide
            // offset.
            if (SystemClock.uptimeMillis() - animationStart >= MOVE_DURATION) {
                endAnimation();
            } else {
                invalidate();
                handler.postDelayed(this, 16);
            }
        }
    };

    public BoardView(Context context) {
        super(context);
        init();
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The skin must be loaded before initRenderer, which reads its colours.
     */
    public void init() {
        skin = getSettingsSkin();
        createCells();
        initRenderer();
    }

    public void createCells() {
        cells = new Cell[getYCellCount()][getXCellCount()];
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                cells[y][x] = createCell(getContext(), x, y);
            }
        }
        cellPositions.clear();
        // The old states are saved before the arrays are replaced and are re-added only when the
        // grid size is unchanged. The new cells have no bounds yet, so layoutPiece skips them
        // until layoutCells and layoutPieces run.
        PieceState[][] states = figureStates;
        figures = new Drawable[cells.length][cells[0].length];
        figureStates = new PieceState[cells.length][cells[0].length];
        if (states != null && states.length == cells.length && states[0].length == cells[0].length) {
            for (int y = 0; y < states.length; y++) {
                for (int x = 0; x < states[y].length; x++) {
                    if (states[y][x] != null) {
                        addFigure(states[y][x], new Position(x, y), false);
                    }
                }
            }
        }
    }

    /**
     * The odd cells, (x + y) odd, are the playable ones and get every highlight.
     */
    public Cell createCell(Context context, int x, int y) {
        return new BoardDrawable(context, (x + y) % 2 == 1);
    }

    public void initRenderer() {
        // The odd squares are always the numbered ones; rows and columns are set after
        // construction because the constructor takes a single count.
        renderer = new BoardRenderer(this, skin.tint, skin.cellColor, skin.edgeColor, skin.shadeColor, skin.highlight,
                getCellCount(), true, hasAlphaLabels(), hasLabelMargin(), isFlipped());
        renderer.columns = getXCellCount();
        renderer.rows = getYCellCount();
    }

    public BoardSkin getSettingsSkin() {
        return DefaultSkinCatalog.getInstance(getContext()).getCurrentSkin();
    }

    public BoardSkin getSkin() {
        return skin;
    }

    public Cell[][] getCells() {
        return cells;
    }

    public int getXCellCount() {
        return board != null ? board.columns : 8;
    }

    public int getYCellCount() {
        return board != null ? board.rows : 8;
    }

    public int getCellCount() {
        return getXCellCount();
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean hasAlphaLabels() {
        return skin.numbered;
    }

    public boolean hasLabelMargin() {
        return flipped;
    }

    /**
     * With the frame, the cells leave half a cell free on every side.
     */
    public int getCellSize() {
        if (flipped) {
            // With the frame, an 8-column board 900 px wide gets 900 / 9 = 100 px cells.
            return Math.min(boardWidth / (getXCellCount() + 1), boardHeight / (getYCellCount() + 1));
        }
        // Without the frame, 2 px are kept on each side: 804 px gives (804 - 4) / 8 = 100. max
        // keeps the size from going negative on a view only a few pixels wide.
        return Math.max(0, Math.min((boardWidth - 4) / getXCellCount(), (boardHeight - 4) / getYCellCount()));
    }

    public int getCellsMarginSize() {
        // Derived from the width alone and used for both axes: 900 px with 100 px cells gives (900
        // - 800) / 2 = 50, which is half a cell.
        return (boardWidth - getCellSize() * getXCellCount()) / 2;
    }

    public float getPositionsFontSize() {
        return getCellSize() / 3f;
    }

    public String getCellLabel(int x, int y) {
        // Gives the column letter and the row counted from the bottom, so (0, 0) on 8 rows gives
        // A-8; it is set as the content description on a tap.
        return Character.toString((char) ('A' + x)) + '-' + (getYCellCount() - y);
    }

    public void setBoardSize(int width, int height) {
        boardWidth = width;
        boardHeight = height;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Order matters: the size first, then the cell areas, then the figures that copy those
        // areas, then the background, which also invalidates.
        setBoardSize(w, h);
        layoutCells();
        layoutPieces();
        rebuildBackground();
    }

    public void layoutCells() {
        int size = getCellSize();
        int margin = getCellsMarginSize();
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                // Example: size 100, margin 50, x = 2 and y = 0 give the rect 250, 50, 350, 150.
                cells[y][x].setArea(new Rect(margin + x * size, margin + y * size, margin + (x + 1) * size,
                        margin + (y + 1) * size));
            }
        }
    }

    public void layoutPieces() {
        for (int y = 0; y < figures.length; y++) {
            for (int x = 0; x < figures[y].length; x++) {
                layoutPiece(x, y);
            }
        }
    }

    /**
     * Bigger pieces fill their cells.
     */
    public void layoutPiece(int x, int y) {
        Cell cell = cells[y][x];
        // The preference is read on every call, so it takes effect at the next layout; when it is
        // on, the padding is 0 and the figure fills the cell.
        int padding = getContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .getBoolean("ShowBiggerFigures", false) ? 0 : cell.padding;
        // A cell without bounds has not been laid out yet; its figure is placed later by
        // layoutPieces.
        if (figures[y][x] != null && cell.bounds != null) {
            figures[y][x].setBounds(cell.bounds.left + padding, cell.bounds.top + padding,
                    cell.bounds.right - padding, cell.bounds.bottom - padding);
        }
    }

    public void rebuildBackground() {
        // A skin without a board image leaves boardBackground null, and then only the marked cells
        // are painted; the image covers the cell grid, not the frame.
        boardBackground = skin.boardImage != 0 ? getResources().getDrawable(skin.boardImage).mutate() : null;
        if (boardBackground != null) {
            int size = getCellSize();
            int margin = getCellsMarginSize();
            boardBackground.setBounds(margin, margin, margin + size * getXCellCount(), margin + size * getYCellCount());
        }
        invalidate();
    }

    /**
     * Takes up the current skin again: new cells, figures, labels and background.
     */
    public void redraw() {
        skin = getSettingsSkin();
        createCells();
        initRenderer();
        layoutCells();
        layoutPieces();
        rebuildBackground();
        setReversed(rotated);
    }

    /**
     * Takes up the activity's variant and skin before the first game is shown.
     */
    public void attach(android.app.Activity activity) {
        redraw();
    }

    public void setReversed(boolean reversed) {
        rotated = reversed;
        // View.setRotation turns the whole view, labels included, about its pivot, which is the
        // centre by default; touch coordinates still arrive in the unrotated frame, so the tap
        // lookup needs no change.
        setRotation(reversed ? 180 : 0);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setBoard(Board board) {
        // The first board always counts as a resize; on a new size the old figures are dropped and
        // the grid is rebuilt.
        boolean resized = this.board == null || board.rows != this.board.rows || board.columns != this.board.columns;
        this.board = board;
        if (resized) {
            figureStates = null;
            createCells();
            initRenderer();
            layoutCells();
            rebuildBackground();
        }
        // Every square is then synced from the board, which adds or removes its figure.
        for (Piece[] row : board.squares) {
            for (Piece square : row) {
                updateSquare(square);
            }
        }
    }

    public void reset() {
        // Queued and running animations are dropped without running their callbacks.
        animations.clear();
        handler.removeCallbacks(animationStep);
        currentAnimation = null;
        clearMarks();
        for (int y = 0; y < figures.length; y++) {
            for (int x = 0; x < figures[y].length; x++) {
                removeFigure(x, y, false);
            }
        }
    }

    public void markSquare(Position position, CellState state) {
        Cell cell = cells[position.y][position.x];
        cellPositions.put(cell, position);
        cell.setState(state);
        invalidate();
    }

    public void clearMarks() {
        for (Cell cell : cellPositions.keySet()) {
            cell.setState(CellState.None);
        }
        cellPositions.clear();
        invalidate();
    }

    public boolean hasFigure(int x, int y) {
        return figures[y][x] != null;
    }

    public void addFigure(PieceState state, Position position, boolean animated) {
        int id;
        // Any colour other than WHITE uses the black images.
        if (state.color == Color.WHITE) {
            id = state.king ? skin.whiteKing : skin.whiteFigure;
        } else {
            id = state.king ? skin.blackKing : skin.blackFigure;
        }
        figures[position.y][position.x] = getResources().getDrawable(id).mutate();
        figureStates[position.y][position.x] = state;
        layoutPiece(position.x, position.y);
        invalidate();
    }

    public void removeFigure(int x, int y, boolean animated) {
        figures[y][x] = null;
        figureStates[y][x] = null;
        invalidate();
    }

    public void moveFigure(Position from, Position to) {
        // Whatever stood on the destination is overwritten, and the moved drawable takes the
        // destination cell's bounds.
        figures[to.y][to.x] = figures[from.y][from.x];
        figureStates[to.y][to.x] = figureStates[from.y][from.x];
        figures[from.y][from.x] = null;
        figureStates[from.y][from.x] = null;
        layoutPiece(to.x, to.y);
        invalidate();
    }

    /**
     * Draws the square's figure as the board now holds it.
     */
    public void updateSquare(Piece square) {
        Position position = square.position;
        if (square.state == null) {
            removeFigure(position.x, position.y, false);
        } else {
            addFigure(square.state, position, false);
        }
    }

    /**
     * Draws the given figure again, as a king once it is crowned.
     */
    public void upgradeFigure(PieceState state) {
        for (int y = 0; y < figureStates.length; y++) {
            for (int x = 0; x < figureStates[y].length; x++) {
                // States are compared by identity, so only that exact PieceState object is
                // redrawn, with its image picked from its current king flag.
                if (figureStates[y][x] == state) {
                    addFigure(state, new Position(x, y), true);
                }
            }
        }
    }

    /**
     * Queues the move; moves are shown one after the other.
     */
    public void animateMove(MoveAnimation animation) {
        animations.add(animation);
        // Only the first queued move starts at once; later ones start from endAnimation.
        if (currentAnimation == null) {
            startAnimation();
        }
    }

    public void startAnimation() {
        // Needs a non-empty queue. The figure moves in the grids at once, and drawFigures offsets
        // it back along the path while the slide runs.
        currentAnimation = animations.remove(0);
        // If no figure stands on the start square, the move is still timed, so its callbacks still
        // fire in order.
        if (hasFigure(currentAnimation.from.x, currentAnimation.from.y)) {
            moveFigure(currentAnimation.from, currentAnimation.to);
        }
        animationStart = SystemClock.uptimeMillis();
        handler.postDelayed(animationStep, 16);
    }

    public void endAnimation() {
        handler.removeCallbacks(animationStep);
        MoveAnimation animation = currentAnimation;
        // Cleared before the callbacks, so a callback that queues a move through animateMove
        // starts it right away; the check below then starts the next move only if none is running.
        currentAnimation = null;
        if (animation.promotedFigure != null) {
            // Crowning happens before the callbacks, so the king image is already in place when
            // they run.
            upgradeFigure(animation.promotedFigure);
        }
        if (animation.moveCallback != null) {
            animation.moveCallback.onResult(animation);
        }
        if (animation.finishCallback != null) {
            animation.finishCallback.onResult(animation);
        }
        invalidate();
        if (currentAnimation == null && !animations.isEmpty()) {
            startAnimation();
        }
    }

    /**
     * Shows every queued move at once.
     */
    public void finishAnimations() {
        // Each endAnimation starts the next queued move, so the loop runs until the queue is empty
        // and fires every callback.
        while (currentAnimation != null) {
            endAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readOnly) {
            // Returning false declines the gesture, so no further events of it arrive.
            return false;
        }
        // When the view is not interactive, touchHandler is skipped, but taps are still reported
        // to clickListener.
        if (interactive && touchHandler != null && touchHandler.onTouch(this, event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int size = getCellSize();
            int margin = getCellsMarginSize();
            // floor, unlike a cast, keeps taps just inside the margin negative: x = 40, margin 50
            // and size 100 give floor(-0.1) = -1, which is ignored.
            int x = (int) Math.floor((event.getX() - margin) / size);
            int y = (int) Math.floor((event.getY() - margin) / size);
            if (x >= 0 && y >= 0 && x < getXCellCount() && y < getYCellCount()) {
                setContentDescription(getCellLabel(x, y));
                if (clickListener != null) {
                    clickListener.onSquareClicked(x, y);
                }
            }
        }
        // Every event is consumed, so the ACTION_UP of the gesture reaches this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Figures are drawn last, so they lie over the labels and the marked cells.
        drawBoard(canvas);
        renderer.draw(canvas);
        drawFigures(canvas);
    }

    public void drawBoard(Canvas canvas) {
        if (boardBackground != null) {
            boardBackground.draw(canvas);
        }
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                // Unmarked cells are not painted, so the background shows through.
                if (cell.state != CellState.None) {
                    cell.paint(canvas);
                }
            }
        }
    }

    /**
     * A moving figure is drawn on its way from the square it left.
     */
    public void drawFigures(Canvas canvas) {
        for (int y = 0; y < figures.length; y++) {
            for (int x = 0; x < figures[y].length; x++) {
                Drawable figure = figures[y][x];
                if (figure == null) {
                    continue;
                }
                MoveAnimation animation = currentAnimation;
                if (animation != null && animation.to.x == x && animation.to.y == y) {
                    // The fraction of the path still to cover: 1 at the start and 0 once
                    // MOVE_DURATION has passed.
                    float left = 1 - Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) MOVE_DURATION);
                    int size = getCellSize();
                    canvas.save();
                    // Example: a move from (2, 5) to (3, 4) with size 100, halfway at 125 ms,
                    // gives left = 0.5 and shifts the figure by (-50, 50).
                    canvas.translate((animation.from.x - x) * size * left, (animation.from.y - y) * size * left);
                    figure.draw(canvas);
                    canvas.restore();
                } else {
                    figure.draw(canvas);
                }
            }
        }
    }
}
