/*
 * Rules viewer. populateRules fills the tableRules layout with a header row and two-column
 * label/value rows for one variant index, reading values from VariantType.forIndex.
 * showRulesDialog opens the dialog at the stored game type. It wires the previous and next buttons
 * to listeners that call populateRules again with a wrapped index, and the OK button to dismiss.
 * Each call rebuilds the table from scratch, so it can run any number of times.
 */
package app.board.skin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.dialog.MessageDialog;
import common.game.rules.core.config.variant.RuleChecker;
import elmelio.checkers.pool.R;

public class RulesDialog extends MessageDialog {
	public Context context;
	/** the variant shown; browsing leaves the stored game type as it is */
	public int gameType;

	public final void populateRules(int gameType) {
		this.gameType = gameType;
		// A zero description id skips the update, so the text from the previous variant, or the
		// layout's own text, stays shown.
		if (VariantType.forIndex(gameType).descriptionResId != 0) {
			String descriptionObject = resolveString(VariantType.forIndex(gameType).descriptionResId);
			((TextView) findViewById(R.id.txtGameDescription)).setText(descriptionObject);
		}

		int iconResId = VariantType.forIndex(gameType).iconResId;
		((ImageButton) findViewById(R.id.btnGameType)).setImageResource(iconResId);

		VariantType definition = VariantType.forIndex(gameType);

		TableLayout table = (TableLayout) findViewById(R.id.tableRules);
		// Old rows are removed first. Without this, each browse step would append another full set
		// of rows under the last.
		if (table.getChildCount() != 0) {
			table.removeAllViews();
		}

		table.setGravity(Gravity.LEFT);
		table.setStretchAllColumns(true);
		// A long label wraps, so that its value stays beside it.
		table.setColumnShrinkable(0, true);

		// The header row holds the title and an empty second cell, so it has as many cells as the
		// label/value rows below.
		TableRow titleRow = new TableRow(context);
		titleRow.setGravity(Gravity.LEFT);
		titleRow.setBackgroundColor(0xff481313);
		titleRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView titleTextView = new TextView(this.context);
		titleTextView.setGravity(Gravity.LEFT);
		titleTextView.setText(R.string.term_menu_game_description);
		titleTextView.setTypeface(null, Typeface.BOLD);
		titleTextView.setTextColor(0xffffedb5);
		titleTextView.setPadding(2, 2, 2, 2);
		titleTextView.setTextSize(14);

		titleRow.addView(titleTextView);

		TextView emptyText = new TextView(this.context);
		emptyText.setGravity(Gravity.LEFT);
		emptyText.setText("");
		emptyText.setTypeface(null, Typeface.BOLD);
		emptyText.setTextColor(0xffffedb5);
		emptyText.setPadding(2, 2, 2, 2);
		emptyText.setTextSize(14);

		titleRow.addView(emptyText);
		table.addView(titleRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		// The second argument alternates true and false, and only false rows get a tinted
		// background, which stripes the table. The spacer rows keep the alternation going.
		addRuleRow(table, true, resolveString(R.string.term_rules_item_board), definition.boardSize);
		addYesNoRow(table, false, resolveString(R.string.term_rules_item_reversed_board), definition.flyingKings);

		addRuleRow(table, true, resolveString(R.string.term_rules_item_figures_count), definition.piecesPerSide + "");
		addRuleRow(table, false, resolveString(R.string.term_rules_item_notation), definition.notation);
		addYesNoRow(table, true, resolveString(R.string.term_rules_item_begin_whites), definition.whiteBegins);

		addSpacerRow(table, false);

		addYesNoRow(table, true, resolveString(R.string.term_rules_item_flying_king), definition.mandatoryCapture);
		addYesNoRow(table, false, resolveString(R.string.term_rules_item_pawn_backward_taking), definition.canCaptureBackward);
		addYesNoRow(table, true, resolveString(R.string.term_rules_item_take_max_pieces), definition.promoteOnLastRow);
		addYesNoRow(table, false, resolveString(R.string.term_rules_item_take_max_kings), definition.kingsCaptureLong);
		addYesNoRow(table, true, resolveString(R.string.term_rules_item_take_with_king), definition.hasCenterSquares);

		addSpacerRow(table, false);

		addYesNoRow(table, true, resolveString(R.string.term_rules_item_promote_and_stop), definition.wideBoard);
		addYesNoRow(table, false, resolveString(R.string.term_rules_item_promote_and_continue), definition.asymmetricStart);
		addYesNoRow(table, true, resolveString(R.string.term_rules_item_promote_if_stop), definition.longKingMoves);
	}

	public static void showRulesDialog(Context context) {
		final RulesDialog dialog = new RulesDialog(context);
		// The table is filled before the listeners are wired and before show, so the dialog first
		// appears with the stored variant already in place.
		dialog.populateRules(RuleChecker.getGameType(dialog.context));

		final ImageButton btnPrev = (ImageButton) dialog.findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(new PrevRulesListener(dialog));

		final ImageButton btnNext = (ImageButton) dialog.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new NextRulesListener(dialog));

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public RulesDialog(Context context) {
		super(context, R.layout.checkers_rules_dialog, R.drawable.back_toolbar_transparent);

		this.context = context;
	}

	@Override
	public void setupLayout(int layoutResId, int backgroundResId) {
		setContentView(layoutResId);

		// A background id of 0 or less leaves the window background as it is.
		if (backgroundResId > 0) {
			this.getWindow().setBackgroundDrawableResource(backgroundResId);
		}
	}

	public final void addSpacerRow(TableLayout table, boolean cell) {
		addRow(table, cell, false, "", "");
	}

	public final void addRuleRow(TableLayout table, boolean cell, String description, String value) {
		addRow(table, cell, true, description, value);
	}

	/**
	 * The yes/no flag also sets bold, so "yes" values are bold and "no" values are plain.
	 */
	public final void addYesNoRow(TableLayout table, boolean cell, String question, boolean valueYes) {
		String value = valueYes ? resolveString(R.string.term_button_yes) : resolveString(R.string.term_button_no);
		addRow(table, cell, valueYes, question, value);
	}

	public final void addRow(TableLayout table, boolean cell, boolean isBold, String description, String value) {
		TableRow row = new TableRow(context);
		row.setGravity(Gravity.LEFT);

		// Rows with cell set to false get a low-alpha tint. Rows with cell set to true set no
		// background of their own.
		if (!cell) {
			row.setBackgroundColor(0x11000000);
		}

		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The label cell is never bold; only the value cell follows isBold.
		addCell(row, false, description);
		addCell(row, isBold, value);
		table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Every cell shares one text colour, padding and text size of 14 sp. Only the typeface changes
	 * with isBold.
	 */
	public final void addCell(TableRow row, boolean isBold, String content) {
		TextView cellContent = new TextView(context);
		cellContent.setText(content);
		cellContent.setTextColor(0xff481313);
		cellContent.setPadding(2, 1, 2, 1);
		cellContent.setTextSize(14);

		if (isBold) {
			cellContent.setTypeface(null, Typeface.BOLD);
		}

		row.addView(cellContent);
	}

	public final String resolveString(int i) {
		return context.getResources().getString(i);
	}

}
