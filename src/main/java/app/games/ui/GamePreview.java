package app.games.ui;

import android.content.Context;
import android.view.View;

/**
 * A stored game shown read-only: a header over its board.
 */
public abstract class GamePreview {
    public abstract View createHeaderView(Context context);

    public abstract View createBoardView(Context context, boolean assignTag);

    public abstract void dispose();
}
