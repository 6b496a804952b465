package app.dialog.game;

import app.checkers.core.Color;

/**
 * Told which colour the player chose.
 */
public interface ColorChoiceCallback {
    void onColorChosen(Color color);
}
