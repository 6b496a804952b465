/*
 * Re-exports the layout resource ids of the dialog screens as constants: one- and two-button
 * dialogs, text input, waiting, game clock and game description.
 */
package app.core;

import elmelio.checkers.pool.R;

public final class LayoutIds {
	public static final int single_button_dialog = R.layout.single_button_dialog;
	public static final int double_button_dialog = R.layout.double_button_dialog;
	public static final int text_input_dialog = R.layout.text_input_dialog;
	public static final int waiting_dialog = R.layout.waiting_dialog;
	public static final int game_clock_dialog = R.layout.game_clock_dialog;
	public static final int game_description_dialog = R.layout.game_description_dialog;
}
