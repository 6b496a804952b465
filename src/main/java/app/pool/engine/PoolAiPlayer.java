/*
 * Picks and plays moves for a computer side. think continues a stored multi-step line, passes the
 * turn when no capture is forced and this side made the last recorded move, or else plays a lone
 * legal line or asks searchRoot to choose. searchRoot tries a GameHistory lookup, then, when
 * captures are forced, the jump-rule chooser and the static shared MoveStringEncoder engine.
 * Otherwise it sets the game phase on both Searchers and picks a working depth for one of them.
 */
package app.pool.engine;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.BaseBoard;
import app.checkers.session.Searcher;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import velreza.game.VelrezaRules;
import velreza.game.GameHistory;
import velreza.game.JumpRuleSingleton;
import chess.engine.MessageLayouts;
import notation.MoveStringEncoder;
import app.chess.search.CheckersEngine;
import engine.bitboard.MoveChooser;
import app.search.players.SearchPlayer;
import app.search.players.MoveNode;
import app.util.Clock;
import app.util.Duration;

import java.util.ArrayList;
import java.util.List;

public class PoolAiPlayer extends SearchPlayer {

	/**
	 * Second searcher that gets the same phase mode as searcher and is used only when the
	 * configured depth is above 9 and the working depth ends at 9.
	 */
	public Searcher secondaryEvaluator;

	/**
	 * Created on first need and shared by all instances of this class, apart from the cache in
	 * DeepSearchEngine.
	 */
	public static MoveStringEncoder sharedSearchCache;

	public PoolAiPlayer(int depth) {
		super(depth);
		this.searcher = new Searcher(this, new MessageLayouts());
		this.secondaryEvaluator = new Searcher(this, new MessageLayouts());
	}

	@Override
	public void waitForSearch() {
	}

	@Override
	public void pauseBeforeMove() {
		sleep(1000);
	}

	@Override
	public void pauseAfterMove() {
		sleep(100);
	}

	@Override
	public void think() {
		try {
			beginTurn();

			if (playerState.enabled) {
				playerState.enabled = false;
				currentLine = new MoveSequence();
			}

			if (currentLine.moves.size() > 0 && !playerState.enabled) {
				Move next = currentLine.moves.get(0);
				currentLine.moves.remove(0);

				// A step of an ongoing line waits with pauseAfterMove, while a freshly chosen line
				// waits with pauseBeforeMove.
				pauseAfterMove();
				
				playerState.controller.tryMove(next.from, next.to);
			}
			else {
				GameController controller = playerState.controller;
				// The generator must be VelrezaRules or the cast throws. A pass is tried only with
				// no line in progress, captures not forced and at least one recorded move.
				if (currentLine.moves.size() == 0 && 
					!((VelrezaRules)controller.generator).mustCapture &&
					controller.record.size() > 0) {
					Color lastMoverColor = controller.record.lastMove().color;
					if (lastMoverColor == playerState.color) {
						// Should pass turn.
						boolean turnPassed = playerState.controller.passTurn(playerState.color);
						if (!turnPassed) {
							throw new Exception("Move should but cannot be skipped.");
						}
						return;
					}
				}
				
				List<MoveSequence> rootMoves = playerState.controller.lines;
				if (rootMoves.size() > 0) {
					Move firstMove = rootMoves.get(0).moves.get(0);
					currentLine = new MoveSequence(rootMoves.get(0));
					currentLine.moves.remove(0);
					
					if (rootMoves.size() > 1) {
						Clock t1 = Clock.now();
						MoveSequence best = searchRoot();
						if (best == null) {
							throw new Exception("Best root cannot be null.");
						}
						Clock t2 = Clock.now();
						Duration time = new Duration(t2.millis() - t1.millis());
						timings.add(time);
						
						firstMove = best.moves.get(0);
						currentLine = new MoveSequence(best);
						currentLine.moves.remove(0);
						
						if (firstMove == null) {
							throw new Exception("null");
						}
					}
					
					pauseBeforeMove();

					playerState.controller.tryMove(firstMove.from, firstMove.to);
				}
			}
		} catch (Throwable thrown) {
			// Checked exceptions raised above, such as a refused pass, leave think unchanged
			// through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}
	
	protected MoveSequence searchRoot() throws Exception {
		if (depth < 1) {
			throw new Exception("Depth cannot be less then 1");
		}
		
		GameController c = playerState.controller;
		Board b = c.gameState;
		
		// Get the best move from the game.
		MoveSequence best = GameHistory.instance.findMove(playerState.controller.record, c.lines);
		if (best != null) {
			return best;
		}

		int d = depth;
		int stones = b.whiteMen + b.blackMen;
		int totalStones = b.whiteKings + stones + b.blackKings;
		boolean mustCapture = ((VelrezaRules)c.generator).mustCapture;
		
		if (!mustCapture) {
			// Without forced capture the working depth starts at 9 whatever depth was configured:
			// depth 4 with 10 men gets 9, is cut to 7 below, and searcher runs at 7.
			d = 9;
		}

		// Find pre-programmed moves.
		if (depth > 5 && mustCapture && JumpRuleSingleton.getInstance().matchesPattern(b.blackMen, b.whiteMen, b.blackKings, b.whiteKings)) {
			MoveChooser chooser = JumpRuleSingleton.getInstance();
			best = chooser.chooseBestMove(c.lines, c.generator, c.turn == Color.WHITE);
			if (best != null) {
				return best;
			}
		}

		if (depth > 9 && mustCapture) {
			// Search using cache.
			if (totalStones < 7) {
				// Fewer than 7 pieces, kings included, add a ply: depth 10 with 6 pieces works at
				// 11.
				d += 1;
			}
			
			if (PoolAiPlayer.sharedSearchCache == null) {
				PoolAiPlayer.sharedSearchCache = new MoveStringEncoder();
			}
	
			// Prepare cache.
			PoolAiPlayer.sharedSearchCache.loadPosition((BaseBoard) b, playerState.color == Color.WHITE);
			
			// Pick a random move among the best-scored root moves.
			CheckersEngine engine = PoolAiPlayer.sharedSearchCache.engine;
			MoveNode moveSeq = null;
			boolean started;
			// The searching flag is claimed under the lock, so a concurrent call skips the search.
			// stopped is rechecked before committing.
			engine.lock.lock();
			try {
				started = !engine.searching && !engine.moves.isEmpty() && !engine.stopped;
				if (started) {
					engine.searching = true;
				}
			} finally {
				engine.lock.unlock();
			}
			if (started) {
				ArrayList<MoveNode> candidates = new ArrayList<>(12);
				if (engine.moves.size() > 1) {
					engine.killerFrom[1] = 32;
					engine.killerTo[1] = 32;
					engine.secondKillerFrom[1] = 32;
					engine.secondKillerTo[1] = 32;
					int bestScore = -20000;
					for (int i = 0; i < engine.moves.size(); i++) {
						MoveNode node = engine.moves.get(i);
						engine.killerFrom[2] = 32;
						engine.killerTo[2] = 32;
						engine.secondKillerFrom[2] = 32;
						engine.secondKillerTo[2] = 32;
						engine.applyMove(node, engine.sideToMove);
						// Root scoring as in DeepSearchEngine: a narrow window around bestScore, a
						// second search from -20000 only for a move that beats it, and ties kept
						// as candidates.
						int score = -engine.search(-(bestScore + 1), -bestScore + 1, d, 1, engine.sideToMove ^ 1);
						if (score > bestScore) {
							score = -engine.search(-20000, -score, d, 1, engine.sideToMove ^ 1 ^ 2);
						}
						engine.undoMove(node, engine.sideToMove);
						if (score == bestScore) {
							candidates.add(node);
						}
						if (score > bestScore) {
							candidates.clear();
							candidates.add(node);
							bestScore = score;
						}
					}
				} else {
					candidates = engine.moves;
				}
				engine.lock.lock();
				try {
					// When stopped, nothing is committed and moveSeq stays null.
					if (engine.stopped) {
						engine.searching = false;
					} else {
						moveSeq = candidates.get(engine.random.nextInt(candidates.size()));
						engine.searching = false;
						engine.makeMove(moveSeq.notation);
					}
				} finally {
					engine.lock.unlock();
				}
			}
			
			// No pick (another search holds the cache, or it was stopped) leaves best null.
			if (moveSeq != null) {
				byte[][] bestMove = moveSeq.squares();
			
				// The pick counts only if a controller line starts on its first square and ends on
				// its second; otherwise best stays null.
				for (MoveSequence item : c.lines) {
					if (item.size() == 1) {
						String from = item.firstMove().from.toString();
						String to = item.firstMove().to.toString();
	
						Position cacheMoveFrom = new Position(bestMove[0][0], bestMove[0][1]);
						Position cacheMoveTo = new Position(bestMove[1][0], bestMove[1][1]);
					
						if (from.equals(cacheMoveFrom) && to.equals(cacheMoveTo)) {
							best = item;
							break;
						}
					}
					if (item.firstMove().from.matches(new Position(bestMove[0][0], bestMove[0][1])) &&
							item.lastMove().to.matches(new Position(bestMove[1][0], bestMove[1][1]))) {
						best = item;
						break;
					}
				}
			}
			
			// The cache's engine keeps rules of its own: a pick that is none of the lines falls
			// through to the plain search.
			if (best != null) return best;
		}

		// Endgame mode needs both at most 19 pieces, kings included, and a configured depth of at
		// least 9; it is set on both searchers so they agree.
		if (totalStones <= 19 && depth >= 9) {
			// Set game phase to "end game" (depth is the same).
			searcher.mode = 1;
			secondaryEvaluator.mode = 1;
		}
		else {
			// Set game phase to "middle game".
			searcher.mode = 0;
			secondaryEvaluator.mode = 0;
		}
		
		// Reduce search depth.
		if (d >= 9 && stones > 2) {
			d = 8;
		}
		if (d >= 8 && stones > 4) {
			d = 7;
		}

		// Custom depth search.
		if (depth >= 9) {
			if (depth == 9) {
				// Configured depth 9 searches one ply below the working depth, so depth 9 with
				// forced capture and 2 men searches at 8.
				best = searcher.search(d - 1);
			}
			else {
				// Above 9 the working depth loses one ply if it exceeds 9, and when that leaves 9
				// the secondary evaluator searches: depth 10 with 2 men and 8 pieces gives 9.
				d -= d > 9 ? 1 : 0;
				if (d == 9) {
					best = secondaryEvaluator.search(d);
				}
				else {
					best = searcher.search(d);
				}
			}
		}
		else {
			// Configured depths below 9 use searcher at the working depth.
			best = searcher.search(d);
		}

		return best;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
