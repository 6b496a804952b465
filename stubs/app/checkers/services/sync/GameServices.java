package app.checkers.services.sync;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play Games client: leaderboard scores and achievements. Nothing goes
 * out; what is sent is kept: the last score per leaderboard id and the unlocked achievement ids.
 */
public class GameServices {

    private final Context context;

    public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    public final Set<String> achievements = new LinkedHashSet<String>();

    public GameServices(Context context) {
        this.context = context;
    }

    /** Leaderboard and achievement ids are string resources. */
    public String getString(int resId) {
        return context.getString(resId);
    }

    public void submitScore(String leaderboardId, int score) {
        scores.put(leaderboardId, score);
    }

    public void unlockAchievement(String achievementId) {
        achievements.add(achievementId);
    }
}
