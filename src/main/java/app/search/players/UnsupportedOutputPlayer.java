/*
 * A MoveSequence2 built from a start position, moves and a description. Its setNotation always
 * throws a RuntimeException.
 */
package app.search.players;

import app.checkers.session.Move;
import app.checkers.session.MoveSequence2;

import java.util.List;

public class UnsupportedOutputPlayer extends MoveSequence2 {

	public UnsupportedOutputPlayer(String startPosition, List<Move> moves, String description) {
		super(startPosition, moves, description);
	}
	
	@Override
	public void setNotation(String description) {
		throw new RuntimeException("Not used");
	}
}
