/*
 * Shows a full-screen, bottom-anchored guide dialog that fades in three tip views and then its
 * confirm button, one after another. onCreate sets up the window, binds the views and starts the
 * sequence, and show() starts it again each time the dialog is shown. Each fade is a task posted
 * with a delay on the view itself. Back, cancel and outside touches are all turned off, so the
 * confirm button's dismiss() is the dialog's own way to close.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.SafeDialog;

/**
 * 关注提醒引导弹窗
 */

public class CollectMemoTipsDialog extends SafeDialog {
    /**
     * Static hook that each method checks first. While it is null, every method runs its own body.
     */
    public static Thunder thunder;
    //region view
    private View tip1View;
    private View tip2View;
    private View tip3View;
    private View confirmView;
    //endregion

    public CollectMemoTipsDialog(Activity activity) {
        super(activity, R.style.FullScreenTipTransparentDialog);
    }

    /**
     * Left empty on purpose, so Back does nothing. Together with setCancelable(false) below, the
     * dialog stays open until dismiss() is called.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            // When the hook is set and canDrop accepts these arguments, the call goes to dropVoid
            // and the rest of onCreate is skipped, so no view fields are bound.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22469)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22469);
                return;
            }
        }
        ThunderUtil.canTrace(22469);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Bottom gravity plus MATCH_PARENT width and height below make the window fill the screen,
        // and the content layout fills it from the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // 取消 Dialog 内边距
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.FullScreenTipsDialogStyle);
        // The content must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.layout_collect_memo_tips);
        // 操作按钮
        findViewById(R.id.btn_tips_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22547)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22547);
                        return;
                    }
                }
                ThunderUtil.canTrace(22547);
                // The confirm click is the only listener here that closes the dialog.
                dismiss();
            }
        });
        // 动画目标
        tip1View = findViewById(R.id.iv_tip1);
        tip2View = findViewById(R.id.iv_tip2);
        tip3View = findViewById(R.id.tv_tip3);
        confirmView = findViewById(R.id.btn_tips_confirm);
        // Cancel and outside-touch dismissal are both disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The view fields were assigned just above, so the guard in playEntranceAnimation passes
        // here.
        playEntranceAnimation();
    }

    @Override
    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22470)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22470);
                return;
            }
        }
        ThunderUtil.canTrace(22470);
        super.show();
        playEntranceAnimation();
    }

    private void playEntranceAnimation() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22471)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22471);
                return;
            }
        }
        ThunderUtil.canTrace(22471);
        // The view fields are only assigned in onCreate. Before that this returns without
        // animating. It checks tip1View only and assumes the other three were bound with it.
        if (tip1View == null) {
            return;
        }
        // Every target is hidden first, so each one appears only when its delayed task runs. A
        // repeated call restarts the sequence from hidden.
        tip1View.setVisibility(View.INVISIBLE);
        tip2View.setVisibility(View.INVISIBLE);
        tip3View.setVisibility(View.INVISIBLE);
        confirmView.setVisibility(View.INVISIBLE);

        // Delays grow by 250 ms per view: tip1 at 250, tip2 at 500, tip3 at 750 and the confirm
        // button at 1000 ms.
        final long delta = 250;
        long delay = delta;
        fadeInAfter(tip1View, delay);
        delay += delta;
        fadeInAfter(tip2View, delay);
        delay += delta;
        fadeInAfter(tip3View, delay);
        delay += delta;
        fadeInAfter(confirmView, delay);

    }

    private void fadeInAfter(final View targetView, long delay) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{targetView, delay}, argTypes, this, thunder, false, 22472)) {
                ThunderUtil.dropVoid(new Object[]{targetView, delay}, argTypes, this, thunder, false, 22472);
                return;
            }
        }
        ThunderUtil.canTrace(22472);
        // The task is posted on the target view's own queue and runs once after the given delay.
        targetView.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22592)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22592);
                        return;
                    }
                }
                ThunderUtil.canTrace(22592);
                targetView.setVisibility(View.VISIBLE);
                // The view is made VISIBLE before the fade_in animation starts, so the animation
                // plays on a shown view.
                targetView.startAnimation(AnimationUtils.loadAnimation(targetView.getContext(), R.anim.fade_in));
            }
        }, delay);
    }
}
