/*
 * Holds a game's settings and the player's choices, kept in a private SharedPreferences file named
 * "Preferences" plus a separate stats file. Fields the app fills in describe which options the
 * game offers and their defaults, while each getter reads its key on every call and falls back to
 * a default when nothing is stored. Each setter writes one key and commits it at once. Stored
 * games are parsed on first request and cached, so saveStoredGames writes back whatever that
 * cached list holds. Results and history stay in memory until loadLocalStats fills them or
 * saveResults writes them out.
 */
package app.ui.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.checkers.session.GameRecord;
import app.dialog.game.ComposeGameBase;
import app.dialog.skins.BoardSkin;
import app.games.ui.GamePreview;
import common.game.rules.core.config.variant.RuleChecker;
import core.ads.mobile.manager.AdLauncher;
import elmelio.ui.games.SavedBoardGame;

/**
 * The game settings: options the app sets for its game, and the player's choices kept in the
 * "Preferences" file. The last one made is the shared instance.
 */
public class GameFragment {
    public static GameFragment instance;
    /**
     * Evaluated once when the class loads: true on API level 19 (KitKat) or later.
     */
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
    public ComposeGameBase controller;
    /**
     * Kept only in memory: isRecordingResults returns it and setStatsEnabled changes it, and it is
     * never written to the preferences.
     */
    public boolean statsEnabled = true;
    public final List<String> results = new ArrayList<String>();
    public final List<String> history = new ArrayList<String>();
    public final List<String> scores = new ArrayList<String>();
    public String lastResult;

    /**
     * The points the last game scored.
     */
    public static class Score {
        public float value;
    }

    /**
     * A single final object; scoreState hands out this same instance, so a caller that changes its
     * value changes the one every other caller sees.
     */
    public final Score score = new Score();
    public boolean storeFlag;
    public SavedBoardGame composedGame;
    public List<SavedBoardGame> storedGames;

    public boolean darkCellsSupported;
    public boolean darkCellsDefault;
    public boolean parentalControlSupported;
    public boolean numbersSupported = true;
    public boolean biggerFiguresDefault;
    public boolean biggerFiguresSupported = true;
    public boolean autoDiceSupported;
    public boolean longMovesSupported;
    public boolean doublingCubeSupported;
    public boolean highlightCellsSupported = true;
    public boolean highlightHomeSupported;
    public boolean boardFrameSupported;
    public boolean singlePlayerOnly;
    public boolean markLastMoveSupported = true;
    public boolean showAttackedDefault;
    public boolean showAttackedSupported;
    public boolean difficultySupported = true;
    public boolean boardSizeSupported;
    public int minLevel = 1;
    public int maxLevel;
    public int maxBoardSize;
    public int defaultBoardSize;

    public GameFragment(Activity context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable by this app only; every getter and setter below
        // goes through this one handle.
        this.prefs = context.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
        // Read once, at construction, and stored as the upper bound next to minLevel of 1.
        this.maxLevel = RuleChecker.getLevelCount(context);
        instance = this;
    }

    public Score scoreState() {
        return score;
    }

    public boolean isRecordingResults() {
        return statsEnabled;
    }

    public void setStoreFlag(boolean fromStore) {
        storeFlag = fromStore;
    }

    public boolean isSinglePlayer() {
        // With nothing stored, a game counts as single-player.
        return prefs.getBoolean("IsSinglePlayerKey", true);
    }

    public boolean isOnline() {
        return prefs.getBoolean("OnlinePlayKey", false);
    }

    public boolean isDirectPlay() {
        return prefs.getBoolean("DirectPlayKey", false);
    }

    public boolean playSounds() {
        return prefs.getBoolean("PlaySoundsKey", true);
    }

    public boolean highlightCells() {
        return prefs.getBoolean("HighlightCellsKey", true);
    }

    /**
     * Shows the frame with the labels around the board.
     */
    public boolean isBoardFrameShown() {
        return prefs.getBoolean("BoardFrameKey", false);
    }

    public String getParentalPassword() {
        return prefs.getString("ParentalPassword", "");
    }

    public boolean isPremium() {
        // Reads the flag on the AdLauncher singleton, so the answer can change between calls
        // without any preference being written.
        return AdLauncher.getInstance().vip;
    }

    public boolean isAdsDisabled() {
        // Premium status wins on its own; otherwise the stored flag decides. No method here clears
        // that flag once disableAds has set it.
        return isPremium() || prefs.getBoolean("AdsDisabled", false);
    }

    public void disableAds() {
        prefs.edit().putBoolean("AdsDisabled", true).commit();
    }

    public boolean isChatEnabled() {
        return prefs.getBoolean("ChatEnabled", true);
    }

    public void enableChat() {
        prefs.edit().putBoolean("ChatEnabled", true).commit();
    }

    public void disableChat() {
        prefs.edit().putBoolean("ChatEnabled", false).commit();
    }

    public List<String> getHistory() {
        return history;
    }

    /**
     * Each saved-game setter commits its own key, so saving a whole game takes several separate
     * writes.
     */
    public void setSavedPosition(String position) {
        prefs.edit().putString("SavedGameBoardData", position).commit();
    }

    public void setSavedSinglePlayer(boolean singlePlayer) {
        prefs.edit().putBoolean("SavedGameIsSinglePlayer", singlePlayer).commit();
    }

    public void setSavedBeginWhites(boolean beginWhites) {
        prefs.edit().putBoolean("SavedGameBeginWhites", beginWhites).commit();
    }

    public void setSavedMyCheckersWhite(boolean white) {
        prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", white).commit();
    }

    /**
     * The colour the player starts the next game with (true for white).
     */
    public void setMyCheckersWhite(boolean white) {
        prefs.edit().putBoolean("MyCheckersAreWhites", white).commit();
    }

    public void setSavedHistory(String history) {
        prefs.edit().putString("ExtentedSavedGameHistory", history).commit();
    }

    /**
     * Marks the saved game as one in progress.
     */
    public void saveCheckpoint() {
        prefs.edit().putBoolean("SavedIsFreshGame", false).commit();
    }

    /**
     * The games the player stored, newest first, kept in the preferences one a line.
     */
    public List<SavedBoardGame> getStoredGames() {
        // Parsed only on the first call; later calls return the same list, so edits to it last
        // until saveStoredGames writes them. A missing key yields "", which splits into one empty
        // string; the isEmpty check skips it and the list stays empty. Text "A\n\nB" gives two
        // games.
        if (storedGames == null) {
            storedGames = new ArrayList<SavedBoardGame>();
            for (String line : prefs.getString("StoredGames", "").split("\n")) {
                if (!line.isEmpty()) storedGames.add(SavedBoardGame.parse(line));
            }
        }
        return storedGames;
    }

    public void saveStoredGames() {
        List<String> lines = new ArrayList<String>();
        // Going through getStoredGames loads the list first when it has not been read yet, so
        // saving before any load rewrites the stored content unchanged.
        for (SavedBoardGame game : getStoredGames()) {
            lines.add(game.toString());
        }
        // Joined with "\n" to match the split on reading, so a game's toString must not contain a
        // newline or it comes back as two entries.
        prefs.edit().putString("StoredGames", TextUtils.join("\n", lines)).commit();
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

    /**
     * What runs the position editor's board.
     */
    public ComposeGameBase getController() {
        return controller;
    }

    /**
     * The read-only preview of a stored game; this settings object has none.
     */
    public GamePreview createReplayer(SavedBoardGame game) {
        // Callers get null here and must check for it before use.
        return null;
    }

    public int getMoveLimit() {
        return 0;
    }

    public int getMaxRounds() {
        return 0;
    }

    public boolean isMyColorWhite() {
        // Reads "SavedGameMyCheckersAreWhites", the key setSavedMyCheckersWhite writes, not the
        // "MyCheckersAreWhites" key of setMyCheckersWhite; defaults to white.
        return prefs.getBoolean("SavedGameMyCheckersAreWhites", true);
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
        // A second preferences file, separate from "Preferences", named by getStatsFileName.
        SharedPreferences stats = context.getSharedPreferences(getStatsFileName(), Activity.MODE_PRIVATE);
        readLines(stats.getString("Results", ""), results);
        readLines(stats.getString("History", ""), history);
    }

    private static void readLines(String text, List<String> list) {
        // Clearing first makes a reload replace the list rather than append to it.
        list.clear();
        // Needed because "".split("\n") returns one empty string, which would otherwise add a
        // blank entry; "win\nloss" gives two entries.
        if (!text.isEmpty()) {
            list.addAll(Arrays.asList(text.split("\n")));
        }
    }

    public void saveResults() {
        // Both keys go in one edit, so they are stored together; apply writes in the background,
        // unlike the commit calls the setters use.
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
