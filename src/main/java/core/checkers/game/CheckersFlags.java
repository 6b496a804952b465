package core.checkers.game;

/**
 * Whether the app plays the checkers flavour of its shared game screens.
 */
public class CheckersFlags {
	public static boolean enabled;
}
