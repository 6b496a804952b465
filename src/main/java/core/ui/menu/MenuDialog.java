package core.ui.menu;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog.PopupDialog;

/**
 * The main menu: one button an item, in columnCount columns. Picking an item closes the menu and
 * tells the listener.
 */
public class MenuDialog extends PopupDialog {
	public int columnCount = 1;
	public MenuListener listener;
	public final List<Integer> items = new ArrayList<Integer>();

	public MenuDialog(Activity activity) {
		super(activity);
	}

	public void addItem(int stringId) {
		items.add(stringId);
	}

	/**
	 * Lays the items out; runs once they are all added.
	 */
	public void prepare() {
		GridLayout grid = new GridLayout(getContext());
		grid.setColumnCount(columnCount);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final int id = items.get(i);
			Button button = new Button(getContext());
			button.setText(id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (listener != null) listener.onItemSelected(position, id);
				}
			});
			grid.addView(button);
		}
		setContentView(grid);
	}
}
