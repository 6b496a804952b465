/*
 * Checkers rules on top of GameRules: move generation along a direction, game-end judgement, and
 * applying a move to the board. directionMoves hands every direction to directionBeats, so it
 * yields captures only. resultOf decides between a win, continued play and a draw from the current
 * moves, the repetition count and the board's ply counter, and continuationsFor edits the board
 * squares for a simple move or a capture and, after a capture, looks for further captures by the
 * same piece.
 */
package e.c.c.checkers.ai;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveLimit;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.Tally;
import app.search.players.EvalBase;
import search.GameRules;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class CheckersRules extends GameRules {
    public CheckersRules(
        final Board                 gameState
    ) throws Exception {
        super(
            gameState
        );
    }

    @Override
    public void orderMoves(List<MoveSequence> moves) {}

    @Override
    public List<Move> directionMoves(Color pieceColor, Piece piece, int dirX, int dirY) {
        // No quiet moves come from this override; the list holds BeatMove entries only.
        return directionBeats(pieceColor, piece, dirX, dirY);
    }

    @Override
    public List<Move> directionBeats(Color pieceCol, Piece piece, int dirX, int dirY) {
        List<Move> moves = new ArrayList<>();
        Position curPos = new Position(piece.position.x + dirX, piece.position.y + dirY);
        Position enemyPos = null;
        // The scan can pass any number of empty squares before the enemy, and it yields at most
        // one move, landing on the square right behind the first enemy. Example: a piece at (2,2)
        // with direction (1,1), (3,3) empty, (4,4) enemy and (5,5) empty gives one move to (5,5)
        // capturing (4,4).
        while ( board.isOnBoard(curPos) ) {
            // Own piece blocks the line
            if ( board.squares[curPos.y][curPos.x].state != null &&
                 board.squares[curPos.y][curPos.x].state.color == pieceCol )
                break;
            // While no enemy is recorded, empty squares are skipped; a square whose state's
            // opponentColor() equals the mover's colour is taken as the enemy.
            if ( enemyPos == null ) {
                // Possible enemy piece
                if ( board.squares[curPos.y][curPos.x].state != null &&
                     board.squares[curPos.y][curPos.x].state.opponentColor() == pieceCol )
                    enemyPos = curPos;
                curPos = new Position(curPos.x + dirX, curPos.y + dirY);
                continue;
            }
            // Enemy already found: the square behind it must be empty
            if ( board.squares[curPos.y][curPos.x].state == null )
                moves.add(new Move( board, piece.position, curPos, MoveType.BeatMove, enemyPos ));
            // The square right after the enemy ends the scan whether empty or not, so a second
            // piece behind the enemy blocks the capture.
            break;
        }
        return moves;
    }

    @Override
    public GameResult resultOf(
        final List<Move> moves,
        final Color moveColor,
        final GameRecord record
    ) {
        // Если у стороны, которая нынче ходит, нет ходов,
        // значит, победила другая сторона
        if ( moves.size() == 0 ) {
            // The side to move with no moves loses.
            if ( moveColor == Color.BLACK )
                return GameResult.WhitesWin;
            else if ( moveColor == Color.WHITE )
                return GameResult.BlacksWin;
        }

        // Если первым идёт ход со взятием, игра продолжается
        if ( moves.get(0).type == MoveType.BeatMove ) {
            // A pending capture means play goes on before any draw test is made.
            return GameResult.Undefined;
        }

        Board board = this.board;
        boolean draw = true;

        // repeats is written to the board as a side effect. Three or more repetitions is a
        // draw.
        final int repeats = board.repeats = record.lastRepetitionCount();
        // The draw flag stays set unless a check below clears it: three or more repetitions remain
        // a draw, and so does a plyCount of 0. Example: repeats 2 with plyCount 5 gives no draw.
        if ( repeats < 3 ) {
            Tally whiteAliasBoard = new EvalBase( board, Color.WHITE );
            Tally blackAliasBoard = new EvalBase( board, Color.BLACK );
            if ( board.plyCount != 0 ) {
                // When plyCount is -1 and each side has one piece against one, plyCount becomes 7
                // and drawRule L3, which also lets the test below clear the draw.
                if ( board.plyCount == -1 &&
                     whiteAliasBoard.opponentPieces == 1 && whiteAliasBoard.ownPieces == 1 &&
                     blackAliasBoard.opponentPieces == 1 && blackAliasBoard.ownPieces == 1 ) {
                    board.plyCount = 7;
                    board.drawRule = MoveLimit.L3;
                }
                // With plyCount still -1 the game is a draw only once the record holds more than
                // 151 entries; at 151 or fewer play continues.
                if ( board.plyCount != -1 || record.size() <= 151 ) {
                    draw = false;
                }
            }
        }

        if ( draw ) {
            return GameResult.Draw;
        }
        return GameResult.Undefined;
    }

    @Override
    @SneakyThrows
    public List<Move> continuationsFor(final Move move, boolean checkNextMove) {
        // A null move, and any type other than SimpleMove or BeatMove, raise a plain Exception,
        // which SneakyThrows lets through without a throws clause.
        if (move == null) {
            throw new Exception();
        }
        else {
            List<Move> nextMoves;
            switch (move.type) {
                case SimpleMove:
                    // The state is copied to the target before the source is cleared, since the
                    // argument is read from the source square.
                    board.squareAt(move.to).setState(board.squareAt(move.from).state);
                    board.squareAt(move.from).state = null;
                    if (move.promotes) {
                        board.squareAt(move.to).promote();
                    }
                    return null;
                case BeatMove:
                    board.squareAt(move.to).setState(board.squareAt(move.from).state);
                    board.squareAt(move.from).state = null;
                    // The captured square named in the move is emptied.
                    board.squareAt(move.captured).state = null;
                    if (move.promotes) {
                        board.squareAt(move.to).promote();
                    }
                    if (checkNextMove) {
                        // A promotion ends the capture sequence, and when checkNextMove is false
                        // no continuation is sought.
                        if (move.promotes) {
                            return null;
                        }
                        // Ищем продолжение боя той же шашкой
                        nextMoves = movesFor(board.squareAt(move.to).state.color, board.squareAt(move.to), null);
                        // The piece's moves count as a continuation only when the first is a
                        // capture; an empty list or one led by a simple move returns null.
                        if (nextMoves.size() == 0 || (nextMoves.size() > 0 && nextMoves.get(0).type == MoveType.SimpleMove)) {
                            return null;
                        }
                        else return nextMoves;
                    }
                    return null;
            }
            throw new Exception();
        }
    }
}
