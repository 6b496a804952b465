/*
 * Makes the move search take a new BitboardEvaluator each time resetEvaluator runs.
 */
package velreza.ai;

import app.chess.search2.MoveSearch;

public class EvaluatorFactory extends MoveSearch {

	@Override
	public void resetEvaluator() {
		this.evaluator = new BitboardEvaluator();	
	}
}
