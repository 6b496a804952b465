/*
 * Builds a gadget view under Robolectric and feeds it the pieces each side still has. It then runs
 * its clock on the main looper's virtual time, switching the side to move partway through. Time
 * passes only when the test idles the looper, so the seconds read back are exact.
 */
package elmelio.ui.checkers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.board.skin.DefaultSkinCatalog;
import app.checkers.session.Tally;

@RunWith(RobolectricTestRunner.class)
public class CheckersGadgetViewTest {
    @Test
    public void showsTheLostPiecesAndRunsTheClockOfTheSideToMove() {
        CheckersGadgetView gadget = new CheckersGadgetView(RuntimeEnvironment.getApplication());
        gadget.setup(DefaultSkinCatalog.getInstance(RuntimeEnvironment.getApplication()).getCurrentSkin(), 12);
        Tally white = new Tally();
        white.ownPieces = 9;
        Tally black = new Tally();
        black.ownPieces = 12;
        gadget.updateCounts(white, black);
        // Set up with 12 per side, white's 9 pieces mean 3 lost pieces in the bottom layer; black
        // has all 12, so the middle layer stays empty.
        assertEquals(3, gadget.bottomLayer.size());
        assertEquals(0, gadget.middleLayer.size());

        List<Object> timeouts = new ArrayList<Object>();
        gadget.setOnTimeoutEvent(timeouts::add);
        gadget.setupClock(60, 5, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        gadget.setWhiteTurn(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // White ran 3 seconds before the switch (60 - 3 = 57), and black has run 4 seconds since
        // (60 - 4 = 56).
        assertEquals(57, gadget.getClockLeftTimeForWhite());
        assertEquals(56, gadget.getClockLeftTimeForBlack());
        // Black's move has used 4 of its 5 seconds, so no timeout has fired yet.
        assertEquals(0, timeouts.size());
        // five seconds on one move run out the move time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, timeouts.size());
    }
}
