package skin;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Android-skin-support's image helper (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: remembers the image resource of an ImageView (from
 * its layout's src or setImageResource) and sets it again from the current resources on
 * applySkin.
 */
public class SkinImageHelper {
    private final ImageView mView;
    private int mSrcResId;

    public SkinImageHelper(ImageView view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyleAttr, 0);
        try {
            mSrcResId = SkinResolver.checkResourceId(a.getResourceId(0, 0));
        } finally {
            a.recycle();
        }
    }

    public void setImageResource(int resId) {
        mSrcResId = SkinResolver.checkResourceId(resId);
        applySkin();
    }

    public void applySkin() {
        if (mSrcResId != 0) {
            mView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), mSrcResId));
        }
    }
}
