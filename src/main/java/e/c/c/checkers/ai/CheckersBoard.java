/*
 * Board for checkers whose setupPieces builds a Piece on every square of the size-by-size grid
 * kept by BaseBoard, the string constructor fixing the size at 8. Squares where x + y is odd are
 * built with Colour.Black and true, the others with Colour.White and false. Only odd squares in
 * the two edge rows on each side get a PieceState, and finishSetup runs once the whole grid is
 * filled.
 */
package e.c.c.checkers.ai;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

public class CheckersBoard extends BaseBoard {
 
    public CheckersBoard( final boolean flip ) {
        super( flip );
    }

    public CheckersBoard( final String strBoard ) {
        super( strBoard, 8 );
    }

    @Override
    public void setupPieces( ) {
        for ( int y = 0; y < size; ++y ) {
            for ( int x = 0; x < size; ++x ) {
                if ( (x + y) % 2 == 1 ) {
                    Piece piece;
                    squares[y][x] =
                        piece = new Piece( new Position(x, y), Colour.Black, true);
                    // Rows 0 and 1 get WHITE and rows 6 and 7 get BLACK, swapped when flipped;
                    // rows 2 to 5 keep no state. Example: unflipped, (1,0) is WHITE and (0,7) is
                    // BLACK.
                    switch ( y ) {
                        case 0:
                        case 1: {
                            final PieceState state = new PieceState(
                                    ( flipped ?
                                            Color.BLACK :
                                            Color.WHITE
                                    )
                            );
                            try {
                                piece.setState( state );
                            } catch ( Exception e ) {}
                            break;
                        }
                        case 6:
                        case 7: {
                            final PieceState state = new PieceState(
                                    ( flipped ?
                                            Color.WHITE :
                                            Color.BLACK
                                    )
                            );
                            try {
                                piece.setState( state );
                            } catch ( Exception e ) {}
                            break;
                        }
                    }
                } else {
                    Piece piece;
                    squares[y][x] =
                        piece = new Piece( new Position(x, y), Colour.White, false);
                }
            }
        }
        // Runs once, after every square holds a Piece.
        finishSetup();
    }

}
