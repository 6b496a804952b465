/*
 * Pushes a player profile's stats to game services and orders challenges. The constructor hands
 * the profile, the services fragment, 60000 and "pool-v1" to GameServicesSync. submitLeaderboards
 * posts each stat to the leaderboard named by a string resource and skips values that are not
 * positive. unlockAchievements requests each achievement whose threshold is passed, and both
 * methods read the same profile stats. compare orders Challenge entries with the current player's
 * first, then by clamped rating.
 */
package app.board.skin;

import app.checkers.model.PlayerStats;
import app.checkers.services.sync.GameServicesSync;
import app.checkers.services.sync.PlayerProfile;
import app.ui.games.GameFragment;
import app.util.IntParser;

import elmelio.checkers.pool.R;
import elmelio.games.services.firebase.Challenge;

public class PoolProfileSync extends GameServicesSync {
	
	public PoolProfileSync(PlayerProfile profile, GameFragment services) {
		super(
				profile, 
				services, 
				60000,
				"pool-v1"
		);
	}

	@Override
	public void submitLeaderboards() {
		PlayerStats stats = profile.getStats();
		// The int cast truncates the rating before the check, and this board also needs more than
		// 10 wins, so a player with exactly 10 wins posts nothing here whatever the rating.
		if ((int) stats.rating > 0 && stats.wins > 10) {
			String leaderboardId = services.getString(R.string.leaderboard_elo_rating);
			services.submitScore(leaderboardId, (int) stats.rating);
		}
		if (stats.score() > 0) {
			String leaderboardId = services.getString(R.string.leaderboard_score);
			services.submitScore(leaderboardId, stats.score());
		}
		if (profile.sponsors() > 0) {
			String leaderboardId = services.getString(R.string.leaderboard_sponsors);
			services.submitScore(leaderboardId, profile.sponsors());
		}
		if (stats.wins > 0) {
			String leaderboardId = services.getString(R.string.leaderboard_wins);
			services.submitScore(leaderboardId, stats.wins);
		}
		if (stats.gamesPlayed() > 0) {
			String leaderboardId = services.getString(R.string.leaderboard_games);
			services.submitScore(leaderboardId, stats.gamesPlayed());
		}
	}

	@Override
	public void unlockAchievements() {

		// Thresholds are strict and checked on every call: 10 games unlock nothing, 11 unlock the
		// beginner achievement, and achievements already met are requested again each time.
		if (profile.getStats().gamesPlayed() > 10) {
			services.unlockAchievement(services.getString(R.string.achievement_beginner));
		}

		if (profile.getStats().wins > 20) {
			services.unlockAchievement(services.getString(R.string.achievement_advanced_player));
		}

		if (profile.getStats().gamesPlayed() > 50) {
			services.unlockAchievement(services.getString(R.string.achievement_experienced_player));
		}

		if (profile.getStats().gamesPlayed() > 50 && profile.getStats().ratio() >= 2) {
			services.unlockAchievement(services.getString(R.string.achievement_strong_player));
		}

		if (profile.getStats().gamesPlayed() > 200 && profile.getStats().ratio() >= 3) {
			services.unlockAchievement(services.getString(R.string.achievement_profesional_player));
		}

	}

	@Override
	public int compare(Challenge lhs, Challenge rhs) {
		// A challenge from the current player sorts first, unless the other one is the player's too.
		if (lhs.pn != null && profile.isCurrentPlayer(lhs.pn, true)) {
			return rhs.pn != null && profile.isCurrentPlayer(rhs.pn, true) ? 0 : -1;
		}
		if (rhs.pn != null && profile.isCurrentPlayer(rhs.pn, true)) {
			return 1;
		}
		// Two challenges with the same name, neither belonging to the current player, compare
		// equal before ratings are looked at.
		if (lhs.pn != null && rhs.pn != null) {
			if (lhs.pn.equals(rhs.pn)) {
				return 0;
			}
		}

		// Missing or zero ratings count as 1287.
		int lhsElo = 1287;
		if (lhs.el != null && lhs.el != 0) {
			lhsElo = lhs.el;
		}

		int rhsElo = 1287;
		if (rhs.el != null && rhs.el != 0) {
			rhsElo = rhs.el;
		}
		
		// With these bounds the 1287 default is raised to 1487, so a missing rating sorts like the
		// lowest allowed one.
		lhsElo = IntParser.clamp(lhsElo, 1487, 3000);
		rhsElo = IntParser.clamp(rhsElo, 1487, 3000);

		// The lower rating sorts first. Example: 1487 and 2200 differ by 713, which is over 650, so
		// the result is -1 (1 the other way round). Within 650 the signed difference is returned.
		int diffElo = lhsElo - rhsElo;
		if (Math.abs(diffElo) > 650) {
			// Ratings too far apart.
			return diffElo < 0 ? -1 : 1;
		}
		
		return diffElo;
	}
}
