/*
 * Sets up a game fragment for one board game. The constructor sets inherited display and rule
 * flags, writes static settings on several config classes, copies every skin page from
 * DefaultSkinCatalog, chooses custom notation and then loads local stats. Move limit and max
 * rounds are read from the catalog's current skin on each call, while level and stats file name
 * come from RuleChecker with the stored context. The controller and move history are created on
 * first request and then reused.
 */
package app.board.skin;

import android.app.Activity;

import app.checkers.session.GameRecord;
import app.checkers.model.PlayerStats;
import app.checkers.services.ServicesConfig;
import app.dialog.game.ComposeGameBase;
import app.games.ui.GamePreview;
import app.ui.games.GameFragment;
import app.ui.games.SettingsStore;
import app.dialog.skins.BoardSkin;
import app.util.LogConfig;
import app.util.UiConfig;

import java.util.ArrayList;
import java.util.List;

import elmelio.checkers.pool.R;
import elmelio.ui.games.SavedBoardGame;
import app.util.MessageFormatter;
import common.game.rules.core.config.variant.RuleChecker;

public class PoolMatch extends GameFragment {
		
	public PoolMatch(Activity context) {
		super(context);

		PlayerStats.ratingLimit = 2700;
		// SettingsStore.importing stays true through the setup below and is set back to false just
		// before the notation check.
		SettingsStore.importing = true;

		showNewGameButtons = true;
		newGameWhiteIcon = 0;
		newGameWhiteText = R.string.term_new_game_white;
		newGameBlackIcon = 0;
		newGameBlackText = R.string.term_new_game_black;

		SettingsStore.confirmMoves = true;
		showMoveHints = true;
		showHistory = false;
		rotateBoard = true;
		
		allowDraws = true;
		
		scaleSingleInterstitial = true;

		DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(context);
		// hasSkins is set only inside the loop, so an empty catalog leaves both it and the skins
		// list untouched.
		for (BoardSkin next : catalog.pages) {
			hasSkins = true;
			skins.add(next);
		}
		defaultSkin = 1;

		ServicesConfig.enabled = true;
		
		SettingsStore.showLastMove = true; 
		
		LogConfig.verbose = false;
		scaleSingleInterstitial = false;

		timeLimit = 1;
		UiConfig.animations = true;
		
		rotateBoard = false;
		
		dismissPieceOnExit = false;
		
		SettingsStore.importing = false;
		
		// Variants whose notation starts with 'a' keep the default notation.
		String notation = VariantType.forIndex(RuleChecker.getGameType(context)).notation;
		// A null notation leaves customNotation unchanged, and an empty one would throw on
		// charAt(0).
		if (notation != null && notation.charAt(0) != 'a') {
			customNotation = true;
		}
		SettingsStore.importedGame = null;
		
		loadLocalStats();
	}

	@Override
	public int getLevel() {
		return RuleChecker.getLevel(this.context);
	}
	
	@Override
	public int getMoveLimit() {
		return ((BoardSkin)DefaultSkinCatalog.getInstance(PoolMatch.this.context).getCurrentSkin()).moveLimit;
	}
	
	@Override
	public List<GameRecord> getMoveHistory() {
		if (moveHistory != null) {
			return moveHistory;
		}
		moveHistory = new ArrayList<GameRecord>();
		return moveHistory;
	}
	
	@Override
	public ComposeGameBase getController() {
		if (controller == null) {
			controller = new ComposeBoardGame(this);
		}
		return controller;
	}

	@Override
	public GamePreview createReplayer(SavedBoardGame g) {
		return new ReplayView(g);
	}

	@Override
	public int getMaxRounds() {
		return ((BoardSkin)DefaultSkinCatalog.getInstance(PoolMatch.this.context).getCurrentSkin()).maxRounds;
	}

	@Override
	public String getStatsFileName() {
		// Joins "StatsData" with the game type from RuleChecker, so each game type gets its own
		// stats name.
		return MessageFormatter.builder("StatsData").append(RuleChecker.getGameType(context)).toString();
	}
}
