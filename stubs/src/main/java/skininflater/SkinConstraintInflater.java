package skininflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.ViewFactory;

/**
 * Stand-in for Android-skin-support's ConstraintLayout inflater (skin.support:skin-support, not on
 * Maven Central), under the name the app imports: there is no skinnable ConstraintLayout here, so
 * ConstraintLayout tags inflate as they are.
 */
public class SkinConstraintInflater implements ViewFactory {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
