package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Stand-in for Android-skin-support's SkinCompatSpinner (skin.support:skin-support, not on Maven Central): a
 * AppCompatSpinner whose background is set again from the current resources on applySkin.
 */
public class SkinCompatSpinner extends AppCompatSpinner {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinCompatSpinner(Context context) {
        super(context);
        init(null, 0);
    }

    public SkinCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SkinCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Skins only the background and implements no interface, while the library's class also skins
     * the popup background and implements its skinnable interface.
     */
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
