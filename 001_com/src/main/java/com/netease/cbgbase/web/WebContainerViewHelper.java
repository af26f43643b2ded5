package com.netease.cbgbase.web;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.utils.DisplayUtil;

/**
 * The bar above a web page: a close link, shown while the page can go back, and the page title.
 * It puts both into the given container.
 */
public class WebContainerViewHelper {
    private final TextView closeView;
    private final TextView titleView;
    private final ViewGroup contentContainer;

    public WebContainerViewHelper(View container) {
        Context context = container.getContext();
        contentContainer = container instanceof ViewGroup ? (ViewGroup) container : null;
        closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeView.setTextColor(Color.parseColor("#333333"));
        int pad = DisplayUtil.dpToPx(context, 12);
        closeView.setPadding(pad, pad / 2, pad, pad / 2);
        closeView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            group.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            group.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The close link. */
    public View v() {
        return closeView;
    }

    /** The container of the page's content. */
    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /** The page title. */
    public TextView x() {
        return titleView;
    }
}
