package common.game.rules.core.config.variant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.board.skin.VariantFactory;

/**
 * The chosen game type and level, kept in the "Preferences" file. Levels and their unlocks are
 * kept per game type.
 */
public class RuleChecker {
    public static final int GAME_TYPE_COUNT = 15;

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

    /**
     * The highest level of the stored game type: its computer player's strongest.
     */
    public static int getLevelCount(Context context) {
        return getRules(context).getLevelCount();
    }

    /**
     * The rules of the stored game type: its board, its controller and its computer player.
     */
    public static VariantFactory getRules(Context context) {
        switch (getGameType(context)) {
            case 1: return new VariantFactory.NigerianFactory();
            case 2: return new VariantFactory.StandardFactory();
            case 3: return new VariantFactory.TurkishFactory();
            case 4: return new VariantFactory.ItalianFactory();
            case 5: return new VariantFactory.LaskerFactory();
            case 6: return new VariantFactory.BrazilianFactory();
            case 7: return new VariantFactory.CzechFactory();
            case 8: return new VariantFactory.SpanishFactory();
            case 9: return new VariantFactory.GhanaianFactory();
            case 10: return new VariantFactory.PoolEightFactory();
            case 11: return new VariantFactory.JamaicanFactory();
            case 12: return new VariantFactory.PoolTenFactory();
            case 13: return new VariantFactory.RussianFactory();
            case 14: return new VariantFactory.TenSquareFactory();
            default: return new VariantFactory.PoolTwelveFactory();
        }
    }

    /**
     * The highest level the player has opened for the current game type: level 1 is open from
     * the start, and each win at the highest open level opens the next one.
     */
    public static int getUnlockedLevel(Context context) {
        return prefs(context).getInt("KEY_UNLOCK_WINS_" + getGameType(context), 1);
    }

    public static void saveUnlockedLevel(Context context, int level) {
        prefs(context).edit().putInt("KEY_UNLOCK_WINS_" + getGameType(context), level).commit();
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
