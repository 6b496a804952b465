package core.ads.mobile.manager.promo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the ads manager's cross-promotion panel: a column with one row per AdEntry it is
 * given, the icon beside the title and one line per feature. Nothing is fetched.
 */
public class AdsPanel extends LinearLayout {

    public AdsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAds(List<AdEntry> ads) {
        removeAllViews();
        for (AdEntry ad : ads) {
            StringBuilder text = new StringBuilder(ad.title);
            for (String feature : ad.features.split(";"))
                text.append('\n').append(feature.trim());

            TextView row = new TextView(getContext());
            row.setText(text);
            row.setCompoundDrawablesWithIntrinsicBounds(ad.icon, null, null, null);
            addView(row);
        }
    }
}
