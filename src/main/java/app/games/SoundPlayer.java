/*
 * Loads seven sounds into a SoundPool when it is built and plays them on request, checking the
 * player's sound setting in the GameFragment before each play. Callers get the pool's sound ids
 * from the getters and pass them to play or playSound.
 */
package app.games;

import android.app.Activity;
import android.media.SoundPool;

import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * Plays the game's sounds, when the player has sounds on.
 */
public class SoundPlayer {
    public final Activity activity;
    public final GameFragment settings;
    /**
     * At most two sounds play at the same time.
     */
    public final SoundPool pool = new SoundPool.Builder().setMaxStreams(2).build();
    public final int whiteMove;
    public final int blackMove;
    public final int capture;
    public final int kingCapture;
    public final int win;
    public final int lose;
    public final int draw;

    public SoundPlayer(Activity activity, GameFragment settings) {
        this.activity = activity;
        this.settings = settings;
        whiteMove = load(R.raw.sound_move_white);
        blackMove = load(R.raw.sound_move_black);
        capture = load(R.raw.sound_capture);
        kingCapture = load(R.raw.sound_king_capture);
        win = load(R.raw.sound_win);
        lose = load(R.raw.sound_lose);
        draw = load(R.raw.sound_draw);
    }

    public int load(int resId) {
        // SoundPool loads asynchronously, here with priority 1; the returned id is what play
        // takes, and a sound played before loading finishes may stay silent.
        return pool.load(activity, resId, 1);
    }

    public void play(int sound) {
        playSound(sound, 1f);
    }

    /**
     * Plays the sound at the given rate, 0.5 to 2.
     */
    public void playSound(int sound, float rate) {
        // The setting is read on every play, so turning sounds off takes effect at once; both
        // channels play at full volume, with no loop.
        if (settings.playSounds()) {
            pool.play(sound, 1f, 1f, 1, 0, rate);
        }
    }

    public int getWhiteMoveSound() {
        return whiteMove;
    }

    public int getBlackMoveSound() {
        return blackMove;
    }

    public int getCaptureSound() {
        return capture;
    }

    public int getKingCaptureSound() {
        return kingCapture;
    }

    public int winSound() {
        return win;
    }

    public int loseSound() {
        return lose;
    }

    public int drawSound() {
        return draw;
    }
}
