package app.ui.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.checkers.session.GameRecord;
import app.dialog.skins.BoardSkin;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * The game settings: options the app sets for its game, and the player's choices kept in the
 * "Preferences" file. The last one made is the shared instance.
 */
public class GameFragment {
    public static GameFragment instance;
    public static boolean immersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean clockDisabled;

    public final Activity context;
    public final SharedPreferences prefs;
    public int launchCount = -1;

    public boolean showNewGameButtons;
    public int newGameWhiteIcon;
    public int newGameWhiteText;
    public int newGameBlackIcon;
    public int newGameBlackText;
    public boolean showMoveHints;
    public boolean showHistory;
    public boolean rotateBoard;
    public boolean allowDraws;
    public boolean scaleSingleInterstitial;
    public boolean hasSkins;
    public final List<BoardSkin> skins = new ArrayList<BoardSkin>();
    public int defaultSkin;
    public int timeLimit;
    public boolean dismissPieceOnExit;
    public boolean customNotation;
    public List<GameRecord> moveHistory;
    public boolean statsEnabled = true;
    public final List<String> results = new ArrayList<String>();
    public final List<String> history = new ArrayList<String>();
    public final List<String> scores = new ArrayList<String>();
    public String lastResult;

    public GameFragment(Activity context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
        instance = this;
    }

    public String getText(int resId) {
        return context.getString(resId);
    }

    /**
     * The level chosen for the current game type, which is also the computer's strength.
     */
    public int getLevel() {
        return RuleChecker.getLevel(context);
    }

    public void setLevel(int level) {
        RuleChecker.saveLevel(context, level);
    }

    public List<GameRecord> getMoveHistory() {
        return moveHistory;
    }

    public int getMoveLimit() {
        return 0;
    }

    public int getMaxRounds() {
        return 0;
    }

    public boolean isMyColorWhite() {
        return prefs.getBoolean("MyCheckersAreWhites", true);
    }

    public boolean quickMoves() {
        return prefs.getBoolean("QuickMovesKey", false);
    }

    public boolean markLastMove() {
        return prefs.getBoolean("UseMarkLastMove", true);
    }

    public boolean isHintsEnabled() {
        return prefs.getBoolean("EnableHintKey", false);
    }

    public boolean showNumbers() {
        return prefs.getBoolean("BoardNumbersKey", false);
    }

    public void setStatsEnabled(boolean enabled) {
        statsEnabled = enabled;
    }

    public List<String> getResults() {
        return results;
    }

    public List<String> getScores() {
        return scores;
    }

    public void setLastResult(String result) {
        lastResult = result;
    }

    /**
     * The name of the preferences file the player's stats are kept in.
     */
    public String getStatsFileName() {
        return "StatsData";
    }

    /**
     * Reads the results and the history back from the stats file, where each is kept one entry a line.
     */
    public void loadLocalStats() {
        SharedPreferences stats = context.getSharedPreferences(getStatsFileName(), Activity.MODE_PRIVATE);
        readLines(stats.getString("Results", ""), results);
        readLines(stats.getString("History", ""), history);
    }

    private static void readLines(String text, List<String> list) {
        list.clear();
        if (!text.isEmpty()) {
            list.addAll(Arrays.asList(text.split("\n")));
        }
    }

    public void saveResults() {
        context.getSharedPreferences(getStatsFileName(), Activity.MODE_PRIVATE).edit()
                .putString("Results", TextUtils.join("\n", results))
                .putString("History", TextUtils.join("\n", history))
                .apply();
    }

    /**
     * Nothing in the app shows the stats on screen yet, so there is nothing to redraw.
     */
    public void refreshStats() {
    }
}
