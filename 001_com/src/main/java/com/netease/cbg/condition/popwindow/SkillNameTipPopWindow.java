/*
 * A popup whose whole content is one padded TextView, white text on the tip colour. setTipInfo
 * sets the text and the horizontal offset, and showPopupWindow drops the tip below an anchor using
 * that offset, so setTipInfo must come first.
 */
package com.netease.cbg.condition.popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbgbase.utils.DisplayUtil;

/**
 * Shows the full name of a skill button in a tip under it; a touch outside closes it.
 */
public class SkillNameTipPopWindow extends PopupWindow {
    private final TextView mTvTip;
    /**
     * Pixels to shift the tip sideways from the anchor's left edge; it stays 0 until setTipInfo
     * sets it.
     */
    private int mOffsetX;

    public SkillNameTipPopWindow(Activity activity) {
        super(activity);
        mTvTip = new TextView(activity);
        int padding = DisplayUtil.dip2px(activity, 8);
        mTvTip.setPadding(padding, padding, padding, padding);
        mTvTip.setTextColor(activity.getResources().getColor(R.color.base_color_white));
        mTvTip.setBackgroundResource(R.color.con_guide_tip_background_color);
        setContentView(mTvTip);
        // Sizes the popup to the text rather than to a fixed size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setTipInfo(String name, int offsetX) {
        mTvTip.setText(name);
        mOffsetX = offsetX;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor, mOffsetX, 0);
    }
}
