/*
 * Robolectric tests of the variant and level picker and of the rules dialog, each driven through
 * its click listeners and checked by the text the views show. The first test carries state from
 * step to step: the level opened and confirmed there is what later assertions read, so its steps
 * must stay in order.
 */
package app.board.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.game.rules.core.config.variant.RuleChecker;
import elmelio.checkers.pool.R;

@RunWith(RobolectricTestRunner.class)
public class GameChoiceDialogTest {
    /**
     * JUnit makes a new instance for each test, so each gets a freshly built and set-up activity
     * for the dialogs to use.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stepsThroughTheVariantsAndTheOpenLevels() {
        GameChoiceDialog dialog = new GameChoiceDialog(activity);
        GameChoiceDialog.showGameType(dialog, activity, RuleChecker.getGameType(activity));
        TextView name = dialog.findViewById(R.id.txtRuleName);
        TextView level = dialog.findViewById(R.id.btnCurrentLevel);
        Set<CharSequence> names = new HashSet<CharSequence>();
        // GAME_TYPE_COUNT steps must give that many different names, so no variant name repeats
        // within one round.
        for (int i = 0; i < RuleChecker.GAME_TYPE_COUNT; i++) {
            new NextRuleListener(dialog, activity).onClick(null);
            names.add(name.getText().toString());
        }
        assertEquals(RuleChecker.GAME_TYPE_COUNT, names.size());
        assertEquals(activity.getString(R.string.term_game_international), name.getText().toString());
        // One step back from the international variant shows spansiretti.
        GameChoiceDialog.showPreviousGameType(dialog, activity);
        assertEquals(activity.getString(R.string.term_game_spansiretti), name.getText().toString());

        UnlockClickHandler up = new UnlockClickHandler(activity, dialog, level);
        CounterClickHandler down = new CounterClickHandler(dialog, level);
        // At level 1 with nothing opened, stepping up shows the locked marker "| 🔒 |", keeps
        // dialog.level at 1 and toasts that a win unlocks the level.
        up.onClick(level);
        assertEquals("| 🔒 |", level.getText().toString());
        assertEquals(1, dialog.level);
        assertEquals(activity.getString(R.string.term_message_win_to_unlock), ShadowToast.getTextOfLatestToast());

        // a win at the highest open level opens the next one
        assertTrue(c.b.b.b.e.q.AppHelper.winOpensNextLevel(activity, 1));
        // After one more level is opened, the walk down, up, up ends on the lock and one step down
        // shows 2, so level 2 is reachable and the one above it is not.
        c.b.b.b.e.q.AppHelper.openNextLevel(activity);
        down.onClick(level);
        up.onClick(level);
        up.onClick(level);
        assertEquals("| 🔒 |", level.getText().toString());
        down.onClick(level);
        assertEquals("| 2 |", level.getText().toString());

        // Confirming, with a null third argument, stores the shown level, which
        // RuleChecker.getLevel reads back as 2.
        new ConfirmGameTypeListener(dialog, activity, null).onClick(null);
        assertEquals(2, RuleChecker.getLevel(activity));
        // levels are kept for each variant: the next one starts at level 1 again
        new NextRuleListener(dialog, activity).onClick(null);
        assertEquals("| 1 |", level.getText().toString());
    }

    @Test
    public void rulesDialogShowsAVariantsRules() {
        // showRulesDialog creates and shows the dialog itself, so the test fetches it as the
        // latest dialog shown.
        RulesDialog.showRulesDialog(activity);
        RulesDialog dialog = (RulesDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.term_game_international_desc),
                ((TextView) dialog.findViewById(R.id.txtGameDescription)).getText().toString());
        TableLayout table = dialog.findViewById(R.id.tableRules);
        // The table has 16 rows; cell reads column 1, so row 1 holds the board size and row 7 a
        // yes or no answer.
        assertEquals(16, table.getChildCount());
        assertEquals("10x10", cell(table, 1));
        assertEquals(activity.getString(R.string.term_button_yes), cell(table, 7));

        // Next in the rules dialog also changes the stored game type, read back here as 0; that
        // variant's table keeps 16 rows but shows 8x8 and no.
        dialog.findViewById(R.id.btnNext).performClick();
        assertEquals(0, RuleChecker.getGameType(activity));
        assertEquals("8x8", cell(table, 1));
        assertEquals(16, table.getChildCount());
        assertEquals(activity.getString(R.string.term_button_no), cell(table, 7));
    }

    /**
     * Assumes each row is a TableRow whose second child is a TextView.
     */
    String cell(TableLayout table, int row) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(1)).getText().toString();
    }
}
