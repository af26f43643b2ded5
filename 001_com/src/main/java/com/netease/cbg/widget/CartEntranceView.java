/*
 * A compound view inflated from widget_cart_entrance that shows a countdown and an unpaid-count
 * area. The constructor inflates the children before reading the styled attributes, so the
 * countdown view exists before any setter runs. The countdown text is formatted by timeFormator,
 * and setCountListener passes the end-of-count listener to the countdown view.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.CountDownTextView;

public class CartEntranceView extends RelativeLayout {
    public static Thunder thunder;
    private CountDownTextView timeLeftView;
    private TextView unpaidNumView;
    private View unpaidNumberLayout;
    /**
     * Formats as hh:mm:ss when hours is above zero and as mm:ss otherwise; 1, 5, 9 gives
     * "01:05:09" and 0, 5, 9 gives "05:09".
     */
    private CountDownTextView.TimeFormatter timeFormator = new CountDownTextView.TimeFormatter() {
        public static Thunder thunder;

        @Override
        public String formatTime(int hours, int minutes, int seconds) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class, int.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{hours, minutes, seconds}, argTypes, this, thunder, false, 16126)) {
                    return (String) ThunderUtil.drop(new Object[]{hours, minutes, seconds}, argTypes, this, thunder, false, 16126);
                }
            }
            ThunderUtil.canTrace(16126);
            if (hours > 0) {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
            return String.format("%02d:%02d", minutes, seconds);
        }
    };

    private String from;

    public CartEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first so timeLeftView is set before setCountListener can be called.
        initViews();
        final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CartEntranceView,
                defStyleAttr, 0);
        // Index 0 is the first attribute of the CartEntranceView styleable; from is null when the
        // layout does not set it.
        from = attributes.getString(0);
        // The TypedArray is recycled right after the single read, so it must not be used
        // afterwards.
        attributes.recycle();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16007)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16007);
            return;
        }
        ThunderUtil.canTrace(16007);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_cart_entrance, this);

        timeLeftView = (CountDownTextView) findViewById(R.id.tv_cart_entrance_time_left);
        // The formatter is attached once here, so every countdown shown by this view uses it.
        timeLeftView.setTimeFormator(timeFormator);
        unpaidNumView = (TextView) findViewById(R.id.tv_unpaid_num);
        unpaidNumberLayout = findViewById(R.id.layout_unpaid_number);
    }

    public void setCountListener(CountDownTextView.OnCountEndListener onCountEndListener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CountDownTextView.OnCountEndListener.class};
            if (ThunderUtil.canDrop(new Object[]{onCountEndListener}, argTypes, this, thunder, false, 16012)) {
                ThunderUtil.dropVoid(new Object[]{onCountEndListener}, argTypes, this, thunder, false, 16012);
                return;
            }
        }
        ThunderUtil.canTrace(16012);
        // Needs timeLeftView, which the constructor has already inflated.
        this.timeLeftView.setOnCountEndListener(onCountEndListener);
    }

}
