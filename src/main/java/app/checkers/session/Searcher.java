package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.MoveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Alpha-beta search over the rules of the player's game. Positions are scored by the evaluator
 * when one is given, else by the rules' own scoreFor. In mode 1 (the end game) lines that begin
 * with a capture are searched on past the depth, so that no exchange is cut off half way. The
 * search deepens one ply at a time; once its time is up it plays the best line of the last whole
 * pass.
 */
public class Searcher {
    private static final long WIN = Integer.MAX_VALUE;
    private static final int CAPTURE_EXTENSION = 6;

    public final AiThread player;
    public final EvaluatorInterface evaluator;
    /** 0 the middle game, 1 the end game */
    public int mode = 0;
    /** nodes visited before the search stops deepening; 0 for no limit */
    public int nodeLimit = 0;
    public int nodes;
    /** milliseconds after which the search stops deepening; 0 for no limit */
    public long timeLimit = 3000;
    private long deadline;
    /** per ply, the first move of the line that last cut the search off there */
    private Move[] killers;

    public Searcher(AiThread player) {
        this(player, null);
    }

    public Searcher(AiThread player, EvaluatorInterface evaluator) {
        this.player = player;
        this.evaluator = evaluator;
    }

    /**
     * The best of the controller's lines for the player to move, searched depth plies deep, or
     * null when there is none.
     */
    public MoveSequence search(int depth) throws Exception {
        GameController controller = player.playerState.controller;
        return search(controller.generator, controller.lines, player.playerState.color, depth);
    }

    /**
     * The best of the lines for side, played and taken back on the rules' board.
     */
    public MoveSequence search(MoveGenerator rules, List<MoveSequence> lines, Color side, int depth) throws Exception {
        if (lines == null || lines.isEmpty()) return null;
        if (lines.size() == 1) return lines.get(0);

        nodes = 0;
        killers = new Move[depth + CAPTURE_EXTENSION + 2];
        List<MoveSequence> order = ordered(lines, null);
        MoveSequence best = null;
        // Deepened one ply at a time, the best line of each pass searched first in the next. The
        // first pass always ends; a later one cut off by the time limit is dropped.
        long start = System.currentTimeMillis();
        deadline = Long.MAX_VALUE;
        try {
            for (int pass = 1; pass <= depth; pass++) {
                MoveSequence passBest = null;
                long alpha = -WIN - 1;
                for (MoveSequence line : order) {
                    rules.applyLine(line);
                    long score;
                    try {
                        score = -alphaBeta(rules, side.opposite(), pass - 1, -WIN - 1, -alpha, 1);
                    } finally {
                        rules.revertLine(line);
                    }
                    if (passBest == null || score > alpha) {
                        alpha = score;
                        passBest = line;
                    }
                }
                best = passBest;
                order.remove(best);
                order.add(0, best);
                if (timeLimit > 0) deadline = start + timeLimit;
            }
        } catch (OutOfTime e) {
            // the pass under way is dropped
        }
        rules.board.countPieces();
        return best;
    }

    private long alphaBeta(MoveGenerator rules, Color color, int depth, long alpha, long beta, int ply) throws Exception {
        nodes++;
        if (System.currentTimeMillis() > deadline) throw new OutOfTime();
        List<MoveSequence> lines = rules.linesFor(color);
        if (lines.isEmpty()) return -WIN + ply;

        boolean captures = lines.get(0).firstMove().type == MoveType.BeatMove;
        boolean extend = mode == 1 && captures && depth > -CAPTURE_EXTENSION;
        boolean limited = nodeLimit > 0 && nodes >= nodeLimit;
        if ((depth <= 0 && !extend) || limited) return evaluate(rules, color, ply, alpha, beta);

        for (MoveSequence line : ordered(lines, killers[ply])) {
            rules.applyLine(line);
            long score;
            try {
                score = -alphaBeta(rules, color.opposite(), depth - 1, -beta, -alpha, ply + 1);
            } finally {
                rules.revertLine(line);
            }
            if (score > alpha) alpha = score;
            if (alpha >= beta) {
                killers[ply] = line.firstMove();
                break;
            }
        }
        return alpha;
    }

    private long evaluate(MoveGenerator rules, Color color, int ply, long alpha, long beta) {
        Board board = rules.board;
        board.countPieces();
        if (evaluator == null) return rules.scoreFor(color, ply);
        return evaluator.evaluate(board, color, ply, (int) Math.max(alpha, Integer.MIN_VALUE), (int) Math.min(beta, Integer.MAX_VALUE));
    }

    /**
     * Thrown through the search when its time is up.
     */
    private static class OutOfTime extends RuntimeException {
    }

    /**
     * Longer lines (more captures) first, and before them the one starting with the move that last
     * cut the search off at this ply, so the best replies are cut off soonest.
     */
    private static List<MoveSequence> ordered(List<MoveSequence> lines, Move killer) {
        List<MoveSequence> result = new ArrayList<MoveSequence>(lines);
        result.sort((a, b) -> b.size() - a.size());
        for (int i = 0; killer != null && i < result.size(); i++) {
            if (killer.matches(result.get(i).firstMove())) {
                result.add(0, result.remove(i));
                break;
            }
        }
        return result;
    }
}
