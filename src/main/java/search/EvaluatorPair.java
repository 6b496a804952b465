package search;

import shared.text.util.concat.StringUtil;
import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Evaluator;

/**
 * Holds one noisy evaluator per color over the same board; toString prints white first, as "W: ...
 * B: ...".
 */
public class EvaluatorPair implements Evaluator {

    public NoisyEvaluator white;
    public NoisyEvaluator black;

    public EvaluatorPair(Board b) {
        white = new NoisyEvaluator(b, Color.WHITE);
        black = new NoisyEvaluator(b, Color.BLACK);
    }

    @Override
    public String toString() {
        StringBuilder string = StringUtil.newBuilder("W: ")
                .append(white.toString()).append(" B: ")
                .append(black.toString());
        return string.toString();
    }

}
