/*
 * Generates, applies and undoes moves, and judges the game state. findSequences collects each
 * piece's first steps and prefers captures over quiet moves. collectCaptureChains then extends
 * each capture recursively: continuationsFor applies it and asks movesFor, with a MoveContext, for
 * further captures, and undoMove reverses it, so the board is as before when a list is returned.
 * When forceCapture is set, capture lists go through keepLongest. resultOf gives a loss to a side
 * with no moves, and a draw on 3 or more repetitions or a plyCount of zero.
 */
package checkers.engine;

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

public class MoveGenerator extends MoveGeneratorBase
{
	/**
	 * This is static, so it is shared by all generators, and every constructor sets it back to
	 * true.
	 */
	public static boolean forceCapture= true;

	public MoveGenerator(Board board) throws Exception
	{
		super(board);
		forceCapture= true;
	}

	
	@Override
	public int scoreFor(Color color, int moveCount)
	{
		// A new Scorer is built on each call, so it reads the board as it stands then.
		return new Scorer(board).evaluate(color, moveCount);
	}
	

// ============================== Game progression
	
	@Override
	public GameResult resultOf(List<Move> legal, Color color, GameRecord soFar)
	{
		// The side to move loses when it has no moves, so Black with none means White wins.
		if (legal.size()==0)
		{
			if (color==Color.BLACK)
				return GameResult.WhitesWin;
			else if (color==Color.WHITE)
				return GameResult.BlacksWin;
		}
		
		// A capture as the first legal move leaves the game undecided before any draw check.
		if (legal.get(0).type== MoveType.BeatMove)
			return GameResult.Undefined;

		boolean draw=false;
		// The count is stored on the board as well as tested, and 3 or more means a draw.
		board.repeats= soFar.lastRepetitionCount();
		if (board.repeats>=3)
			draw= true;
		else
		{
			new Scorer(board);
			// Only a plyCount of exactly zero draws. Positive and negative values do not.
			if (board.plyCount==0)
				draw= true;
		}

		if (draw)
			return GameResult.Draw;
		else
			return GameResult.Undefined;
	}


	
// ============================== Move list generation

	/**
	 * Lists the move sequences of a color, optionally limited to a single square and to
	 * the captures that continue a previous move.
	 */
	public final List<MoveSequence> findSequences(Color color, Piece singleSquare, MoveContext setup, boolean singleStep)
	{
		List<MoveSequence> retVal= new ArrayList<MoveSequence>();
		
		// Range of squares
		List<Piece> todo= board.pieces;
		// With singleSquare given, only that square is examined. Otherwise every entry in
		// board.pieces is.
		if (singleSquare!=null)
		{
			todo= new ArrayList<Piece>();
			todo.add(singleSquare);
		}

		// Collect the first captures and quiets
		List<Move> firstCaptures= new ArrayList<Move>();
		List<Move> quiets= new ArrayList<Move>();
		int dir;
		Position posn;
		for (Piece square: todo)
		{
			// Empty squares and the other colour's pieces are skipped.
			if (square.state==null || square.state.color!=color)
				continue;

			if (!square.state.king)
			{
				// A man moves only in its side's direction, and its quiet targets are the two
				// diagonal squares one step that way.
				dir= board.side(color).direction; 
				firstCaptures.addAll(manBeats(square, color, setup));
				// firstCaptures builds up across pieces, so once any earlier piece has a capture,
				// later men get no quiet moves.
				if (firstCaptures.size()==0)
				{
					// Quiet moves only when no capture is being continued
					if (setup==null)
					{
						posn= square.position.offset(-1, dir);
						if (board.isOnBoard(posn))
						{
							if (board.squares[posn.y][posn.x].state==null)
								quiets.add(new Move(board, square.position, posn, MoveType.SimpleMove));
						}
						posn= square.position.offset(1, dir);
						if (board.isOnBoard(posn))
						{
							if (board.squares[posn.y][posn.x].state==null)
								quiets.add(new Move(board, square.position, posn, MoveType.SimpleMove));
						}
					}
				}
			}
			// King
			else
			{
				// A king tries captures on all four diagonals, and during a continued capture
				// blocksDirection can rule out one of them.
				dir= 1;
				if (setup==null || !setup.blocksDirection(-1, dir))
					firstCaptures.addAll(generateSlides(color, square, -1, dir));
				dir= -1;
				if (setup==null || !setup.blocksDirection(-1, dir))
					firstCaptures.addAll(generateSlides(color, square, -1, dir));
				dir= 1;
				if (setup==null || !setup.blocksDirection(1, dir))
					firstCaptures.addAll(generateSlides(color, square, 1, dir));
				dir= -1;
				if (setup==null || !setup.blocksDirection(1, dir))
					firstCaptures.addAll(generateSlides(color, square, 1, dir));

				// Quiet moves only when no capture is being continued
				if (firstCaptures.size()==0 && setup==null)
				{
					// These are added only if no piece has a capture so far and no capture is
					// being continued.
					quiets.addAll(simpleSlides(square, 1, -1));
					quiets.addAll(simpleSlides(square, -1, 1));
					quiets.addAll(simpleSlides(square, -1, -1));
					quiets.addAll(simpleSlides(square, 1, 1));
				}
			}
		}

		// Capture sequences, if there are any; else just step moves
		List<Move> steps;
		// A single capture anywhere drops all quiet moves.
		if (firstCaptures.size()>0)
			steps= firstCaptures;
		else
			steps= quiets;
		
		// With singleStep and exactly one candidate, that step is returned alone and its capture
		// chains are not expanded.
		if (singleStep && steps.size()==1)
		{
			retVal.add(new MoveSequence(steps.get(0)));
			return retVal;	
		}

		for (Move step: steps)
		{
			// A simple move becomes a one-move sequence, while a capture expands into every full
			// chain it starts.
			if (step.type== MoveType.SimpleMove)
				retVal.add(new MoveSequence(step));
			else
				retVal.addAll(collectCaptureChains(step));		
		}
		
		if (MoveGenerator.forceCapture && retVal.size()>0)
		{
			// Only the first move of the first sequence is checked. Since captures exclude quiets,
			// it stands for the whole list.
			if (retVal.get(0).moves.get(0).type== MoveType.BeatMove)
				keepLongest(retVal);
		}

		return retVal;
	}


	/**
	 * Returns every full capture line that begins with step. For example, if step has two
	 * continuations, the first with none after it and the second with one, the lines have lengths
	 * 2 and 3.
	 */
	public final List<MoveSequence> collectCaptureChains(Move step)
	{
		List<MoveSequence> retVal= new ArrayList<MoveSequence>();
		List<Move> chainMoves= null;

		// Promotion is switched off while continuations are sought and is restored only if there
		// are none, so a piece that keeps capturing stays uncrowned in the line.
		if (step.promotes)
		{
			// Promote only when no further capture follows
			step.promotes= false;
			chainMoves= continuationsFor(step, true);
			if (chainMoves==null || chainMoves.size()==0)
				step.promotes= true;
		}
		else
			chainMoves= continuationsFor(step, true);

		// A null result ends the line at step.
		if (chainMoves!=null)
		{
			for (Move chainMove: chainMoves)
			{
				List<MoveSequence> profile= collectCaptureChains(chainMove);
				for (MoveSequence toFollow: profile)
				{
					MoveSequence line= new MoveSequence();
					line.moves.add(step);
					line.moves.addAll(toFollow.moves);
					retVal.add(line);
				}
			}
		}
		else
		{
			MoveSequence line= new MoveSequence();
			line.moves.add(step);
			retVal.add(line);
		}
		
		// Each recursive call has undone its own move, so undoing step restores the board for the
		// caller's next candidate.
		undoMove(step);
		return retVal;		
	}
	

	@Override
	public List<MoveSequence> linesFor(Color color)
	{
		// Full sequences for color, with no square limit and no continuation context.
		return this.findSequences(color, null, null, false);
	}
	

	@Override
	public List<Move> movesFor(Color color, Piece piece, MoveContext setup)
	{
		List<MoveSequence> sequences=null;
		try
		{
			// Exceptions are caught here, so firstMovesOf then gets null.
			sequences= this.findSequences(color, piece, setup, false);
		}
		catch (Exception ex)
		{
		}
		
		return this.firstMovesOf(sequences);
	}


// ================================= Move/Undo
	
	@Override
	@SneakyThrows
	public List<Move> continuationsFor(Move move, boolean findNext)
	{
		// Applies move to the board. For a capture with findNext it returns the follow-up captures
		// from the landing square, or null when the turn ends. SneakyThrows lets the checked
		// Exception escape.
		if (move==null)
			throw new Exception();

		switch (move.type)
		{
			case SimpleMove:
				board.squareAt(move.to).setState(board.squareAt(move.from).state);
				board.squareAt(move.from).state= null;
				if (move.promotes)
					board.squareAt(move.to).promote();	
				return null;
			case BeatMove:
				board.squareAt(move.to).setState(board.squareAt(move.from).state);
				board.squareAt(move.from).state= null;
				// The captured square is cleared, and undoMove later puts capturedState back.
				board.squareAt(move.captured).state= null;
				if (move.promotes)
					board.squareAt(move.to).promote();
				// findNext looks for continuations. null means the turn ends on this
				// move.
				if (findNext)
				{
					// The piece's own colour and square, plus a MoveContext for this move, limit
					// the search to continuing captures.
					List<Move> chain= this.movesFor(board.squareAt(move.to).state.color,
								board.squareAt(move.to), new MoveContext(move));
					if (chain.size()==0)
						return null;
					else if (chain.size()>0 && chain.get(0).type== MoveType.SimpleMove)
						return null;
					return chain;
				}
				else
					return null;
		}
		// Any other move type is rejected.
		throw new Exception();
	}


	@Override
	public List<Move> movesAfter(Move move)
	{
		return continuationsFor(move, true);
	}
	

	@Override
	@SneakyThrows
	public void undoMove(Move move)
	{
		// Reverses continuationsFor by moving the state back, demoting if the move promoted, and
		// restoring the captured piece. Moves must be undone in the reverse order they were
		// applied.
		if (move==null)
			throw new Exception("Argument exception");
		
		board.squareAt(move.from).setState(board.squareAt(move.to).state);
		board.squareAt(move.to).state= null;
		if (move.promotes)
			board.squareAt(move.from).demote();
		if (move.type== MoveType.BeatMove)
			board.squareAt(move.captured).setState(move.capturedState);
	}
}
