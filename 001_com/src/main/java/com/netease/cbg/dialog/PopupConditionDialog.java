/*
 * Shows one filter condition inside a popup and copies its arguments back to the caller's
 * condition on confirm. The constructor binds the reset and confirm buttons, then asks the
 * ConditionFactory for a working condition built from the caller's JSON config. That condition is
 * preloaded with the caller's local args and its view is added to the container. Edits touch only
 * the working condition until confirm() validates it, resets the caller's condition, copies
 * non-empty args into it, notifies the listener and dismisses. A second full-screen PopupWindow
 * hosts the condition's drawer and is shown over the anchor saved by showPopupWindow. Each method
 * first hands the call to ThunderUtil when thunderState is set and canDrop agrees.
 */
package com.netease.cbg.dialog;

import tracking.ClickEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.condition.ConditionDrawerHelper;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.KeyboardUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupConditionDialog extends BasePopupWindow implements View.OnClickListener, BaseCondition.OnConditionItemClickListener {

    public static Thunder thunderState;

    /**
     * Receives the caller's condition, not the working copy, after its args have been updated.
     */
    public interface OnConfirmListener {
        void onConfirm(BaseCondition condition);
    }

    /**
     * May stay null; confirm then only updates the condition and dismisses.
     */
    OnConfirmListener confirmListener;

    private LinearLayout containerLayout;
    /**
     * The caller's condition. It is read for its config and initial args and written only by
     * confirm().
     */
    private BaseCondition conditionModel;

    private ConditionFactory conditionFactory;

    private ConditionDrawerHelper drawerHelper;

    /**
     * The working condition created from conditionModel's config; reset and confirm act on it.
     */
    private BaseCondition currentCondition;

    /**
     * When true, onConditionItemClick confirms immediately.
     */
    private boolean autoConfirm = false;

    /**
     * Set by showPopupWindow and used as the parent of the drawer window, so the drawer can open
     * only after the popup is shown.
     */
    private View anchorView;
    private View popupView;

    public PopupConditionDialog(Activity context, BaseCondition conditionModel, ConditionFactory conditionFactory) {
        super(context);
        this.conditionModel = conditionModel;
        this.conditionFactory = conditionFactory;
        // initViews must run before initConditionView, because the condition view is added to the
        // containerLayout that initViews finds.
        initViews();
        initConditionView();
        // Lets the soft keyboard appear for inputs inside the popup and pans the window instead of
        // resizing it.
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void confirm() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12003)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12003);
            return;
        }
        ThunderUtil.canTrace(12003);
        // onConfirm runs before checkArgs. A failed check returns with the popup still open and
        // conditionModel untouched.
        currentCondition.onConfirm();
        if (!currentCondition.checkArgs()) {
            return;
        }
        JSONObject customArg = currentCondition.getLocalArgs();
        // The caller's args are always reset first. If the working condition's args are empty,
        // setLocalArgs is skipped and the listener receives the reset model.
        conditionModel.resetArgs();
        if (!JsonBundleUtils.isEmptyJson(customArg)) {
            conditionModel.setLocalArgs(customArg);
        }
        if (confirmListener != null) {
            confirmListener.onConfirm(conditionModel);
        }
        dismiss();
    }

    private void initConditionView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12001)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12001);
            return;
        }
        ThunderUtil.canTrace(12001);

        try {
            // If getJsonConfig or createCondition throws JSONException, currentCondition is not
            // assigned and no view is added; the stack trace is printed.
            JSONObject jsonConfig = conditionModel.getJsonConfig();
            currentCondition = conditionFactory.createCondition(getContext(), jsonConfig);

            currentCondition.setViewType(3);
            // The condition creates its view with containerLayout available. The view is attached
            // only at the end, after the drawer helper and local args are set.
            currentCondition.dispatchCreateView(containerLayout);

            initDrawer();
            currentCondition.setConditionDrawerHelper(drawerHelper);

            // Starts the working condition from the caller's current arguments.
            JSONObject customArg = conditionModel.getLocalArgs();
            currentCondition.setLocalArgs(customArg);

            View view = currentCondition.getView();
            containerLayout.addView(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen, focusable PopupWindow holding an invisible drawer layout that the
     * ConditionDrawerHelper shows and hides.
     */
    private void initDrawer() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12000)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12000);
            return;
        }
        ThunderUtil.canTrace(12000);
        // The drawer layout fills the container (-1 is MATCH_PARENT) and starts invisible.
        FrameLayout filterPopupContainer = new FrameLayout(getContext());

        FrameLayout drawerLayout = new FrameLayout(getContext());
        drawerLayout.setVisibility(View.INVISIBLE);
        filterPopupContainer.addView(drawerLayout, -1, -1);

        final PopupWindow popupWindow = new PopupWindow(filterPopupContainer, -1, -1, true) {
        };
        // fully transparent background
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        // Style 0 turns off the window's own animation.
        popupWindow.setAnimationStyle(0);

        // Ties the helper to the extra window. Opening shows the window before the helper opens
        // the drawer, and closing lets the helper close first, then dismisses the window.
        drawerHelper = new ConditionDrawerHelper(conditionFactory, getContext()) {
            public static Thunder thunderState;

            @Override
            public void closeDrawer() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11997)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11997);
                    return;
                }
                ThunderUtil.canTrace(11997);
                super.closeDrawer();
                popupWindow.dismiss();
            }

            @Override
            public void openDrawer() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11996)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11996);
                    return;
                }
                ThunderUtil.canTrace(11996);
                // anchorView supplies the window to attach to and is set only in showPopupWindow,
                // so the popup must already be showing.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                super.openDrawer();
            }
        };
        // Gives the helper the invisible layout it opens and closes.
        drawerHelper.setNewDrawerLayout(drawerLayout);
    }

    private void initViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11999)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11999);
            return;
        }
        ThunderUtil.canTrace(11999);

        // These ids belong to the dialog_filter_check layout created in onCreatePopupView, which
        // must already be inflated when the constructor calls this.
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);

        View btnReset = findViewById(R.id.btn_reset);
        View btnConfirm = findViewById(R.id.btn_confirm);

        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public View getClickToDismissView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12007)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 12007);
        }
        ThunderUtil.canTrace(12007);
        // The whole popup root view serves as the click-to-dismiss view.
        return getPopupWindowView();
    }

    // PopupWindow.setTouchModal is hidden API, so it is called by reflection
    @SuppressLint("PrivateApi")
    public void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{popupWindow, new Boolean(touchModal)}, new Class[]{PopupWindow.class, Boolean.TYPE}, this, thunderState, false, 11998)) {
            ThunderUtil.dropVoid(new Object[]{popupWindow, new Boolean(touchModal)}, new Class[]{PopupWindow.class, Boolean.TYPE}, this, thunderState, false, 11998);
            return;
        }
        ThunderUtil.canTrace(11998);
        // A null window is ignored. Any reflection failure is printed and swallowed, and the
        // window is left as it was.
        if (popupWindow == null) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initAnimView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12010)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 12010);
        }
        ThunderUtil.canTrace(12010);
        // This inner layout, not the popup root, plays the top_in and top_out animations below.
        return findViewById(R.id.layout_filter);
    }

    @Override
    protected Animation initExitAnimation() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12005)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 12005);
        }
        ThunderUtil.canTrace(12005);
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
    }

    @Override
    protected Animation initShowAnimation() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12006)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 12006);
        }
        ThunderUtil.canTrace(12006);
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
    }

    @Override
    public void onClick(View v) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 12002)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 12002);
            return;
        }
        ThunderUtil.canTrace(12002);
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The keyboard is hidden before confirming, because confirm may dismiss the popup.
            KeyboardUtil.hideKeyboardForView(v);
            confirm();
        } else if (id == R.id.btn_reset) {
            // Reset clears only the working condition; the caller's condition changes only on
            // confirm.
            currentCondition.resetArgs();
            EventTracker.getInstance().trackEvent(v, ClickEvent.FILTER_RESET);
        }

    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onConditionItemClick(BaseCondition condition) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunderState, false, 12004)) {
            ThunderUtil.dropVoid(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunderState, false, 12004);
            return;
        }
        ThunderUtil.canTrace(12004);
        // A tap on a condition item then goes through the same checks as the confirm button.
        if (autoConfirm) {
            confirm();
        }
    }

    @Override
    public View onCreatePopupView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12008)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 12008);
        }
        ThunderUtil.canTrace(12008);
        // Kept in popupView as well as returned to the base class.
        popupView = createPopupById(R.layout.dialog_filter_check);
        return popupView;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{anchorView}, new Class[]{View.class}, this, thunderState, false, 12009)) {
            ThunderUtil.dropVoid(new Object[]{anchorView}, new Class[]{View.class}, this, thunderState, false, 12009);
            return;
        }
        ThunderUtil.canTrace(12009);
        // The anchor is stored after the popup is shown and later serves as the parent of the
        // drawer window.
        super.showPopupWindow(anchorView);
        this.anchorView = anchorView;
    }
}
