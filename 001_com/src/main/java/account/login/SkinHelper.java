package account.login;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;

import skin.Skinnable;

/**
 * Puts a product's skin on a screen once the product is known: a skinnable screen reads the skin
 * config again (status bar, tab icons and colours).
 */
public class SkinHelper {

    public static void apply(Activity activity, ProductFactory product) {
        if (product != null && activity instanceof Skinnable) {
            ((Skinnable) activity).applySkin();
        }
    }
}
