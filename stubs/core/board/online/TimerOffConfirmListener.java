package core.board.online;

import android.view.View;

/**
 * Stand-in for the online "turn off the timer" confirmation: turns the session's timer off and
 * sends the request.
 */
public class TimerOffConfirmListener implements View.OnClickListener {

    private final GameSession session;

    public TimerOffConfirmListener(GameSession session) {
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        session.timerDisabled = true;
        session.connection.send("timer off");
    }
}
