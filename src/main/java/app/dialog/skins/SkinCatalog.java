package app.dialog.skins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.ui.games.GameFragment;

/**
 * The skins to choose from, and the chosen one, kept in the "Preferences" file. Until one is
 * chosen, the settings' default skin is used.
 */
public class SkinCatalog<T> {
    public static SkinCatalog instance;

    public final List<T> pages = new ArrayList<T>();
    public final SharedPreferences prefs;

    public SkinCatalog(Context context) {
        prefs = context.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
    }

    public T getCurrentSkin() {
        return pages.get(prefs.getInt("SkinIndex", GameFragment.instance != null ? GameFragment.instance.defaultSkin : 0));
    }

    public void setCurrentSkin(int index) {
        prefs.edit().putInt("SkinIndex", index).commit();
    }
}
