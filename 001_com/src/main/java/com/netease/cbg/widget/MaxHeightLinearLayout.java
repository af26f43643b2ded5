/*
 * A LinearLayout that reads an optional maximum height from its styleable attributes and caps the
 * height spec before normal LinearLayout measuring. Either constructor calls loadAttributes once
 * to fill maxHeight, and onMeasure rewrites the height spec only while that value is positive.
 * Each method first offers its call to the static thunder hook through ThunderUtil and returns
 * early when the hook takes it.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Static hook checked first by each method; while it is null, every method runs its own body.
     */
    public static Thunder thunder;
    /**
     * Cap in pixels; stays 0, meaning no cap, when the attribute is absent or not positive.
     */
    private int maxHeight;

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AttributeSet.class, int.class};
            // When the hook accepts the call, dropVoid gets the same arguments and the attribute
            // is never read, so the view stays uncapped.
            if (ThunderUtil.canDrop(new Object[]{attrs, new Integer(defStyleAttr)}, argTypes, this, thunder, false, 16025)) {
                ThunderUtil.dropVoid(new Object[]{attrs, new Integer(defStyleAttr)}, argTypes, this, thunder, false, 16025);
                return;
            }
        }
        ThunderUtil.canTrace(16025);
        try {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.MaxHeightLinearLayout, defStyleAttr, 0);
            // Index 0 is the first entry of the styleable; getDimension resolves it to pixels and
            // the cast truncates, e.g. 120.7 becomes 120.
            int maxHeight = (int) a.getDimension(0, 0.0F);
            if (maxHeight > 0) {
                this.maxHeight = maxHeight;
            }
            a.recycle();
        } catch (Exception e) {
            // A failure while reading only prints the trace; maxHeight keeps its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, argTypes, this, thunder, false, 16026)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, argTypes, this, thunder, false, 16026);
                return;
            }
        }
        ThunderUtil.canTrace(16026);
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (hMode) {
                // A parent limit of 800 with a cap of 500 becomes AT_MOST 500, while a limit of
                // 300 stays 300.
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // Unbounded parents, such as scroll containers, get a real bound, so the
                    // content may be shorter than maxHeight but never taller.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    // An exact height keeps its mode but is shrunk to the cap, so a parent asking
                    // for more than maxHeight gets maxHeight.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
