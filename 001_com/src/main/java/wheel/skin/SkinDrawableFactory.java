/*
 * Chooses the wheel background drawable for a skin. Common and Holo get their decorated drawables,
 * and any other skin gets the plain background, which ignores itemHeight and lineHeight.
 */
package wheel.skin;

import android.graphics.drawable.Drawable;

import com.wx.wheelview.widget.WheelView;

public class SkinDrawableFactory {

    public static Drawable create(WheelView.Skin skin, int width, int height,
                                  WheelView.WheelViewStyle config, int itemHeight, int lineHeight) {
        // skin must not be null, because equals is called on it.
        if (skin.equals(WheelView.Skin.Common)) {
            return new CommonSkinDrawable(width, height, config, itemHeight, lineHeight);
        } else if (skin.equals(WheelView.Skin.Holo)) {
            return new HoloSkinDrawable(width, height, config, itemHeight, lineHeight);
        }
        return new BaseSkinDrawable(width, height, config);
    }
}
