/*
 * Loads a board into an Evaluator engine as text, searches the engine's root moves and maps the
 * chosen node back onto one of the caller's MoveSequence lines. storeSequence must run before
 * findMatchingMove. The engine's lock guards its searching and stopRequested flags, so two callers
 * never search the same engine at once.
 */
package app.search.moves;

import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;
import app.search.players.MoveNode;
import lib.text.builder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MoveFinder {
	static {
		String[] squareNames = new String[] { "b8", "d8", "f8", "h8", "a7", "c7", "e7", "g7", "b6", "d6", "f6", "h6", "a5", "c5", "e5", "g5", "b4",
				"d4", "f4", "h4", "a3", "c3", "e3", "g3", "b2", "d2", "f2", "h2", "a1", "c1", "e1", "g1" };
	}
	
	public Evaluator engine = new Evaluator();
	
	public MoveSequence findMatchingMove(List<MoveSequence> lines, int level) {
		VelrezaEngine core = engine;
		MoveNode best = null;
		boolean started;
		core.lock.lock();
		try {
			// A search starts only if none is running, root moves exist and no stop was requested.
			// The flag is claimed under the lock, so a second caller gets null.
			started = !(core.searching || core.moves.isEmpty() || core.stopRequested);
			if (started)
				core.searching = true;
		} finally {
			core.lock.unlock();
		}
		
		if (started) {
			// Root moves sharing the best score are collected, one of them is picked at random
			List<MoveNode> candidates = new ArrayList<MoveNode>(12);
			if (core.moves.size() > 1) {
				// Killer slots for ply 1 are reset once per call. Those for ply 2 are reset before
				// each root move, so no killer carries over between root moves.
				core.killerFromA[1] = 32;
				core.killerToA[1] = 32;
				core.killerFromB[1] = 32;
				core.killerToB[1] = 32;
				int bestScore = -20000;
				for (int i = 0; i < core.moves.size(); i++) {
					MoveNode node = core.moves.get(i);
					core.killerFromA[2] = 32;
					core.killerToA[2] = 32;
					core.killerFromB[2] = 32;
					core.killerToB[2] = 32;
					core.applyMove(node, core.sideToMove);
					// First a narrow window is tried around bestScore: with bestScore -20000 it is
					// alpha 19999, beta 20001. Only a score above bestScore triggers the full
					// re-search.
					int score = -core.search(-(bestScore + 1), -bestScore + 1, level, 1, core.sideToMove ^ 1);
					if (score > bestScore)
						score = -core.search(-20000, -score, level, 1, core.sideToMove ^ 1 ^ 2);
					core.undoMove(node, core.sideToMove);
					// Equality is tested before improvement, so a new best is added once, after
					// the list is cleared.
					if (score == bestScore)
						candidates.add(node);
					if (score > bestScore) {
						candidates.clear();
						candidates.add(node);
						bestScore = score;
					}
				}
			} else
				candidates = core.moves;
			
			core.lock.lock();
			try {
				// If a stop arrived during the search, best stays null and the method returns
				// null. searching is reset either way.
				if (!core.stopRequested)
					best = candidates.get(core.random.nextInt(candidates.size()));
				core.searching = false;
			} finally {
				core.lock.unlock();
			}
		}
		
		if (best == null)
			return null;
		byte[][] m = best.squares();
		for (MoveSequence line : lines) {
			// Single-step lines match on their only move. Longer lines match on their first start
			// square and last target square.
			if (line.size() == 1 && line.firstMove().from
					.matches(new Position(m[0][0], m[0][1])) && line.firstMove().to.matches(
							new Position(m[1][0], m[1][1])))
				return line;
			else if (line.firstMove().from.matches(new Position(m[0][0],
							m[0][1])) && line.lastMove().to.matches(
									new Position(m[1][0], m[1][1])))
				return line;
		}
		
		return null;
	}
	
	/**
	 * Square bytes map 9→W, 10→B, 1→w, 2→b, anything else→'.', and then the side letter is
	 * appended. For example, bytes 1,0,10 with white to move give "w.Bw".
	 */
	public void storeSequence(BaseBoard basePosition, boolean isWhitesMove) {
		byte[] bits = basePosition.squares();
		String ret = "";
		for (byte bit : bits) {
			if (bit == 9)
				ret = StringUtil.builderOf(ret).append("W").toString();
			else if (bit == 10)
				ret = StringUtil.builderOf(ret).append("B").toString();
			else if (bit == 1)
				ret = StringUtil.concat(ret, "w");
			else if (bit == 2)
				ret = StringUtil.builderWith(ret, "b").toString();
			else
				ret = StringUtil.builderOf(ret).append(".").toString();
		}
		StringBuilder builder = new StringBuilder().append(ret);
		if (isWhitesMove)
			builder.append("w");
		else
			builder.append("b");
		ret = builder.toString();
		engine.loadPosition(ret);
	}
}
