package common.game.rules.core.config.variant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen game type and level, kept in the "Preferences" file. Levels and their unlocks are
 * kept per game type.
 */
public class RuleChecker {
    public static final int GAME_TYPE_COUNT = 15;
    public static final int LEVEL_COUNT = 10;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
    }

    public static int getGameType(Context context) {
        return prefs(context).getInt("KEY_GAME_TYPE", 0);
    }

    public static int saveGameType(Context context, int gameType) {
        prefs(context).edit().putInt("KEY_GAME_TYPE", gameType).commit();
        return gameType;
    }

    /**
     * Steps to the next game type, wrapping from the last to the first, and stores it.
     */
    public static int nextGameType(Context context) {
        return saveGameType(context, (getGameType(context) + 1) % GAME_TYPE_COUNT);
    }

    public static int previousGameType(Context context) {
        return saveGameType(context, (getGameType(context) + GAME_TYPE_COUNT - 1) % GAME_TYPE_COUNT);
    }

    public static int getLevel(Context context) {
        return prefs(context).getInt("KEY_GAME_LEVEL_" + getGameType(context), 1);
    }

    public static void saveLevel(Context context, int level) {
        prefs(context).edit().putInt("KEY_GAME_LEVEL_" + getGameType(context), level).commit();
    }

    public static int getLevelCount(Context context) {
        return LEVEL_COUNT;
    }

    /**
     * The highest level the player has opened for the current game type: level 1 is open from
     * the start, and each win at the highest open level opens the next one.
     */
    public static int getUnlockWins(Context context) {
        return prefs(context).getInt("KEY_UNLOCK_WINS_" + getGameType(context), 1);
    }

    public static void saveUnlockWins(Context context, int wins) {
        prefs(context).edit().putInt("KEY_UNLOCK_WINS_" + getGameType(context), wins).commit();
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
