package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ScrollView;

/**
 * Stand-in for Android-skin-support's SkinCompatScrollView (skin.support:skin-support, not on Maven Central): a
 * ScrollView whose background is set again from the current resources on applySkin.
 */
public class SkinCompatScrollView extends ScrollView {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinCompatScrollView(Context context) {
        super(context);
        init(null, 0);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Implements no interface, while the library's class implements its skinnable interface, so
     * here only a direct call runs this.
     */
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
