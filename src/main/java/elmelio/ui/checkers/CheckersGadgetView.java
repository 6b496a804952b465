package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.checkers.session.Tally;
import app.dialog.skins.BoardSkin;
import app.util.DialogCallback;
import app.util.ResumeListener;

/**
 * The strip beside the board: a caption, the game clock of both sides and the pieces each side
 * has lost. The lost pieces are laid out in layers, drawn from the bottom one up by the
 * subclasses that show them.
 */
public class CheckersGadgetView extends View {
    public final boolean widget;
    public BoardSkin skin;
    public int figureCount = 12;
    public int rowCount = 6;
    public int whiteLost;
    public int blackLost;
    /** the pieces White lost */
    public final List<Drawable> bottomLayer = new ArrayList<Drawable>();
    /** the pieces Black lost */
    public final List<Drawable> middleLayer = new ArrayList<Drawable>();
    /** a figure of the side to move */
    public final List<Drawable> upperLayer = new ArrayList<Drawable>();
    /** drawn over all the others */
    public final List<Drawable> topLayer = new ArrayList<Drawable>();

    public String text = "";
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean clockRunning;
    public boolean whiteTurn = true;
    public int leftTimeWhite;
    public int leftTimeBlack;
    public int moveTime;
    public int moveTimeLeft;
    public DialogCallback onTimeout;
    public ResumeListener onResume;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onClockTick();
        }
    };

    public CheckersGadgetView(Context context) {
        this(context, false);
    }

    public CheckersGadgetView(Context context, boolean widget) {
        super(context);
        this.widget = widget;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.widget = false;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Takes the skin's figures and the number of pieces a side starts with.
     */
    public void setup(BoardSkin skin, int figureCount) {
        this.figureCount = figureCount;
        this.rowCount = (figureCount + 1) / 2;
        setSkin(skin);
    }

    public void setSkin(BoardSkin skin) {
        this.skin = skin;
        layoutFigures();
    }

    /**
     * The lost pieces are those a side has fewer than it started with.
     */
    public void updateCounts(Tally white, Tally black) {
        whiteLost = Math.max(0, figureCount - white.ownPieces);
        blackLost = Math.max(0, figureCount - black.ownPieces);
        layoutFigures();
    }

    public void layoutFigures() {
        for (List<Drawable> layer : new List[] { bottomLayer, middleLayer, upperLayer }) {
            for (Drawable figure : layer) {
                clearFigure(figure);
            }
            layer.clear();
        }
        if (skin != null) {
            addFigures(bottomLayer, skin.whiteFigure, 0, whiteLost, false);
            addFigures(middleLayer, skin.blackFigure, 1, blackLost, true);
            Drawable turn = getResources().getDrawable(whiteTurn ? skin.whiteFigure : skin.blackFigure).mutate();
            int size = getFigureSize();
            turn.setBounds(getWidth() - size - 2, (getHeight() - size) / 2, getWidth() - 2, (getHeight() + size) / 2);
            upperLayer.add(turn);
        }
        invalidate();
    }

    public void addFigures(List<Drawable> layer, int id, int color, int count, boolean isColorDown) {
        for (int i = 0; i < count; i++) {
            Drawable figure = getResources().getDrawable(id).mutate();
            placeFigure(figure, i / 2, i % 2, isColorDown);
            setFigureState(i % 2, i / 2, color, false);
            layer.add(figure);
        }
    }

    /**
     * Told of each lost piece laid out: its place, its colour (0 white, 1 black) and whether it is
     * a king.
     */
    public void setFigureState(int x, int y, int color, boolean queen) {
    }

    public void clearFigure(Drawable figureAnim) {
        figureAnim.setCallback(null);
    }

    /**
     * Lays the pieces in one line per side: White's along the top, Black's along the bottom.
     */
    public void placeFigure(Drawable figureAnim, int y, int x, boolean isColorDown) {
        int size = getFigureSize();
        int left = 2 + (y * 2 + x) * size / 2;
        int top = isColorDown ? getHeight() - size - 2 : 2;
        figureAnim.setBounds(left, top, left + size, top + size);
    }

    public int getFigureSize() {
        return getHeight() / 3;
    }

    /**
     * The size of a piece when rowCount rows of each side share the extent.
     */
    public int computeFigureSize(int extent) {
        return Math.max(0, extent / (2 * rowCount) - 2);
    }

    public void drawFigures(Canvas canvas, List<Drawable> layer) {
        for (Drawable figure : layer) {
            figure.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFigures();
    }

    public void setText(String text) {
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        textPaint.setTextSize(getHeight() / 5f);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (!widget) {
            canvas.drawText(text, x, y, textPaint);
        }
        if (clockRunning) {
            canvas.drawText((whiteTurn ? "> " : "") + formatTime(leftTimeWhite) + "  |  " + formatTime(leftTimeBlack)
                    + (whiteTurn ? "" : " <") + (moveTime > 0 ? "  (" + moveTimeLeft + ")" : ""), x,
                    y + textPaint.getTextSize() * 1.2f, textPaint);
        }
    }

    public static String formatTime(int seconds) {
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * Gives each side gameSeconds and each move moveSeconds (0 for no limit on a move), and
     * starts White's clock if whiteTurn, else Black's. No game time means no clock.
     */
    public void setupClock(int gameSeconds, int moveSeconds, boolean whiteTurn) {
        restoreClock(gameSeconds, gameSeconds, moveSeconds, whiteTurn);
    }

    public void restoreClock(int leftTimeWhite, int leftTimeBlack, int moveSeconds, boolean whiteTurn) {
        stopClock();
        this.leftTimeWhite = leftTimeWhite;
        this.leftTimeBlack = leftTimeBlack;
        this.moveTime = moveSeconds;
        this.moveTimeLeft = moveSeconds;
        this.whiteTurn = whiteTurn;
        clockRunning = leftTimeWhite > 0 && leftTimeBlack > 0;
        if (clockRunning) {
            handler.postDelayed(tick, 1000);
            if (onResume != null) {
                onResume.onResume();
            }
        }
        layoutFigures();
    }

    /**
     * The other side's clock runs now, with a new move time.
     */
    public void setWhiteTurn(boolean whiteTurn) {
        this.whiteTurn = whiteTurn;
        moveTimeLeft = moveTime;
        layoutFigures();
    }

    public void onClockTick() {
        if (whiteTurn) {
            leftTimeWhite--;
        } else {
            leftTimeBlack--;
        }
        moveTimeLeft--;
        if (leftTimeWhite <= 0 || leftTimeBlack <= 0 || moveTime > 0 && moveTimeLeft <= 0) {
            stopClock();
            if (onTimeout != null) {
                onTimeout.onResult(this);
            }
        } else {
            handler.postDelayed(tick, 1000);
        }
        invalidate();
    }

    public void refreshClock() {
        invalidate();
    }

    public void resetClock() {
        stopClock();
        clockRunning = false;
        leftTimeWhite = 0;
        leftTimeBlack = 0;
        invalidate();
    }

    public void stopClock() {
        handler.removeCallbacks(tick);
    }

    public void onGameOver() {
        stopClock();
    }

    public void release() {
        stopClock();
        onTimeout = null;
        onResume = null;
    }

    public int getClockLeftTimeForWhite() {
        return leftTimeWhite;
    }

    public int getClockLeftTimeForBlack() {
        return leftTimeBlack;
    }

    public void setOnTimeoutEvent(DialogCallback onTimeout) {
        this.onTimeout = onTimeout;
    }

    public void setOnResumeEvent(ResumeListener onResume) {
        this.onResume = onResume;
    }
}
