/*
 * Re-exports drawable resource ids for the control box background, the message box and the
 * progress image.
 */
package app.core;

import elmelio.checkers.pool.R;

public final class DrawableIds {
	public static final int bkg_control_box = R.drawable.bkg_control_box;
	public static final int message_box = R.drawable.message_box;
	public static final int progress = R.drawable.progress;
}
