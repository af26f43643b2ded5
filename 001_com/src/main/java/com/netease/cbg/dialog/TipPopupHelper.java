/*
 * Builds speech-bubble tip popups pinned to an anchor view, and picks where the bubble and its
 * arrow sit from the anchor's position on screen. Every entry point, whether it takes loose
 * booleans or a TipOptions, ends in buildTipWindow. That method wraps the content in the bubble
 * layout, measures it, works out a horizontal offset and arrow padding, and then shows the window
 * above or below the anchor. Text helpers first build a white TextView, then pass it through the
 * same path. Callers can get the window back through the return value or through a
 * PopupWindowHolder, and close it early that way.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.databinding.LayoutCustomTipsDialogBinding;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.common.InnerActionRegistry;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ViewUtils;

public class TipPopupHelper {
    /**
     * Read by the guard at the top of each static method of the outer class; while it is null,
     * each of those methods runs its own body.
     */
    public static Thunder thunder;

    private static int getScreenX(View v) {
        // When thunder is set and ThunderUtil.canDrop accepts these arguments, the method returns
        // the value from ThunderUtil.drop and skips the body below; the same guard, each with its
        // own number, opens the other methods of this class and of its nested types.
        if (thunder != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, null, thunder, true, 12038)) {
                return ((Integer) ThunderUtil.drop(new Object[]{v}, clsArr, null, thunder, true, 12038)).intValue();
            }
        }
        ThunderUtil.canTrace(12038);
        // getLocationOnScreen puts the absolute screen x in slot 0 and y in slot 1, so the result
        // already counts the status bar and window offsets.
        int[] i = new int[2];
        v.getLocationOnScreen(i);
        return i[0];
    }

    private static int getScreenY(View v) {
        if (thunder != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, null, thunder, true, 12039)) {
                return ((Integer) ThunderUtil.drop(new Object[]{v}, clsArr, null, thunder, true, 12039)).intValue();
            }
        }
        ThunderUtil.canTrace(12039);
        int[] i = new int[2];
        v.getLocationOnScreen(i);
        return i[1];
    }

    /**
     * 是否在屏幕右半边
     */
    public static boolean isInRightHalf(View v) {
        if (thunder != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, null, thunder, true, 12030)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{v}, clsArr, null, thunder, true, 12030)).booleanValue();
            }
        }
        ThunderUtil.canTrace(12030);
        // The test uses the anchor's horizontal centre, not its left edge: on a 1080px-wide
        // screen, a view at x=600 with width 200 has its centre at 700 > 540, so it counts as
        // right half.
        return getScreenX(v) + v.getWidth() / 2 > ScreenUtils.getScreenWidth(v.getContext()) * 0.5f;
    }

    /**
     * 底边是否低于屏幕上方三分之一
     */
    public static boolean isInLowerArea(View v) {
        if (thunder != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, null, thunder, true, 12031)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{v}, clsArr, null, thunder, true, 12031)).booleanValue();
            }
        }
        ThunderUtil.canTrace(12031);
        // On a 1920px-tall screen the limit is 633.6; a view at y=500 with height 200 has its
        // bottom at 700, so it counts as lower and the tip is drawn above it.
        return ((float) (getScreenY(v) + v.getHeight())) > ScreenUtils.getScreenHeight(v.getContext()) * 0.33f;
    }

    private static void dismissPopup(PopupWindow popupWindow, View view) {
        if (thunder != null) {
            Class[] clsArr = {PopupWindow.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{popupWindow, view}, clsArr, (Object) null, thunder, true, 12040)) {
                ThunderUtil.dropVoid(new Object[]{popupWindow, view}, clsArr, (Object) null, thunder, true, 12040);
                return;
            }
        }
        ThunderUtil.canTrace(12040);
        popupWindow.dismiss();
    }

    public static class PopupWindowHolder {
        public static Thunder thunder;
        /**
         * Filled in by buildTipWindow when this holder is passed in TipOptions.windowHolder, so a
         * caller can close the tip later without keeping the return value.
         */
        public PopupWindow window;

        public void dismiss() {
            // Until a window has been assigned, the normal path does nothing.
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 11995)) {
                ThunderUtil.canTrace(11995);
                if (this.window != null) {
                    this.window.dismiss();
                    return;
                }
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 11995);
        }
    }

    /**
     * 气泡配置项
     */
    public static class TipOptions {
        public static Thunder thunder;
        /**
         * When alignCenter is false, true makes the bubble extend leftwards from the anchor's
         * right side; false makes it extend rightwards from the anchor's left edge.
         */
        public boolean alignLeft;
        public boolean arrowBelow;
        /**
         * Checked before alignLeft, so when it is true alignLeft is ignored.
         */
        public boolean alignCenter;
        public boolean useLinkText;
        /**
         * Zero leaves the tip up until it is dismissed another way; any other value posts a
         * dismiss on the main handler after that many milliseconds.
         */
        public long delayMillis;
        /**
         * Only values above zero replace the computed left padding of the arrow; zero or less
         * keeps the computed value.
         */
        public int arrowOffset = 0;
        /**
         * Applied as right padding on the bubble body, not on the content container.
         */
        public int contentPaddingRight = 0;
        public ViewUtils.ViewPadding textPadding;
        /**
         * Pixel shifts added to the showAsDropDown offsets; in the rightward branch offsetX is
         * also taken off the arrow padding, so the arrow stays over the anchor while the bubble
         * moves.
         */
        public int offsetX = 0;
        public int offsetY = 0;
        /**
         * Read only by buildTextTipWindow; zero or less means a 200dp text width.
         */
        public int maxWidth = -1;
        public boolean focusable = true;
        public PopupWindowHolder windowHolder;

        public static TipOptions fromView(View anchor) {
            if (thunder != null) {
                Class[] clsArr = {View.class};
                if (ThunderUtil.canDrop(new Object[]{anchor}, clsArr, (Object) null, thunder, true, 11981)) {
                    return (TipOptions) ThunderUtil.drop(new Object[]{anchor}, clsArr, (Object) null, thunder, true, 11981);
                }
            }
            ThunderUtil.canTrace(11981);
            // The new options take their defaults from the initializers above; only arrowBelow and
            // alignLeft are derived from where the anchor sits.
            TipOptions options = new TipOptions();
            options.arrowBelow = isInLowerArea(anchor);
            options.alignLeft = isInRightHalf(anchor); // 默认右半边右对齐
            return options;
        }
    }

    public static PopupWindow showTipWindow(View anchor, View contentView) {
        if (thunder != null) {
            Class[] clsArr = {View.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, contentView}, clsArr, null, thunder, true, 12028)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, contentView}, clsArr, null, thunder, true, 12028);
            }
        }
        ThunderUtil.canTrace(12028);
        // Side and vertical placement are chosen from the anchor's position, with no centring and
        // no auto-dismiss.
        return buildTipWindowLegacy(anchor, contentView, isInRightHalf(anchor), isInLowerArea(anchor), false, 0);
    }

    public static PopupWindow buildTipWindow(View anchor, View contentView, TipOptions options) {
        if (thunder != null) {
            Class[] clsArr = {View.class, View.class, TipOptions.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, contentView, options}, clsArr, (Object) null, thunder, true, 12037)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, contentView, options}, clsArr, (Object) null, thunder, true, 12037);
            }
        }
        ThunderUtil.canTrace(12037);
        Context context = anchor.getContext();
        // Inflated with no parent; the popup's size comes from the wrap-content dimensions given
        // to the PopupWindow below.
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_custom_tips_dialog, (ViewGroup) null);
        LayoutCustomTipsDialogBinding mViewBinding = LayoutCustomTipsDialogBinding.bind(popupView);
        mViewBinding.tipBody.setPadding(0, 0, options.contentPaddingRight, 0);

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the window is built non-focusable, and focus
        // is then set from options.
        final PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, false);
        // Colour 0 is fully transparent, so only the bubble layout itself is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(options.focusable);
        popupWindow.setOutsideTouchable(true);
        ViewGroup layoutContent = popupView.findViewById(R.id.layout_content);
        if (options.textPadding != null) {
            layoutContent.setPadding(options.textPadding.left, options.textPadding.top, options.textPadding.right,
                    options.textPadding.bottom);
        }
        // A view can have only one parent, so content that is already attached elsewhere must be
        // detached first, or addView will throw.
        if (null != contentView.getParent()) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Content without layout params is given wrap-content LinearLayout params; existing params
        // are kept as they are.
        if (contentView.getLayoutParams() == null) {
            layoutContent.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layoutContent.addView(contentView);
        }
        // The bubble body is capped at 85% of the screen width, for example 918px on a 1080px
        // screen.
        int maxWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.85F);
        mViewBinding.tipBody.setMaxWidth(maxWidth);

        // The layout has to be measured here, because a popup that has not been shown has no size
        // yet; realWidth and the arrow's measured width below are both zero until this call.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context),
                        View.MeasureSpec.AT_MOST));

        final int realWidth = popupView.getMeasuredWidth();
        int anchorX = getScreenX(anchor);
        ImageView ivArrow = popupView.findViewById(R.id.iv_arrow_bottom);
        FrameLayout layoutArrowTop = popupView.findViewById(R.id.layout_arrow_top);
        FrameLayout layoutArrowBottom = popupView.findViewById(R.id.layout_arrow_bottom);
        int horizontalMargin = DisplayUtil.dip2px(ivArrow.getContext(), 3.0F); // 距边框水平距离
        int xOffset;
        int arrowOffset; // 气泡小三角的偏移量
        // In this branch the bubble's middle sits over the anchor's middle: with an anchor 100px
        // wide and a bubble 400px wide, xOffset is -150 and the arrow padding is 200 minus half
        // the arrow width.
        if (options.alignCenter) {
            xOffset = anchor.getWidth() / 2 - realWidth / 2;
            arrowOffset = -xOffset + anchor.getWidth() / 2 - ivArrow.getMeasuredWidth() / 2;
        } else if (options.alignLeft) {
            // This is the smaller of the two shifts. The first keeps the bubble at least the
            // margin away from the screen's left edge; the second puts its right edge one margin
            // past the anchor's right edge. Example: anchorX=900, margin=9, width 400, anchor 100
            // gives min(891, 291)=291, so the bubble spans 609 to 1009.
            xOffset = -Math.min(anchorX - horizontalMargin, realWidth - anchor.getWidth() - horizontalMargin);
            arrowOffset = Math.abs(xOffset) + anchor.getWidth() / 2 - ivArrow.getMeasuredWidth() / 2;
        } else {
            // The bubble starts at the anchor's left edge and moves left only by the amount it
            // would pass screenWidth minus margin. Example: screen 1080, anchorX=800, width 400,
            // margin 9 gives 129, so the bubble spans 671 to 1071.
            xOffset = -Math.max(0, realWidth + anchorX + horizontalMargin - ScreenUtils.getScreenWidth(context));
            arrowOffset = Math.abs(xOffset) + anchor.getWidth() / 2 - ivArrow.getMeasuredWidth() / 2;
            arrowOffset = arrowOffset - options.offsetX;
        }
        // The same left padding goes on both arrow containers, because which of the two is visible
        // is decided only afterwards.
        int paddingLeft = options.arrowOffset > 0 ? options.arrowOffset : arrowOffset;
        layoutArrowBottom.setPadding(paddingLeft, 0, 0, 0);
        layoutArrowTop.setPadding(paddingLeft, 0, 0, 0);
        try {
            if (options.arrowBelow) { // 显示在上方
                layoutArrowTop.setVisibility(View.GONE);
                layoutArrowBottom.setVisibility(View.VISIBLE);
                // By default showAsDropDown places the window below the anchor; taking off the
                // bubble height, the anchor height and 5px moves the bubble above the anchor with
                // a 5px gap.
                popupWindow.showAsDropDown(anchor,
                        xOffset + options.offsetX,
                        -popupView.getMeasuredHeight() - anchor.getHeight() - 5 + options.offsetY);
            } else {
                layoutArrowTop.setVisibility(View.VISIBLE);
                layoutArrowBottom.setVisibility(View.GONE);
                // This places the bubble 5px below the anchor's bottom edge, with the top arrow
                // pointing up at it.
                popupWindow.showAsDropDown(anchor,
                        xOffset + options.offsetX,
                        5 + options.offsetY
                );
            }
        } catch (Exception e) {
            LogHelper.logError("showTipPopupWindow", e);
        }

        // The dismiss runs on the main thread. Any error it throws is logged, so it never escapes
        // the posted callback.
        if (options.delayMillis != 0) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 11983)) {
                        ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 11983);
                        return;
                    }
                    ThunderUtil.canTrace(11983);
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        LogHelper.logError("showTipPopupWindow", e);
                    }

                }
            }, options.delayMillis);
        }

        // The holder receives the window whatever the outcome of the show call above, because
        // errors there were only logged.
        if (options.windowHolder != null) {
            options.windowHolder.window = popupWindow;
        }

        return popupWindow;
    }

    public static PopupWindow buildTipWindowByPosition(View anchor, View contentView, boolean arrowBelow) {
        if (thunder != null) {
            Class[] clsArr = {View.class, View.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, contentView, new Boolean(arrowBelow)}, clsArr, null, thunder, true, 12029)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, contentView, new Boolean(arrowBelow)}, clsArr, null, thunder, true, 12029);
            }
        }
        ThunderUtil.canTrace(12029);
        // Horizontal side is still chosen from the anchor; only the vertical side is taken from
        // the caller.
        return buildTipWindowLegacy(anchor, contentView, isInRightHalf(anchor), arrowBelow, false, 0);
    }

    @Deprecated
    public static PopupWindow buildTipWindowLegacy(View anchor, View contentView, boolean alignLeft, boolean arrowBelow, boolean alignCenter, long delayMillis) {
        if (thunder != null) {
            Class[] clsArr = {View.class, View.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, contentView, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Long(delayMillis)}, clsArr, null, thunder, true, 12036)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, contentView, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Long(delayMillis)}, clsArr, null, thunder, true, 12036);
            }
        }
        ThunderUtil.canTrace(12036);
        // Maps the positional flags onto TipOptions; the other options keep their defaults,
        // including focusable=true and no extra offsets.
        TipOptions options = new TipOptions();
        options.alignLeft = alignLeft;
        options.arrowBelow = arrowBelow;
        options.alignCenter = alignCenter;
        options.delayMillis = delayMillis;
        return buildTipWindow(anchor, contentView, options);
    }

    public static PopupWindow buildTextTipWindow(View anchor, CharSequence text, TipOptions options) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, TipOptions.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, options}, clsArr, null, thunder, true, 12035)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, text, options}, clsArr, null, thunder, true, 12035);
            }
        }
        ThunderUtil.canTrace(12035);
        TextView textView = new TextView(anchor.getContext());
        // Plain text is used when it is empty or when links are off. Otherwise the anchor's
        // context must be an Activity, because it is cast to one before link handling.
        if (TextUtils.isEmpty(text) || !options.useLinkText) {
            textView.setText(text);
        } else {
            textView.setText(text);
            InnerActionRegistry.INSTANCE.handleTextLinks((Activity) anchor.getContext(), textView);
        }
        // Link movement is set in every case, so link spans in the text react to taps even when
        // useLinkText is false.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setLineSpacing((float) ResourceUtils.getDimen(R.dimen.padding_M), 1.0f);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension resource is used in raw pixels,
        // with no further scaling.
        textView.setTextSize(0, (float) ResourceUtils.getDimen(R.dimen.text_size_M));
        // This width limits the TextView itself. The bubble body is separately capped at 85% of
        // the screen inside buildTipWindow.
        if (options.maxWidth > 0) {
            textView.setMaxWidth(options.maxWidth);
        } else {
            textView.setMaxWidth(DisplayUtil.dip2px(anchor.getContext(), 200.0F));
        }
        PopupWindow popupWindow = buildTipWindow(anchor, textView, options);
        // The listener is attached after the window exists, so that tapping the text closes the
        // popup it lives in.
        textView.setOnClickListener(v -> dismissPopup(popupWindow, v));
        return popupWindow;
    }

    public static PopupWindow buildTextTipWindowLegacy(View anchor, CharSequence text, boolean alignLeft, boolean arrowBelow, boolean alignCenter, boolean useLinkText, long delayMillis) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Boolean(useLinkText), new Long(delayMillis)}, clsArr, null, thunder, true, 12034)) {
                return (PopupWindow) ThunderUtil.drop(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Boolean(useLinkText), new Long(delayMillis)}, clsArr, null, thunder, true, 12034);
            }
        }
        ThunderUtil.canTrace(12034);
        TipOptions options = new TipOptions();
        options.alignLeft = alignLeft;
        options.arrowBelow = arrowBelow;
        options.alignCenter = alignCenter;
        options.useLinkText = useLinkText;
        options.delayMillis = delayMillis;
        // Only the flags given are copied into the options, so maxWidth keeps its default and the
        // text width stays at 200dp.
        return buildTextTipWindow(anchor, text, options);
    }

    public static void showTextTip(View anchor, CharSequence text) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, text}, clsArr, (Object) null, thunder, true, 12027)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text}, clsArr, (Object) null, thunder, true, 12027);
                return;
            }
        }
        ThunderUtil.canTrace(12027);
        // Placement is derived from where the anchor sits on screen, and the tip has no timer.
        showTextTipAt(anchor, text, isInRightHalf(anchor), isInLowerArea(anchor));
    }

    public static void showTextTipDelayed(View anchor, CharSequence text, long delayMillis) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, new Long(delayMillis)}, clsArr, (Object) null, thunder, true, 12026)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text, new Long(delayMillis)}, clsArr, (Object) null, thunder, true, 12026);
                return;
            }
        }
        ThunderUtil.canTrace(12026);
        // The tip's placement is derived from the anchor, links are off, and the window closes on
        // its own after delayMillis.
        buildTextTipWindowLegacy(anchor, text, isInRightHalf(anchor), isInLowerArea(anchor), false, false, delayMillis);
    }

    public static void showClickableTextTip(View anchor, CharSequence text, boolean delayConflict) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, new Boolean(delayConflict)}, clsArr, (Object) null, thunder, true, 12025)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text, new Boolean(delayConflict)}, clsArr, (Object) null, thunder, true, 12025);
                return;
            }
        }
        ThunderUtil.canTrace(12025);
        // delayConflict is passed on in the useLinkText position, so true turns on link handling
        // for the text.
        showTextTipWithOptions(anchor, text, isInRightHalf(anchor), isInLowerArea(anchor), false, delayConflict);
    }

    public static void showTextTipAt(View anchor, CharSequence text, boolean alignLeft, boolean arrowBelow) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow)}, clsArr, (Object) null, thunder, true, 12032)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow)}, clsArr, (Object) null, thunder, true, 12032);
                return;
            }
        }
        ThunderUtil.canTrace(12032);
        showTextTipWithOptions(anchor, text, alignLeft, arrowBelow, false, false);
    }

    public static void showTextTipWithOptions(View anchor, CharSequence text, boolean alignLeft, boolean arrowBelow, boolean alignCenter, boolean useLinkText) {
        if (thunder != null) {
            Class[] clsArr = {View.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Boolean(useLinkText)}, clsArr, (Object) null, thunder, true, 12033)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text, new Boolean(alignLeft), new Boolean(arrowBelow), new Boolean(alignCenter), new Boolean(useLinkText)}, clsArr, (Object) null, thunder, true, 12033);
                return;
            }
        }
        ThunderUtil.canTrace(12033);
        // A delay of 0 means no auto-dismiss is scheduled.
        buildTextTipWindowLegacy(anchor, text, alignLeft, arrowBelow, alignCenter, useLinkText, 0);
    }
}
