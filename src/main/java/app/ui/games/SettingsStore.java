/*
 * Static flags held in memory for the life of the process; nothing here saves them to storage.
 */
package app.ui.games;

/**
 * Settings flags shared by every screen.
 */
public class SettingsStore {
    public static boolean importing;
    public static boolean confirmMoves;
    public static boolean showLastMove;
    public static Object importedGame;
    public static boolean landscapeLayout;
    public static boolean flipSupported = true;
    /**
     * The undo button setup reads this, and false hides undo in every game.
     */
    public static boolean undoSupported = true;
}
