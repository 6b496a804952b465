/*
 * Exposes the raw resource id of the timeout sound as a constant.
 */
package app.games;

import elmelio.checkers.pool.R;

public final class Sounds {
	public static final int sound_timeout = R.raw.sound_timeout;
}
