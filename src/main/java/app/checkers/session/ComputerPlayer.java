package app.checkers.session;

/**
 * The computer's side of a game: when its turn comes, its AI thinks on a thread of its own and
 * plays through the controller like any player.
 */
public class ComputerPlayer extends PlayerState {
    public final AiThread engine;
    public Thread thread;

    public ComputerPlayer(AiThread engine) {
        this.engine = engine;
        engine.playerState = this;
    }

    @Override
    public void finish() {
        super.finish();
        thread = new Thread(engine, "AI");
        thread.start();
    }
}
