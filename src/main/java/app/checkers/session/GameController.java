/*
 * Drives a checkers game between two PlayerState objects over one Board. Moves enter through
 * tryMove, which checks them against legalMoves from the MoveGenerator, applies them and appends
 * them to the GameRecord. It then either waits for a capture continuation or hands the turn to the
 * other side through swapSide, which flips turn and activePlayer together. Each change rebuilds
 * legalMoves, lines and the snapshot. generator must be assigned and startGame called before moves
 * or undos, because both use the record that startGame creates. checkGameEnd asks the generator
 * for a result and, while a view listener is attached, reports the outcome through the game
 * screen.
 */
package app.checkers.session;

import android.view.View;

import java.util.Collections;
import java.util.List;

import app.board.skin.CheckersGameScreen;
import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.GameSession;
import app.checkers.core.GameState;
import app.checkers.core.Position;
import app.checkers.core.GameObserver;
import app.checkers.game.GameMessages;
import app.dialog.TextRunnable;
import app.checkers.ui.GameScreen;
import app.util.Clock;
import elmelio.checkers.pool.R;
import elmelio.ui.checkers.CheckersGadgetView;

public class GameController extends GameSession {
    public Board gameState;

    public GameObserver viewListener = null;
    public MoveListener moveListener = null;
    public ReplayListener replayListener = null;
    public MessageListener messageListener = null;
    public BoardListener boardListener = null;

    public MoveGenerator generator = null;

    public List<MoveSequence> lines = null;
    public List<Move> legalMoves = null;

    public GameRecord record = null;

    /**
     * Wires both players back to this controller and to the same board, so both read one position.
     */
    public GameController(Board gameState, PlayerState playerOne, PlayerState playerTwo) {
        this.gameState = gameState;

        this.playerOne = playerOne;
        this.playerOne.gameState = gameState;
        this.playerOne.controller = this;

        this.playerTwo = playerTwo;
        this.playerTwo.gameState = gameState;
        this.playerTwo.controller = this;
    }

    /**
     * playerOne moves first only when it plays white; no clock time is passed on.
     */
    public void startAs(Color color) {
        startGame(color, color == Color.WHITE, 0);
    }

    /**
     * playerOneStarts picks which player moves first. playerOne takes color and playerTwo the opposite.
     */
    public void startGame(Color color, boolean playerOneStarts, long remainingSeconds) {
        activePlayer = playerOneStarts ? playerOne : playerTwo;

        Clock.reset();
        playerOne.color = color;
        playerTwo.color = color.opposite();

        // Read after the colors are set, so turn is the starting player's color: startAs(BLACK)
        // makes playerTwo active, and turn becomes WHITE.
        turn = activePlayer.color;
        state = GameState.Started;

        // The record's first notation is the starting position, which no undo removes.
        record = new GameRecord(gameState.toFen());

        // legalMoves depends on turn being set above; the snapshot then stores the side to move.
        resetLegalMoves();
        captureSnapshot(true);
        activePlayer.finish();
    }

    /**
     * Returns false without any change when the game is not running or the squares match no legal
     * move; otherwise applies the move and returns true, even when that move ends the game.
     */
    public boolean tryMove(Position origin, Position target) throws Exception {
        if (state != GameState.Started) {
            return false;
        }

        Move move = generator.findMove(legalMoves, origin, target);
        if (move != null) {
            // Afterwards legalMoves holds the moved piece's capture continuations, or null when
            // the turn is over.
            refreshAfterMove(move);

            // Appended after the move is applied, so the stored FEN is the position after it.
            record.append(move, gameState.toFen());
            // The turn has not been swapped yet: a finished turn stores the opposite side, a capture
            // that goes on stores the side still moving.
            captureSnapshot(legalMoves != null);

            // The turn is over, so the other side takes over and gets fresh legal moves before the
            // listener and the end check see the position.
            if (legalMoves == null) {
                swapSide();
                resetLegalMoves();

                if (moveListener != null) {
                    moveListener.onMoveApplied(move, record, idlePlayer());
                }

                // The end check uses the new side's legal moves; when the game ends, the return
                // skips marking the new side finished.
                if (checkGameEnd() == GameState.Ended) {
                    return true;
                }

                // A pending draw notice is shown once and then cleared, while the two-repetition
                // warning appears every time repeats equals 2.
                if (gameState.pendingDraw || gameState.repeats == 2) {
                    gameState.pendingDraw = false;
                    if (messageListener != null) {
                        int plyCount = gameState.plyCount;
                        int repeats = gameState.repeats;
                        // messageListener must be a CheckersGameScreen, because it is cast to
                        // reach the board view and the settings.
                        GameScreen screen = (CheckersGameScreen) messageListener;
                        View view = screen.boardView;
                        if (repeats == 2) {
                            if (view != null) {
                                view.post(new TextRunnable(view, R.string.term_message_repeated_two_positions));
                            }
                        } else {
                            // The estimate counts full moves: plyCount 30 puts "15" in place of
                            // "{0}".
                            String text = screen.settings.getText(R.string.term_toast_draw_estimate)
                                    .replace("{0}", String.valueOf(plyCount / 2));
                            if (view != null && text != null) {
                                view.post(new TextRunnable(view, text));
                            }
                        }
                    }
                }
            } else if (moveListener != null) {
                // The capture goes on, so turn stays unchanged and the same player moves again.
                moveListener.onMoveApplied(move, record, activePlayer);
            }

            activePlayer.finish();
            return true;
        }

        return false;
    }

    /**
     * Takes back the last run of same-colored moves, which is a whole turn or the started part of
     * a capture, and leaves that side to move.
     */
    public void undoMove() {
        if (record.size() == 0) {
            return;
        }

        // Both players are re-enabled, and a finished game is reopened so that moves are accepted
        // again.
        playerOne.enabled = true;
        playerTwo.enabled = true;

        if (state == GameState.Ended) {
            state = GameState.Started;
        }

        // After a completed turn, the side to move differs from the last mover, so the side is
        // swapped back; in the middle of a capture they match and no swap happens.
        if (!lastMoveByCurrentSide()) swapSide();

        // The run is read before undoLastRun, because the generator needs its moves to restore the
        // board.
        MoveSequence seq = record.lastRun();

        generator.revertLine(seq);
        // endTurn reverses the depth and ply bookkeeping that beginTurn does.
        generator.endTurn();
        record.undoLastRun();

        // Reversed so the replay listener gets the moves last-first, in takeback order.
        Collections.reverse(seq.moves);
        resetLegalMoves();
        captureSnapshot(true);

        // notify the UI
        for (Move move : seq.moves) {
            if (replayListener != null) {
                replayListener.onPositionChanged(move, record, activePlayer);
            }
        }
    }

    /**
     * Takes back the last two runs, normally one turn of each side, so the side to move ends up
     * the same and no swap is needed. It does nothing when the record holds at most one run.
     */
    public void undoTwoMoves() {
        if (record.size() == 0 || record.size() == record.lastRun().size()) {
            return;
        }

        playerOne.enabled = true;
        playerTwo.enabled = true;

        MoveSequence seq = record.lastRun();

        generator.revertLine(seq);
        generator.endTurn();
        record.undoLastRun();

        Collections.reverse(seq.moves);

        // notify the UI
        for (Move move : seq.moves) {
            if (replayListener != null) {
                // Events for the first reverted run carry idlePlayer(), and those for the second
                // carry activePlayer.
                replayListener.onPositionChanged(move, record, idlePlayer());
            }
        }

        seq = record.lastRun();

        generator.revertLine(seq);
        generator.endTurn();
        record.undoLastRun();

        Collections.reverse(seq.moves);

        if (state == GameState.Ended) {
            state = GameState.Started;
        }

        // Legal moves and the snapshot are rebuilt only once, after both runs are gone.
        resetLegalMoves();
        captureSnapshot(true);

        // notify the UI
        for (Move move : seq.moves) {
            if (replayListener != null) {
                replayListener.onPositionChanged(move, record, activePlayer);
            }
        }
    }

    /**
     * Drops the view, move and replay listeners, so a later checkGameEnd no longer drives the
     * screen; messageListener and boardListener stay attached.
     */
    public void endGame() {
        state = GameState.Ended;
        viewListener = null;
        moveListener = null;
        replayListener = null;
    }

    /**
     * True when any legal move starts on the square; false whenever the game is not running.
     */
    public boolean hasMoveFrom(Position coordinate) {
        if (state != GameState.Started) {
            return false;
        }

        for (Move move : legalMoves) {
            if (move.from.matches(coordinate)) return true;
        }

        return false;
    }

    /**
     * Uses the same lookup as tryMove but applies nothing.
     */
    public boolean isLegalMove(Position origin, Position target) {
        return state == GameState.Started && generator.findMove(legalMoves, origin, target) != null;
    }

    /**
     * canPass decides whether passing is allowed. restoreSide false stores turn.opposite() before
     * swapSide runs, which is the side that moves after the pass.
     */
    public boolean passTurn(Color color) {
        if (!canPass(color)) {
            return false;
        }

        captureSnapshot(false);
        swapSide();
        resetLegalMoves();

        // The new side is marked finished only when the pass did not end the game.
        if (checkGameEnd() != GameState.Ended) {
            activePlayer.finish();
        }

        return true;
    }

    /**
     * boardListener must be a CheckersGameScreen; when its gadget view exists, the view is told
     * whether white is now to move.
     */
    public void swapSide() {
        turn = turn.opposite();
        activePlayer = activePlayer == playerOne ? playerTwo : playerOne;
        if (boardListener != null) {
            Color current = turn;
            CheckersGadgetView view = ((CheckersGameScreen) boardListener).gadgetView;
            if (view != null) {
                view.setWhiteTurn(current == Color.WHITE);
            }
        }
    }

    /**
     * Fetches the lines for turn. When filterLegal is set and legalMoves exists, it drops each
     * line whose first move matches no legal move. If the generator throws, the exception is
     * printed and lines keeps its previous value.
     */
    public void refreshLines(boolean filterLegal) {
        try {
            lines = generator.linesFor(turn);

            if (filterLegal && legalMoves != null) {
                for (int i = 0; i < lines.size(); i++) {
                    MoveSequence line = lines.get(i);
                    boolean found = false;
                    for (Move legal : legalMoves) {
                        if (legal.matches(line.moves.get(0))) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        // i-- makes the loop look again at the index the next line shifted into:
                        // removing index 2 of 5 moves the old index 3 to index 2.
                        lines.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False on an empty record; true in the middle of a capture, when the last recorded move has
     * the color still to move.
     */
    public boolean lastMoveByCurrentSide() {
        if (record.size() == 0) return false;
        return record.lastMove().color == turn;
    }

    // recomputes the legal moves on the position
    public void resetLegalMoves() {
        // Rebuilds from the whole position with no piece filter or context, then trims the lines
        // to those starting with these moves.
        legalMoves = generator.movesFor(turn, null, null);
        refreshLines(true);
    }

    /**
     * A null from movesAfter means the turn is over, so the generator starts its new-turn
     * bookkeeping; the lines are not filtered here.
     */
    public void refreshAfterMove(Move move) throws Exception {
        legalMoves = generator.movesAfter(move);
        if (legalMoves == null) generator.beginTurn();

        refreshLines(false);
    }

    public void captureSnapshot(boolean restoreSide) {
        // Built under the controller's lock, so code that synchronizes on this controller only
        // ever sees a fully filled snapshot.
        synchronized (this) {
            snapshot = new Snapshot();
            snapshot.position = gameState.toFen();
            // true stores the side to move; false stores the side that moves after the coming
            // swap.
            snapshot.firstTurn = restoreSide ? turn : turn.opposite();
            snapshot.myColor = playerOne.color;
        }
    }

    /**
     * Only Draw, BlacksWin and WhitesWin end the game. Any other result leaves state as it was and
     * skips the screen. Returns the resulting state.
     */
    public final GameState checkGameEnd() {

        result = generator.resultOf(legalMoves, turn, record);

        if (result == GameResult.Draw || result == GameResult.BlacksWin || result == GameResult.WhitesWin) {
            // game ended
            state = GameState.Ended;

            // The outcome is reported only while a view listener is attached, and that listener
            // must be a CheckersGameScreen.
            if (viewListener != null) {
                CheckersGameScreen screen = (CheckersGameScreen) viewListener;
                if (screen.gadgetView != null) {
                    screen.gadgetView.onGameOver();
                }

                switch (result) {
                    case WhitesWin:
                    case BlacksWin: {
                        boolean whitesWin = result == GameResult.WhitesWin;
                        // The score is set to 0 just before recordScore, so a finished game
                        // records 0.
                        screen.settings.scoreState().value = 0.0F;
                        // The human counts as the winner only in a game against the computer in
                        // which the winning color is the human's.
                        screen.humanWon = screen.humanPlayer().color == (whitesWin ? Color.WHITE : Color.BLACK)
                                && screen.isVsComputer();
                        // Results are stored when result recording is on or when the game is in
                        // level mode.
                        if (screen.settings.isRecordingResults() || screen.levelMode) {
                            screen.gameHost.recordGameResult(false, screen.humanWon, 0L);
                        }
                        screen.recordScore(screen.settings.scoreState().value);
                        if (screen.isVsComputer()) {
                            screen.soundPlayer.play(screen.humanWon ? screen.soundPlayer.winSound() : screen.soundPlayer.loseSound());
                        }

                        Runnable message;
                        // The plain white-won or black-won message is used outside level mode or
                        // when the human lost; a human win in level mode gets one of the level
                        // messages.
                        if (!screen.levelMode || !screen.humanWon) {
                            message = GameMessages.resultMessage(screen.activity, screen.gameHost, screen.settings,
                                    whitesWin ? R.string.term_message_white_won : R.string.term_message_black_won,
                                    !screen.humanWon);
                        } else {
                            int level = screen.settings.getLevel();
                            // When AppHelper.winOpensNextLevel allows it, the next level is opened
                            // and stored as the current level before the unlock message is built.
                            if (!c.b.b.b.e.q.AppHelper.winOpensNextLevel(screen.activity, level)) {
                                message = GameMessages.resultMessage(screen.activity, screen.gameHost, screen.settings,
                                        R.string.term_message_you_won, !screen.humanWon);
                            } else {
                                // the next level gets unlocked
                                c.b.b.b.e.q.AppHelper.openNextLevel(screen.activity);
                                screen.settings.setLevel(level + 1);
                                message = GameMessages.resultMessage(screen.activity, screen.gameHost, screen.settings,
                                        R.string.term_message_you_won_and_unlock_level, !screen.humanWon);
                            }
                        }
                        screen.boardView.post(message);
                        break;
                    }
                    case Draw: {
                        screen.settings.scoreState().value = 0.0F;
                        if (screen.settings.isRecordingResults() || screen.levelMode) {
                            screen.gameHost.recordGameResult(true, false, 0L);
                        }
                        screen.recordScore(screen.settings.scoreState().value);
                        screen.soundPlayer.play(screen.soundPlayer.drawSound());

                        // Three repetitions of the position select the repeated-position draw
                        // text, and any other draw selects the plain one.
                        Runnable message = GameMessages.resultMessage(screen.activity, screen.gameHost, screen.settings,
                                screen.boardState.repeats == 3
                                        ? R.string.term_message_draw_position_repeated
                                        : R.string.term_message_draw,
                                false);
                        screen.boardView.post(message);
                        break;
                    }
                    default:
                        break;
                }

                // Runs for every terminal result: the screen is notified, the host is finished
                // when present, and the results are saved.
                screen.onGameEnded();
                if (screen.gameHost != null) {
                    screen.gameHost.finishGame();
                }
                screen.settings.saveResults();
            }
        }

        return state;
    }
}
