/*
 * Edits one filter condition in a dialog without touching it until confirm. The factory builds a
 * working copy from the original's JSON config, and that copy's view is placed in the dialog with
 * the original's args loaded into it. Confirm validates the copy, rejects an
 * "addon"/"addon_sum_min" pair that lacks one half, clears the original and writes the copy's args
 * back, then calls the confirm listener. setCondition may run before onCreate; it then only builds
 * the copy, and onCreate repeats the call once the views exist. Reset clears only the copy.
 */
package com.netease.cbg.condition.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.IndexerListCondition;
import com.netease.cbg.condition.R;
import com.netease.cbgbase.common.BaseDialog;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionEditDialog extends BaseDialog {

    /**
     * The condition being edited; it receives new args only when confirm succeeds.
     */
    private BaseCondition mCondition;
    /**
     * Working copy built by setCondition from the original's config; all edits and resets act on
     * it.
     */
    private BaseCondition mTempCondition;
    private ConditionFactory mConditionFactory;
    /**
     * Set at the end of onCreate; setCondition checks it so it never touches views before they are
     * found.
     */
    private boolean hasInit;

    private ViewGroup layoutContent;
    private TextView tvLabel;
    private TextView tvToast;
    private Button btnConfirm;
    private View.OnClickListener mOnConfirmListener;
    private ScrollView mScrollView;
    private boolean mIsRemoveSV;//是否移除scrollView

    /**
     * Creates the dialog with no condition; setCondition must be called to give it content.
     */
    public ConditionEditDialog(ConditionFactory conditionFactory, Context ctx, boolean isRemoveSV) {
        this(conditionFactory, ctx, null, isRemoveSV);
    }

    public ConditionEditDialog(ConditionFactory conditionFactory, Context ctx, BaseCondition condition, boolean isRemoveSV) {
        super(ctx);
        mIsRemoveSV = isRemoveSV;
        mCondition = condition;
        mConditionFactory = conditionFactory;
    }

    private TextView mTvContentValue;

    /**
     * Returns true, after showing a toast, when exactly one of "addon" and "addon_sum_min" is
     * present. For example, {"addon": …} alone gives true, while both keys or neither give false.
     * Null also gives false.
     */
    private boolean filterSpecialArgs(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.has("addon")) {
            if (!jsonObject.has("addon_sum_min")) {
                ToastUtils.showToastText(getContext(), "无效订阅条件，请重新选择！");
                return true;
            }
        } else {
            if (jsonObject.has("addon_sum_min")) {
                if (!jsonObject.has("addon")) {
                    ToastUtils.showToastText(getContext(), "无效订阅条件，请重新选择！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The copy's onConfirm runs first so it can commit pending input before checkArgs and getArgs
     * read it. The original is reset before setArgs so keys absent from the copy do not linger;
     * null or empty args leave it cleared. The listener runs only on success, and this method does
     * not dismiss the dialog.
     */
    private void onConfirm(View view) {
        mTempCondition.onConfirm();
        if (mTempCondition.checkArgs()) {
            JSONObject jsonObject = mTempCondition.getArgs();
            if (filterSpecialArgs(jsonObject)) {
                return;
            }
            mCondition.resetArgs();
            if (jsonObject != null && jsonObject.length() > 0) {
                mCondition.setArgs(jsonObject);
            }
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onClick(view);
            }
        }
    }

    public void setOnConfirmListener(View.OnClickListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the soft keyboard opens, so inputs stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(mIsRemoveSV ? R.layout.con_dialog_condition_edit_not_sv : R.layout.con_dialog_condition_edit);
        layoutContent = (ViewGroup) findViewById(R.id.layout_content);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvToast = (TextView) findViewById(R.id.tv_toast);
        mTvContentValue = (TextView) findViewById(R.id.tv_condition_value);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // A tap on the outer layout dismisses the dialog without applying anything.
        findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });

        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset();
            }
        });

        hasInit = true;

        // A condition given to the constructor is applied now that the views exist.
        if (mCondition != null) {
            setCondition(mCondition);
        }
    }

    private void onReset() {
        mTempCondition.resetArgs();
    }

    /**
     * Switching to a different condition first clears the previous original's value listener. If
     * the factory throws, a toast is shown and the earlier copy stays in place.
     */
    public void setCondition(BaseCondition condition) {
        if (mCondition != null && mCondition != condition) {
            mCondition.setOnValueChangedListener(null);
        }
        mCondition = condition;
        mCondition.setViewType(2);
        try {
            mTempCondition = mConditionFactory.createCondition(getContext(), mCondition.getJsonConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(getContext(), "参数错误");
            return;
        }
        // Before onCreate only the copy is built; onCreate calls this method again to finish.
        if (!hasInit) {
            return;
        }
        mTempCondition.setViewType(2);
        // The copy's view is created inside layoutContent before the original's args are applied
        // to it.
        mTempCondition.dispatchCreateView(layoutContent);

        JSONObject jsonObject = mCondition.getArgs();
        if (jsonObject != null) {
            mTempCondition.setArgs(jsonObject);
        }
        if (mTempCondition instanceof IndexerListCondition) {
            ((IndexerListCondition) mTempCondition).setParentScrollView(mScrollView);
        }
        View v = mTempCondition.getView();
        // Removes the previous condition's view so only one is ever shown.
        layoutContent.removeAllViews();
        layoutContent.addView(v);
        tvLabel.setText(condition.getLabel());
        // Messages from the copy are shown inline in tvToast instead of as system toasts.
        mTempCondition.setOnToastListener(new BaseCondition.OnToastListener() {
            @Override
            public void onToast(BaseCondition condition, String text) {
                tvToast.setText(text);
            }
        });
        mTvContentValue.setText("");
        // Any change clears the inline message. When the config sets show_desc_when_edit, the
        // copy's value descriptions are shown joined by commas, so ["A","B"] becomes "A,B".
        mTempCondition.setOnValueChangedListener(new BaseCondition.OnValueChangedListener() {
            @Override
            public void onValueChanged(BaseCondition condition) {
                tvToast.setText("");
                if (mTempCondition.getJsonConfig().optBoolean("show_desc_when_edit")) {
                    List<String> list = mTempCondition.getValueDescList();
                    if (list != null) {
                        mTvContentValue.setText(UrlUtils.joinNonEmpty(list, ","));
                    } else {
                        mTvContentValue.setText("");
                    }
                }
            }
        });
    }
}
