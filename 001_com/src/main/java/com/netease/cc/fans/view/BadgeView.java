/*
 * Draws a badge wholly as the view's background drawable, which BadgeDrawableFactory builds from
 * name, level, text size and optional custom info, and sizes the view to that drawable's bounds.
 * showBadge stores the values for the getters, clears the text and replaces the background. In the
 * layout editor the constructor shows a level 20 badge with an empty name as a preview.
 */
package com.netease.cc.fans.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cc.fans.model.CustomBadgeInfoModel;

public class BadgeView extends AppCompatTextView {

    /**
     * 勋章名
     */
    private String badgeName = "";
    /**
     * 勋章等级
     */
    private int badgeLevel = 0;
    private CustomBadgeInfoModel badgeInfo;
    private float bgTextSize = 10f;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the layout editor preview takes this path; at runtime nothing is drawn until
        // showBadge is called.
        if(isInEditMode()){
            setBackground(createBadgeDrawable(20, "", null));
            // 宽高是drawable大小
            getLayoutParams().height = getBackground().getBounds().height();
            getLayoutParams().width = getBackground().getBounds().width();
            requestLayout();
        }
        setTextColor(Color.WHITE);
    }

    public void showBadge(CharSequence badgeName, int level, CustomBadgeInfoModel customBadgeInfo) {
        // badgeName must not be null, since toString is called on it here and again below.
        this.badgeName = badgeName.toString();
        this.badgeLevel = level;
        this.badgeInfo = customBadgeInfo;
        // 隐藏原textview内容
        setText("");
        setBackground(createBadgeDrawable(level, badgeName.toString(), this.badgeInfo));
        // 宽高是drawable大小
        getLayoutParams().height = getBackground().getBounds().height();
        getLayoutParams().width = getBackground().getBounds().width();
        // The new width and height only apply after this layout pass.
        requestLayout();
    }

    public int getBadgeLevel() {
        return badgeLevel;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public CustomBadgeInfoModel getCustomBadgeInfo() {
        return badgeInfo;
    }

    /**
     * 设置勋章文案字体大小
     */
    public void setBgTextSize(int size) {
        // Only badges built after this call use the new size; the current background is not
        // rebuilt, so call this before showBadge.
        bgTextSize = size;
    }

    @NonNull
    private BadgeDrawable createBadgeDrawable(int badgeLevel, String badgeName, CustomBadgeInfoModel customBadgeInfo) {
        return BadgeDrawableFactory.create(badgeName, badgeLevel,
                bgTextSize, customBadgeInfo);
    }
}
