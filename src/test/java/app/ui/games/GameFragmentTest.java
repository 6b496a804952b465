/*
 * Checks that one setting written through one API reads back through another: the level between
 * GameFragment and RuleChecker, the board numbers flag between PrefsStore and GameFragment, and
 * the skin between GameFragment's default and the skin catalog.
 */
package app.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.board.skin.DefaultSkinCatalog;
import app.dialog.skins.SkinCatalog;
import app.util.PrefsStore;
import common.game.rules.core.config.variant.RuleChecker;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    @Test
    public void aSettingWrittenIsReadBackUnderItsOtherNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameFragment settings = new GameFragment(activity);
        // The constructor registers itself as the static instance.
        assertSame(settings, GameFragment.instance);

        settings.setLevel(3);
        assertEquals(3, RuleChecker.getLevel(activity));
        RuleChecker.saveLevel(activity, 4);
        assertEquals(4, settings.getLevel());

        PrefsStore.putBoolean(activity, "BoardNumbersKey", true);
        assertTrue(settings.showNumbers());
        assertTrue(settings.prefs.getBoolean("BoardNumbersKey", false));

        // With the catalog cleared, a new catalog takes the fragment's default skin, here page 2,
        // as its current skin.
        SkinCatalog.instance = null;
        settings.defaultSkin = 2;
        DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(activity);
        assertSame(catalog.pages.get(2), catalog.getCurrentSkin());
        catalog.setCurrentSkin(5);
        assertSame(catalog.pages.get(5), catalog.getCurrentSkin());
    }
}
