/*
 * Full-screen transparent dialog that shows the product's wallet tip text and is closed by taps
 * only. Back presses and outside touches are disabled. The confirm button closes it at once and
 * logs a click event, and after a one-second delay a tap anywhere on the tips layout closes it as
 * well. adjustLocation moves the tips down to line up with a given view, using the layout that
 * onCreate looks up, so it must be called after onCreate has run; Dialog.show runs onCreate the
 * first time it is called. Each method first offers the call to ThunderUtil when the static
 * thunder is set.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.BaseDialog;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ScreenUtil;

import tracking.ClickEvent;

public class WalletTipsDialog extends BaseDialog {
    public static Thunder thunder;
    private Activity activity;
    private View layoutWalletTips;
    private View priceTipsFrame;
    private View tipsArrow;
    private View tipsText;
    private View confirmButton;

    /**
     * Product whose config supplies the tip text; the one-argument constructor passes
     * ProductFactory.getCurrent().
     */
    private final ProductContext productFactory;

    public WalletTipsDialog(Activity activity) {
        this(activity, ProductFactory.getCurrent());
    }

    public WalletTipsDialog(Activity activity, ProductContext productFactory) {
        super(activity, R.style.FullScreenTipTransparentDialog);
        this.activity = activity;
        this.productFactory = productFactory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2215)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2215);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_tips);
        Window window = getWindow();
        //去掉padding
        //noinspection ConstantConditions
        window.getDecorView().setPadding(0, 0, 0, 0);
        //修改弹窗大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtil.getHeight(getContext());

        window.setAttributes(lp);
        layoutWalletTips = findViewById(R.id.layout_wallet_tips);
        findViewById(R.id.btn_wallet_tips_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2211)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2211);
                        return;
                    }
                }
                // Dismisses first and then tracks; the event is still recorded against the tapped
                // button view.
                dismiss();
                EventTracker.getInstance().trackEvent(v, ClickEvent.GUIDE_SEARCH_1);
            }
        });
        // For the first 1000 ms only the confirm button closes the dialog, so an early stray tap
        // on the tips does nothing. After that, this runnable makes a tap anywhere on the tips
        // layout close it too.
        layoutWalletTips.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] paramTypes = null;
                    if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2213)) {
                        ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 2213);
                        return;
                    }
                }
                layoutWalletTips.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] paramTypes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2212)) {
                                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2212);
                                return;
                            }
                        }
                        dismiss();
                    }
                });
            }
        }, 1000L);
        TextView tvTips = (TextView) findViewById(R.id.tv_wallet_tips);
        // The tip text comes from the product's configuration.
        tvTips.setText(productFactory.getProductConfig().tipWalletBalance.value());
        priceTipsFrame = findViewById(R.id.iv_wallet_price_tips_frame);
        tipsArrow = findViewById(R.id.iv_wallet_tips_arrow);
        tipsText = findViewById(R.id.tv_wallet_tips);
        confirmButton = findViewById(R.id.btn_wallet_tips_confirm);
        // With both flags off, neither a back press nor a touch outside the content closes the
        // dialog; closing relies on the click listeners above.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void adjustLocation(View view) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 2216)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 2216);
                return;
            }
        }
        int[] point = new int[2];
        view.getLocationOnScreen(point);

        int y = point[1];
        // Only a positive screen y moves the tips; otherwise the existing top padding stays as it
        // is.
        if (y > 0) {
            // The status bar height is subtracted once in either branch, so both API levels end
            // with the same value. For example, y=600 with a 60 px status bar and a 10 dp margin
            // of 30 px gives a top padding of 510.
            if (Build.VERSION.SDK_INT < 21) {
                y -= ScreenUtil.getStatusBarHeight(getContext());
            }
            int padding = DimenUtil.getDpSize(getContext(), 10);
            y = y - padding;
            if (Build.VERSION.SDK_INT >= 21) {
                y -= ScreenUtil.getStatusBarHeight(getContext());
            }
            // Only the top padding changes; left, right and bottom keep their current values.
            layoutWalletTips.setPadding(layoutWalletTips.getPaddingLeft(), y, layoutWalletTips.getPaddingRight(), layoutWalletTips.getPaddingBottom());
        }
    }

    @Override
    public void show() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2217)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 2217);
                return;
            }
        }
        super.show();
    }
}
