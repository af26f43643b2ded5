package skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in part of Android-skin-support (skin.support:skin-support, not on Maven Central), under
 * the name the app imports: builds the skinnable view for a layout tag name, or null for a name it
 * does not know.
 */
public interface ViewFactory {
    View createView(Context context, String name, AttributeSet attrs);
}
