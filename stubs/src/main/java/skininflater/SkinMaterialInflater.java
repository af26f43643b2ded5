package skininflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.ViewFactory;
import skin.support.widget.SkinMaterialTabLayout;

/**
 * Stand-in for Android-skin-support's Material design view inflater (skin.support:skin-support,
 * not on Maven Central), under the name the app imports: builds the skinnable TabLayout.
 */
public class SkinMaterialInflater implements ViewFactory {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        if ("com.google.android.material.tabs.TabLayout".equals(name)) {
            return new SkinMaterialTabLayout(context, attrs);
        }
        return null;
    }
}
