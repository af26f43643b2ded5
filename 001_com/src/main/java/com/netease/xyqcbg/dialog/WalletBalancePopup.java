/*
 * Builds a popup showing two wallet balances and a tip text, all read once from a ProductContext
 * in the constructor. The constructor also measures the content and keeps its height, which
 * showAboveAnchor uses so the popup's bottom meets the anchor's top. A touch interceptor keeps the
 * popup open for touches in the tip area and dismisses it for any other touch. Each method first
 * offers its call to ThunderUtil through the static thunder hook.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.UrlUtils;

/**
 * 钱包余额弹出框
 */
public class WalletBalancePopup extends PopupWindow {
    public static Thunder thunder;

    private LinearLayout contentLayout;
    private View tipsContentView;
    /**
     * Pixel height measured in the constructor; it is not updated if the content later changes
     * size.
     */
    private int contentHeight;

    public WalletBalancePopup(Context context, ProductContext productContext) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_wallet_balance, null);
        setContentView(contentView);
        contentLayout = contentView.findViewById(R.id.layout_main);
        setFocusable(true);

        // tips
        TextView tipsTextView = contentView.findViewById(R.id.tv_wallet_balance_tips);
        tipsTextView.setText(productContext.getConfig().getString("tip_wallet_balance"));

        // background
        setBackgroundDrawable(new ColorDrawable(0));

        // balance
        TextView balanceFree = contentView.findViewById(R.id.tv_balance_free);
        TextView balanceFree2 = contentView.findViewById(R.id.tv_balance_inspection);
        // Both balances are shown as ¥ followed by UrlUtils.formatSize of the cached value. They
        // are read once here and not refreshed later.
        balanceFree.setText(String.format("¥%s", UrlUtils.formatSize(productContext.getCacheSource().getFreeBalance())));
        balanceFree2.setText(String.format("¥%s", UrlUtils.formatSize(productContext.getCacheSource().getCheckingBalance())));

        tipsContentView = contentView.findViewById(R.id.layout_tips_content);

        // Width is capped at 10000 px and height at the screen height, so the content reports its
        // natural size before the popup is ever shown.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST)
        );
        contentHeight = contentView.getMeasuredHeight();

        setTouchInterceptor(new View.OnTouchListener() {
            public static Thunder thunder;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (thunder != null) {
                    Class[] cs = {View.class, MotionEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{v, event}, cs, this, thunder, false, 22594)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{v, event}, cs, this, thunder,
                                false, 22594);
                    }
                }
                ThunderUtil.canTrace(22594);
                Rect rect = new Rect();
                tipsContentView.getGlobalVisibleRect(rect);
                // A touch inside the rectangle from the tip area's getGlobalVisibleRect is
                // consumed and the popup stays open; any other touch dismisses it. Both branches
                // return true, so the event is not passed on.
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
                dismiss();
                return true;
            }
        });
    }
    
    /**
     * Sets the gravity of the root LinearLayout, which decides where its children sit inside it.
     */
    public void setContentGravity(int gravity) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{gravity}, cs, this, thunder, false, 22476)) {
                ThunderUtil.dropVoid(new Object[]{gravity}, cs, this, thunder, false, 22476);
                return;
            }
        }
        ThunderUtil.canTrace(22476);
        contentLayout.setGravity(gravity);
    }

    /**
     * 在anchor上方显示
     */
    public void showAboveAnchor(View anchor) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, cs, this, thunder, false, 22477)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, cs, this, thunder, false, 22477);
                return;
            }
        }
        ThunderUtil.canTrace(22477);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        
        // Offsets are relative to the anchor's bottom-left: x moves left by one anchor width, and
        // y moves up by the anchor height plus contentHeight. For an anchor 100 px wide and 40 px
        // tall with content 200 px tall, the offsets are (-100, -240), so the popup's bottom lines
        // up with the anchor's top. PopupWindow's three-argument call forwards to the
        // four-argument showAsDropDown, which this class overrides.
        super.showAsDropDown(anchor, - anchor.getWidth(), -contentHeight - anchor.getHeight());
    }

    /**
     * Overridden so every drop-down show, including the three-argument form used above, passes the
     * ThunderUtil check before PopupWindow positions the popup.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (thunder != null) {
            Class[] cs = {View.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, xoff, yoff, gravity}, cs, this, thunder,
                    false, 22475)) {
                ThunderUtil.dropVoid(new Object[]{anchor, xoff, yoff, gravity}, cs, this, thunder, false, 22475);
                return;
            }
        }
        ThunderUtil.canTrace(22475);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
