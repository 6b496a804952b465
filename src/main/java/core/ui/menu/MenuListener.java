package core.ui.menu;

/**
 * Told which item of the menu was picked: its place and its id (the string it shows).
 */
public interface MenuListener {
	void onItemSelected(int position, int menuItemId);
}
