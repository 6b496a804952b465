/*
 * A named game whose notation is parsed into moves by VelrezaRules on a new BaseBoard, with
 * compulsory capture on and Black moving first.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.notation.RuleChecker;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence2;

public class SavedGame extends MoveSequence2 {

	public SavedGame( String name, String notation) {
		super(name, notation);
	}
	
	@Override
	public void setNotation(String text) {
		try {
			this.moves = RuleChecker.parseMoves(text, new VelrezaRules(new BaseBoard(),true), Color.BLACK);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
