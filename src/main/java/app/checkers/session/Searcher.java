package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.MoveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Alpha-beta search over the rules of the player's game. Positions are scored by the evaluator
 * when one is given, else by the rules' own scoreFor. In mode 1 (the end game) lines that begin
 * with a capture are searched on past the depth, so that no exchange is cut off half way.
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
        MoveGenerator rules = controller.generator;
        List<MoveSequence> lines = controller.lines;
        if (lines == null || lines.isEmpty()) return null;
        if (lines.size() == 1) return lines.get(0);

        Color side = player.playerState.color;
        nodes = 0;
        MoveSequence best = null;
        long alpha = -WIN - 1;
        for (MoveSequence line : ordered(lines)) {
            rules.applyLine(line);
            long score;
            try {
                score = -alphaBeta(rules, side.opposite(), depth - 1, -WIN - 1, -alpha, 1);
            } finally {
                rules.revertLine(line);
            }
            if (best == null || score > alpha) {
                alpha = score;
                best = line;
            }
        }
        rules.board.countPieces();
        return best;
    }

    private long alphaBeta(MoveGenerator rules, Color color, int depth, long alpha, long beta, int ply) throws Exception {
        nodes++;
        List<MoveSequence> lines = rules.linesFor(color);
        if (lines.isEmpty()) return -WIN + ply;

        boolean captures = lines.get(0).firstMove().type == MoveType.BeatMove;
        boolean extend = mode == 1 && captures && depth > -CAPTURE_EXTENSION;
        boolean limited = nodeLimit > 0 && nodes >= nodeLimit;
        if ((depth <= 0 && !extend) || limited) return evaluate(rules, color, ply, alpha, beta);

        for (MoveSequence line : ordered(lines)) {
            rules.applyLine(line);
            long score;
            try {
                score = -alphaBeta(rules, color.opposite(), depth - 1, -beta, -alpha, ply + 1);
            } finally {
                rules.revertLine(line);
            }
            if (score > alpha) alpha = score;
            if (alpha >= beta) break;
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
     * Longer lines (more captures) first, so the best replies are cut off soonest.
     */
    private static List<MoveSequence> ordered(List<MoveSequence> lines) {
        List<MoveSequence> result = new ArrayList<MoveSequence>(lines);
        result.sort((a, b) -> b.size() - a.size());
        return result;
    }
}
