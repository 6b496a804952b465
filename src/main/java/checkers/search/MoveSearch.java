/*
 * Generates and applies moves for a checkers variant on a shared Board. Men capture straight
 * forward, sideways and diagonally forward, kings capture one step in eight directions, and
 * captures are compulsory. findSequences gathers candidate moves for one color and expands each
 * capture through expandSequences into full chains of follow-up jumps via movesAfter, undoing the
 * move afterwards. continuationsFor updates the board for a move and, when asked, looks for
 * further captures from the landing square through movesFor. All methods read and change the same
 * board, so moves played during expansion must be undone before the next candidate is tried.
 */
package checkers.search;

import app.checkers.core.GameResult;
import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.search.players.MoveGeneratorBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveSearch extends MoveGeneratorBase {
    /**
     * Jumps two squares along (x, y); for a piece at (3,4) with x=1, y=-1 the jumped square is
     * (4,3) and the landing is (5,2). Adds nothing when tryJump rejects the jump.
     */
    public void addCaptureIfValid(List<Move> moves, Piece piece, Color side, int x, int y) {
        // The landing uses the doubled offset and the jumped square the single offset, so
        // orthogonal directions work like diagonals: (3,4) with x=0, y=1 jumps (3,5) and lands on
        // (3,6).
        Position to = piece.position.offset(x * 2, y * 2);
        Position origin = piece.position;
        Position over = new Position(origin.x + x, origin.y + y);
        Move move = tryJump(side, piece.position, over, to);
        if (move != null) {
            moves.add(move);
        }
    }

    // Scans along one direction for a long-range capture over a single opponent piece.
    @Override
    public List<Move> generateSlides(Color side, Piece piece, int dx, int dy) {
        List<Move> moves = new ArrayList();
        Position over = null;
        Position origin = piece.position;
        // Walks outward until it leaves the board, indexing squares as [y][x]. From (0,0) with
        // dx=1, dy=1: an empty (1,1) is passed, an opponent on (2,2) becomes over, an empty (3,3)
        // yields a capture landing there, and a piece on (4,4) ends the scan.
        for (Position step = new Position(origin.x + dx, origin.y + dy); this.board.isOnBoard(step); step = new Position(step.x + dx, step.y + dy)) {
            // A piece of the moving side anywhere on the ray, before or after the jumped piece,
            // ends the scan with the landings found so far.
            if (this.board.squares[step.y][step.x].state != null && this.board.squares[step.y][step.x].state.color == side) {
                return moves;
            }
            // Before an opponent is met, empty squares produce no move; only a piece whose
            // opponentColor equals side becomes the jumped one.
            if (over == null) {
                if (this.board.squares[step.y][step.x].state != null && this.board.squares[step.y][step.x].state.opponentColor() == side) {
                    over = step;
                }
            } else if (this.board.squares[step.y][step.x].state != null) {
                return moves;
            } else {
                // Each empty square past the jumped piece is its own landing choice, all capturing
                // the same piece.
                MoveType type = MoveType.BeatMove;
                moves.add(new Move(this.board, piece.position, step, type, over));
            }
        }
        return moves;
    }

    @Override
    public GameResult resultOf(List<Move> moves, Color color, GameRecord history) {
        // A side with no moves loses: black to move with nothing available means white wins, and
        // the reverse for white.
        if (moves.size() == 0) {
            if (color == Color.BLACK) {
                return GameResult.WhitesWin;
            } else if (color == Color.WHITE) {
                return GameResult.BlacksWin;
            }
        }
        // A pending capture means play continues, so the repetition and length checks are skipped
        // for this position.
        if (moves.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }
        // The repetition count is stored on the board before it is tested; three or more repeats
        // give a draw.
        this.board.repeats = history.lastRepetitionCount();
        if (this.board.repeats >= 3) {
            return GameResult.Draw;
        }
        new SideEvaluator(this.board, Color.WHITE);
        new SideEvaluator(this.board, Color.BLACK);
        // With plyCount at -1, more than 333 history entries ends in a draw.
        if (this.board.plyCount == -1 && history.size() > 333) {
            return GameResult.Draw;
        }
        return GameResult.Undefined;
    }

    public MoveSearch(Board board) throws Exception {
        super(board);
    }

    /**
     * Returns null rather than a move when the jump is rejected; each caller adds only non-null
     * results.
     */
    @Override
    public Move tryJump(Color side, Position from, Position over, Position to) {
        // Accepts the jump only if the landing is on the board and empty, the jumped square is
        // occupied, and that piece's opponent color equals side.
        if (this.board.isOnBoard(to) && this.board.squares[over.y][over.x].state != null && this.board.squares[to.y][to.x].state == null && this.board.squares[over.y][over.x].state.opponentColor() == side) {
            return new Move(this.board, from, to, MoveType.BeatMove, over);
        }
        return null;
    }

    @Override
    public int scoreFor(Color color, int depth) {
        // Both sides are scored, then swapped when color is black, so compare's result is measured
        // from color's side.
        SideEvaluator playerPoints = new SideEvaluator(this.board, Color.WHITE);
        SideEvaluator opponentPoints = new SideEvaluator(this.board, Color.BLACK);
        if (color == Color.BLACK) {
            SideEvaluator temp = opponentPoints;
            opponentPoints = playerPoints;
            playerPoints = temp;
        }
        return playerPoints.compare(opponentPoints, depth);
    }

    @Override
    public List<Move> manBeats(Piece piece, Color side, MoveContext lastMove) {
        List<Move> moves = new ArrayList();
        // dir is this color's forward row step, so the five jumps are relative to the piece's own
        // direction: straight ahead, along the row both ways, and the two forward diagonals;
        // manBeats tries no backward jump.
        int dir = this.board.side(side).direction;
        Position over = piece.position.offset(0, dir);
        Position to = piece.position.offset(0, dir * 2);
        Move move = tryJump(side, piece.position, over, to);
        if (move != null) {
            moves.add(move);
        }
        Position over2 = piece.position.offset(1, 0);
        Position to2 = piece.position.offset(2, 0);
        Move move2 = tryJump(side, piece.position, over2, to2);
        if (move2 != null) {
            moves.add(move2);
        }
        Position over3 = piece.position.offset(-1, 0);
        Position to3 = piece.position.offset(-2, 0);
        Move move3 = tryJump(side, piece.position, over3, to3);
        if (move3 != null) {
            moves.add(move3);
        }
        Position over4 = piece.position.offset(1, dir);
        Position to4 = piece.position.offset(2, dir * 2);
        Move move4 = tryJump(side, piece.position, over4, to4);
        if (move4 != null) {
            moves.add(move4);
        }
        Position over5 = piece.position.offset(-1, dir);
        Position to5 = piece.position.offset(-2, dir * 2);
        Move move5 = tryJump(side, piece.position, over5, to5);
        if (move5 != null) {
            moves.add(move5);
        }
        return moves;
    }

    /**
     * A non-null myPiece limits the search to that piece. A non-null context marks a capture
     * continuation and suppresses simple moves for men.
     */
    public List<MoveSequence> findSequences(Color color, Piece myPiece, MoveContext context) {
        List<MoveSequence> sequences = new ArrayList();
        // With myPiece given, only that piece is scanned; continuationsFor uses this to ask for
        // captures by the piece on the landing square.
        List<Piece> pieces = this.board.pieces;
        if (myPiece != null) {
            pieces = new ArrayList();
            pieces.add(myPiece);
        }
        // mandatory is not reset per piece, so once any piece has a capture, later men and kings
        // add no simple moves.
        List<Move> simple = new ArrayList();
        List<Move> mandatory = new ArrayList();
        // The nested loops walk the pieces, skipping entries with null state and pieces of the
        // other color; the exhausted-iterator test is where the result is built.
        Iterator pieceIterator = pieces.iterator();
        while (true) {
            while (true) {
                Piece p;
                do {
                    do {
                        if (!pieceIterator.hasNext()) {
                            // Captures are mandatory: simple moves are used only when no capture exists.
                            Iterator moveIterator = mandatory.size() > 0 ? mandatory.iterator() : simple.iterator();
                            while (moveIterator.hasNext()) {
                                Move move = (Move) moveIterator.next();
                                // Simple moves stand alone as one-move sequences, while each
                                // capture becomes one sequence per complete chain of jumps.
                                if (move.type == MoveType.SimpleMove) {
                                    MoveSequence seq = new MoveSequence();
                                    seq.moves.add(move);
                                    sequences.add(seq);
                                } else {
                                    sequences.addAll(expandSequences(move));
                                }
                            }
                            return sequences;
                        }
                        p = (Piece) pieceIterator.next();
                    } while (p.state == null);
                } while (p.state.color != color);
                Position left;
                if (!p.state.king) {
                    int dir = this.board.side(color).direction;
                    mandatory.addAll(manBeats(p, color, null));
                    // Men step one square diagonally forward, only when no capture exists so far
                    // and no continuation context is given; a man at (2,5) with dir -1 checks
                    // (1,4) and (3,4).
                    if (mandatory.size() == 0 && context == null) {
                        left = p.position.offset(-1, dir);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        Position right = p.position.offset(1, dir);
                        if (this.board.isOnBoard(right) && this.board.squares[right.y][right.x].state == null) {
                            simple.add(new Move(this.board, p.position, right, MoveType.SimpleMove));
                        }
                    }
                } else {
                    // Kings test one-square jumps in all eight directions, diagonal and
                    // orthogonal.
                    addCaptureIfValid(mandatory, p, color, 1, 1);
                    addCaptureIfValid(mandatory, p, color, 1, -1);
                    addCaptureIfValid(mandatory, p, color, -1, 1);
                    addCaptureIfValid(mandatory, p, color, -1, -1);
                    addCaptureIfValid(mandatory, p, color, 0, 1);
                    addCaptureIfValid(mandatory, p, color, 0, -1);
                    addCaptureIfValid(mandatory, p, color, 1, 0);
                    addCaptureIfValid(mandatory, p, color, -1, 0);
                    // Kings add simple moves whenever no capture has been found yet, even during a
                    // continuation; continuationsFor treats a simple first result as the end of the chain.
                    if (mandatory.size() == 0) {
                        // The variable left is reused for each of the eight neighbouring squares;
                        // each empty on-board one becomes a one-step simple move.
                        left = p.position.offset(1, 1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(1, -1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(-1, 1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(-1, -1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(0, 1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(0, -1);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(1, 0);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                        left = p.position.offset(-1, 0);
                        if (this.board.isOnBoard(left) && this.board.squares[left.y][left.x].state == null) {
                            simple.add(new Move(this.board, p.position, left, MoveType.SimpleMove));
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<Move> continuationsFor(Move move, boolean processChains) {
        try {
            // A null move or an unknown type raises a checked Exception, which the catch rethrows
            // unchanged through sneakyThrow, so the method needs no throws clause.
            if (move == null) {
                throw new Exception("Argument exception");
            }
            switch (move.type) {
                case BeatMove:
                    // The landing square must take the origin's state before the origin is
                    // cleared, or null would be copied; the captured square is emptied as well.
                    this.board.squareAt(move.to).setState(this.board.squareAt(move.from).state);
                    this.board.squareAt(move.from).state = null;
                    this.board.squareAt(move.captured).state = null;
                    if (move.promotes) {
                        this.board.squareAt(move.to).promote();
                    }
                    // A promoting capture ends the chain; otherwise follow-ups are sought only for
                    // the piece on the landing square, with a MoveContext that keeps men from
                    // offering simple moves.
                    if (processChains && !move.promotes) {
                        List<Move> captureChain = movesFor(this.board.squareAt(move.to).state.color, this.board.squareAt(move.to), new MoveContext(move));
                        // null marks the end of the chain, both when nothing is found and when
                        // only simple moves came back.
                        if (captureChain.size() == 0 || captureChain.size() > 0 && captureChain.get(0).type == MoveType.SimpleMove) {
                            return null;
                        }
                        return captureChain;
                    }
                    break;
                case SimpleMove:
                    this.board.squareAt(move.to).setState(this.board.squareAt(move.from).state);
                    this.board.squareAt(move.from).state = null;
                    if (move.promotes) {
                        this.board.squareAt(move.to).promote();
                    }
                    break;
                default:
                    throw new Exception();
            }
            // Simple moves, and captures applied without a chain lookup, report no continuation.
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public List<Move> movesFor(Color color, Piece myPiece, MoveContext context) {
        List<MoveSequence> sequences = null;
        try {
            // An Exception from findSequences is swallowed, leaving sequences null when it is
            // handed to firstMovesOf.
            sequences = findSequences(color, myPiece, context);
        } catch (Exception ex) {
        }
        return firstMovesOf(sequences);
    }

    // Plays the move, follows every capture continuation recursively, then takes the move back.
    public List<MoveSequence> expandSequences(Move move) {
        List<MoveSequence> sequences = new ArrayList();
        List<Move> captureChain;
        // A promoting capture is looked up as non-promoting so further captures from the landing
        // square are searched; promotes is set back only when no continuation exists, so the flag
        // survives only when the chain stops at this move.
        if (move.promotes) {
            move.promotes = false;
            captureChain = movesAfter(move);
            if (captureChain == null || captureChain.size() == 0) {
                move.promotes = true;
            }
        } else {
            captureChain = movesAfter(move);
        }
        // Each continuation is expanded recursively and every resulting chain is prefixed with
        // this move: with follow-ups B and C, where B has one further jump D, the results are
        // A,B,D and A,C.
        if (captureChain != null) {
            Iterator chainIterator = captureChain.iterator();
            while (chainIterator.hasNext()) {
                Move m = (Move) chainIterator.next();
                List<MoveSequence> sub = expandSequences(m);
                Iterator subIterator = sub.iterator();
                while (subIterator.hasNext()) {
                    MoveSequence s = (MoveSequence) subIterator.next();
                    MoveSequence extended = new MoveSequence();
                    extended.moves.add(move);
                    extended.moves.addAll(s.moves);
                    sequences.add(extended);
                }
            }
        } else {
            // A null chain means this move ends the sequence.
            sequences.add(new MoveSequence(move));
        }
        // undoMove runs only after each recursive call has run its own undoMove, so moves are
        // taken back in reverse order of play.
        undoMove(move);
        return sequences;
    }

    @Override
    public List<MoveSequence> linesFor(Color color) {
        return this.findSequences(color, null, null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
