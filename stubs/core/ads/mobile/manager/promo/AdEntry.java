package core.ads.mobile.manager.promo;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for one item of the ads manager's cross-promotion panel: an app's icon, package, title
 * and features (separated by ';').
 */
public class AdEntry {

    public final Drawable icon;
    public final String pkg;
    public final String title;
    public final String features;

    public AdEntry(Drawable icon, String pkg, String title, String features) {
        this.icon = icon;
        this.pkg = pkg;
        this.title = title;
        this.features = features;
    }
}
