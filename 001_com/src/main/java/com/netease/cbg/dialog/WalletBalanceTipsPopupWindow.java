/*
 * Drop-down popup that shows the configured wallet-balance tip and the user's free and checking
 * wallet balances in yuan. The constructor inflates and measures the content once and keeps its
 * height in measuredHeight, so show() can place the popup above an anchor; showBottom() places it
 * below one. A touch interceptor consumes every touch and dismisses the popup unless the touch
 * lands inside the tips content. Each method other than the constructor first offers the call to
 * ThunderUtil when the static thunder is set, and returns early if ThunderUtil takes it over.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.StringUtil;

@Deprecated
public class WalletBalanceTipsPopupWindow extends PopupWindow {
    public static Thunder thunder;
    /**
     * Region inside which touches are consumed without dismissing the popup.
     */
    private View tipsContentView;
    /**
     * Content height from the constructor's measure pass, which lets show() compute its offset
     * before the popup is on screen.
     */
    private int measuredHeight;
    private LinearLayout layoutMain;

    public WalletBalanceTipsPopupWindow(Context context) {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_wallet_balance, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_wallet_balance_tips);
        String priceTips = ProductFactory.getCurrent().Config.tipWalletBalance.value();
        textView.setText(priceTips);
        // An empty configured tip makes the text view GONE, so it takes no space in the measured
        // height.
        textView.setVisibility(TextUtils.isEmpty(priceTips) ? View.GONE : View.VISIBLE);
        // Measures now, bounded at most 10000 px wide and the screen width tall, so that
        // measuredHeight is available to show().
        view.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec
                        .AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getWidth(context), View.MeasureSpec
                        .AT_MOST));
        this.setContentView(view);
        layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvFree = (TextView) view.findViewById(R.id.tv_balance_free);
        TextView tvChecking = (TextView) view.findViewById(R.id.tv_balance_inspection);
        // Balances come from UserData in fen and are shown in yuan with a ¥ prefix. For example,
        // 12345 fen becomes the 123.45 yuan amount as formatted by fen2yuan.
        tvFree.setText(String.format("¥%s", StringUtil.fen2yuan(UserData.get().getWalletFreeBalance())));
        tvChecking.setText(String.format("¥%s", StringUtil.fen2yuan(UserData.get().getWalletCheckingBalance())));
        tipsContentView = view.findViewById(R.id.layout_tips_content);
        measuredHeight = view.getMeasuredHeight();
        setTouchInterceptor(new View.OnTouchListener() {
            public static Thunder thunder;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class, MotionEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{v, event}, paramTypes, this, thunder, false, 2206)) {
                        return (boolean) ThunderUtil.drop(new Object[]{v, event}, paramTypes, this, thunder, false, 2206);
                    }
                }
                // Tests the touch point against the tips content's visible rectangle. A touch
                // inside is consumed with no action and any other touch dismisses the popup;
                // returning true in both cases keeps the event from reaching the popup's own
                // views.
                Rect rect = new Rect();
                tipsContentView.getGlobalVisibleRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (thunder != null) {
            Class[] paramTypes = {View.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, xoff, yoff, gravity}, paramTypes, this, thunder, false, 2207)) {
                ThunderUtil.dropVoid(new Object[]{anchor, xoff, yoff, gravity}, paramTypes, this, thunder, false, 2207);
                return;
            }
        }
        // The framework's four-argument showAsDropDown with gravity exists only from API 19. Below
        // that level the gravity argument is dropped.
        if (Build.VERSION.SDK_INT >= 19) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            this.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Aligns the children of layout_main, which the constructor looked up; the popup itself is not
     * moved.
     */
    public void setGravity(int gravity) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{gravity}, paramTypes, this, thunder, false, 2208)) {
                ThunderUtil.dropVoid(new Object[]{gravity}, paramTypes, this, thunder, false, 2208);
                return;
            }
        }
        layoutMain.setGravity(gravity);
    }

    public void show(View anchor) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, paramTypes, this, thunder, false, 2209)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, paramTypes, this, thunder, false, 2209);
                return;
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Shifts the popup up by its own height plus the anchor's height so it sits above the
        // anchor. With measuredHeight 200 and anchor height 50, yOffset is -250 and the popup's
        // bottom lines up with the anchor's top. The x offset moves it left by the anchor's width.
        int yOffset = -measuredHeight - anchor.getHeight();
        super.showAsDropDown(anchor, -anchor.getWidth(), yOffset);
    }

    public void showBottom(View anchor) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, paramTypes, this, thunder, false, 2210)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, paramTypes, this, thunder, false, 2210);
                return;
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's on-screen x is used as an offset from the anchor itself. An anchor at x=120
        // therefore puts the popup 120 px right of the anchor's left edge, directly below it.
        int x = location[0];
        super.showAsDropDown(anchor, x, 0);
    }
}
