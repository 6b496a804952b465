package app.checkers.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the board first shows the moves still being animated at their end, so the tap
 * acts on the position as it stands.
 */
public class BoardTouchHandler implements View.OnTouchListener {
    public final GameScreen screen;

    public BoardTouchHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            screen.boardView.finishAnimations();
        }
        return false;
    }
}
