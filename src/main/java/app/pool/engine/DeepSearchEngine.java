/*
 * TimedGame subclass that plays moves for a computer side. think runs once per turn: it either
 * continues a multi-step line stored in currentLine one step per call, or takes the controller's
 * legal lines, playing a lone line directly and asking searchRoot when there are several.
 * searchRoot tries, in order, a GameHistory lookup, the jump-rule move chooser, a search on the
 * static shared MoveStringEncoder engine, and finally the plain searcher. The shared engine is
 * guarded by its lock and searching flag, so only one caller searches it at a time.
 */
package app.pool.engine;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import velreza.game.GameHistory;
import velreza.game.JumpRuleSingleton;
import velreza.game.TimedGame;
import app.chess.search.CheckersEngine;
import notation.MoveStringEncoder;
import engine.bitboard.MoveChooser;
import app.search.players.MoveNode;
import app.util.Clock;
import app.util.Duration;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Same move flow as PoolAiPlayer, without the pass-turn step, using a MoveStringEncoder for deep
 * searches.
 */
public class DeepSearchEngine extends TimedGame {
	
	public DeepSearchEngine(int depth) {
		super(depth);
	}

	/**
	 * Created on the first deep search and shared by every instance of this class, so its position
	 * is reloaded before each use.
	 */
	public static MoveStringEncoder sharedCache;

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
			
			ThreadUtil.sleep(1000L);
			
			if (playerState.enabled) {
				playerState.enabled = false;
				currentLine = new MoveSequence();
			}

			// currentLine holds the steps left from the line chosen earlier; each call removes the
			// next step and plays it through tryMove.
			if (currentLine.moves.size() > 0 && !playerState.enabled) {
				Move next = currentLine.moves.get(0);
				currentLine.moves.remove(0);
				
				sleep(1000);

				playerState.controller.tryMove(next.from, next.to);
			}
			else {
				List<MoveSequence> rootMoves = playerState.controller.lines;
							
				if (rootMoves.size() > 0) {
					Move firstMove = rootMoves.get(0).moves.get(0);
					currentLine = new MoveSequence(rootMoves.get(0));
					currentLine.moves.remove(0);
					
					// A single legal line is forced, so it is played without searching and no
					// timing is recorded.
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
					
					sleep(1000);

					playerState.controller.tryMove(firstMove.from, firstMove.to);
				}
			}
		} catch (Throwable thrown) {
			// sneakyThrow lets the checked exceptions thrown above leave think, which declares
			// none.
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
		int stones = b.whiteMen + b.blackMen + b.whiteKings + b.blackKings;
		
		if (d > 5 && JumpRuleSingleton.getInstance().matchesPattern(b.blackMen, b.whiteMen, b.blackKings, b.whiteKings)) {
			MoveChooser chooser = JumpRuleSingleton.getInstance();
			best = chooser.chooseBestMove(c.lines, c.generator, c.turn == Color.WHITE);
			if (best != null) {
				return best;
			}
		}

		if (d > 8) {
			// Search using cache.
			if (stones < 6) {
				// Fewer than 6 pieces add a ply: depth 10 with 5 pieces searches at 11.
				d += 1;
			}
			
			if (DeepSearchEngine.sharedCache == null) {
				DeepSearchEngine.sharedCache = new MoveStringEncoder();
			}
	
			// Prepare cache.
			DeepSearchEngine.sharedCache.loadPosition((BaseBoard) b, playerState.color == Color.WHITE);
			
			// Pick a random move among the best-scored root moves.
			CheckersEngine engine = DeepSearchEngine.sharedCache.engine;
			MoveNode moveSeq = null;
			boolean started;
			engine.lock.lock();
			try {
				// The searching flag is claimed under the lock, so a concurrent call skips the
				// search. stopped is rechecked before committing.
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
					// The killer slots of ply 1 are reset once and those of ply 2 before each root
					// move, so every root move starts from the same killer state.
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
						// Each root move is first searched with a narrow window around bestScore;
						// only a move that beats it gets a second search bounded by -20000 and
						// -score, whose result becomes its score.
						int score = -engine.search(-(bestScore + 1), -bestScore + 1, d, 1, engine.sideToMove ^ 1);
						if (score > bestScore) {
							score = -engine.search(-20000, -score, d, 1, engine.sideToMove ^ 1 ^ 2);
						}
						engine.undoMove(node, engine.sideToMove);
						// Equality is tested before improvement, so a new best is added once:
						// scores 5, 7, 7 leave the second and third moves as candidates.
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
					// With one move the engine's own list serves as the candidate list, and the
					// random pick returns that move.
					candidates = engine.moves;
				}
				engine.lock.lock();
				try {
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
			
			// No pick (another search holds the cache, or it was stopped): the plain search chooses.
			if (moveSeq == null) {
				return searcher.search(d);
			}
			byte[][] bestMove = moveSeq.squares();
			
			// Maps the engine's pick back to a controller line by matching the first step's from
			// square and the last step's to square against the two squares of the pick.
			for (MoveSequence item : playerState.controller.lines) {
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
			
			// If nothing matched, the first line is used only when it has several steps; otherwise
			// null is returned and think throws.
			if (best == null && playerState.controller.lines.size() > 0) {
				MoveSequence bestSeq = playerState.controller.lines.get(0);
				if (bestSeq.size() > 1) {
					best = bestSeq;
				}
			}
		}
		else {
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
