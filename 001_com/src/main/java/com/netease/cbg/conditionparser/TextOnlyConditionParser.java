/*
 * Renders a title-only condition row: getViewType reports TEXT_ONLY and getConditionView inflates
 * or reuses a row and sets only the condition's name, with no value text.
 */
package com.netease.cbg.conditionparser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbg.viewholder.ConditionViewHolder;

public class TextOnlyConditionParser extends ConditionParser {
    public static Thunder thunder;

    public TextOnlyConditionParser(Condition condition) {
        super(condition);
    }

    @Override
    public ConditionViewType getViewType() {
        return ConditionViewType.TEXT_ONLY;
    }

    @Override
    public View getConditionView(Context context, View convertView, ViewGroup container) {
        // When thunder is set and canDrop accepts the arguments, ThunderUtil supplies the view and
        // the code below is skipped.
        if (thunder != null) {
            Class[] paramTypes = {Context.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{context, convertView, container}, paramTypes, this, thunder, false, 1357)) {
                return (View) ThunderUtil.drop(new Object[]{context, convertView, container}, paramTypes, this, thunder, false, 1357);
            }
        }
        ConditionViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, and its holder is tagged under the layout id
            // so that a recycled row can fetch it with the same key.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_condition_text_only, null);
            holder = new ConditionViewHolder(convertView);
            convertView.setTag(R.layout.list_item_condition_text_only, holder);
        } else {
            holder = (ConditionViewHolder) convertView.getTag(R.layout.list_item_condition_text_only);
        }

        holder.titleView.setText(mCondition.name);

        return convertView;
    }
}
