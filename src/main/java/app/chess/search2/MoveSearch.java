package app.chess.search2;

import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;
import lib.text.builder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs search for the best move given a set of legal moves and a search depth.
 */
public class MoveSearch {

    public Evaluator evaluator;

    /**
     * Initializes the move search engine.
     */
    public MoveSearch() {
        resetEvaluator();
    }

    /**
     * Resets the evaluator to its initial state.
     */
    public void resetEvaluator() {
        evaluator = new Evaluator();
    }

    /**
     * Finds the best move among the evaluator's legal moves and returns the matching candidate.
     *
     * @param candidates List of move sequences to match the chosen move against
     * @param depth      Depth of search to evaluate moves
     * @return MoveSequence representing the best move, or null if none
     */
    public MoveSequence findMove(List candidates, int depth) {
        // Claims the evaluator by setting busy under the lock; a call while busy, stopped or
        // without legal moves returns null at once.
        evaluator.lock.lock();
        PositionLabel selected = null;

        try {
            if (!evaluator.busy && !evaluator.legalMoves.isEmpty() && !evaluator.stopped) {
                evaluator.busy = true;
            } else {
                return null;
            }
        } finally {
            evaluator.lock.unlock();
        }

        ArrayList<PositionLabel> bestMoves = new ArrayList<>(20);

        if (evaluator.legalMoves.size() > 1) {
            evaluator.killerFrom[1] = evaluator.killerTo[1] = evaluator.secondKillerFrom[1] = evaluator.secondKillerTo[1] = 50;

            int bestScore = -20000;
            int score = -20000;

            for (int i = 0; i < evaluator.legalMoves.size(); i++) {
                PositionLabel candidate = evaluator.legalMoves.get(i);
                evaluator.killerFrom[2] = evaluator.killerTo[2] = evaluator.secondKillerFrom[2] = evaluator.secondKillerTo[2] = 50;

                evaluator.makeMove(candidate, evaluator.sideToMove);
                // Narrow window around the best score so far; with bestScore at -20000 it is
                // (19999, 20001).
                score = -evaluator.search(-bestScore - 1, -bestScore + 1, depth, 1, evaluator.sideToMove ^ 1);

                // Search again with a wider window when the move beats the best score so far
                if (score > bestScore) {
                    // The re-search keeps -20000 as the lower bound and uses the negated first
                    // result as the upper bound.
                    score = -evaluator.search(-20000, -score, depth, 1, evaluator.sideToMove ^ 1 ^ 2);
                }

                evaluator.unmakeMove(candidate, evaluator.sideToMove);

                // Equality is tested before improvement so that a new best is not also added as a
                // tie.
                if (score == bestScore) {
                    bestMoves.add(candidate);
                }
                if (score > bestScore) {
                    bestMoves.clear();
                    bestMoves.add(candidate);
                    bestScore = score;
                }
            }
        } else {
            // With a single legal move no search runs, and bestMoves is the evaluator's own list.
            bestMoves = evaluator.legalMoves;
        }

        evaluator.lock.lock();

        try {
            // A stop during the search discards the result and releases busy.
            if (evaluator.stopped) {
                evaluator.busy = false;
                return null;
            }
            // Picks at random among equally scored moves.
            selected = bestMoves.get(evaluator.random.nextInt(bestMoves.size()));
            evaluator.busy = false;
            evaluator.playMove(selected.label);
        } finally {
            evaluator.lock.unlock();
        }

        // Find the candidate whose squares match the chosen move
        byte[][] selectedSquares = selected.coordinates();
        MoveSequence result = null;

        for (Object o : candidates) {
            MoveSequence ms = (MoveSequence) o;
            if (ms.size() == 1) {
                if (ms.firstMove().from
                        .matches(new Position(selectedSquares[0][0], selectedSquares[0][1])) &&
                        ms.firstMove().to
                                .matches(new Position(selectedSquares[1][0], selectedSquares[1][1]))) {
                    result = ms;
                    break;
                }
            }
            // Matches by first origin and last target, so a multi-step sequence matches by its
            // endpoints; the first match wins.
            if (ms.firstMove().from.matches(new Position(selectedSquares[0][0], selectedSquares[0][1])) &&
                    ms.lastMove().to.matches(new Position(selectedSquares[1][0], selectedSquares[1][1]))) {
                result = ms;
                break;
            }
        }

        // null when no candidate matches.
        return result;
    }

    /**
     * Builds a position string from the board cells and the side to move
     * and passes it to the evaluator.
     *
     * @param board Board instance to build state from
     * @param whiteToMove appends "w" when true, "b" when false
     */
    public void setPosition(BaseBoard board, boolean whiteToMove) {
        byte[] cells = board.squares();
        String boardString = "";

        // One character per cell, then the side letter: cells {1, 0, 10} with whiteToMove true give
        // "w.Bw".
        for (byte cell : cells) {
            if (cell == 9) {
                boardString = StringUtil.builderOf(boardString).append("W").toString();
            } else if (cell == 10) {
                boardString = StringUtil.builderOf(boardString).append("B").toString();
            } else if (cell == 1) {
                boardString = StringUtil.concat(boardString, "w");
            } else if (cell == 2) {
                boardString = StringUtil.builderWith(boardString, "b").toString();
            } else {
                boardString = StringUtil.builderOf(boardString).append(".").toString();
            }
        }

        boardString += (whiteToMove) ? "w" : "b";
        evaluator.setPosition(boardString);
    }
}
