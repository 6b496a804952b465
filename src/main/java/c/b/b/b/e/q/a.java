package c.b.b.b.e.q;

import android.content.Context;

import common.game.rules.core.config.variant.RuleChecker;

/**
 * Level unlocks: a win at the highest open level opens the next one.
 */
public class a {
    /**
     * Whether a win at the given level unlocks the next level.
     */
    public static boolean a(Context context, int level) {
        return level >= RuleChecker.getUnlockWins(context) && level < RuleChecker.getLevelCount(context);
    }

    /**
     * Opens the next level.
     */
    public static void i(Context context) {
        RuleChecker.saveUnlockWins(context, RuleChecker.getUnlockWins(context) + 1);
    }
}
