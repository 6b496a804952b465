package engine.search;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveLimit;
import app.checkers.session.Tally;
import app.checkers.session.TallyPair;
import app.search.players.AbstractRules;
import core.board.bits.base.endgame.rules.RuleChecker;

import java.util.List;

/**
 * Decides wins, repetition draws and move-limit draws.
 */
public class DrawChecker extends AbstractRules {
    @Override
    public GameResult resultOf(List<Move> moves, Color turn,
                               GameRecord gameMoves) {
        // An empty list gives WhitesWin when Black is to move and BlacksWin when White is to move.
        if (moves.size() == 0) {
            if (turn == Color.BLACK) {
                return GameResult.WhitesWin;
            } else if (turn == Color.WHITE) {
                return GameResult.BlacksWin;
            }
        }
        // A position where the first listed move is a capture is never judged a draw.
        if (moves.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }
        board.repeats = gameMoves.lastRepetitionCount();
        boolean isDraw = false;
        // Three or more repetitions make a draw.
        if (board.repeats >= 3) {
            isDraw = true;
        }
        if (!isDraw) {
            // Tallies use the same layout as the evaluator: ownPieces is men plus kings,
            // opponentPieces men only.
            TallyPair piece = new TallyPair();
            piece.white = new Tally();
            piece.white.ownPieces = board.whiteMen + board.whiteKings;
            piece.white.opponentPieces = board.whiteMen;
            piece.black = new Tally();
            piece.black.ownPieces = board.blackMen + board.blackKings;
            piece.black.opponentPieces = board.blackMen;

            // plyCount -1 means no countdown is running and 0 means it has run out; started
            // counts are 2n + 1, e.g. 31, 11 and 7.
            if (board.plyCount == 0) {
                // The countdown has run out.
                isDraw = true;
            } else if (board.plyCount == -1) {
                // No countdown running yet.
                if (RuleChecker.matchesPattern(board, piece)) {
                    // Start a 31-move countdown.
                    board.plyCount = (2 * 15) + 1;
                    board.pendingDraw = true;
                    board.drawRule = MoveLimit.L15;
                } else if (RuleChecker.matchesPattern(piece)) {
                    // Start a 7-move countdown.
                    board.plyCount = (2 * 3) + 1; // 7 moves left.
                    board.pendingDraw = true;
                    board.drawRule = MoveLimit.L3;
                }
            } else {
                // While a countdown runs, a match of the other kind restarts it; an L15 match then
                // restarts at 11, not 31.
                if (board.drawRule != MoveLimit.L15
                        && RuleChecker.matchesPattern(board, piece)) {
                    // Restart with an 11-move countdown.
                    board.plyCount = 2 * 5 + 1;
                    board.pendingDraw = true;
                    board.drawRule = MoveLimit.L15;
                } else if (board.drawRule != MoveLimit.L3
                        && RuleChecker.matchesPattern(piece)) {
                    // Restart with a 7-move countdown.
                    board.plyCount = 2 * 3 + 1;
                    board.pendingDraw = true;
                    board.drawRule = MoveLimit.L3;
                }
            }

            // With no countdown running, more than 181 recorded moves make a draw.
            if (board.plyCount == -1 && gameMoves.size() > 181) {
                isDraw = true;
            }
        }
        if (isDraw) {
            return GameResult.Draw;
        } else {
            return GameResult.Undefined;
        }
    }

    /**
     * Constructor setting the board to consult with.
     */
    public DrawChecker(Board board) throws Exception {
        super(board);
    }
}
