/*
 * Shows a popup filter panel that edits a copy of a search condition and writes the result back
 * only on confirm. The constructor finds the views, then builds a second condition from the
 * original's JSON config and args and places the copy's view in the container. Reset clears only
 * the copy. Confirm validates the copy, replaces the original's args, notifies the listener and
 * dismisses. When the static thunder is set and ThunderUtil.canDrop accepts a method's id, that
 * method's call goes to ThunderUtil instead and its own body is skipped.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.InputTools;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCheckDialog extends BasePopupWindow implements View.OnClickListener, BaseCondition.OnConditionItemClickListener {

    public static Thunder thunder;
    private LinearLayout containerLayout;
    private View bottomLayout;
    OnFilterDialogConfirmListener confirmListener;
    private boolean autoConfirm = false;
    private BaseCondition condition;
    private BaseCondition filterCondition;

    /**
     * initViews must run before initCondition, because initCondition adds the copy's view into the
     * containerLayout that initViews finds. The input method settings let the soft keyboard open
     * for text fields in the popup, and they pan the window rather than resize it.
     */
    public FilterCheckDialog(Activity context, BaseCondition condition) {
        super(context);
        this.condition = condition;
        initViews();
        initCondition();
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Calls PopupWindow's declared setTouchModal through reflection, since it cannot be called
     * directly. A null window is ignored, and any reflection failure is printed and swallowed,
     * leaving the window unchanged.
     */
    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{PopupWindow.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{popupWindow, new Boolean(touchModal)}, argTypes, this, thunder, false, 2134)) {
                ThunderUtil.dropVoid(new Object[]{popupWindow, new Boolean(touchModal)}, argTypes, this, thunder, false, 2134);
                return;
            }
        }
        if (popupWindow == null) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2135)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2135);
            return;
        }
        bottomLayout = findViewById(R.id.layout_bottom);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    private void initCondition() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2136)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2136);
            return;
        }
        try {
            // Any JSONException from here on is printed, and the container then stays without the
            // condition's view.
            JSONObject config = condition.getJsonConfig();

            // The copy is created from the same JSON config through the current product's
            // condition factory, so edits in the panel never touch the original before confirm.
            filterCondition = ProductFactory.getCurrent().getConditionFactory().createCondition(getContext(),
                    config);
            filterCondition.setViewType(3);
            filterCondition.dispatchCreateView(containerLayout);

            JSONObject jsonArgs = condition.getArgs();
            filterCondition.setArgs(jsonArgs);
            containerLayout.addView(filterCondition.getView());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2137)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2137);
                return;
            }
        }
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The keyboard is closed before confirm gets the chance to dismiss the popup.
            InputTools.hideKeyboard(v);
            confirm();
        } else if (id == R.id.btn_reset) {
            // Reset clears only the copy; the original keeps its args until a later confirm.
            filterCondition.resetArgs();

        }
    }

    private void confirm() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2138)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2138);
            return;
        }
        // onConfirm runs before checkArgs. If the check fails, the method returns with the popup
        // still open and the original untouched.
        filterCondition.onConfirm();
        if (!filterCondition.checkArgs()) {
            return;
        }
        JSONObject ret = filterCondition.getArgs();
        // The original is cleared first and receives the copy's args only when they are not empty.
        // Confirming an empty filter therefore leaves the original with reset args rather than its
        // old ones.
        condition.resetArgs();
        if (!JsonUtil.checkEmpty(ret)) {
            condition.setArgs(ret);
        }

        if (confirmListener != null) {
            // The listener receives the original condition, now holding the new args, not the
            // copy.
            confirmListener.onConfirm(condition);
        }
        dismiss();
    }

    @Override
    public void onConditionItemClick(BaseCondition condition) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 2139)) {
                ThunderUtil.dropVoid(new Object[]{condition}, argTypes, this, thunder, false, 2139);
                return;
            }
        }
        // Item clicks confirm at once only when autoConfirm is true; otherwise the panel waits for
        // the confirm button.
        if (autoConfirm) {
            confirm();
        }
    }

    public void setOnFilterDialogItemClickListener(OnFilterDialogConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected Animation initExitAnimation() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2140)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2140);
        }
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
    }

    @Override
    protected Animation initShowAnimation() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2141)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2141);
        }
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
    }

    @Override
    public View getClickToDismissView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2142)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2142);
        }
        // The whole popup view is handed to the base class as its click-to-dismiss view.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2143)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2143);
        }
        return createPopupById(R.layout.dialog_filter_check);
    }

    @Override
    public View initAnimView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2144)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2144);
        }
        // Only layout_filter is animated by top_in and top_out, not the whole popup view.
        return findViewById(R.id.layout_filter);
    }

    public interface OnFilterDialogConfirmListener {
        void onConfirm(BaseCondition condition);
    }

}
