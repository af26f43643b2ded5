package skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Android-skin-support's text helper (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: remembers a TextView's text colour resource (from its
 * layout, a text appearance) and its compound drawables, and sets them again from the current
 * resources on applySkin.
 */
public class SkinTextHelper {
    private final TextView mView;
    private int mTextColorResId;
    private boolean mRelative;
    private final int[] mDrawableResIds = new int[4];

    public SkinTextHelper(TextView view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads only android:textColor from the layout, while the library's text helper also reads
        // the hint colour and the compound drawables set there; in this stub the drawables stay
        // zero until one of the setters is called.
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        try {
            mTextColorResId = SkinResolver.checkResourceId(a.getResourceId(0, 0));
        } finally {
            a.recycle();
        }
    }

    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        try {
            int colorResId = SkinResolver.checkResourceId(a.getResourceId(0, 0));
            if (colorResId != 0) {
                mTextColorResId = colorResId;
            }
        } finally {
            a.recycle();
        }
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        setDrawables(true, start, top, end, bottom);
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        setDrawables(false, left, top, right, bottom);
    }

    private void setDrawables(boolean relative, int... resIds) {
        mRelative = relative;
        for (int i = 0; i < 4; i++) {
            mDrawableResIds[i] = SkinResolver.checkResourceId(resIds[i]);
        }
    }

    public void applySkin() {
        Context context = mView.getContext();
        if (mTextColorResId != 0) {
            mView.setTextColor(ContextCompat.getColorStateList(context, mTextColorResId));
        }
        int[] ids = mDrawableResIds;
        if (ids[0] != 0 || ids[1] != 0 || ids[2] != 0 || ids[3] != 0) {
            if (mRelative) {
                mView.setCompoundDrawablesRelativeWithIntrinsicBounds(ids[0], ids[1], ids[2], ids[3]);
            } else {
                mView.setCompoundDrawablesWithIntrinsicBounds(ids[0], ids[1], ids[2], ids[3]);
            }
        }
    }
}
