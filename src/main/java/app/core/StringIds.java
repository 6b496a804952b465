/*
 * Re-exports string resource ids for the are-you-sure message and the yes, cancel and stats-reset
 * button labels.
 */
package app.core;

import elmelio.checkers.pool.R;

public final class StringIds {
	public static final int term_message_are_you_sure = R.string.term_message_are_you_sure;
	public static final int term_button_yes = R.string.term_button_yes;
	public static final int term_button_cancel = R.string.term_button_cancel;
	public static final int term_button_stats_reset = R.string.term_button_stats_reset;
}
