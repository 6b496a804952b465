/*
 * Generates and applies moves for a board where men step or jump forward and sideways and kings
 * slide along rows and columns, with captures taking priority over quiet moves. generateLines
 * builds whole MoveSequence lines: each capture is applied by expandBeatMove, extended by a nested
 * generateLines call from the landing square under a MoveContext, then undone with takeBack(move,
 * false). continuationsFor and undoMove form the in-game pair, applying with crown and capture and
 * reversing with uncrown and restore. resultOf turns the legal moves and the history into a win,
 * draw or undecided result.
 */
package chess.engine;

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
import app.checkers.session.Tally;
import app.search.players.EvalBase;
import app.search.players.MoveGeneratorBase;

import java.util.ArrayList;
import java.util.List;

public class ChessRules extends MoveGeneratorBase {
	public ChessRules(Board gameState) throws Exception {
		super(gameState);
	}
	
	@Override
	public GameResult resultOf(List<Move> moves, Color who, GameRecord history) {
		// No legal moves loses for the side to move; a pending capture returns Undefined before
		// any draw test.
		if (moves.size() == 0) {
			if (who == Color.BLACK)
				return GameResult.WhitesWin;
			if (who == Color.WHITE)
				return GameResult.BlacksWin;
		}
		if (moves.get(0).type == MoveType.BeatMove)
			return GameResult.Undefined;
		
		// The count is also stored on the board; three or more repetitions give a draw.
		int repetitions = history.lastRepetitionCount();
		board.repeats = repetitions;
		if (repetitions >= 3)
			return GameResult.Draw;
		
		Tally wTally = new EvalBase(board, Color.WHITE);
		Tally bTally = new EvalBase(board, Color.BLACK);
		// Draws when plyCount is -1 and more than 333 moves are recorded, or when each side
		// has one piece left.
		if (board.plyCount == -1 && history.size() > 333)
			return GameResult.Draw;
		if (wTally.ownPieces == 1 && bTally.ownPieces == 1)
			return GameResult.Draw;
		return GameResult.Undefined;
	}
	
	@Override
	public int scoreFor(Color who, int depth) {
		throw new RuntimeException("Obsolete");
	}

	@Override
	public List<Move> simpleSlides(Piece source, int vx, int vy) {
		// Walks one (vx, vy) step at a time, adding a SimpleMove per empty square until the edge
		// or an occupied square; e.g. from (3,3) with (1,0) and (6,3) occupied, the moves reach
		// (4,3) and (5,3).
		List<Move> res = new ArrayList<Move>();
		Position p = new Position(source.position.x + vx, source.position.y + vy);
		while (board.isOnBoard(p)) {
			if (board.squares[p.y][p.x].state != null)
				break;
			res.add(new Move(board, source.position, p, MoveType.SimpleMove));
			p = new Position(p.x + vx, p.y + vy);
		}
		return res;
	}
	
	/**
	 * A square of the same color stops the scan. The first square whose opponentColor() matches is
	 * the jumped piece, every empty square beyond it is a landing, and the next occupied square
	 * ends the scan.
	 */
	@Override
	public List<Move> generateSlides(Color color, Piece source, int vx, int vy)
	{
		// Example scanning right from (0,3) with an opposing piece at (2,3), empties at (3,3) and
		// (4,3) and a piece at (5,3): toBeat becomes (2,3), landings are (3,3) and (4,3), and
		// reaching (5,3) returns them; empty squares before the jumped piece give no moves.
		List<Move> res = new ArrayList<Move>();
		Position p1 = source.position, p = new Position(p1.x + vx, p1.y + vy);
		Position toBeat = null;
		
		while (board.isOnBoard(p)) {
			if (board.squares[p.y][p.x].state != null && board.squares[p.y][p.x].state.color == color)
				break;
			else if (toBeat == null && board.squares[p.y][p.x].state != null && board.squares[p.y][p.x].state.opponentColor() == color)
				toBeat = p;
			else if (toBeat != null && board.squares[p.y][p.x].state == null)
			{
				// add move
				res.add(new Move(board, p1, p, MoveType.BeatMove, toBeat));
			}
			else if (toBeat != null)
			{
				return res;
			}
			
			p = new Position(p.x + vx, p.y + vy);
		}
		
		return res;
	}
	
	public List<Move> filterSlides(Color color, Piece source, int vx, int vy) {
		// Keeps only landings from which another capture exists straight on or to either side,
		// never backwards; if no landing allows that, or the direction is not one of the four unit
		// axes, every landing is returned.
		List<Move> fromSource = generateSlides(color, source, vx, vy);
		List<Move> res = new ArrayList<Move>();
		for (Move move : fromSource) {
			Piece newPiece = board.squareAt(move.to);
			
			List<Move> moves = new ArrayList<Move>();
			if (vx == -1 && vy == 0)
			{
				moves.addAll(generateSlides(color, newPiece, -1, 0));
				moves.addAll(generateSlides(color, newPiece, 0, 1));
				moves.addAll(generateSlides(color, newPiece, 0, -1));				
			}
			else if (vx == 1 && vy == 0)
			{
				moves.addAll(generateSlides(color, newPiece, 1, 0));
				moves.addAll(generateSlides(color, newPiece, 0, 1));
				moves.addAll(generateSlides(color, newPiece, 0, -1));				
			}
			else if (vx == 0 && vy == -1)
			{
				moves.addAll(generateSlides(color, newPiece, 0, -1));
				moves.addAll(generateSlides(color, newPiece, 1, 0));
				moves.addAll(generateSlides(color, newPiece, -1, 0));				
			}
			else if (vx == 0 && vy == 1)
			{
				moves.addAll(generateSlides(color, newPiece, 0, 1));
				moves.addAll(generateSlides(color, newPiece, 1, 0));
				moves.addAll(generateSlides(color, newPiece, -1, 0));				
			}
			
			if (moves.size() > 0)
				res.add(move);
		}
		
		if (res.size() > 0)
			return res; 
		return fromSource;
	}
	
	@Override
	public List<Move> movesFor(Color color, Piece start, MoveContext context) {
		List<MoveSequence> lines = null;
		
		try {
			lines = generateLines(color, start, context);
		} catch (Exception e) {
			throw new RuntimeException("Something bad in getting moves");
		}
		
		return firstMovesOf(lines);
	}

	@Override
	public List<Move> continuationsFor(Move move, boolean lookAhead) {
		// next stays null unless the capture can be continued, which the controller reads as the
		// end of the turn.
		List<Move> next = null;
		try {
			if (move == null)
				throw new Exception();
			
			switch (move.type) {
				case SimpleMove:
					board.squareAt(move.to).setState(board.squareAt(move.from).state);
					board.squareAt(move.from).state = null;
					if (move.promotes)
						board.squareAt(move.to).crown(board);
					break;
				case BeatMove:
					board.squareAt(move.to).setState(board.squareAt(move.from).state);
					board.squareAt(move.from).state = null;
					board.squareAt(move.captured).capture(board);
					if (move.promotes)
						board.squareAt(move.to).crown(board);
					// A promoting capture ends the sequence; otherwise an empty follow-up list or
					// one of quiet moves also gives null.
					if (lookAhead)
						if (!move.promotes) {
							next = movesFor(board.squareAt(move.to).state.color, board.squareAt(move.to),
									new MoveContext(move));
							if (next.size() == 0)
								next = null;
							else if (next.size() > 0 && next.get(0).type == MoveType.SimpleMove)
								next = null;
						}
					break;
				default:
					throw new Exception();
			}
		} catch(Throwable doh)
		{
			throw sneakyThrow(doh);
		}
		return next;
	}
	
	/**
	 * Moves the state from move.to back to move.from, then uncrowns and puts the captured piece
	 * back. updateCounts selects the overloads that take the board.
	 */
	public void takeBack(Move move, boolean updateCounts) {
		try {
			if (move == null)
				throw new Exception("Argument exception");
			
			// The board must be as right after the move, since the piece is read from move.to;
			// updateCounts true pairs with continuationsFor (crown, capture), false with
			// expandBeatMove (promote, plain clearing).
			board.squareAt(move.from).setState(board.squareAt(move.to).state);
			board.squareAt(move.to).state = null;
			if (updateCounts) 
			{
				if (move.promotes)
					board.squareAt(move.from).uncrown(board);
				if (move.type == MoveType.BeatMove)
					board.squareAt(move.captured).restore(move.capturedState, board);					
			}
			else 
			{
				if (move.promotes)
					board.squareAt(move.from).demote();
				if (move.type == MoveType.BeatMove)
					board.squareAt(move.captured).setState(move.capturedState);
			}
		} catch(Throwable doh)
		{
			throw sneakyThrow(doh);
		}
	}
	
	@Override
	public List<MoveSequence> linesFor(Color who) {
		Piece start = null;
		return generateLines(who, start, null);
	}
	
	public List<MoveSequence> generateLines(Color who, Piece start, MoveContext context) {
		List allLines = new ArrayList();
		List<Piece> pieces = board.pieces;
		// With a start piece only that piece is scanned, as when a capture continues from its
		// landing square.
		if (start != null) {
			pieces = new ArrayList<Piece>();
			pieces.add(start);
		}
		
		// Shared across pieces: once any capture is found later pieces add no quiet moves and
		// bests drops earlier ones, so captures are mandatory.
		List<Move> beatings = new ArrayList<Move>();
		List<Move> bestSimples = new ArrayList<Move>();
		for (Piece piece : pieces)
		{
			if (piece.state != null && piece.state.color == who)
			{
				boolean king = piece.state.king;
				if (king)
				{
					if (context == null || !context.blocksDirection(-1, 0))
						beatings.addAll(filterSlides(who, piece, -1, 0));
					if (context == null || !context.blocksDirection(1, 0))
						beatings.addAll(filterSlides(who, piece, 1, 0));
					if (context == null || !context.blocksDirection(0, 1))
						beatings.addAll(filterSlides(who, piece, 0, 1));
					if (context == null || !context.blocksDirection(0, -1))
						beatings.addAll(filterSlides(who, piece, 0, -1));
				
					// Quiet king moves are gathered only on a fresh turn, with no context, and
					// only while no capture has been found.
					if (beatings.size() == 0 && context == null)
					{
						bestSimples.addAll(simpleSlides(piece, 1, 0));
						bestSimples.addAll(simpleSlides(piece, -1, 0));
						bestSimples.addAll(simpleSlides(piece, 0, -1));
						bestSimples.addAll(simpleSlides(piece, 0, 1));
					}
				}
				else
				{
					// Men step one square in their side's direction or one square sideways; there
					// is no backward step.
					int dirY = board.side(who).direction;
					beatings.addAll(manBeats(piece, who, context));
					if (beatings.size() == 0 && context == null)
					{
						Position p1 = piece.position.offset(0, dirY);
						if (board.isOnBoard(p1) && board.squares[p1.y][p1.x].state == null)
							bestSimples.add(new Move(board, piece.position, p1, MoveType.SimpleMove));
						
						p1 = piece.position.offset(-1, 0);
						if (board.isOnBoard(p1) && board.squares[p1.y][p1.x].state == null)
							bestSimples.add(new Move(board, piece.position, p1, MoveType.SimpleMove));
						
						p1 = piece.position.offset(+1, 0);
						if (board.isOnBoard(p1) && board.squares[p1.y][p1.x].state == null)
							bestSimples.add(new Move(board, piece.position, p1, MoveType.SimpleMove));
					}
				}
			}
		}
		
		List<Move> bests = beatings.size() > 0 ? beatings : bestSimples;

		for (Move move : bests)
		{
			if (move.type == MoveType.SimpleMove)
			{
				MoveSequence line = new MoveSequence();
				line.moves.add(move);
				allLines.add(line);
			}
			else
			{
				List<MoveSequence> childLines;
				// The flag is cleared so expandBeatMove neither promotes nor stops, letting the
				// piece keep capturing; with no continuation it is set back and the capture ends
				// the line.
				if (move.promotes)
				{	
					move.promotes = false;
					childLines = expandBeatMove(move);
					if (childLines == null || childLines.size() == 0)
						move.promotes = true;
				}
				else
					childLines = expandBeatMove(move);
				
				List<MoveSequence> testChildLines = new ArrayList<MoveSequence>();

				if (childLines != null)
					for (MoveSequence child : childLines) {
						MoveSequence cp = new MoveSequence();
						cp.moves.add(move);
						cp.moves.addAll(child.moves);
						testChildLines.add(cp);
					}
				else 
				{
					MoveSequence mp = new MoveSequence(move); 
					testChildLines.add(mp);
				}
				
				// The nested generateLines has already undone its own moves, so this restores the
				// board before the next candidate.
				takeBack(move, false);
				allLines.addAll(testChildLines);
			}
		}
		
		// bests is all captures or all quiet moves, so the first move decides for the whole list.
		if (allLines.size() > 0 && ((MoveSequence)allLines.get(0)).moves.get(0).type == MoveType.BeatMove)
			keepLongest(allLines);
		
		return allLines;
	}
	
	public List<MoveSequence> expandBeatMove(Move move) {
		// Leaves the capture applied for the caller to undo with takeBack(move, false); returns
		// continuation lines only when they start with a capture, else null, including for a
		// promoting capture.
		List<MoveSequence> res = null;
		
		try {
			if (move == null)
				throw new Exception("Move is null");

			int moveType = move.type.ordinal();
			switch (moveType)
			{
				case 1: // BeatMove
					board.squareAt(move.to).setState(board.squareAt(move.from).state);
					board.squareAt(move.from).state = null;
					board.squareAt(move.captured).state = null;
					if (move.promotes)
						board.squareAt(move.to).promote();
					if (!move.promotes)
					{
						List<MoveSequence> childLines = generateLines(board.squareAt(move.to).state.color, board.squareAt(move.to), new MoveContext(move));
						if (childLines.size() != 0) 
						{
	
							if (childLines.size() > 0) {
								if (childLines.get(0).firstMove().type != MoveType.SimpleMove)
									res = childLines;
							} else
								res = childLines;
						}
					}
					break;
				default:
					throw new Exception("This method supports only beat moves");
			}
		} catch(Throwable doh)
		{
			throw sneakyThrow(doh);
		}
		
		return res;
	}

	@Override
	public Move tryJump(Color color, Position from, Position mid, Position to) {
		Move move = null;
		// Succeeds only when the landing is on the board and empty and mid holds a piece whose
		// opponent is color.
		if (board.isOnBoard(to))
			if (board.squares[mid.y][mid.x].state != null && board.squares[to.y][to.x].state == null
					&& board.squares[mid.y][mid.x].state.opponentColor() == color ) {
				move = new Move(board, from, to, MoveType.BeatMove, mid);
			}
		return move;
	}
	
	@Override
	public List<Move> manBeats(Piece start, Color owner, MoveContext context) {
		List<Move> res = new ArrayList<Move>();
		// Tries two-square jumps forward and to each side, each skipped when the context blocks
		// it; e.g. with direction +1 at (3,2) the forward jump passes (3,3) and lands on (3,4).
		int forward = board.side(owner).direction;
		if (context == null || !context.blocksDirection(0, forward))
		{
			Position to = start.position.offset(0, forward * 2), mid = start.position.offset(0, forward);
			Move move;
			if ((move = tryJump(owner, start.position, mid, to)) != null)
				res.add(move);
		}
		if (context == null || !context.blocksDirection(+1, 0))
		{
			Position to = start.position.offset(+2, 0), mid = start.position.offset(+1, 0);
			Move move;
			if ((move = tryJump(owner, start.position, mid, to)) != null)
				res.add(move);			
		}
		if (context == null || !context.blocksDirection(-1, 0))
		{
			Position to = start.position.offset(-2, 0), mid = start.position.offset(-1, 0);
			Move move;
			if ((move = tryJump(owner, start.position, mid, to)) != null)
				res.add(move);			
		}
		
		return res;
	}

	/**
	 * Delegates to takeBack with updateCounts set.
	 */
	@Override
	public void undoMove(Move move) {
		// Reverses a move applied by continuationsFor, whose crown and capture calls match uncrown
		// and restore.
		takeBack(move, true);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
