/*
 * Velreza move rules on the Board. movesFor builds each piece's steps and jumps, and linesFor
 * expands jumps into full chains. continuationsFor applies a move in place and returns any
 * follow-up jumps; undoMove reverses it. Because the board is mutated, each apply must be undone
 * in reverse order. resultOf rules a loss when there are no moves and a draw on threefold
 * repetition.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.search.players.MoveGeneratorBase;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class VelrezaRules extends MoveGeneratorBase {
	
	/**
	 * When true, any available jump removes simple moves from the result.
	 */
	public boolean mustCapture;
	
	public VelrezaRules(Board game, boolean mustCapture) throws Exception {
		super(game);
		this.mustCapture = mustCapture;
	}
	
	@Override
	public int scoreFor(Color color, int depth) {
		// This generator does no scoring; any call throws.
		throw new RuntimeException("Obsolete");
	}

	@Override
	public GameResult resultOf(List<Move> moves, Color side, GameRecord record) {
		if (moves.size() == 0) {
			if (side == Color.BLACK) {
				return GameResult.WhitesWin;
			}
			else if (side == Color.WHITE) {
				return GameResult.BlacksWin;
			}
		}
		// The repetition count is stored on the board before the test. A count of 3 or more is a
		// draw.
		int repcount = record.lastRepetitionCount();
		board.repeats = repcount;
		if (repcount  >= 3) {
			return GameResult.Draw;
		}
		return GameResult.Undefined;	
	}	
	
	@Override
	public List<MoveSequence> linesFor(Color side) {
		List<MoveSequence> sequences = new ArrayList<MoveSequence>();
		// A null piece and null context scan every piece with the full top-level rules.
		for (Move move: movesFor(side, null, null)) {
			if (move.type == MoveType.SimpleMove) {
				sequences.add(new MoveSequence(move));
			}
			else {
				// Each capture is expanded into its chains, so one jump can yield several
				// sequences.
				sequences.addAll(expandJumps(move, true));
			}
		}
		return sequences;	
	}
	
	@Override
	@SneakyThrows
	public List<Move> continuationsFor(Move move, boolean chain) {
		List<Move> nxmoves;
		if (move == null) {
			// SneakyThrows lets this checked Exception escape without a throws clause.
			throw new Exception();
		}
		switch (move.type) {
			case SimpleMove: {
				// The origin's state is read before the origin is cleared, so these two steps
				// cannot be swapped.
				this.board.squareAt(move.to).setState(this.board.squareAt(move.from).state);
				this.board.squareAt(move.from).state = null;
				if (move.promotes) {
					this.board.squareAt(move.to).crown(this.board);
				}
				return null;
			}
			case BeatMove: {
				this.board.squareAt(move.to).setState(this.board.squareAt(move.from).state);
				this.board.squareAt(move.from).state = null;
				this.board.squareAt(move.captured).capture(this.board);
				if (move.promotes) {
					this.board.squareAt(move.to).crown(this.board);
				}
				if (chain) { // continue if possible
					// Crowning ends the chain: a man promoted by a jump does not continue.
					if (move.promotes) {
						return null;
					}
					// Follow-ups are looked for only from the landing square. A non-null context
					// makes generateMoves2 return jumps if there are any, and simple moves
					// otherwise.
					nxmoves = this.movesFor(this.board.squareAt(move.to).state.color,this.board.squareAt(move.to),new MoveContext(move));
					// A null result means the chain is over, whether there are no moves or only
					// simple ones.
					return (nxmoves.size() == 0 || nxmoves.size() > 0 && nxmoves.get(0).type == MoveType.SimpleMove) ? null : nxmoves;
				}
				else {
					return null;
				}
			}
			default:
				throw new Exception();
		}
	}
	
	@Override
	@SneakyThrows
	public void undoMove(Move move) {
		if (move == null) {
			throw new Exception("Argument exception");
		}
		// The piece goes back first, then its crown is removed on the origin square, and then the
		// captured piece is restored from capturedState.
		this.board.squareAt(move.from).setState(this.board.squareAt(move.to).state);
		this.board.squareAt(move.to).state = null;
		if (move.promotes) {
			this.board.squareAt(move.from).uncrown(this.board);
		}
		if (move.type == MoveType.BeatMove) {
			this.board.squareAt(move.captured).restore(move.capturedState,this.board);
		}
   }
	
	@Override
	public List<Move> movesFor(Color side, Piece from, MoveContext context) {
		return generateMoves2(side, from, context);
	}

	/**
	 * Jumps go into moves and steps into simple; when from is given, only that piece is scanned.
	 */
	public List<Move> generateMoves2(Color side, Piece from, MoveContext context) {
		List<Piece> pieces = board.pieces;
		if (from != null) {
			pieces = new ArrayList<Piece>();
			pieces.add(from);
		}
		List<Move> single = null;
		List<Move> moves = new ArrayList<Move>();
		List<Move> simple = new ArrayList<Move>();
		for (Piece piece : pieces) {
			if (piece.state == null || piece.state.color != side) {
				continue;
			}
			if (piece.state.king == false) {
				// Men move and jump only in their side's direction; kings try both directions, one
				// square at a time.
				int dy = board.side(side).direction;
				single = this.generateJumps(piece,side,dy);
				moves.addAll(single);
				// once any jump is found, compulsory capture skips simple moves
				if (mustCapture && moves.size() != 0) {
					continue;
				}
				Position diag = piece.position.offset(-1, dy);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
				diag = piece.position.offset(1, dy);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
			}
			else {
				single = this.generateJumps(piece,side,1);
				moves.addAll(single);
				single = this.generateJumps(piece,side,-1);
				moves.addAll(single);	
				if (mustCapture && moves.size() != 0) {
					continue;
				}
				Position diag = piece.position.offset(-1, -1);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
				diag = piece.position.offset(-1, 1);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
				diag = piece.position.offset(1, -1);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
				diag = piece.position.offset(1, 1);
				if (this.board.isOnBoard(diag) && this.board.squares[diag.y][diag.x].state == null) {
					simple.add(new Move(this.board, piece.position, diag, MoveType.SimpleMove));
				}
			}
		}
		// At top level with optional capture, jumps come first, then steps. Otherwise jumps win if
		// there are any: in a chain, a piece with one jump gets only that jump.
		if (!mustCapture && context == null) {
			List<Move> made = new ArrayList<Move>(moves);
			made.addAll(simple);
			return made;
		}
			
		if (moves.size() > 0) {
			return moves;
		}
		return simple;
	}
	
	/**
	 * Tries both diagonals in row direction dy, jumping over the square one step away and landing
	 * two away; tryJump returns null when a jump is not legal. For example, a piece at (4,5) with
	 * dy=1 tries over (3,6) to (2,7) and over (5,6) to (6,7).
	 */
	public List<Move> generateJumps(Piece piece, Color side, int dy)
	{
		List<Move> moves = new ArrayList<Move>();
		// jump rules for normal capture
		Position swap = piece.position.offset(-2, dy * 2);
		Position over = piece.position.offset(-1, dy);
		Move swapping1 = tryJump(side, piece.position, over, swap);
		if (swapping1 != null) moves.add(swapping1);
		swap = piece.position.offset(2, dy * 2);
		over = piece.position.offset(1, dy);
		Move swapping2 = tryJump(side, piece.position, over, swap);
		if (swapping2 != null) moves.add(swapping2);
		return moves;
	}

}
