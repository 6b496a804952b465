/*
 * Computer player that chooses and plays moves for its side. The chosen line is kept in
 * currentLine and played one move per think() call after a pause, so multi-step captures unfold
 * over several calls. With one legal line the move is played without searching; otherwise an
 * opening book is tried, then a search whose depth is lowered by material: up to 6 uses this
 * player's Searcher, 7 and above the ChessSearcher shared by all instances.
 */
package chess.engine;

import app.checkers.core.Color;
import app.checkers.engine.search.ChessSearcher;
import app.checkers.session.AiThread;
import app.checkers.session.Searcher;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.util.Clock;
import app.util.Duration;
import velreza.game.GameHistory;

import java.util.ArrayList;
import java.util.List;

public class ComputerPlayer extends AiThread {
	public ComputerPlayer(int depth) {
		this.depth = depth;
		searcher = new Searcher(this, new MessageLayouts());	
	}	
	
	@Override
	public void think() {
		try {
			beginTurn();
			// A set enabled flag is cleared and the queued line dropped, so queued moves are
			// played only on calls where it was already clear.
			if (playerState.enabled)
			{
				playerState.enabled = false;
				currentLine = new MoveSequence();
			}
			if (currentLine.moves.size() > 0 && !playerState.enabled) {
				Move nextMove = currentLine.moves.get(0);
				currentLine.moves.remove(0);
				
				sleep(300);
				playerState.controller.tryMove(nextMove.from, nextMove.to);
				return;
			}

			List<MoveSequence> lines = playerState.controller.lines;
			if (lines.size() > 0) {
				// The first line is the default, and currentLine keeps its remaining moves as the
				// queued continuation.
				Move bestMove = lines.get(0).moves.get(0);
				currentLine = new MoveSequence(lines.get(0));
				currentLine.moves.remove(0);
				
				if (lines.size() > 1)
				{
					Clock start = Clock.now();
					
					if (depth < 1)
						throw new Exception("Depth cannot be less then 1");
					
					// use opening book
					MoveSequence best = GameHistory.instance.findMove(playerState.controller.record, lines);
					if (best == null)
					{
						int realDepth = depth;
						Board board = playerState.controller.gameState;
						int numKings = board.blackKings + board.whiteKings;
						int numPieces = board.blackMen + board.whiteMen + numKings; 
						
						if (realDepth >= 0 && realDepth <= 5)
						{
							searcher.nodeLimit = 0;
							best = searcher.search(realDepth);
						}
						else if (realDepth == 6)
						{
							// Six or more kings-adjusted cases fall to 5 when any king is out with
							// over 20 pieces, or more than one king is out.
							if (numKings > 0 && numPieces > 20)
								realDepth = 5;
							if (numKings > 1)
								realDepth = 5;
							
							searcher.nodeLimit = 0;
							best = searcher.search(realDepth);
						}
						else if (realDepth == 7)
						{
							realDepth = 6;
							if (numKings > 0 && numPieces > 20)
								realDepth = 5;
							if (numKings > 1)
								realDepth = 5;

							// The searcher is static and created lazily, so all instances share it
							// and prepare reloads the board each time; the cast requires the board
							// to be a ChessBoard.
							if (sharedSearcher == null)
								sharedSearcher = new ChessSearcher();
							sharedSearcher.prepare((ChessBoard)board, playerState.color == Color.WHITE ? true : false);
							sharedSearcher.searchEngine.mode = 0;
							
							best = sharedSearcher.search(playerState.controller.lines, realDepth);
						}
						else if (realDepth == 8)
						{
							// Caps run in order and later ones override; e.g. 22 pieces including
							// one king gives 7, then 7, then 6.
							if (numPieces > 20)
								realDepth = 7;
							if (numPieces > 10 && numKings > 0)
								realDepth = 7;
							if (numKings > 0 && numPieces > 20)
								realDepth = 6;
							if (numKings > 1)
								realDepth = 6;

							if (sharedSearcher == null)
								sharedSearcher = new ChessSearcher();
							sharedSearcher.prepare((ChessBoard)board, playerState.color == Color.WHITE ? true : false);
							sharedSearcher.searchEngine.mode = 0;
							
							best = sharedSearcher.search(playerState.controller.lines, realDepth);
						}
						else
						{
							if (realDepth >= 9)
							{
								realDepth = 8;
								if (numPieces > 20)
									realDepth = 7;
								if (numPieces > 10 && numKings > 0)
									realDepth = 7;
								if (numKings > 0 && numPieces > 20)
									realDepth = 6;
								if (numKings > 1)
									realDepth = 6;

								if (sharedSearcher == null)
									sharedSearcher = new ChessSearcher();
								sharedSearcher.prepare((ChessBoard)board, playerState.color == Color.WHITE);
								// Depths of 9 and above run mode 1, where 7 and 8 run mode 0.
								sharedSearcher.searchEngine.mode = 1;
								
								best = sharedSearcher.search(playerState.controller.lines, realDepth);
							}
							else
								throw new RuntimeException("Not implemented");  
						}
					}
					
					if (best == null)
						throw new Exception("Best root cannot be null.");
					
					Clock end = Clock.now();
					// Only turns with more than one line are timed, and the time includes the book
					// lookup.
					Duration et = new Duration(end.millis() - start.millis());
					timings.add(et);

					bestMove = best.moves.get(0);
	
					currentLine = new MoveSequence(best);
					currentLine.moves.remove(0);
					
					if (bestMove == null)
						throw new Exception("null");
				}
				
				sleep(1000);
				playerState.controller.tryMove(bestMove.from, bestMove.to);
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Holds the chosen line minus the move already played.
	 */
	public MoveSequence currentLine = new MoveSequence();
	public List<Duration> timings  = new ArrayList<Duration>();
	public static ChessSearcher sharedSearcher;
}
