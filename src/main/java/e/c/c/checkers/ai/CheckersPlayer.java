/*
 * Search player that picks checkers moves by level, all under SharedState.searchLock. searchMove
 * passes the controller's board to chooseMove; levels 1 to 4 go to the inherited searcher, and
 * every other level goes to one static MoveFinder shared by all instances and created on first
 * use. For that helper the order is fixed: set the lookahead flag, store the board along with
 * whether this player is WHITE, then let findMatchingMove pick among the controller's lines at a
 * depth derived from the level and the number of men on the board.
 */
package e.c.c.checkers.ai;

import app.checkers.core.Color;
import app.checkers.core.SharedState;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.MoveSequence;
import app.search.moves.MoveFinder;
import app.search.players.SearchPlayer;

import java.util.List;

public class CheckersPlayer extends SearchPlayer {

    public static MoveFinder   helper;
    
    public CheckersPlayer( final int level ) {
        super( level );
    }

    @Override
    public MoveSequence searchMove( int maxDepth ) throws Exception {
        return chooseMove(
            playerState.controller.gameState,
            maxDepth 
        );
    }

    @Override
    public void waitForSearch() {
    }

    public MoveSequence chooseMove( final Board gameState, int maxDepth ) throws Exception {
        // All searches serialize on SharedState.searchLock, which also guards the shared helper.
        synchronized ( SharedState.searchLock ) {
            // Подсчитываем количество шашек на доске
            gameState.countPieces();
            
            // totalCheckers adds the men of both colours only, so kings have no effect on the
            // depth chosen below.
            final int   whiteCheckers = gameState.whiteMen,
                        whiteKings    = gameState.whiteKings,
                        blackCheckers = gameState.blackMen,
                        blackKings    = gameState.blackKings;

            final int   totalCheckers = whiteCheckers + blackCheckers;

            // Младшие уровни ищут ход без перебора по линиям
            if ( maxDepth >= 1 && maxDepth <= 4 ) {
                return searcher.search( maxDepth );
            }

            int depth;

            if ( maxDepth >= 5 && maxDepth <= 13 )
            {
                // Levels 5 to 13 are capped by the men left and then reduced by two: level 13 with
                // 5 men becomes 10 and searches depth 8, with 2 men becomes 12 and searches 10,
                // and with 0 or 1 man stays 13 and searches 11. Lookahead is switched off for this
                // range only.
                if ( totalCheckers >= 3 && maxDepth > 10 ) {
                    maxDepth = 10;
                }
                else if ( totalCheckers >= 2 && maxDepth > 12 ) {
                    maxDepth = 12;
                }

                depth = maxDepth - 2;

                final List<MoveSequence> seqs = playerState.controller.lines;

                // helper is static and shared, so lookaheadEnabled is set on every call because
                // the previous caller may have left it either way.
                if ( helper == null ) {
                    helper = new MoveFinder();
                }

                helper.engine.lookaheadEnabled = false;
                // The cast throws ClassCastException when the board is not a BaseBoard.
                helper.storeSequence(
                    (BaseBoard)gameState,
                    playerState.color == Color.WHITE
                );

                return helper.findMatchingMove( seqs, depth );
            }
            else if ( maxDepth == 14 ) {
                // Levels 14, 15 and the final branch share one scheme: 3 or more men give depth 8,
                // exactly 2 give 9, and fewer give 10, 11 or 12 respectively.
                if ( totalCheckers >= 3 ) {
                    depth = 8;
                }
                else if ( totalCheckers >= 2 ) {
                    depth = 9;
                }
                else {
                    depth = 10;
                }

                final List<MoveSequence> seqs = playerState.controller.lines;

                if ( helper == null ) {
                    helper = new MoveFinder();
                }

                helper.engine.lookaheadEnabled = true;
                helper.storeSequence(
                    (BaseBoard)gameState,
                    playerState.color == Color.WHITE
                );

                return helper.findMatchingMove( seqs, depth );
            }
            else if ( maxDepth == 15 ) {
                if ( totalCheckers >= 3 ) {
                    depth = 8;
                }
                else if ( totalCheckers >= 2 ) {
                    depth = 9;
                }
                else {
                    depth = 11;
                }

                final List<MoveSequence> seqs = playerState.controller.lines;

                if ( helper == null ) {
                    helper = new MoveFinder();
                }

                helper.engine.lookaheadEnabled = true;
                helper.storeSequence(
                    (BaseBoard)gameState,
                    playerState.color == Color.WHITE
                );

                return helper.findMatchingMove( seqs, depth );
            }
            else {
                // This branch also catches level 0, negative levels and levels above 15.
                if ( totalCheckers >= 3 ) {
                    depth = 8;
                }
                else if ( totalCheckers >= 2 ) {
                    depth = 9;
                }
                else {
                    depth = 12;
                }

                final List<MoveSequence> seqs = playerState.controller.lines;

                if ( helper == null ) {
                    helper = new MoveFinder();
                }

                helper.engine.lookaheadEnabled = true;
                helper.storeSequence(
                    (BaseBoard)gameState,
                    playerState.color == Color.WHITE
                );

                return helper.findMatchingMove( seqs, depth );
            }
        }
    }

    @Override
    public void pauseAfterMove() {
        sleep( 100 );
    }

    @Override
    public void pauseBeforeMove() {
        sleep( 1000 );
    }

}
