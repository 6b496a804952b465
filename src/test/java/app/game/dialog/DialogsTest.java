/*
 * Robolectric tests of dialogs: the message dialog's OK button, the yes/no confirm dialog, the
 * text input dialog, the game clock presets and the stats reset. Each test shows a real dialog on
 * a set-up Activity, finds buttons by ViewIds, and reads the outcome from the one-slot reported
 * array, which the anonymous callbacks write to. In the two-button dialogs button A runs the
 * positive action and button B the negative one.
 */
package app.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Collections;
import app.core.ViewIds;
import app.dialog.MessageDialog;
import app.dialog.PopupDialog;
import app.ui.games.GameFragment;
import app.util.DialogCallback;
import app.util.TextInputCallback;
import elmelio.checkers.pool.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * An array so the anonymous callbacks can write to it; JUnit makes a new test object per test,
     * so it starts null each time.
     */
    private final Object[] reported = new Object[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends only the lift, at y 0, so the result depends on whether x falls inside the button.
     */
    private static void lift(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
    }

    @Test
    public void messageDialogReportsOkOnlyWhenLiftedOnTheButton() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleAndMessage("Title", "Message");
        dialog.setOkButton(R.string.term_button_ok, new DialogCallback() {
            @Override
            public void onResult(Object param) {
                reported[0] = param;
            }
        });
        dialog.show();
        View ok = dialog.findViewById(ViewIds.dialogButtonOK);
        assertEquals("OK", ((TextView) ok).getText().toString());

        // x = -1 is just outside the button, so nothing is reported and the dialog stays open; at
        // x = 0 the dialog passes itself to the callback and closes.
        lift(ok, -1);
        assertNull(reported[0]);
        assertTrue(dialog.isShowing());

        lift(ok, 0);
        assertSame(dialog, reported[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogRunsTheListenerOnlyForYes() {
        View.OnClickListener yes = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reported[0] = view;
            }
        };
        ConfirmDialog.showConfirm(activity, R.string.term_button_stats_reset, yes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message shown is the confirm question followed by a newline.
        assertEquals("Are you sure?\n", ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());
        // Button B declines: the listener is not run, but the dialog still closes.
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertNull(reported[0]);
        assertFalse(dialog.isShowing());

        ConfirmDialog.showConfirm(activity, R.string.term_button_stats_reset, yes);
        dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(ViewIds.dialogButtonA);
        button.performClick();
        // Button A passes the clicked button itself to the listener.
        assertSame(button, reported[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textInputDialogReportsTheTextToTheButtonPressed() {
        TextInputCallback ok = new TextInputCallback() {
            @Override
            public void onText(String text) {
                reported[0] = "ok:" + text;
            }
        };
        TextInputCallback cancel = new TextInputCallback() {
            @Override
            public void onText(String text) {
                reported[0] = "cancel:" + text;
            }
        };
        TextInputDialog.showTextInput(activity, R.string.term_message_enter_unlock_code,
                R.string.term_button_ok, R.string.term_button_cancel, ok, cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.message)).setText("1234");
        // Both buttons hand over the text typed into the message field; button B goes to the
        // cancel callback.
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertEquals("cancel:1234", reported[0]);
        assertFalse(dialog.isShowing());

        TextInputDialog.showTextInput(activity, R.string.term_message_enter_unlock_code,
                R.string.term_button_ok, R.string.term_button_cancel, ok, null);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.message)).setText("abc");
        dialog.findViewById(ViewIds.dialogButtonA).performClick();
        assertEquals("ok:abc", reported[0]);

        // Cleared so the earlier "ok:abc" cannot pass the null check below.
        reported[0] = null;
        TextInputDialog.showTextInput(activity, R.string.term_message_enter_unlock_code,
                R.string.term_button_ok, R.string.term_button_cancel, ok, null);
        dialog = ShadowDialog.getLatestDialog();
        // With no cancel callback, button B reports nothing and only closes the dialog.
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertNull(reported[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clockDialogStepsThroughThePresetsAndStopsAtTheEnds() {
        GameClockDialog dialog = new GameClockDialog(activity);
        TextView perGame = (TextView) dialog.findViewById(ViewIds.btnClockPerGame);
        TextView perMove = (TextView) dialog.findViewById(ViewIds.btnClockPerMove);
        // The content description holds the current value and the text shows it as "| 60' |" for
        // the game clock or "| 0'' |" for the move clock.
        perGame.setContentDescription("40");
        perMove.setContentDescription("3");
        dialog.findViewById(ViewIds.btnNextClockPerGame).setOnClickListener(new IncreaseLongListener(perGame));
        dialog.findViewById(ViewIds.btnPrevClockPerMove).setOnClickListener(new DecreaseShortListener(perMove));

        // Two steps up from 40 reach 60; two steps down from 3 reach 0, the lowest preset.
        dialog.findViewById(ViewIds.btnNextClockPerGame).performClick();
        dialog.findViewById(ViewIds.btnNextClockPerGame).performClick();
        dialog.findViewById(ViewIds.btnPrevClockPerMove).performClick();
        dialog.findViewById(ViewIds.btnPrevClockPerMove).performClick();

        assertEquals("60", perGame.getContentDescription());
        assertEquals("| 60' |", perGame.getText().toString());
        assertEquals("0", perMove.getContentDescription());
        assertEquals("| 0'' |", perMove.getText().toString());
    }

    @Test
    public void statsResetClearsAndSavesOnlyAfterConfirming() {
        // Results, history and scores are seeded and saved, so a fresh GameFragment can show what
        // was stored.
        GameFragment game = new GameFragment(activity);
        game.getResults().addAll(Arrays.asList("win", "loss"));
        game.history.add("draw");
        game.getScores().add("10");
        game.saveResults();
        PopupDialog statsDialog = new PopupDialog(activity);
        statsDialog.show();
        StatsResetListener reset = new StatsResetListener(statsDialog, game);

        // Declining the confirm leaves the stored data, the scores and the stats flag as they were
        // and keeps the stats dialog open.
        reset.onClick(null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButtonB).performClick();
        GameFragment stored = new GameFragment(activity);
        stored.loadLocalStats();
        assertEquals(Arrays.asList("win", "loss"), stored.getResults());
        assertEquals(Arrays.asList("draw"), stored.history);
        assertEquals(Arrays.asList("10"), game.getScores());
        assertTrue(game.statsEnabled);
        assertTrue(statsDialog.isShowing());

        reset.onClick(null);
        // Confirming empties all three lists, turns stats off, closes the stats dialog and saves
        // the empty lists.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButtonA).performClick();
        assertTrue(game.getResults().isEmpty() && game.history.isEmpty() && game.getScores().isEmpty());
        assertFalse(game.statsEnabled);
        assertFalse(statsDialog.isShowing());
        stored.loadLocalStats();
        assertEquals(Collections.emptyList(), stored.getResults());
        assertEquals(Collections.emptyList(), stored.history);
    }
}
