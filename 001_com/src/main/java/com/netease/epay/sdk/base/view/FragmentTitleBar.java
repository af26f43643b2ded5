package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title row of an SDK page: a back button and the page's title. */
public class FragmentTitleBar extends LinearLayout {
    private final ImageView back;

    public FragmentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setContentDescription("back");
        addView(back);
        TextView title = new TextView(context);
        if (attrs != null) {
            title.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(title);
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
