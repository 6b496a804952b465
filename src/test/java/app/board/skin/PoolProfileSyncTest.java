/*
 * Tests PoolProfileSync: which leaderboard scores and achievements it reports for a player's
 * stats, and how it orders challenges as a Comparator. The reports are read back from
 * sync.services after submitLeaderboards and unlockAchievements have run.
 */
package app.board.skin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.checkers.model.PlayerStats;
import app.checkers.services.sync.PlayerProfile;
import app.ui.games.GameFragment;
import elmelio.games.services.firebase.Challenge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolProfileSyncTest {

    /**
     * Builds a profile named "anna" with the given stats and sponsors, over a GameFragment whose
     * activity is built but not taken through its lifecycle.
     */
    private static PoolProfileSync sync(int wins, int losses, int draws, double rating, int sponsors) {
        PlayerStats stats = new PlayerStats();
        stats.wins = wins;
        stats.losses = losses;
        stats.draws = draws;
        stats.rating = rating;
        PlayerProfile profile = new PlayerProfile("anna", stats);
        profile.sponsors = sponsors;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return new PoolProfileSync(profile, new GameFragment(activity));
    }

    /**
     * A challenge with pn set to the name and el to the rating, which may be null.
     */
    private static Challenge challenge(String name, Integer elo) {
        Challenge c = new Challenge();
        c.pn = name;
        c.el = elo;
        return c;
    }

    @Test
    public void aSeasonedPlayerGetsEveryLeaderboardAndAchievement() {
        // 60 + 20 + 140 = 220 games played; Score 260 = 2 × 60 wins + 140 draws; the rating 1650.7
        // is reported as 1650.
        PoolProfileSync sync = sync(60, 20, 140, 1650.7, 2);
        sync.submitLeaderboards();
        sync.unlockAchievements();

        // Map equality ignores order, so this checks which scores are sent and their values, not
        // the sequence of submission.
        Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
        scores.put("Elo rating", 1650);
        scores.put("Score", 260);
        scores.put("Sponsors", 2);
        scores.put("Wins", 60);
        scores.put("Games played", 220);
        assertEquals(scores, sync.services.scores);
        // The list keeps the order of sync.services.achievements, so the five must come in this
        // order.
        assertEquals(Arrays.asList("Beginner", "Advanced player", "Experienced player", "Strong player",
                "Professional player"), new ArrayList<String>(sync.services.achievements));
    }

    @Test
    public void onlyTheThresholdsPassedCount() {
        // A rating under 1 counts as none; 51 games with a win ratio of exactly 2 make a strong
        // player, not yet a professional one.
        PoolProfileSync sync = sync(34, 17, 0, 0.9, 0);
        sync.submitLeaderboards();
        sync.unlockAchievements();

        // Score 68 = 2 × 34 with no draws and 34 + 17 = 51 games; no Elo rating or Sponsors entry
        // is sent for a 0.9 rating and 0 sponsors.
        Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
        scores.put("Score", 68);
        scores.put("Wins", 34);
        scores.put("Games played", 51);
        assertEquals(scores, sync.services.scores);
        // A win ratio of 34 / 17 = 2 over 51 games stops at "Strong player".
        assertEquals(Arrays.asList("Beginner", "Advanced player", "Experienced player", "Strong player"),
                new ArrayList<String>(sync.services.achievements));
    }

    @Test
    public void theCurrentPlayersChallengeComesFirstThenTheLowerRatings() {
        PoolProfileSync sync = sync(0, 0, 0, 0, 0);
        Challenge own = challenge("Anna", 1500);
        Challenge boris = challenge("boris", 2400);
        Challenge cleo = challenge("cleo", null);
        List<Challenge> challenges = new ArrayList<Challenge>(Arrays.asList(boris, own, cleo));
        // The sync object itself is the Comparator; "Anna" counts as the player's own despite the
        // capital, and cleo's missing rating sorts below boris's 2400.
        challenges.sort(sync);
        assertEquals(Arrays.asList(own, cleo, boris), challenges);

        // A missing rating counts as the floor of 1487, a rating over 3000 as 3000, and ratings
        // more than 650 apart compare as -1 or 1.
        assertEquals(-513, sync.compare(challenge("cleo", null), challenge("dan", 2000)));
        assertEquals(600, sync.compare(challenge("eve", 3500), challenge("dan", 2400)));
        // 2200 - 0 = 2200, more than 650 apart, so the result is clamped to 1 here and to -1 the
        // other way round.
        assertEquals(1, sync.compare(challenge("dan", 2200), challenge("cleo", 0)));
        assertEquals(-1, sync.compare(challenge("cleo", 0), challenge("dan", 2200)));
        // two of the player's own challenges, or two of one name, are equal either way round
        assertEquals(0, sync.compare(own, challenge("anna", 1600)));
        assertEquals(0, sync.compare(challenge("dan", 2200), challenge("dan", 2200)));
    }
}
