/*
 * Generates and applies moves for 10-by-10 draughts, where captures take precedence and can run
 * over several steps, and decides wins and draws. generateMoves gathers candidates for the side to
 * move and expands each capture through collectChains. collectChains applies the capture with
 * continuationsForTurn, recurses on the follow-ups and takes it back with undoMove, so the board
 * ends as it started. checkDraw and endTurn drive the move-limit counters held on the board, and
 * the static flags are shared by every instance.
 */
package checkers.variant;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveLimit;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.search.players.AbstractRules;
import search.EvaluatorPair;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class CheckersRules extends AbstractRules {
	/**
	 * Each constructor copies this into multiJumpEnabled, and because both are static a new
	 * instance resets the setting for all instances.
	 */
	public static boolean allowMultiJump = true;
	public static boolean multiJumpEnabled = true;
	public static boolean drawRuleEnabled = false;

	public CheckersRules(Board board) throws Exception {
		super(board); multiJumpEnabled = allowMultiJump;
	} // CheckersRules

	/**
	 * Returns the capture lines that start with beatMove, each being beatMove followed by one
	 * branch of later captures; a capture with no follow-up gives a one-move sequence. The board
	 * changes during the search and is restored by the closing undoMove.
	 */
	public final List<MoveSequence> collectChains(MoveSequence chain, Move beatMove) throws Exception {
		List<MoveSequence> output = new ArrayList<MoveSequence>();
		List<Move> follow;

		// A promoting capture is first tried as a man, because continuationsForTurn promotes before
		// searching follow-ups. If the piece can capture on, the promotion is dropped. Otherwise the
		// flag is restored.
		if (beatMove.promotes) {
			beatMove.promotes = false;
			follow = continuationsForTurn(chain, beatMove, true);

			if (follow == null || follow.size() == 0)
				beatMove.promotes = true;
		} else
			follow = continuationsForTurn(chain, beatMove, true);

		// subChain is the run so far plus beatMove, passed down as the captures already made this
		// turn.
		if (follow != null) for (Move death : follow) {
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
		undoMove(beatMove);
		return output;
	} // collectChains

	/**
	 * When piece is given, or chain is given so the piece on its last destination is taken, only
	 * that piece is examined; otherwise all board.pieces of forColour are. When c is set, it can
	 * bar a king's capture directions.
	 */
	public List<MoveSequence> generateMoves(MoveSequence chain, Color forColour, Piece piece, MoveContext c, boolean break_) throws Exception {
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

				// beatMoves is shared across pieces, so once any piece has a capture, later pieces
				// skip their single steps; inside a capture run (chain or c set) single steps are
				// never offered.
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

		// Single steps are used only when no piece can capture.
		List<Move> moves = beatMoves.size() > 0 ? beatMoves : simpleMoves;
		// With break_ and exactly one candidate, it is returned alone, without expanding a capture
		// into its chains.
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

		// The candidates are all captures or all single steps, so checking the first sequence is
		// enough.
		if (multiJumpEnabled && sequences.size() > 0 && sequences.get(0).moves.get(0).type == MoveType.BeatMove)
			keepLongest(sequences);
		return sequences;
	} // generateMoves

	/**
	 * Applies m to the board and, for a capture with findNext, returns the next captures the
	 * landed piece can make, or null when there are none; a null m or other move type throws.
	 */
	@Override
	public List<Move> continuationsForTurn(MoveSequence sequence, Move m, boolean findNext) throws Exception {
		if (m == null) throw new Exception();

		switch (m.type) {
			case SimpleMove:
				board.squareAt(m.to).setState(board.squareAt(m.from).state);
				board.squareAt(m.from).state = null;

				if (m.promotes) board.squareAt(m.to).promote();
				return null;
			case BeatMove:
				board.squareAt(m.to).setState(board.squareAt(m.from).state);
				board.squareAt(m.from).state = null;
				board.squareAt(m.captured).state = null;

				if (m.promotes) board.squareAt(m.to).promote();
				if (findNext) {
					// look for further captures by the same piece
					MoveContext c = new MoveContext(m);
					// The search is limited to the landed piece, and with c set generateMoves
					// offers no single steps, so only captures come back.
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
	} // continuationsForTurn

	public static boolean checkDraw(GameRecord gR, Board board) {
		// The repetition count is also stored on board.repeats; a third repetition is a draw.
		int repetitionCount = board.repeats = gR.lastRepetitionCount();
		if (repetitionCount >= 3) return true;

		EvaluatorPair c = new EvaluatorPair(board);
		// The 25-move check runs only while no other limit is counting (plyCount -1) and
		// drawRuleEnabled is set.
		if (board.plyCount == -1 && drawRuleEnabled) {
			boolean draw = c.black.opponentPieces != 0 && c.white.opponentPieces != 0;

			if (draw) {
				int moveCount = gR.size();
				// With more than 25 moves since savedMark, the loop looks back over the last 25 at
				// most: with 40 moves it scans indices 39 down to 15. A reset moves savedMark to
				// that index, so later calls count from there.
				if (moveCount - gR.savedMark > 25)
					for (int i = moveCount - 1; i >= 0; i--) {
						if (i < moveCount - 25) break;
						Move m = gR.moveAt(i);

						// a capture or a move of a 'w' or 'b' piece resets the count
						if (m.type == MoveType.BeatMove) {
							gR.setMark(i);
							draw = false;
							break;
						} else {
							m = (Move) gR.moves.get(i);
							String pos = gR.notations.get(i);

							// BoardIndex gives the position of the from square inside the stored
							// notation string.
							int idx = BoardIndex.indexOf( m.from );
							char piece = pos.charAt( BoardIndex.notationIndex[idx] );
							if (piece == 'w' || piece == 'b') {
								gR.setMark(i);
								draw = false;
								break;
							}
						}
					}
				else
					draw = false;

				if (draw) {
					board.drawRule = MoveLimit.L25;
					return true;
				} // 25-move rule
			}
		}

		if (board.plyCount == 0)
			return true;

		// With no limit counting, a matching pattern starts one: promotion-jump sets L16 with
		// plyCount 33, double-jump sets L5 with plyCount 11, pendingDraw is raised, and the method
		// still reports no draw.
		if (board.plyCount == -1) {
			if (isPromotionJump(c)) {
				board.plyCount = 33;
				board.pendingDraw = true;
				board.drawRule = MoveLimit.L16;
				return false;
			}
			if (isDoubleJump(c)) {
				board.plyCount = 11;
				board.pendingDraw = true;
				board.drawRule = MoveLimit.L5;
				return false;
			}
		} else if (board.drawRule != MoveLimit.L5 && isDoubleJump(c)) {
			board.plyCount = 11;
			board.pendingDraw = true;
			board.drawRule = MoveLimit.L5;
			return false;
		} else if (board.drawRule != MoveLimit.L16 && isPromotionJump(c)) {
			board.plyCount = 33;
			board.pendingDraw = true;
			board.drawRule = MoveLimit.L16;
			return false;
		}

		return false;
	} // checkDraw

	/**
	 * True when one side has 3 own pieces and a non-zero opponent figure, while the other side has
	 * exactly 1 own and 1 opponent.
	 */
	public static boolean isPromotionJump(EvaluatorPair c) {
		return	(c.black.ownPieces == 3 && c.black.opponentPieces != 0 && c.white.opponentPieces == 1 && c.white.ownPieces == 1)
			||	(c.white.ownPieces == 3 && c.white.opponentPieces != 0 && c.black.opponentPieces == 1 && c.black.ownPieces == 1);
	} // isPromotionJump

	/**
	 * Counts as coded: 2 against 2, 2 against 1, or 1 against 1, each side's figures taken from
	 * EvaluatorPair.
	 */
	public static boolean isDoubleJump(EvaluatorPair c) {
		return	(c.black.ownPieces == 2 && c.black.opponentPieces != 0 && c.white.ownPieces == 2 && c.white.opponentPieces != 0)
			||	(c.black.ownPieces == 2 && c.black.opponentPieces != 0 && c.white.ownPieces == 1 && c.white.opponentPieces == 1)
			||	(c.white.ownPieces == 2 && c.white.opponentPieces != 0 && c.black.ownPieces == 2 && c.black.opponentPieces != 0)
			||	(c.white.ownPieces == 2 && c.white.opponentPieces != 0 && c.black.ownPieces == 1 && c.black.opponentPieces == 1)
			||	(c.white.opponentPieces == 1 && c.black.opponentPieces == 1 && c.white.ownPieces == 1 && c.black.ownPieces == 1);
	} // isDoubleJump

	@Override
	public int scoreFor(Color forColor, int idx) {
		// EvaluatorPair is rebuilt from the current board on every call.
		EvaluatorPair c = new EvaluatorPair(board);
		return c.evaluate(forColor, idx);
	} // scoreFor

	@Override
	public GameResult resultOf(List<Move> moves, Color forColor, GameRecord gR) {
		// A side with no moves loses.
		if (moves.size() == 0) {
			if (forColor == Color.BLACK) return GameResult.WhitesWin;
			if (forColor == Color.WHITE) return GameResult.BlacksWin;
		}
		// While the first move is a capture, the draw checks are skipped.
		if (moves.get(0).type == MoveType.BeatMove) return GameResult.Undefined;

		if (checkDraw(gR, board)) return GameResult.Draw;
		return GameResult.Undefined;
	} // resultOf

	@Override
	public List<MoveSequence> linesFor(Color color) throws Exception {
		return generateMoves(null, color, null, null, false);
	} // linesFor

	@Override
	public List<Move> movesFor(Color color, Piece piece, MoveContext c) {
		return movesForTurn(null, color, piece, c);
	} // movesFor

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
			// An exception is printed and leaves moves null, which then goes to firstMovesOf.
			moves = generateMoves(sequence, color, piece, c, false);
		} catch (Exception e) { e.printStackTrace(); }
		return firstMovesOf(moves);
	} // movesForTurn

	@Override // ends an expired draw rule
	public void endTurn() {
		// depth drops on every call. plyCount advances only while a limit is counting
		// (0 or more). It returns to -1 with no limit once past 10 for L5 or past 32 for L16.
		board.depth--;

		if (board.plyCount < 0) return;
		board.plyCount++;

		if (board.drawRule == MoveLimit.L5 && board.plyCount > 10 || board.drawRule == MoveLimit.L16 && board.plyCount > 32) {
			board.plyCount = -1;
			board.drawRule = MoveLimit.None;
		}
	} // endTurn

	@Override
	@SneakyThrows
	public void undoMove(Move move) {
		if (move == null) throw new Exception("Argument exception");

		board.squareAt(move.from).setState( board.squareAt(move.to).state );
		board.squareAt(move.to).state = null;

		// undo promotion
		if (move.promotes) board.squareAt(move.from).demote();

		// put back the captured piece
		if (move.type == MoveType.BeatMove)
			board.squareAt(move.captured).setState(move.capturedState);
	} // undoMove

} // CheckersRules
