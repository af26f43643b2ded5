/*
 * Shows a tip bubble in a PopupWindow beside an anchor view, with an arrow that points at the
 * anchor's center. The two-argument overloads decide the horizontal side and the above/below
 * placement from the anchor's current screen position, using isOnRightHalf and isNearScreenBottom.
 * They then call the four-argument overloads. The text overload wraps the text in a styled
 * TextView and passes it to the view overload, which builds, measures, positions and shows the
 * window. Every method first checks the shared static thunder; when it is set and
 * ThunderUtil.canDrop accepts the call, ThunderUtil handles it and the rest of the body is
 * skipped.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ScreenUtil;

/**
 * Holds only static helpers and the static thunder field, so no per-instance state exists.
 */
public class TipDialogUtil {
    /**
     * Shared by every method below; while it is null, each method runs its own body.
     */
    public static Thunder thunder;

    public static void showTipPopupWindow(View anchor, CharSequence text) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, text}, parameterTypes, null, thunder, true, 2182)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text}, parameterTypes, null, thunder, true, 2182);
                return;
            }
        }
        // Placement is computed at call time from the anchor's screen position and size, so the
        // anchor should already be laid out, or its width and height read as zero.
        showTipPopupWindow(anchor, text, isOnRightHalf(anchor), isNearScreenBottom(anchor));
    }

    public static void showTipPopupWindow(View anchor, View tipView) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, tipView}, parameterTypes, null, thunder, true, 2183)) {
                ThunderUtil.dropVoid(new Object[]{anchor, tipView}, parameterTypes, null, thunder, true, 2183);
                return;
            }
        }
        showTipPopupWindow(anchor, tipView, isOnRightHalf(anchor), isNearScreenBottom(anchor));
    }

    private static boolean isOnRightHalf(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2184)) {
                // The object returned by ThunderUtil.drop is cast and unboxed to boolean, so a
                // null result would throw here.
                return (boolean) ThunderUtil.drop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2184);
            }
        }
        // True when the anchor's horizontal center lies past the middle of the screen. Example: on
        // a 1080px-wide screen, an anchor at x=700 with width 100 gives 700+50=750 > 540, so true.
        // The integer halving drops an odd pixel.
        return getScreenX(anchor) + anchor.getWidth() / 2 > ScreenUtil.getWidth(anchor.getContext()) * 0.5f;
    }

    private static boolean isNearScreenBottom(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2185)) {
                return (boolean) ThunderUtil.drop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2185);
            }
        }
        // True once the anchor's bottom edge lies below the top third of the screen, not only near
        // the very bottom. Example: screen height 1920 gives a threshold of 633.6; an anchor at
        // y=500 with height 200 has its bottom at 700, so the tip is drawn above it.
        return getScreenY(anchor) + anchor.getHeight() > ScreenUtil.getHeight(anchor.getContext()) * 0.33f;
    }

    public static void showTipPopupWindow(View anchor, CharSequence text, boolean isOnRightHalf,
                                          boolean isNearScreenBottom) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, CharSequence.class, boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, text, isOnRightHalf, isNearScreenBottom}, parameterTypes, null, thunder, true, 2186)) {
                ThunderUtil.dropVoid(new Object[]{anchor, text, isOnRightHalf, isNearScreenBottom}, parameterTypes, null, thunder, true, 2186);
                return;
            }
        }
        // The generated text view is capped at 200dp wide, so long text wraps instead of widening
        // the bubble.
        TextView tipView = new TextView(anchor.getContext());
        tipView.setText(text);
        tipView.setTextColor(ResourceUtil.getColor(R.color.white));
        // Adds padding_M pixels between lines on top of the normal line height, since the
        // multiplier is 1.
        tipView.setLineSpacing(ResourceUtil.getDimensionPixelSize(R.dimen.padding_M), 1);
        // The pixel unit matches the value, which getDimensionPixelSize has already converted to
        // pixels.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen
                .text_size_M));
        tipView.setMaxWidth(DimenUtil.getDpSize(anchor.getContext(), 200));

        showTipPopupWindow(anchor, tipView, isOnRightHalf, isNearScreenBottom);

    }

    public static void showTipPopupWindow(View anchor, View tipView, boolean isOnRightHalf,
                                          boolean isNearScreenBottom) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, View.class, boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, tipView, isOnRightHalf, isNearScreenBottom}, parameterTypes, null, thunder, true, 2187)) {
                ThunderUtil.dropVoid(new Object[]{anchor, tipView, isOnRightHalf, isNearScreenBottom}, parameterTypes, null, thunder, true, 2187);
                return;
            }
        }
        Context context = anchor.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout params are dropped; the PopupWindow
        // below sizes it with WRAP_CONTENT.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout
                .layout_custom_tips_dialog, null);

        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A transparent background, together with the focusable and outside-touchable settings,
        // lets a touch outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ViewGroup parent = (ViewGroup) contentView.findViewById(R.id.layout_content);
        // A view can have only one parent. A reused tipView is detached first, or addView would
        // throw.
        if (null != tipView.getParent()) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        parent.addView(tipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measured before showing so the width and height are known for the offsets. The width is
        // capped at 75% of the screen and the height at the full screen; for example, a 1080px
        // screen allows at most 810px.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (ScreenUtil.getWidth(context) * 0.75f), View
                .MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(ScreenUtil.getHeight(context), View
                .MeasureSpec.AT_MOST));
        int tipWidth = contentView.getMeasuredWidth();
        int anchorX = getScreenX(anchor);
        int xOffset;
        int arrowOffset;
        // Its measured width comes from the measure pass above. The same arrowOffset is applied to
        // both arrow frames.
        ImageView arrowBottomView = (ImageView) contentView.findViewById(R.id.iv_arrow_bottom);
        FrameLayout topArrowLayout = (FrameLayout) contentView.findViewById(R.id.layout_arrow_top);
        FrameLayout bottomArrowLayout = (FrameLayout) contentView.findViewById(R.id.layout_arrow_bottom);
        // A 3dp margin kept between the bubble and the screen edge.
        int padding = DimenUtil.getDpSize(arrowBottomView.getContext(), 3);
        // the popup is shifted left so it stays on screen; the arrow is moved back to the anchor's center
        if (isOnRightHalf) {
            // Shifts left by the smaller of two values: anchorX minus padding, which keeps the
            // left edge off the screen edge, and tipWidth minus anchor width minus padding, which
            // ends the bubble just past the anchor's right edge. Example: anchorX=800, anchor
            // width 100, tipWidth 400, padding 9 give min(791, 291)=291. The bubble then spans
            // 509..909, and with a 20px arrow, arrowOffset=291+50-10=331, which centers the arrow
            // at 850.
            xOffset = -Math.min(anchorX - padding, tipWidth - anchor.getWidth() - padding);
            arrowOffset = Math.abs(xOffset) + anchor.getWidth() / 2 - arrowBottomView.getMeasuredWidth()
                    / 2;
        } else {
            // Shifts left only when the bubble would cross the right screen edge; otherwise the
            // offset is 0 and the bubble starts at the anchor's left edge. Example: anchorX=100,
            // tipWidth 400, screen 1080 give 100+400-1080+9 < 0, so xOffset=0 and the arrow sits
            // at half the anchor width minus half the arrow width.
            xOffset = -Math.max(0, anchorX + tipWidth - ScreenUtil.getWidth(context) + padding);
            arrowOffset = Math.abs(xOffset) + anchor.getWidth() / 2 - arrowBottomView.getMeasuredWidth
                    () / 2;
        }
        // Left padding slides the arrow inside its frame. Both frames get the padding because the
        // branch below shows only one of them.
        bottomArrowLayout.setPadding(arrowOffset, 0, 0, 0);
        topArrowLayout.setPadding(arrowOffset, 0, 0, 0);
        if (isNearScreenBottom) {
            topArrowLayout.setVisibility(View.GONE);
            bottomArrowLayout.setVisibility(View.VISIBLE);
            // showAsDropDown places the window below the anchor by default. Moving up by the popup
            // height plus the anchor height, plus 5px, puts the bubble just above the anchor with
            // its bottom arrow pointing down.
            popupWindow.showAsDropDown(anchor, xOffset, -contentView.getMeasuredHeight() - anchor
                    .getHeight() - 5);
        } else {
            topArrowLayout.setVisibility(View.VISIBLE);
            bottomArrowLayout.setVisibility(View.GONE);
            // A 5px gap below the anchor, with the top arrow pointing up at it.
            popupWindow.showAsDropDown(anchor, xOffset, 5);
        }
    }

    private static int getScreenX(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2188)) {
                return (int) ThunderUtil.drop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2188);
            }
        }
        // getLocationOnScreen fills the array with the view's top-left x and y in screen
        // coordinates; index 0 is x.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location[0];
    }

    private static int getScreenY(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2189)) {
                return (int) ThunderUtil.drop(new Object[]{anchor}, parameterTypes, null, thunder, true, 2189);
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Index 1 is the y coordinate of the view's top edge.
        return location[1];
    }
}
