package velreza.ai;

import app.checkers.core.Color;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;

import java.util.List;

public class SearchPlayer extends app.search.players.AiPlayer {
	
	/** The bitboard search of the deeper levels, created on first use. */
	public EvaluatorFactory moveSearch;

	public SearchPlayer( int depth) {
		super(depth);
		// No evaluation of the 10x10 board is at hand, so the rules score it themselves.
		searcher = new Searcher(this);
	}
	
	
	public void setQuickSearch() {
		setTimeLimit(100);
	}

	public void setStrongSearch() {
		setTimeLimit(1000);
	}

	public void onNewGame() {
		
	}


	@Override
	public MoveSequence chooseMove(Board board, int depth) throws Exception {
		int whitePieces = board.whiteMen + board.whiteKings;
		int blackPieces = board.blackMen + board.blackKings;
		int totalPieces = whitePieces + blackPieces;
		// Requested depths of 7 or more go to the bitboard move search over the controller's move
		// lines. Shallower depths use the session searcher.
		if (depth >= 7) {
			// with at most one piece left the requested depth is kept, otherwise depth 8
			int useDepth = totalPieces < 3 ? totalPieces > 1 ? 8 : depth : 8;
			List<MoveSequence> moves = playerState.controller.lines;
			// Created on the first deep search and reused by later calls.
			if (moveSearch == null) {
				moveSearch = new EvaluatorFactory();
			}
			moveSearch.setPosition((BaseBoard) board, playerState.color == Color.WHITE);
			return this.moveSearch.findMove(moves, useDepth);
		}
		else {
			return searcher.search(depth);
		}
	}
}
