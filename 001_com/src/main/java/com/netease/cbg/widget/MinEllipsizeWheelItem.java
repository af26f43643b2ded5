/*
 * A wheel row built entirely in code: a full-width, 45dp-high horizontal LinearLayout holding an
 * optional icon followed by single-line text ellipsized in the middle. Each constructor calls
 * initViews to build the views once, and afterwards setText and setImage only update those two
 * children. The icon stays GONE until setImage is first called, so a text-only row centers its
 * text alone. Each method first lets the static thunder hook take the call through ThunderUtil.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.utils.DisplayUtil;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class MinEllipsizeWheelItem extends FrameLayout {

    public static Thunder thunder;
    /**
     * Both children are assigned only by initViews; setText and setImage rely on it having run.
     */
    private ImageView imageView;
    private TextView textView;

    public MinEllipsizeWheelItem(Context context) {
        super(context);
        initViews();
    }

    public MinEllipsizeWheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MinEllipsizeWheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16104)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16104);
            return;
        }
        ThunderUtil.canTrace(16104);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // -1 is MATCH_PARENT for the width; the height is 45dp converted to pixels, e.g. 135 at
        // density 3.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(-1, DisplayUtil.dpToPx(getContext(), 45f));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding and the icon margin are raw pixels, unlike the dp-based row height.
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, linearParams);

        imageView = new ImageView(getContext());
        // Integer tags 100 and 101 give the two children distinct keys for findViewWithTag.
        imageView.setTag(100);
        imageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.rightMargin = 20;
        linearLayout.addView(imageView, imageParams);

        textView = new TextView(getContext());
        textView.setTag(101);
        // Middle ellipsizing on a single line keeps both the start and the end of a long label
        // visible.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setSingleLine();
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // Filling the rest of the row lets gravity center the text in the space beside the icon.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(textView, textParams);
    }

    public void setText(CharSequence text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{text}, argTypes, this, thunder, false, 16105)) {
                ThunderUtil.dropVoid(new Object[]{text}, argTypes, this, thunder, false, 16105);
                return;
            }
        }
        ThunderUtil.canTrace(16105);
        textView.setText(text);
    }

    public void setImage(int imageResId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(imageResId)}, argTypes, this, thunder, false, 16106)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(imageResId)}, argTypes, this, thunder, false, 16106);
                return;
            }
        }
        ThunderUtil.canTrace(16106);
        // Nothing in this class sets the icon back to GONE, so once shown it stays visible.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imageResId);
    }
}
