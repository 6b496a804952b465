/*
 * Board cell that takes its images from the current skin in DefaultSkinCatalog. loadDrawables
 * picks the dark image set for playable cells and the light set otherwise, then resets the state
 * to None. setArea gives every loaded image the same bounds rect.
 */
package app.board.skin;

import android.content.Context;
import android.graphics.Rect;

import app.dialog.CellState;
import app.dialog.board.Cell;
import app.dialog.skins.BoardSkin;
import common.game.rules.core.config.variant.RuleChecker;

public class BoardDrawable extends Cell {
	public BoardDrawable(Context context, boolean playable) {
		super(context, DefaultSkinCatalog.getInstance(context).getCurrentSkin(), playable);
	}

	@Override
	public void loadDrawables(Context context, BoardSkin skin, boolean playable) {
		// Padding comes from RuleChecker.dpToPx(1) cut to an int and never drops below 3. A value
		// of 2 gives 3, while 4 gives 4, since above 2 the max is the value itself.
		int density = (int) RuleChecker.dpToPx(1, context);

		if (density > 2) {
			padding = Math.max(3, density);
		} else {
			padding = Math.max(3, 3);
		}

		// Playable cells load the dark cell images. Otherwise only alt ids above zero are loaded,
		// and any drawable without one is left as it was.
		if (playable) {
			currentDrawable = plainDrawable = context.getResources().getDrawable(skin.darkCell).mutate();
			possibleDrawable = context.getResources().getDrawable(skin.darkBorder).mutate();

			// A skin with no light border id (0) uses the plain dark cell image for the selected
			// state.
			int selectedId = skin.lightBorder == 0 ? skin.darkCell : skin.lightBorder;

			selectedDrawable = context.getResources().getDrawable(selectedId).mutate();
			markedDrawable = context.getResources().getDrawable(skin.darkBorder).mutate();
		} else {
			if (skin.lightCell > 0) {
				currentDrawable = plainDrawable = context.getResources().getDrawable(skin.lightCell).mutate();
			}

			if (skin.lightBorderEdge > 0) {
				possibleDrawable = context.getResources().getDrawable(skin.lightBorderEdge).mutate();
			}

			if (skin.lightBorderEdge > 0) {
				selectedDrawable = context.getResources().getDrawable(skin.lightBorderEdge).mutate();
			}

			if (skin.lightCell > 0) {
				markedDrawable = context.getResources().getDrawable(skin.lightCell).mutate();
			}
		}

		setState(CellState.None);
	}

	@Override
	public void setArea(Rect bounds) {
		// Bounds are pushed to the drawables only once a plain drawable exists, but the rect is
		// stored either way.
		if (plainDrawable != null) {
			// Each image is checked on its own, because a non-playable cell may still hold null
			// for any image the skin gives no id for.
			if (currentDrawable != null) {
				currentDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}

			if (possibleDrawable != null) {
				possibleDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}

			if (selectedDrawable != null) {
				selectedDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}

			if (markedDrawable != null) {
				markedDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}
		}

		this.bounds = bounds;
	}
}
