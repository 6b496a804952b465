/*
 * Holds one shared OpeningBook. recordPositions feeds it lines, and findMove consults it only for
 * games from the default start. findMove returns the legal line whose first move matches the
 * book's pick.
 */
package velreza.game;

import app.checkers.core.NamedEntry;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.MoveSequence2;
import app.checkers.session.OpeningBook;

import java.util.List;

/***
 * opening book shared between games
 */
public class GameHistory {

	public static GameHistory instance = new GameHistory();

	public OpeningBook openingBook;
	
	public GameHistory() {
		openingBook = new OpeningBook();

	}

	public MoveSequence findMove(GameRecord current, List<MoveSequence> allMoves) {
		
		BaseBoard defaultPosition = new BaseBoard();
		String startFen = defaultPosition.toFen();	
		// The first notation must equal the FEN of a new BaseBoard. Games from any set-up position
		// get null, and current.notations must not be empty.
		if (!current.notations.get(0).equals(startFen)) {
			return null;
		}
		else {
			Move next = openingBook.pickMove(current.moves);
			if (next != null) {
				// Returns the first legal sequence whose opening move matches. If the book has no
				// move or none matches, the result is null.
				for (MoveSequence sequence : allMoves) {
					if (sequence.moves.get(0).matches(next)) {
						return sequence;  //find if a legal move
					}
				}
			}
		}
		return null;
	}

	public void recordPositions(List<NamedEntry> lines) {
		// The double cast treats every entry as a MoveSequence2; an entry of another type throws
		// ClassCastException during the loop.
		for (MoveSequence2 sequence : (List<MoveSequence2>)(List<?>)lines) {
			List<Move> line = sequence.moves;
			if (line.size() > 1) {
				/* lines with more than one move go into the book */
				openingBook.addLine(line);
			}
		}

	}
}
