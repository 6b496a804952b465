/*
 * Game record that can be mirrored left to right and that parses notation against a fresh starting
 * board, then appends evaluation and material figures to the stored notation.
 */
package chess.engine;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence2;
import app.checkers.notation.RuleChecker;
import app.checkers.session.Tally;
import app.search.players.EvalBase;

import java.util.ArrayList;
import java.util.List;

public class GameRecord extends MoveSequence2 {
	public GameRecord(String notation, List<Move> moves) {
		super(notation, moves);
	}

	public static GameRecord mirror(MoveSequence2 record) {
		List<Move> mirror = new ArrayList<Move>();
		for (Move move : record.moves)
		{
			Move mCopy = new Move(new Position(move.from), new Position(move.to), move.type);
			// Columns reflect as 7 - x, e.g. x = 2 becomes 5; rows are kept, and only from, to and
			// type reach the copy.
			mCopy.from.x = 7 - move.from.x;
			mCopy.to.x = 7 - move.to.x;
			mirror.add(mCopy);
		} 
		return new GameRecord("", mirror);
	}

	@Override
	public void setNotation(String text) {
		try {
			ChessBoard board = new ChessBoard(true);
			ChessRules rules = new ChessRules(board);
			moves = RuleChecker.parseMoves(text, rules, Color.WHITE);
			Tally wTally = new EvalBase(board, Color.WHITE);
			Tally bTally = new EvalBase(board, Color.BLACK);

			MessageLayouts layouts = new MessageLayouts();
			// The stored text becomes the input followed by [eval, white balance, black balance,
			// white's and black's opponentPieces]; if any step throws, the trace is printed and
			// notation keeps its previous value.
			int eval = layouts.evaluate(board, Color.WHITE, 0, 0, 0);
			GameResult res = GameResult.Undefined;
			if (eval > 500)
				res = GameResult.WhitesWin;
			else if (eval < -500)
				res = GameResult.BlacksWin;

			// auxiliary data
			notation = text + " [" + eval + "," + wTally.balance() + "," + bTally.balance() + "," 
					+ wTally.opponentPieces + "," + bTally.opponentPieces + "]";
		} catch (Exception doh) {
			doh.printStackTrace();
		}
	}
}
