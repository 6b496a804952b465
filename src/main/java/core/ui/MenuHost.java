package core.ui;

/**
 * An activity with a main menu.
 */
public interface MenuHost {
	void showMainMenu();
}
