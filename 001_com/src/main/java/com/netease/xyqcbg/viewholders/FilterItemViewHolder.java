package com.netease.xyqcbg.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.dialog.PopupConditionDialog;
import com.netease.cbgbase.adapter.AbsViewHolder;

import app.darkmode.DarkModeManager;

/**
 * One item of a filter bar: a bordered frame with a label and an indicator. The filter bars name
 * the same views two ways (frame/layoutItem, label/tvLabel, arrow/indicatorView,
 * clickable/layoutContent). A condition item opens its condition in a popup under an anchor.
 */
public class FilterItemViewHolder extends AbsViewHolder {
    public View frame;
    public View layoutItem;
    public TextView label;
    public TextView tvLabel;
    public ImageView arrow;
    public ImageView indicatorView;
    public View clickable;
    public View layoutContent;
    public boolean selected;

    public FilterItemViewHolder(View view) {
        super(view);
        layoutItem = findViewById(R.id.layout_item);
        frame = layoutItem;
        tvLabel = findViewById(R.id.tv_label);
        label = tvLabel;
        indicatorView = findViewById(R.id.iv_indicator);
        arrow = indicatorView;
        layoutContent = findViewById(R.id.layout_content);
        clickable = layoutContent;
    }

    /**
     * Shows the condition's value, or its label when it has none. A condition with a value (or
     * a forced one) is drawn selected.
     */
    public void bind(FilterItemViewHolder holder, BaseCondition condition, boolean force) {
        String valueDesc = condition.getValueDesc();
        boolean hasValue = !TextUtils.isEmpty(valueDesc);
        holder.tvLabel.setText(hasValue ? valueDesc : condition.getLabel());
        holder.selected = hasValue || force;
        holder.layoutItem.setBackgroundResource(holder.selected
                ? R.drawable.shape_bg_corner_stroke_red : R.drawable.shape_bg_corner_stroke_gray);
        holder.indicatorView.setVisibility(holder.selected ? View.VISIBLE : View.GONE);
        holder.tvLabel.setTextColor(holder.selected ? DarkModeManager.INSTANCE.getThemeColor(R.color.colorPrimary)
                : DarkModeManager.INSTANCE.getAdaptiveColor(mView.getContext(), R.color.textColor2));
    }

    public void bindWithListener(ConditionFactory conditionFactory, BaseCondition condition, View anchor, ConditionCallbacks.ConditionListener listener) {
        showConditionPopup(conditionFactory, condition, anchor, listener);
    }

    /**
     * Opens the condition in a popup below the anchor; a confirmed value is shown on this item
     * and handed to the listener.
     */
    public void showConditionPopup(ConditionFactory conditionFactory, final BaseCondition condition, View anchor, final ConditionCallbacks.ConditionListener listener) {
        PopupConditionDialog dialog = new PopupConditionDialog((Activity) mView.getContext(), condition, conditionFactory);
        dialog.setConfirmListener(new PopupConditionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(BaseCondition confirmed) {
                bind(FilterItemViewHolder.this, confirmed, false);
                if (listener != null) {
                    listener.onConditionChanged(confirmed);
                }
            }
        });
        dialog.showPopupWindow(anchor);
    }
}
