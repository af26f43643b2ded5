package run;

import android.app.Activity;

import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.util.StaticFileUpdater;

import org.robolectric.Robolectric;

/**
 * A returning user's games, for the tests of the program's jobs: the game entered on an earlier
 * start, its files fetched from the server stand-in by the app's own updater (as the game
 * selector's first pick does) and made the current game.
 */
public final class Games {
    private Games() {
    }

    public static void enter(String product) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            if (!StaticFileUpdater.getInstance(host).addProduct(product)) {
                throw new IllegalStateException("the server stand-in has no files of " + product);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ProductSelector.getInstance().setCurrentIdentifier(product);
    }
}
