package app.launch.core.flow.gate;

import android.app.Activity;

import app.util.DialogCallback;

/**
 * Stand-in for the startup gate the splash passes before the game. Nothing in the app shows that
 * it checks a licence, so it lets the start go on: it runs the callback.
 */
public class StartupGate {

    public static void check(Activity activity, boolean showDialogs, DialogCallback callback) {
        callback.onResult(activity);
    }
}
