package skin;

import android.view.View;

import skin.support.widget.SkinCompatBackgroundHelper;

/**
 * Stand-in for Android-skin-support's background helper (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: see SkinCompatBackgroundHelper.
 */
public class SkinBackgroundHelper extends SkinCompatBackgroundHelper {
    public SkinBackgroundHelper(View view) {
        super(view);
    }
}
