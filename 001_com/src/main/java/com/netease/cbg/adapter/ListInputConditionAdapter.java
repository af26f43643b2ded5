/*
 * Shows one row per entry from the parser's value list, each with a name label and a text input,
 * and writes each edit back to the parser by row position. The constructor loads the list from the
 * parser. getView reuses or inflates a row, fills the input's text, filters and input type from
 * the parser, and attaches a fresh TextWatcher whose afterTextChanged calls onTextChange(position,
 * text). That watcher is kept as the input's plain tag, so a recycled row can detach the previous
 * position's watcher before it is bound again.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.conditionparser.ListInputConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.InputConditionHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ListInputConditionAdapter extends AbsListAdapter<String> {
    /**
     * Supplies the labels, current values, filters, suffix and input type, and receives every
     * edit.
     */
    private ListInputConditionParser conditionParser;

    public ListInputConditionAdapter(Context mContext, ListInputConditionParser conditionParser) {
        super(mContext);
        this.conditionParser = conditionParser;
        setDatas(conditionParser.getValues());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When the static thunder hook is set and canDrop accepts these arguments, the view
        // returned by drop is used and the body below is skipped.
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1242)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1242);
            }
        }
        final InputConditionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_condition_input, parent, false);
            holder = new InputConditionHolder(convertView);
            // The holder is stored under a keyed tag because the input's plain tag is used for its
            // watcher.
            convertView.setTag(R.layout.list_item_condition_input, holder);
        } else {
            holder = (InputConditionHolder) convertView.getTag(R.layout.list_item_condition_input);
            // The old watcher must go before setText below, or filling the row would fire it and
            // write this row's value into the previously bound position.
            holder.input.removeTextChangedListener((TextWatcher) holder.input.getTag());
        }
        // The text is set before the new watcher is added, so binding a row does not call
        // onTextChange.
        holder.input.setText(conditionParser.getValue(position));
        holder.input.setFilters(conditionParser.getInputFilters());
        holder.name.setText(getItem(position) + conditionParser.getSuffix());
        // The anonymous watcher captures the final position, so it only ever writes back to the
        // row it was created for.
        TextWatcher textWatcher = new TextWatcher() {
            public static Thunder thunder;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (thunder != null) {
                    Class[] cs = {Editable.class};
                    if (ThunderUtil.canDrop(new Object[]{s}, cs, this, thunder, false, 1241)) {
                        ThunderUtil.dropVoid(new Object[]{s}, cs, this, thunder, false, 1241);
                        return;
                    }
                }

                // Every change is passed on as a String, including a cleared field, which arrives
                // as an empty string.
                conditionParser.onTextChange(position, s.toString());
            }
        };
        int inputType = conditionParser.getInputType();
        // -99999999 means the parser leaves the input type unchanged
        if (inputType != -99999999) {
            holder.input.setInputType(inputType);
        }
        holder.input.addTextChangedListener(textWatcher);
        // Kept so the next bind of this recycled view can remove exactly this watcher.
        holder.input.setTag(textWatcher);

        return convertView;
    }

    public static Thunder thunder;
}
