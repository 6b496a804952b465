/*
 * A threaded player that searches at a fixed depth. Each think() waits, then plays the next
 * pending step of a multi-step line, or plays the single available line, or searches when there is
 * a choice. In that case it records how long the search took and keeps the remaining steps in
 * currentLine.
 */
package app.search.players;

import app.checkers.session.AiThread;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;
import app.util.Clock;
import app.util.Duration;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPlayer extends AiThread {	
	/**
	 * Steps of the chosen line not yet played, consumed one per think().
	 */
	public MoveSequence currentLine = new MoveSequence();
	/**
	 * One entry per searched move.
	 */
	public List<Duration> timings = new ArrayList<Duration>();
	
	public void pauseBeforeMove() {
		sleep(1000);
	}
	
	public void pauseAfterMove() {
		sleep(1000);
	}
	
	public SearchPlayer(int depth) {
		this.depth = depth;
		searcher = new Searcher(this);
	}
	
	/**
	 * Every think() waits a fixed second before acting.
	 */
	public void waitForSearch() {
		ThreadUtil.sleep(1000);
	}
	
	@Override
	public void think() {
		try {
			beginTurn();
			waitForSearch();
			
			// The enabled flag is consumed and any pending line is discarded.
			if (playerState.enabled) {
				playerState.enabled = false;
				currentLine = new MoveSequence();
			}
			
			if (currentLine.moves.size() > 0 && playerState.enabled == false) {
				Move move = currentLine.moves.get(0);
				currentLine.moves.remove(0);
				
				pauseAfterMove();
				playerState.controller.tryMove(move.from, move.to);
				return;
			}
			
			List<MoveSequence> rootMoves = playerState.controller.lines;
			
			// With no lines, think() returns without moving.
			if (rootMoves.size() > 0) {
				Move move = rootMoves.get(0).moves.get(0);
				currentLine = new MoveSequence(rootMoves.get(0));
				currentLine.moves.remove(0);
				
				// A single line is played without searching or timing.
				if (rootMoves.size() > 1) {
					Clock startTime = Clock.now();
					
					int desiredDepth = depth;
					// A depth below 1 is rejected before searching.
					if (desiredDepth < 1)
						throw new Exception("Depth cannot be less then 1");
					
					MoveSequence bestRoot = searchMove(desiredDepth);
					
					// A null result from the search aborts the turn with an exception.
					if (bestRoot == null)
						throw new Exception("Best root cannot be null.");
					
					Clock endTime = Clock.now();
					
					Duration computingTime = new Duration(endTime.millis()-startTime.millis());
					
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
			// Rethrows any throwable unchanged, checked ones included.
			throw sneakyThrow(thrown);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
