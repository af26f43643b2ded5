package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for Android-skin-support's SkinCompatViewPager (skin.support:skin-support, not on Maven Central): a
 * ViewPager whose background is set again from the current resources on applySkin.
 */
public class SkinCompatViewPager extends ViewPager {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinCompatViewPager(Context context) {
        super(context);
        init(null, 0);
    }

    public SkinCompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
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

    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
