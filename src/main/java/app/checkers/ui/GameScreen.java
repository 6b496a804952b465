package app.checkers.ui;

import android.app.Activity;
import android.widget.TextView;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.ComputerPlayer;
import app.checkers.session.GameController;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveListener;
import app.checkers.session.PlayerState;
import app.checkers.session.ReplayListener;
import app.dialog.view.BoardView;
import app.games.GameSetup;
import app.games.SoundPlayer;
import app.ui.games.GameFragment;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * The screen of one game: its views, settings, players and controller. The controller's calls
 * reach the views on the UI thread, whichever thread the move was made on.
 */
public abstract class GameScreen implements MoveListener, ReplayListener {
    public SoundPlayer soundPlayer;
    public GameFragment settings;
    public Activity activity;
    public Activity hostActivity;
    public BoardView boardView;
    public GameHost gameHost;
    public TextView captionView;
    public GameSetup setup;

    public GameController game;
    public BaseBoard boardState;
    public PlayerState playerOne;
    public PlayerState playerTwo;
    public boolean singlePlayer;
    /** a game against the computer, whose wins open the next level */
    public boolean levelMode;
    public boolean humanWon;

    public abstract void onMoveMade(Move move, GameRecord record, PlayerState player);

    public abstract void onMoveTakenBack(Move move, GameRecord record, PlayerState player);

    @Override
    public void onMoveApplied(final Move move, final GameRecord record, final PlayerState player) {
        activity.runOnUiThread(() -> onMoveMade(move, record, player));
    }

    @Override
    public void onPositionChanged(final Move move, final GameRecord record, final PlayerState player) {
        activity.runOnUiThread(() -> onMoveTakenBack(move, record, player));
    }

    /**
     * The player on this device whose move it is, or null while the computer or the remote player
     * is to move.
     */
    public PlayerState getActivePlayer() {
        if (game == null) return null;
        PlayerState player = game.activePlayer;
        return player instanceof ComputerPlayer || player instanceof RemotePlayer ? null : player;
    }

    public boolean isHumanTurn() {
        return getActivePlayer() != null;
    }

    public boolean isBlackToMove() {
        return game != null && game.turn == Color.BLACK;
    }

    /**
     * Moves are read out when the player turned TalkBack support on.
     */
    public boolean isShowingNotation() {
        return settings.prefs.getBoolean("TalkBackKey2", false);
    }

    /**
     * The legal move from the square when it is the only one, else null.
     */
    public Move findQuickMove(Position square) {
        Move found = null;
        for (Move move : game.legalMoves) {
            if (move.from.matches(square)) {
                if (found != null) return null;
                found = move;
            }
        }
        return found;
    }

    public void refreshView() {
        boardView.invalidate();
    }

    /**
     * Sets the variant's rules up for the game about to start. The game it replaces ends, so that
     * its computer's answer reaches neither the screen nor the new game.
     */
    public void prepareGame() {
        if (game != null) game.endGame();
        RuleChecker.getRules(activity).prepareGame();
        levelMode = isVsComputer();
    }

    public void onGameStarted() {
        setup.refreshButtons();
    }

    public PlayerState humanPlayer() {
        return playerOne;
    }

    public boolean isVsComputer() {
        return playerTwo instanceof ComputerPlayer;
    }

    /**
     * Adds the game's score to the stats.
     */
    public void recordScore(float score) {
        if (levelMode) settings.getScores().add(String.valueOf(score));
    }

    /**
     * Adds a game against the computer to the stats: its result and its moves.
     */
    public void onGameEnded() {
        if (levelMode) {
            String result = game.result == GameResult.Draw ? "draw" : humanWon ? "won" : "lost";
            settings.getResults().add(result);
            settings.getHistory().add(game.record.toRecordString());
            settings.setLastResult(result);
        }
        activity.runOnUiThread(() -> setup.refreshButtons());
    }
}
