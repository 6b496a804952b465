package app.checkers.engine.search;

import app.checkers.core.Color;
import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;
import chess.engine.ChessBoard;
import chess.engine.ChessRules;
import chess.engine.MessageLayouts;

import java.util.List;

/**
 * The deeper search for the board of rows and columns: the session's alpha-beta over the board's
 * own rules, scored by the 8x8 evaluation. The board is prepared before each search.
 */
public class ChessSearcher {
	public final Searcher searchEngine = new Searcher(null, new MessageLayouts());
	public ChessRules rules;
	public Color side;

	/**
	 * Searches this board next, for white when whiteToMove, else for black.
	 */
	public void prepare(ChessBoard board, boolean whiteToMove) throws Exception {
		rules = new ChessRules(board);
		side = whiteToMove ? Color.WHITE : Color.BLACK;
	}

	public MoveSequence search(List<MoveSequence> lines, int depth) throws Exception {
		return searchEngine.search(rules, lines, side, depth);
	}
}
