/*
 * A computer player. think() first plays out any remaining steps of a multi-step line. Otherwise
 * it asks the opening history, then chooseMove, and plays the chosen line's first step. chooseMove
 * runs under a global lock and tries a piece-count book, then a tablebase. After that it picks a
 * depth by level: Searcher for levels 1 to 10, shared MoveFinder engines above that.
 */
package app.search.players;

import app.checkers.core.Color;
import app.checkers.core.SharedState;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.Searcher;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.Tally;
import app.search.moves.MoveFinder;
import chess.engine.MessageLayouts;
import velreza.game.GameHistory;
import velreza.game.JumpRuleSingleton;
import app.util.Clock;
import app.util.Duration;

import java.util.List;

public class AiPlayer extends SearchPlayer {	
	/**
	 * Only level 10 uses this searcher.
	 */
	public Searcher rootSearcher;
	
	public AiPlayer(int level) {
		super(level);
		// Replaces the searcher built by the SearchPlayer constructor.
		searcher = new Searcher(this, new MessageLayouts());
		rootSearcher = new Searcher(this, new MessageLayouts());
	}
	
	@Override
	public void pauseBeforeMove() {
		// A second before a move and a tenth after, with no wait for the search, as its subclasses.
		sleep(1000);
	}
	
	@Override
	public void pauseAfterMove() {
		sleep(100);
	}
	
	@Override
	public void waitForSearch() {
	}
	
	/**
	 * The time the search may take for a move, in milliseconds.
	 */
	public void setTimeLimit(int millis) {
		// Only searcher gets the limit; rootSearcher keeps its own.
		searcher.timeLimit = millis;
	}
	
	/**
	 * These are created lazily and shared by every AiPlayer. firstEvaluator serves level 11 and
	 * secondEvaluator serves levels 12 and up. Both are used only inside the searchLock block.
	 */
	public static MoveFinder firstEvaluator;
	public static MoveFinder secondEvaluator;
	
	public MoveSequence chooseMove(Board position, int level) throws Exception {
		synchronized (SharedState.searchLock) {
			int totalCheckers = position.blackKings + 
					position.whiteMen +
					position.whiteKings + 
					position.blackMen;
			
			int totalKings = position.blackKings +
					position.whiteKings;
			
			// The book matches on piece counts. Its move is used unless it is null, in which case
			// the code falls through.
			boolean loadedBook = JumpRuleSingleton.getInstance().matchesPattern(position.blackMen, position.whiteMen,
					position.blackKings, position.whiteKings);
			
			if (loadedBook) {
				if (playerState.controller.turn == Color.WHITE) {
					MoveSequence move = JumpRuleSingleton.getInstance().chooseBestMove(playerState.controller.lines, 
							playerState.controller.generator, 
							true);
					if (move != null)
						return move;
				} else {
					MoveSequence move = JumpRuleSingleton.getInstance().chooseBestMove(playerState.controller.lines, 
							playerState.controller.generator, 
							false);
					if (move != null)
						return move;
				}
			}
			
			
			List<MoveSequence> tablebaseResults = null;
			
			// Tablebase case: at most four pieces, or a king-free 2v3, 3v2 or 3v3 count of men.
			// For example, 3 black men against 2 white men qualifies.
			if (totalCheckers <= 4 || 
					position.whiteKings == 0 &&
					position.blackKings == 0 &&
					position.blackMen == 2 &&
					position.whiteMen == 3 ||
					position.whiteKings == 0 &&
					position.blackKings == 0 &&
					position.blackMen == 3 &&
					position.whiteMen == 2 ||
					position.whiteKings == 0 &&
					position.blackKings == 0 &&
					position.blackMen == 3 &&
					position.whiteMen == 3) {
				if (playerState.controller.turn == Color.WHITE) {
					tablebaseResults =
							JumpRuleSingleton.lookupAll(
								playerState.controller.lines,
								playerState.controller.generator,
								true
							);
				} else {
					tablebaseResults =
							JumpRuleSingleton.lookupAll(
								playerState.controller.lines,
									playerState.controller.generator,
									false
							);
				}
				
				// A single result is returned at once. An empty result becomes null so all lines
				// stay candidates. Several results narrow the root moves, but only in the branch
				// after level 13.
				if (tablebaseResults.size() == 1)
					return tablebaseResults.get(0);
				else if (tablebaseResults.size() == 0) {
					tablebaseResults = null;
				}
			}
			
			if (level >= 1 && level <= 7) {
				searcher.mode = 0;
				return searcher.search(level);
			}
			
			if (level == 8) {
				searcher.mode = 0;
				
				// At level 8 the full depth is used only with at most two kings; otherwise depth
				// 7.
				if (totalKings <= 2)
					return searcher.search(level);
				
				return searcher.search(7);
			}
			
			if (level == 9) {
				// Level 9 uses mode 1 at 19 or fewer pieces, and searches depth 8 with at most two
				// kings, else depth 6.
				if (totalCheckers <= 19)
					searcher.mode = 1;
				else
					searcher.mode = 0;
				
				if (totalKings <= 2)
					return searcher.search(level - 1);
				
				return searcher.search(6);
			}
			
			if (level == 10) {
				if (totalCheckers <= 19)
					rootSearcher.mode = 1;
				else
					rootSearcher.mode = 0;
				// Worked depths: no kings gives 10 then 9, one or two kings give 8, three or more
				// give 7.
				int auxLevel = level;
				if (totalKings > 0)
					auxLevel = 8;
				if (totalKings > 2)
					auxLevel = 7;
				if (auxLevel == 10)
					auxLevel = 9;
				
				return rootSearcher.search(auxLevel);
			}
			
			if (level == 11) {
				// Three or more kings give depth 8, two give 10, fewer give 11. lookaheadEnabled
				// is not touched here.
				int auxLevel = 11;
				if (totalKings >= 3)
					auxLevel = 8;
				else if (totalKings >= 2)
					auxLevel = 10;
				
				List<MoveSequence> rootMoves = playerState.controller.lines;
				
				if (firstEvaluator == null)
					firstEvaluator = new MoveFinder();
				
				// The position must be a BaseBoard at runtime. The side letter comes from this
				// player's color.
				firstEvaluator.storeSequence((BaseBoard) position, playerState.color == Color.WHITE);
				return firstEvaluator.findMatchingMove(rootMoves, auxLevel);
			}
			
			if (level == 12) {
				int auxLevel = 10; 
				if (totalKings >= 3)
					auxLevel = 8;
				else if (totalKings >= 2)
					auxLevel = 9;
				
				List<MoveSequence> rootMoves = playerState.controller.lines;
				
				if (secondEvaluator == null)
					secondEvaluator = new MoveFinder();
				
				// lookaheadEnabled is set on every use because the finder is shared.
				secondEvaluator.engine.lookaheadEnabled = true;
				
				secondEvaluator.storeSequence((BaseBoard) position,
						playerState.color == Color.WHITE);
				return secondEvaluator.findMatchingMove(rootMoves, auxLevel);
			}
			
			if (level == 13) {
				int auxLevel = 11; 
				if (totalKings >= 3)
					auxLevel = 8;
				else if (totalKings >= 2)
					auxLevel = 9;
				
				List<MoveSequence> rootMoves = playerState.controller.lines;
				
				if (secondEvaluator == null)
					secondEvaluator = new MoveFinder();
				
				secondEvaluator.engine.lookaheadEnabled = true;
				
				secondEvaluator.storeSequence((BaseBoard) position,
						playerState.color == Color.WHITE);
				return secondEvaluator.findMatchingMove(rootMoves, auxLevel);
			}
			
			
			// Levels above 13 search at depth 12, or 9 with two kings, or 8 with three or more.
			int auxLevel = 12;
			if (totalKings >= 3)
				auxLevel = 8;
			else if (totalKings >= 2)
				auxLevel = 9;
			
			List<MoveSequence> rootMoves = playerState.controller.lines;
			
			if (tablebaseResults != null)
				rootMoves = tablebaseResults;
			
			if (secondEvaluator == null)
				secondEvaluator = new MoveFinder();
			
			secondEvaluator.engine.lookaheadEnabled = true;
			
			secondEvaluator.storeSequence((BaseBoard) position,
					playerState.color == Color.WHITE);
			MoveSequence bestMove = 
					secondEvaluator.findMatchingMove(rootMoves, auxLevel);
			
			// A null from the finder, caused by a stop or an unmatched line, falls back to the
			// first tablebase line when one exists.
			if (bestMove == null) {
				if (tablebaseResults != null && tablebaseResults.size() > 0)
					return tablebaseResults.get(0);
			}
			return bestMove;
		}
	}
	
	@Override
	public void think() {
		try {
			int desiredDepth = depth;
			
			beginTurn();
			waitForSearch();
			
			// A set enabled flag is consumed here and drops any pending line.
			if (playerState.enabled) {
				playerState.enabled = false;
				currentLine = new MoveSequence();
			}
			
			// Pending steps of a multi-step turn are played with the short pause and no new
			// search.
			if (currentLine.moves.size() > 0 && playerState.enabled == false) {
				Move move = currentLine.moves.get(0);
				currentLine.moves.remove(0);
				
				pauseAfterMove();
				playerState.controller.tryMove(move.from, move.to);
				return;
			}
			
			List<MoveSequence> rootMoves = playerState.controller.lines;
			
			// The first line is the default; choosing only happens when there is more than one
			// line.
			if (rootMoves.size() > 0) {
				Move move = rootMoves.get(0).moves.get(0);
				currentLine = new MoveSequence(rootMoves.get(0));
				currentLine.moves.remove(0);
				
				if (rootMoves.size() > 1) {
					Clock startTime = Clock.now();
					
					if (desiredDepth < 1)
						throw new Exception("Depth cannot be less then 1");
					
					GameRecord record = playerState.controller.record;
					Color color = playerState.color;
					MoveSequence bestRoot = null;
					
					// Opening book first, the search only when it gives nothing
					if (desiredDepth >= 0 && desiredDepth <= 5 && GameHistory.instance.findMove(record, rootMoves) != null) {
						if (record.moves.size() < 2 && rootMoves.size() > 1)
							bestRoot = rootMoves.get(Tally.random.nextInt(rootMoves.size()));
					} else if (desiredDepth >= 6 && desiredDepth <= 10) {
						bestRoot = GameHistory.instance.findMove(record, rootMoves);
					} else if (desiredDepth >= 11) {
						bestRoot = GameHistory.instance.findMove(record, rootMoves);
						if (bestRoot == null)
							bestRoot = GameHistory.instance.findMove(record, rootMoves);
					}
					
					if (bestRoot == null)
						bestRoot = chooseMove(playerState.controller.gameState,
								desiredDepth);
					// The finders' engine keeps rules of its own: a pick that is none of these lines
					// leaves the choice to the strongest level of the own search.
					if (bestRoot == null)
						bestRoot = chooseMove(playerState.controller.gameState, 10);
					
					if (bestRoot == null)
						throw new Exception("Best root cannot be null.");
					
					Clock endTime = Clock.now();
					
					Duration computingTime = new Duration(endTime.millis()-startTime.millis());
					
					// One duration is recorded per chosen move, including moves that came from
					// history.
					timings.add(computingTime);
					
					move = bestRoot.moves.get(0);
					currentLine = new MoveSequence(bestRoot);
					currentLine.moves.remove(0);
					
					if (move == null)
						throw new Exception("null");
				}
				
				pauseBeforeMove();
				playerState.controller.tryMove(move.from, move.to);
				return;
			}
		} catch (Throwable thrown) {
			// Rethrows any throwable unchanged, checked ones included, without declaring them.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * T is inferred as RuntimeException at the call site and the cast is erased, so the original
	 * throwable propagates as-is.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
