/*
 * Both tests make the shared search engine look busy and then check that the player's own search
 * still returns one of the game's legal lines. The static shared cache is set only for the call
 * and put back to null so other tests run without it.
 */
package app.pool.engine;

import static app.search.moves.MoveFinderTest.board;
import static org.junit.Assert.assertTrue;

import app.checkers.core.Color;
import app.checkers.session.GameController;
import app.checkers.session.MoveSequence;
import app.checkers.session.PlayerState;
import chess.rules.RulesController;
import notation.MoveStringEncoder;
import velreza.game.PlayerTurnGame;

import org.junit.Test;

/**
 * The highest levels ask the shared bitboard search first; while another game's search holds it,
 * the player's own search chooses.
 */
public class CachedSearchTest {

    /**
     * Starts a game with the computer on White and returns the first player's state for the AI to
     * play.
     */
    static PlayerState computer(GameController game) {
        game.startGame(Color.WHITE, true, 0);
        return game.playerOne;
    }

    @Test
    public void poolPlayerAnswersWhileTheSharedSearchIsBusy() throws Exception {
        GameController game = new PlayerTurnGame(board("wc3", "we3", "wg3", "bb6", "bd6", "bf6"), new PlayerState(), new PlayerState(), true);
        PoolAiPlayer player = new PoolAiPlayer(10);
        player.playerState = computer(game);
        PoolAiPlayer.sharedSearchCache = new MoveStringEncoder();
        // Marking the shared engine as searching makes the shared path unusable, so searchRoot
        // must fall back to the player's own search.
        PoolAiPlayer.sharedSearchCache.engine.searching = true;
        MoveSequence answer = player.searchRoot();
        PoolAiPlayer.sharedSearchCache = null;
        // The answer must be one of the lines the game itself generated.
        assertTrue(game.lines.contains(answer));
    }

    @Test
    public void deepPlayerAnswersWhileTheSharedSearchIsBusy() throws Exception {
        GameController game = new RulesController(board("wc3", "we3", "wg3", "bb6", "bd6", "bf6"), new PlayerState(), new PlayerState());
        DeepSearchEngine player = new DeepSearchEngine(9);
        player.playerState = computer(game);
        DeepSearchEngine.sharedCache = new MoveStringEncoder();
        DeepSearchEngine.sharedCache.engine.searching = true;
        MoveSequence answer = player.searchRoot();
        DeepSearchEngine.sharedCache = null;
        assertTrue(game.lines.contains(answer));
    }
}
