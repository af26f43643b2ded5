package com.netease.cbgbase.web;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.DisplayUtil;

/**
 * The bar above a web page: a close link, shown while the page can go back, and the page title.
 * It puts both into the given container. It also hands the page hooks the web screen's parts
 * (comm_web_activity): the toolbar, its header and status bar strip, the content kind shown in the
 * bar, the error page holder and the bottom navigation holder.
 */
public class WebContainerViewHelper {
    private final TextView closeView;
    public final TextView titleView;
    private final ViewGroup contentContainer;
    public final Toolbar toolbar;
    public final View headerView;
    public final View toolbarLayout;
    public final View toolbarContainer;
    public final View statusBarView;
    public final ImageView kindIconView;
    public final TextView kindNameView;
    public final ViewGroup commonErrorLayout;
    public final FrameLayout bottomNavigationLayout;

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
        View root = container.getRootView();
        toolbar = root.findViewById(R.id.toolbar);
        headerView = root.findViewById(R.id.layout_web_header);
        toolbarLayout = root.findViewById(R.id.layout_toolbar);
        toolbarContainer = root.findViewById(R.id.layout_toolbar_container);
        statusBarView = root.findViewById(R.id.status_bar_view);
        kindIconView = root.findViewById(R.id.iv_web_kind_icon);
        kindNameView = root.findViewById(R.id.tv_web_kind_name);
        commonErrorLayout = root.findViewById(R.id.layout_common_error);
        bottomNavigationLayout = root.findViewById(R.id.layout_bottom_navigation);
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
