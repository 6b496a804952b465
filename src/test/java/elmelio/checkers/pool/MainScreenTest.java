/*
 * Checks the main screen's controls from a running game: New Game, Save, the menu with its visible
 * and hidden items, rules, settings, stats, history, unlock code, sharing, swapping sides and
 * rotation in the game choice. start picks a variant and takes White, openMenu shows the menu
 * dialog, select picks an item by its button or through the listener, and content walks a dialog's
 * view tree by child positions. Several tests begin from AppDriver.lastCapture, where one move
 * finishes a won game, so that stats, history and the spoken move all have a result to show.
 */
package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.board.skin.CheckersGameScreen;
import app.board.skin.DefaultSkinCatalog;
import app.board.skin.VariantType;
import app.checkers.core.Color;
import app.checkers.core.GameState;
import app.checkers.session.GameController;
import app.dialog.board.paint.BoardRenderer;
import core.ads.mobile.manager.AdLauncher;
import core.ads.mobile.manager.ConsentHelper;
import core.board.online.GameSession;
import core.ui.menu.MenuDialog;
import common.game.rules.core.config.variant.RuleChecker;
import core.ui.settings.SettingsDialog;

/**
 * The main screen's buttons, menu, settings and stats, each from the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new driver for each test, because JUnit creates a new instance per test method.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * The second argument of choose is 1 here as in most tests, and takeSide(true) gives the
     * player White.
     */
    private CheckersGameScreen start(int variant) {
        driver.choose(variant, 1);
        driver.takeSide(true);
        return driver.screen();
    }

    private MenuDialog openMenu() {
        driver.app.findViewById(R.id.btnMenu).performClick();
        return (MenuDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the item with its button when the menu shows it, else through the menu's listener.
     */
    private void select(int item) {
        MenuDialog menu = openMenu();
        // items holds the resource ids in the order they are shown, so the index of the id is also
        // the child position of its button. -1 means the menu does not show the item.
        int position = menu.items.indexOf(item);
        if (position >= 0) content(menu, position).performClick();
        else menu.listener.onItemSelected(0, item);
        driver.idle();
    }

    /**
     * The view a dialog shows, or the child reached from it by the positions given.
     */
    private static View content(Dialog dialog, int... path) {
        View view = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    @Test
    public void newGameComesAfterTheInterstitial() {
        CheckersGameScreen screen = start(3);
        String start = screen.boardState.toFen();
        GameController first = screen.game;
        driver.play(screen.game.legalMoves.get(0));
        driver.waitFor(driver::playerToMove);
        // The count is stored and committed before New Game is pressed, and idle then lets the
        // interstitial path reach the new game.
        driver.app.settings.prefs.edit().putInt("LounchingCount", 1).commit();
        driver.app.findViewById(R.id.btnNewGame).performClick();
        driver.idle();
        // The screen keeps its object but gets a new game controller, with an empty record and the
        // starting position.
        assertNotSame(first, screen.game);
        assertEquals(0, screen.game.record.size());
        assertEquals(start, screen.boardState.toFen());
    }

    @Test
    public void saveKeepsTheGame() {
        CheckersGameScreen screen = start(3);
        driver.play(screen.game.legalMoves.get(0));
        driver.waitFor(driver::playerToMove);
        driver.app.findViewById(R.id.btnSave).performClick();
        // One save gives exactly one stored game, whose History field matches the record's text
        // after the computer's reply.
        assertEquals(1, driver.app.settings.getStoredGames().size());
        assertEquals(screen.game.record.toRecordString(), driver.app.settings.getStoredGames().get(0).History);
        assertEquals(driver.app.getString(R.string.term_toast_game_stored), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOffersTheOfflineItemsAndPrivacyOnlyWhenRequired() {
        start(3);
        // Without privacy options required, the menu shows exactly these five items in this order.
        assertEquals(Arrays.asList(R.string.term_info_game_rules, R.string.term_button_settings, R.string.term_menu_stats,
                R.string.term_message_enter_unlock_code, R.string.term_menu_recommend_friend), openMenu().items);
        // ConsentHelper.instance is shared across tests, so the status set here is put back to
        // NOT_REQUIRED in finally, even if the check fails.
        ConsentHelper.instance.consentInformation.privacyOptionsRequirementStatus =
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        try {
            assertTrue(openMenu().items.contains(R.string.term_button_privacy_options));
        } finally {
            ConsentHelper.instance.consentInformation.privacyOptionsRequirementStatus =
                    ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }

    @Test
    public void theRulesStepToTheNextVariant() {
        start(3);
        select(R.string.term_info_game_rules);
        Dialog rules = ShadowDialog.getLatestDialog();
        TextView description = rules.findViewById(R.id.txtGameDescription);
        assertEquals(driver.app.getString(VariantType.forIndex(3).descriptionResId), description.getText().toString());
        // The rules dialog starts on the variant being played (3), and Next moves to variant 4.
        rules.findViewById(R.id.btnNext).performClick();
        assertEquals(driver.app.getString(VariantType.forIndex(4).descriptionResId), description.getText().toString());
        // browsing leaves the game being played as it is
        rules.findViewById(R.id.btnPrev).performClick();
        rules.findViewById(R.id.btnPrev).performClick();
        assertEquals(driver.app.getString(VariantType.forIndex(2).descriptionResId), description.getText().toString());
        // The variant shown has changed, but the stored game type is still 3.
        assertEquals(3, RuleChecker.getGameType(driver.app));
    }

    @Test
    public void settingsAreAppliedToTheBoardAndKeptAfterARestart() {
        start(0);
        driver.app.findViewById(R.id.btnSettings).performClick();
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        int skin = dialog.startSkin;
        // Checking these three boxes flips the board, numbers the cells and enlarges the pieces.
        // The next three boxes turn off sounds, cell highlights and the last-move mark.
        for (int box : new int[] { R.id.boxFlipHorizontally, R.id.numbersBox, R.id.boxShowBiggerFigures }) {
            ((CheckBox) dialog.findViewById(box)).setChecked(true);
        }
        for (int box : new int[] { R.id.playSoundsBox, R.id.highlightCellsBox, R.id.markLastMoveBox }) {
            ((CheckBox) dialog.findViewById(box)).setChecked(false);
        }
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(3);
        // Stepping one skin forward is checked later as startSkin + 1 in the catalog's pages.
        dialog.findViewById(R.id.btnChangeSkinNext).performClick();
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        driver.idle();
        assertSettingsApplied(skin);

        // A new game chosen after OK must still show every setting, so they are read back from
        // storage and not only from the dialog.
        driver.choose(0, 4);
        driver.takeSide(true);
        assertSettingsApplied(skin);
    }

    private void assertSettingsApplied(int skin) {
        ImperialBoardView board = driver.app.boardView;
        DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(driver.app);
        // A horizontal flip appears as a scale of -1, and numbering appears as the CELL_NUMERIC
        // label mode.
        assertEquals(-1f, board.getScaleX(), 0f);
        assertEquals(BoardRenderer.LabelMode.CELL_NUMERIC, board.renderer.labelMode);
        // Bigger figures fill their cell, so the bounds of the figure at [0][1] equal those of its
        // cell.
        assertEquals(board.getCells()[0][1].bounds, board.figures[0][1].getBounds());
        assertFalse(driver.app.settings.playSounds() || driver.app.settings.highlightCells() || driver.app.settings.markLastMove());
        // Difficulty progress 3 reads back as level 4.
        assertEquals(4, driver.app.settings.getLevel());
        assertEquals(skin + 1, catalog.pages.indexOf(catalog.getCurrentSkin()));
        assertEquals(catalog.getCurrentSkin(), board.getSkin());
    }

    @Test
    public void aCancelledSettingsDialogLeavesTheSkin() {
        start(3);
        driver.app.findViewById(R.id.btnSettings).performClick();
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnChangeSkinNext).performClick();
        // Cancelling after Next must leave the catalog on the skin the dialog opened with.
        dialog.cancel();
        driver.idle();
        DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(driver.app);
        assertEquals(dialog.startSkin, catalog.pages.indexOf(catalog.getCurrentSkin()));
    }

    @Test
    public void statsOfAFinishedGameAreShownAndReset() {
        CheckersGameScreen screen = driver.resume(AppDriver.lastCapture()).getBoardController();
        driver.play(screen.game.legalMoves.get(0));
        select(R.string.term_menu_stats);
        Dialog stats = ShadowDialog.getLatestDialog();
        // The summary is the stats string filled with 1, 1, 0, 0 after the single won game.
        assertEquals(driver.app.getString(R.string.term_stats_summary, 1, 1, 0, 0),
                ((TextView) content(stats, 0)).getText().toString());
        content(stats, 1).performClick();
        // The second child of the stats dialog opens a confirmation, and its button A clears the
        // results and closes the stats dialog.
        AppDriver.dialogWith(R.id.dialogButtonA).findViewById(R.id.dialogButtonA).performClick();
        assertTrue(driver.app.settings.getResults().isEmpty());
        assertFalse(stats.isShowing());
    }

    @Test
    public void aCaptureIsReadOutWithTheColourTaken() {
        CheckersGameScreen screen = driver.resume(AppDriver.lastCapture()).getBoardController();
        // The spoken-feedback preference is committed before the move, so the gadget view's
        // content description describes the capture with the colour taken.
        driver.app.settings.prefs.edit().putBoolean("TalkBackKey2", true).commit();
        driver.play(screen.game.legalMoves.get(0));
        assertEquals("Last move: White, c5, black, e7", screen.gadgetView.getContentDescription().toString());
    }

    @Test
    public void theHistoryListsTheFinishedGame() {
        CheckersGameScreen screen = driver.resume(AppDriver.lastCapture()).getBoardController();
        driver.play(screen.game.legalMoves.get(0));
        select(R.string.term_menu_games_history);
        Dialog history = ShadowDialog.getLatestDialog();
        // The history's first row gives the game number, its result and a count.
        assertEquals("1. won, 1", ((TextView) content(history, 0, 0)).getText().toString());
    }

    @Test
    public void aWrongUnlockCodeIsRefused() {
        start(3);
        select(R.string.term_message_enter_unlock_code);
        Dialog input = AppDriver.dialogWith(R.id.message);
        ((EditText) input.findViewById(R.id.message)).setText("1234");
        // A wrong code gives the wrong-code toast and leaves ads enabled.
        input.findViewById(R.id.dialogButtonA).performClick();
        assertEquals(driver.app.getString(R.string.term_message_wrong_code), ShadowToast.getTextOfLatestToast());
        assertFalse(driver.app.settings.isAdsDisabled());
    }

    @Test
    public void recommendingSharesTheAppsLink() {
        start(3);
        select(R.string.term_menu_recommend_friend);
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        // The started intent is a chooser, and the share intent sits inside it under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(driver.app.getPackageName()));
    }

    @Test
    public void theItemsTheMenuDoesNotShowStillWork() {
        start(3);
        // select falls back to the listener here, because these items are missing from the visible
        // menu.
        select(R.string.term_menu_vip);
        assertFalse(AdLauncher.getInstance().vip);
        select(R.string.term_menu_disable_chat);
        assertFalse(driver.app.settings.isChatEnabled());
        select(R.string.term_menu_enable_chat);
        assertTrue(driver.app.settings.isChatEnabled());
        select(R.string.term_online_leaderboard);
        // The leaderboard item sends a "leaderboard" request over the session's connection.
        assertTrue(((GameSession) driver.app.session).connection.sent.contains("leaderboard"));
    }

    @Test
    public void swappingSidesHandsThePlayerTheOtherColour() {
        CheckersGameScreen screen = start(3);
        driver.play(screen.game.legalMoves.get(0));
        driver.waitFor(driver::playerToMove);
        String position = screen.boardState.toFen();
        select(R.string.term_button_swap_sides);
        // After the swap the human plays Black on the unchanged position with the board rotated,
        // and the computer, now White, has to move before the player can.
        assertEquals(Color.BLACK, screen.playerOne.color);
        assertEquals(position, screen.boardState.toFen());
        assertTrue(driver.app.boardView.rotated);
        driver.waitFor(driver::playerToMove);
    }

    @Test
    public void rotatingInTheGameChoiceShowsItAgainAndTheGameStartsInLandscape() {
        ImperialSplashActivity splash = driver.launch();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The rotate button only requests landscape, and the configuration change itself is
        // simulated below.
        choice.findViewById(R.id.btnMenuRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        // Switching the qualifiers to landscape and recreating the splash activity rebuild the
        // game choice as a new dialog, which must be showing.
        RuntimeEnvironment.setQualifiers("+land");
        driver.splash.recreate();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(choice, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.dialogButtonContinue).performClick();
        // Continue starts the game activity, which the driver opens from the splash activity's
        // next started intent.
        driver.open(shadowOf(driver.splash.get()).getNextStartedActivity());
        driver.takeSide(true);
        assertEquals(GameState.Started, driver.screen().game.state);
    }
}
