package velreza.game;

import app.checkers.session.Board;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;
import engine.bitboard.MoveChooser;

import java.util.ArrayList;
import java.util.List;

public class JumpRuleSingleton extends MoveChooser {
	public static MoveChooser getInstance() {
		// Lazily creates the shared instance. If one is already set, it is returned whatever its
		// type.
		if ( instance == null ) {
			MoveChooser.instance = new JumpRuleSingleton();
		}
		return instance;
	}
	
	@Override
	public boolean matchesPattern( int blackMen, int whiteMen, int blackKings, int whiteKings ) {
		// Callers pass men first, then kings: the chooser's tables hold endings of at most five
		// kings and no men. For example, blackMen=0, whiteMen=0, blackKings=2, whiteKings=3 matches.
		return blackKings + whiteKings <= 5 && blackMen + whiteMen == 0; 
	}

	/**
	 * The line the tables choose for the engine's board, as a list: empty when the position is not
	 * one of their kings endings or they hold no line's outcome.
	 */
	public static List<MoveSequence> lookupAll(List<MoveSequence> lines, MoveGenerator engine, boolean whiteToMove) {
		List<MoveSequence> chosen = new ArrayList<MoveSequence>();
		Board b = engine.board;
		if (getInstance().matchesPattern(b.blackMen, b.whiteMen, b.blackKings, b.whiteKings)) {
			MoveSequence line = getInstance().chooseBestMove(lines, engine, whiteToMove);
			if (line != null) chosen.add(line);
		}
		return chosen;
	}
}
