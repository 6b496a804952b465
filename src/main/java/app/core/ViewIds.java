/*
 * Copies view ids from the generated R class into constants, so that dialog code reaches headers,
 * titles, messages, buttons, the progress view and the clock controls through one class.
 */
package app.core;

import elmelio.checkers.pool.R;

/**
 * View ids of the dialog layouts.
 */
public final class ViewIds {
	public static final int header = R.id.header;
	public static final int title = R.id.title;
	public static final int message = R.id.message;
	public static final int description = R.id.description;
	public static final int dialogButtonOK = R.id.dialogButtonOK;
	public static final int dialogButtonA = R.id.dialogButtonA;
	public static final int dialogButtonB = R.id.dialogButtonB;
	public static final int dialogButtonContinue = R.id.dialogButtonContinue;
	public static final int customProgress = R.id.customProgress;
	/**
	 * The clock ids form two groups, per game and per move, and each group has a main button plus
	 * a previous and a next button.
	 */
	public static final int btnClockPerGame = R.id.btnClockPerGame;
	public static final int btnClockPerMove = R.id.btnClockPerMove;
	public static final int btnPrevClockPerGame = R.id.btnPrevClockPerGame;
	public static final int btnNextClockPerGame = R.id.btnNextClockPerGame;
	public static final int btnPrevClockPerMove = R.id.btnPrevClockPerMove;
	public static final int btnNextClockPerMove = R.id.btnNextClockPerMove;
}
