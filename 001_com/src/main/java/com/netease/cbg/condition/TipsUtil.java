/*
 * Lays a padded text bubble just below a tapped view, over the activity's content frame, inside
 * one BubbleInterceptLayout found again by its id. Bubbles added before the next touch pile up in
 * that layer, and its touch handling removes them all together.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cbg.condition.view.BubbleInterceptLayout;
import com.netease.cbgbase.utils.DisplayUtil;

/**
 * Shows a condition's help text as a bubble under the view that was tapped, on a layer over the
 * page that the next touch takes away.
 */
public class TipsUtil {

    public static void showBubbleTips(View v, String tips) {
        // Only an Activity context has a content frame to draw over; with any other context
        // nothing is shown.
        if (!(v.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) v.getContext();
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        Rect viewRect = new Rect();
        Rect parentRect = new Rect();
        v.getGlobalVisibleRect(viewRect);
        viewGroup.getGlobalVisibleRect(parentRect);

        // Reusing the layer found by id keeps one overlay per page instead of stacking a new one
        // on each call.
        BubbleInterceptLayout layer = (BubbleInterceptLayout) viewGroup.findViewById(R.id.bubble_tips_view_group_id);
        if (layer == null) {
            layer = new BubbleInterceptLayout(activity);
            layer.setId(R.id.bubble_tips_view_group_id);
        }
        layer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = DisplayUtil.dip2px(activity, 10);
        TextView tipView = new TextView(activity);
        tipView.setText(tips);
        tipView.setTextColor(v.getResources().getColor(R.color.base_color_white));
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setBackgroundResource(R.color.con_guide_tip_background_color);
        tipView.setTag(R.id.bubble_tips_view_tag, "bubble_tips");
        tipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layer.addView(tipView);
        // A reused layer is already in the frame, and adding a view that has a parent would throw.
        if (layer.getParent() == null) {
            viewGroup.addView(layer);
        }
        // Puts the bubble one padding below the view, in frame coordinates: view top 400, frame
        // top 100, height 50 and padding 30 px give y = 400 - 100 + 50 + 30 = 380.
        tipView.setY(viewRect.top - parentRect.top + v.getHeight() + padding);
        tipView.setX(padding);
    }
}
