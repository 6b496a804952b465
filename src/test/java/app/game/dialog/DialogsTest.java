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
import app.core.ViewIds;
import app.dialog.MessageDialog;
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
    private final Object[] reported = new Object[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        assertEquals("Are you sure?\n", ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertNull(reported[0]);
        assertFalse(dialog.isShowing());

        ConfirmDialog.showConfirm(activity, R.string.term_button_stats_reset, yes);
        dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(ViewIds.dialogButtonA);
        button.performClick();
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
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertEquals("cancel:1234", reported[0]);
        assertFalse(dialog.isShowing());

        TextInputDialog.showTextInput(activity, R.string.term_message_enter_unlock_code,
                R.string.term_button_ok, R.string.term_button_cancel, ok, null);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.message)).setText("abc");
        dialog.findViewById(ViewIds.dialogButtonA).performClick();
        assertEquals("ok:abc", reported[0]);

        reported[0] = null;
        TextInputDialog.showTextInput(activity, R.string.term_message_enter_unlock_code,
                R.string.term_button_ok, R.string.term_button_cancel, ok, null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.dialogButtonB).performClick();
        assertNull(reported[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clockDialogStepsThroughThePresetsAndStopsAtTheEnds() {
        GameClockDialog dialog = new GameClockDialog(activity);
        TextView perGame = (TextView) dialog.findViewById(ViewIds.btnClockPerGame);
        TextView perMove = (TextView) dialog.findViewById(ViewIds.btnClockPerMove);
        perGame.setContentDescription("40");
        perMove.setContentDescription("3");
        dialog.findViewById(ViewIds.btnNextClockPerGame).setOnClickListener(new IncreaseLongListener(perGame));
        dialog.findViewById(ViewIds.btnPrevClockPerMove).setOnClickListener(new DecreaseShortListener(perMove));

        dialog.findViewById(ViewIds.btnNextClockPerGame).performClick();
        dialog.findViewById(ViewIds.btnNextClockPerGame).performClick();
        dialog.findViewById(ViewIds.btnPrevClockPerMove).performClick();
        dialog.findViewById(ViewIds.btnPrevClockPerMove).performClick();

        assertEquals("60", perGame.getContentDescription());
        assertEquals("| 60' |", perGame.getText().toString());
        assertEquals("0", perMove.getContentDescription());
        assertEquals("| 0'' |", perMove.getText().toString());
    }
}
