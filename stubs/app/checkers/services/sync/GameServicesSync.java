package app.checkers.services.sync;

import app.ui.games.GameFragment;
import core.board.online.GameSession;
import elmelio.games.services.firebase.Challenge;

import java.util.Comparator;

/**
 * Stand-in for the Google Play Games and Firebase sync of a player's profile, on the online
 * session: a subclass sends the profile's leaderboard scores and achievements to the services and
 * orders the matchmaking challenges.
 */
public abstract class GameServicesSync extends GameSession implements Comparator<Challenge> {

    public final PlayerProfile profile;
    public final GameServices services;

    /**
     * period (ms) and pool name the matchmaking's challenge pool; nothing here polls Firebase, so
     * neither is kept.
     */
    public GameServicesSync(PlayerProfile profile, GameFragment settings, int period, String pool) {
        this.profile = profile;
        this.services = new GameServices(settings.context);
        this.activity = settings.context;
    }

    public abstract void submitLeaderboards();

    public abstract void unlockAchievements();
}
