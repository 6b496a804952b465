/*
 * Generates capture-first draughts moves like CheckersRules but applies moves in two ways. The
 * search in collectChains applies and takes back trial captures with the plain variants: direct
 * state clears, promote and demote. Moves played through continuationsForTurn and undoMove instead
 * go through capture, crown, uncrown and restore, which take the board. captureRequired decides
 * whether capture lines are trimmed by keepLongest, and endTurn counts the board's move limits.
 */
package checkers.variant;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveLimit;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.search.players.AbstractRules;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class StrictCheckersRules extends AbstractRules {
	public static boolean captureRequiredDefault = true;
	/**
	 * Each constructor sets this from captureRequiredDefault, and being static it is shared by all
	 * instances.
	 */
	public static boolean captureRequired = true;

	public StrictCheckersRules(Board board) throws Exception {
		super(board); captureRequired = captureRequiredDefault;
	} // StrictCheckersRules

	/**
	 * Expands beatMove into all its capture lines, each starting with beatMove. It applies with
	 * applyMove(..., false) and reverts with revertMove(..., false), so a trial never uses the
	 * board-taking calls and the board ends as it began.
	 */
	public final List<MoveSequence> collectChains(MoveSequence chain, Move beatMove) throws Exception {
		List<MoveSequence> output = new ArrayList<MoveSequence>();
		List<Move> follow;

		// The promotes flag is cleared so follow-ups are searched for the piece as a man; it is
		// set again only when none exist, so a capture that can continue does not promote.
		if (beatMove.promotes) {
			beatMove.promotes = false;
			follow = applyMove(chain, beatMove, true, false);

			if (follow == null || follow.size() == 0)
				beatMove.promotes = true;
		} else
			follow = applyMove(chain, beatMove, true, false);

		if (follow != null) for (Move death : follow) {
			// Each branch of the recursion gets its own copy of the chain, extended by beatMove.
			MoveSequence subChain = new MoveSequence(chain);
			subChain.moves.add(beatMove);
			List<MoveSequence> branches = collectChains(subChain, death);
			for (MoveSequence branch : branches) {
				MoveSequence sequence = new MoveSequence(beatMove);
				sequence.append(branch);

				output.add(sequence);
			}
		} else
			output.add( new MoveSequence(beatMove) );

		// takes the capture back
		revertMove(beatMove, false);
		return output;
	} // collectChains

	/**
	 * Only one piece is examined when piece is given or chain names one through its last
	 * destination; otherwise every piece of forColour is.
	 */
	public final List<MoveSequence> generateMoves(MoveSequence chain, Color forColour, Piece piece, MoveContext c, boolean break_) throws Exception {
		List<MoveSequence> sequences = new ArrayList<MoveSequence>();
		if (chain != null && piece == null) piece = board.squareAt(chain.lastMove().to);

		List<Piece> collection = board.pieces;
		if (piece != null) {
			collection = new ArrayList<Piece>();
			collection.add(piece);
		}

		List<Move> simpleMoves = new ArrayList<Move>();
		List<Move> beatMoves = new ArrayList<Move>();

		for (Piece p : collection) {
			PieceState pS = p.state;
			if (pS == null || pS.color != forColour) continue;

			if (!pS.king) {
				int direction = board.side(forColour).direction;
				beatMoves.addAll(manCaptures(chain, p, forColour, c));

				// A capture found for any earlier piece, or a set c or chain, skips single steps.
				if (beatMoves.size() > 0 || c != null || chain != null) continue;
				Position left = p.position.offset(-1, direction);
				if (board.isOnBoard(left) && board.squares[left.y][left.x].state == null)
					simpleMoves.add(new Move(board, p.position, left, MoveType.SimpleMove));

				Position right = p.position.offset(1, direction);
				if (board.isOnBoard(right) && board.squares[right.y][right.x].state == null)
					simpleMoves.add(new Move(board, p.position, right, MoveType.SimpleMove));
			} else {
				if (c == null || ! c.blocksDirection(-1, 1))
					beatMoves.addAll(kingCaptures(chain, forColour, p, -1, 1));
				if (c == null || ! c.blocksDirection(-1, -1))
					beatMoves.addAll(kingCaptures(chain, forColour, p, -1, -1));

				if (c == null || ! c.blocksDirection(1, 1))
					beatMoves.addAll(kingCaptures(chain, forColour, p, 1, 1));
				if (c == null || ! c.blocksDirection(1, -1))
					beatMoves.addAll(kingCaptures(chain, forColour, p, 1, -1));

				if (beatMoves.size() > 0 || c != null || chain != null) continue;
				simpleMoves.addAll(kingMoves(p, 1, -1));
				simpleMoves.addAll(kingMoves(p, -1, 1));
				simpleMoves.addAll(kingMoves(p, -1, -1));
				simpleMoves.addAll(kingMoves(p, 1, 1));
			}
		} // for each Piece

		List<Move> moves = beatMoves.size() > 0 ? beatMoves : simpleMoves;
		// A single candidate under break_ is returned as is, without chain expansion.
		if (break_ && moves.size() == 1) {
			sequences.add(new MoveSequence(moves.get(0)));
			return sequences;
		}

		for (Move move : moves)
			if (move.type == MoveType.SimpleMove)
				sequences.add(new MoveSequence(move));
			else {
				List<MoveSequence> subSequences = collectChains(chain, move);
				sequences.addAll(subSequences);
			}

		// Only capture lists are trimmed, and only while captureRequired is set.
		if (captureRequired && sequences.size() > 0 && sequences.get(0).moves.get(0).type == MoveType.BeatMove)
			keepLongest(sequences);
		return sequences;
	} // generateMoves

	/**
	 * enemyRemoval selects the variants that take the board (capture, crown). A move applied
	 * with it must be undone by revertMove(move, true), and one applied without it by
	 * revertMove(move, false), so each change has its matching undo.
	 */
	public List<Move> applyMove(MoveSequence sequence, Move m, boolean findNext, boolean enemyRemoval) throws Exception {
		if (m == null) throw new Exception();

		switch (m.type) {
			case SimpleMove:
				board.squareAt(m.to).setState( board.squareAt(m.from).state );
				board.squareAt(m.from).state = null;

				if (m.promotes) {
					if (enemyRemoval) board.squareAt(m.to).crown(board);
					else board.squareAt(m.to).promote();
				}
				return null;
			case BeatMove:
				board.squareAt(m.to).setState( board.squareAt(m.from).state );
				board.squareAt(m.from).state = null;

				if (enemyRemoval) {
					board.squareAt(m.captured).capture(board);
					if (m.promotes) board.squareAt(m.to).crown(board);
				} else {
					board.squareAt(m.captured).state = null;
					if (m.promotes) board.squareAt(m.to).promote();
				}

				// Further captures are searched after the board already shows this capture, with
				// the jumped piece gone.
				if (findNext) {
					// look for further captures by the same piece
					MoveContext c = new MoveContext(m);
					List<Move> succeeding = movesForTurn(sequence, board.squareAt(m.to).state.color, board.squareAt(m.to), c);
					if (succeeding.size() == 0 || (succeeding.size() > 0 && succeeding.get(0).type == MoveType.SimpleMove))
						return null;
					else
						return succeeding;
				} else
					return null;
			default:
				throw new Exception();
		}
	} // applyMove

	@Override
	public List<MoveSequence> linesFor(Color color) throws Exception {
		return generateMoves(null, color, null, null, false);
	} // linesFor

	@Override
	public List<Move> movesFor(Color color, Piece piece, MoveContext c) {
		return movesForTurn(null, color, piece, c);
	} // movesFor

	/**
	 * Applies beatMove through the board-taking path and leaves it on the board, returning the
	 * next captures or null.
	 */
	@Override
	@SneakyThrows
	public List<Move> movesAfter(Move beatMove) {
		return continuationsForTurn(null, beatMove, true);
	} // movesAfter

	@Override
	public List<Move> continuationsFor(Move beatMove, boolean findNext) throws Exception {
		return continuationsForTurn(null, beatMove, findNext);
	} // continuationsFor

	@Override
	public List<MoveSequence> linesForTurn(MoveSequence sequence, Color color) throws Exception {
		return generateMoves(sequence, color, null, null, false);
	} // linesForTurn

	@Override
	public List<Move> movesForTurn(MoveSequence sequence, Color color, Piece piece, MoveContext c) {
		List<MoveSequence> moves = null;
		try {
			moves = generateMoves(sequence, color, piece, c, false);
		} catch (Exception e) { e.printStackTrace(); }
		return firstMovesOf(moves);
	} // movesForTurn

	@Override
	public List<Move> continuationsForTurn(MoveSequence sequence, Move m, boolean findNext) throws Exception {
		// Moves played through the public interface always use the board-taking variants, so they
		// pair with undoMove.
		return applyMove(sequence, m, findNext, true);
	} // continuationsForTurn

	/**
	 * depth drops on each call; plyCount counts only from 0 upward, so under L5 a count reaching
	 * 11, or under L16 one reaching 33, sets it back to -1 with no limit.
	 */
	@Override // ends an expired draw rule
	public void endTurn() {
		board.depth--;

		if (board.plyCount < 0) return;
		board.plyCount++;

		if (board.drawRule == MoveLimit.L5 && board.plyCount > 10 || board.drawRule == MoveLimit.L16 && board.plyCount > 32) {
			board.plyCount = -1;
			board.drawRule = MoveLimit.None;
		}
	} // endTurn

	@Override
	public void undoMove(Move move) {
		// Reverses move with the board-taking variants, matching continuationsForTurn.
		revertMove(move, true);
	} // undoMove

	/**
	 * The piece moves back to from before promotion is undone, so demote or uncrown acts on the
	 * square it now occupies; a capture's victim is rebuilt from move.capturedState.
	 */
	@SneakyThrows
	public void revertMove(Move move, boolean forBoard) {
		if (move == null) throw new Exception("Argument exception");

		board.squareAt(move.from).setState( board.squareAt(move.to).state );
		board.squareAt(move.to).state = null;

		if (forBoard) {
			// undo promotion
			if (move.promotes) board.squareAt(move.from).uncrown(board);

			// put back the captured piece
			if (move.type == MoveType.BeatMove)
				board.squareAt(move.captured).restore(move.capturedState, board);
		} else {
			// undo promotion
			if (move.promotes) board.squareAt(move.from).demote();

			// put back the captured piece
			if (move.type == MoveType.BeatMove)
				board.squareAt(move.captured).setState(move.capturedState);
		}
	} // revertMove

} // StrictCheckersRules
