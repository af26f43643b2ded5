package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Stand-in part of Android-skin-support (skin.support:skin-support, not on Maven Central): remembers
 * the background resource a skinnable view was given (from its layout attributes or
 * setBackgroundResource) and sets it again from the current resources on applySkin, keeping the
 * view's padding.
 */
public class SkinCompatBackgroundHelper {
    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            mBackgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
    }

    public void applySkin() {
        if (mBackgroundResId == 0) {
            return;
        }
        int l = mView.getPaddingLeft(), t = mView.getPaddingTop(), r = mView.getPaddingRight(), b = mView.getPaddingBottom();
        mView.setBackground(ContextCompat.getDrawable(mView.getContext(), mBackgroundResId));
        mView.setPadding(l, t, r, b);
    }
}
