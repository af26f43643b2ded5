package skininflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.ViewFactory;
import skin.support.widget.SkinCompatEditText;
import skin.support.widget.SkinCompatFrameLayout;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatScrollView;
import skin.support.widget.SkinCompatSpinner;
import skin.support.widget.SkinCompatView;

/**
 * Stand-in for Android-skin-support's AppCompat view inflater (skin.support:skin-support, not on
 * Maven Central), under the name the app imports: builds the skinnable form of the framework and
 * AppCompat views that have one here.
 */
public class SkinAppCompatInflater implements ViewFactory {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "View":
                return new SkinCompatView(context, attrs);
            case "FrameLayout":
                return new SkinCompatFrameLayout(context, attrs);
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            case "RelativeLayout":
                return new SkinCompatRelativeLayout(context, attrs);
            case "ScrollView":
                return new SkinCompatScrollView(context, attrs);
            case "ImageView":
            case "androidx.appcompat.widget.AppCompatImageView":
                return new SkinCompatImageView(context, attrs);
            case "EditText":
            case "androidx.appcompat.widget.AppCompatEditText":
                return new SkinCompatEditText(context, attrs);
            case "Spinner":
            case "androidx.appcompat.widget.AppCompatSpinner":
                return new SkinCompatSpinner(context, attrs);
            // Tags such as TextView, Button and CheckBox give null here, while the library's
            // inflater also builds skinnable forms of them.
            default:
                return null;
        }
    }
}
