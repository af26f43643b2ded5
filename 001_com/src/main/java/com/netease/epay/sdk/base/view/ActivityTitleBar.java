/*
 * Builds a horizontal title row in code: a back icon, a title text taking all the spare width, and
 * a right icon that stays hidden until setRightShow(true). The back icon calls
 * FragmentLayoutActivity.back when the bar sits in such an activity, and does nothing in any other
 * host. The right icon's click action comes only from setRightIconClickListener.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

/** The title row of a whole SDK page: back (leaves the page as its back does), the title, a right icon. */
public class ActivityTitleBar extends LinearLayout {
    private final TextView title;
    private final ImageView right;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setContentDescription("back");
        back.setOnClickListener(v -> {
            // The host is checked at click time; when getContext is not a FragmentLayoutActivity,
            // for example a wrapped context, the tap is ignored.
            if (getContext() instanceof FragmentLayoutActivity) {
                ((FragmentLayoutActivity) getContext()).back(v);
            }
        });
        addView(back);
        title = new TextView(context);
        // A width of 0 with weight 1 lets the title fill the space between the two icons.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new ImageView(context);
        right.setImageResource(android.R.drawable.ic_menu_help);
        // GONE, not INVISIBLE, so the hidden icon takes no room and the title widens into its
        // place.
        right.setVisibility(GONE);
        addView(right);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightShow(boolean show) {
        right.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
