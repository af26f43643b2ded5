package com.netease.cbgbase.swipe;

import android.app.Activity;
import android.view.View;

/**
 * Gives a {@link SwipeBackActivity} its swipe-back layout, or, for an intent in dialog mode
 * ({@link SwipeIntentUtils#isDialogMode}), the half-screen {@link DialogActivityLayout}.
 * {@link #init} runs before the activity's super.onCreate, {@link #onPostCreate} after its content
 * is set.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private DialogActivityLayout dialogActivityLayout;
    private boolean swipeBackEnabled = true;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        if (SwipeIntentUtils.isDialogMode(activity.getIntent())) {
            dialogActivityLayout = new DialogActivityLayout(activity);
            dialogActivityLayout.setExtraParams(activity.getIntent().getExtras());
        } else {
            swipeBackLayout = new SwipeBackLayout(activity);
        }
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enabled);
        }
    }

    /** Null in dialog mode. */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void onPostCreate() {
        if (!swipeBackEnabled && swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(false);
        }
        if (dialogActivityLayout != null) {
            dialogActivityLayout.attachToActivity(activity);
        } else if (swipeBackLayout != null) {
            swipeBackLayout.attachToActivity(activity);
        }
    }

    /** A view of the layout that wraps the content, for ids the activity's own lookup misses. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findSwipeBackView(int id) {
        View root = swipeBackLayout != null ? swipeBackLayout : dialogActivityLayout;
        return root == null ? null : (T) root.findViewById(id);
    }

    public boolean isHalfScreen() {
        return dialogActivityLayout != null && dialogActivityLayout.isHalfScreen();
    }

    public void release() {
        if (swipeBackLayout != null) {
            swipeBackLayout.setPreFinishListener(null);
        }
        if (dialogActivityLayout != null) {
            dialogActivityLayout.setDialogActivityLayoutCallBack(null);
        }
    }
}
