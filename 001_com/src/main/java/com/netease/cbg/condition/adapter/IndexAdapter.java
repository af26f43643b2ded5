/*
 * Shows a pinned-section list in which each item is a list of options. A one-element list whose
 * option has its index flag set is a header showing a letter or group name. Any other list is a
 * row of option buttons drawn by a nested GridButtonChecker. One list of checked options is shared
 * by all rows, so a click in any row goes through handleOptionClick, which applies the maximum
 * count and refreshes the list; the outer listener only hears clicks the limit did not block.
 */
package com.netease.cbg.condition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends ListBaseAdapter<ArrayList<GridButtonChecker.CheckOption>> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Shared with every row's checker through setCheckedOptionsTotal, so selection spans the whole
     * list.
     */
    private List<GridButtonChecker.CheckOption> mCheckedOptions = new ArrayList<>();
    /**
     * Zero or less means no limit; a value of 1 makes a new choice replace the old one instead of
     * being refused.
     */
    private int mMaxCheckedCount;
    private GridButtonChecker.OnOptionClickListener mOptionClickListener;
    private int mColumn;
    private boolean mShowGroupNameIndex;
    private String mIndexPrefixUrl;

    public IndexAdapter(Context context) {
        super(context);
    }

    private String getIndexLabel(GridButtonChecker.CheckOption item) {
        if (mShowGroupNameIndex && !TextUtils.isEmpty(item.group_name)) {
            return item.group_name;
        }
        // Used when group names are off or the option has none.
        return item.letter.toUpperCase();
    }

    private void trimCheckedToSize(int size) {
        while (mCheckedOptions.size() > size) {
            mCheckedOptions.remove(0);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // section
        if (getItem(position).size() == 1
                && getItem(position).get(0).index) {
            // Headers are type 0; the same value drives isEnabled and isItemViewTypePinned, so
            // headers are pinned and not clickable.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (getItemViewType(pos) == 1) {
            OptionViewHolder optionViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_indexer_check_item, parent, false);
                optionViewHolder = new OptionViewHolder();
                optionViewHolder.checker = convertView.findViewById(R.id.grid_button_checker);
                convertView.setTag(optionViewHolder);
            } else {
                optionViewHolder = (OptionViewHolder) convertView.getTag();
            }
            ArrayList<GridButtonChecker.CheckOption> options = getItem(pos);
            if (!TextUtils.isEmpty(mIndexPrefixUrl)) {
                optionViewHolder.checker.setIndexPrefixUrl(mIndexPrefixUrl);
            }
            // Falls back to three columns when setColumn was not given a positive value.
            optionViewHolder.checker.setConfig(options, mColumn > 0 ? mColumn : 3);
            optionViewHolder.checker.setCheckedOptionsTotal(mCheckedOptions);
            // A new listener is set on each bind, so the recycled checker reports clicks for the
            // row it now shows.
            optionViewHolder.checker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
                @Override
                public void onOptionClick(GridButtonChecker.CheckOption option) {
                    // A true result means the limit refused the click, so the outer listener is
                    // not told.
                    if (handleOptionClick(option, true)) {
                        return;
                    }
                    if (mOptionClickListener != null) {
                        mOptionClickListener.onOptionClick(option);
                    }
                }
            });

        } else {
            IndexViewHolder indexViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.con_letter_index_item, parent, false);
                indexViewHolder = new IndexViewHolder();
                indexViewHolder.txtLetter = convertView.findViewById(R.id.txt_letter);
                convertView.setTag(indexViewHolder);
            } else {
                indexViewHolder = (IndexViewHolder) convertView.getTag();
            }
            indexViewHolder.txtLetter.setText(getIndexLabel(getItem(pos).get(0)));
        }
        return convertView;
    }

    public boolean handleOptionClick(GridButtonChecker.CheckOption option, boolean notifyChange) {
        // Refuses a new option once the count is reached, but only for limits above 1: with max 3
        // and three checked, clicking a fourth shows the toast, refreshes the list and returns
        // true.
        if (!mCheckedOptions.contains(option) && mMaxCheckedCount > 1 && mCheckedOptions.size() >= mMaxCheckedCount) {
            ToastUtils.showToastText(mContext, String.format("最多选择%s个噢", mMaxCheckedCount));
            notifyDataSetChanged();
            return true;
        }
        if (mCheckedOptions.contains(option)) {
            // With notifyChange false a checked option stays checked, so the call can only add.
            if (notifyChange) {
                mCheckedOptions.remove(option);
            }
        } else {
            mCheckedOptions.add(option);
        }
        // For max 1 this trims after the add: with [a] checked, clicking b gives [a, b] and then
        // [b].
        if (mMaxCheckedCount > 0 && mCheckedOptions.size() >= mMaxCheckedCount) {
            trimCheckedToSize(mMaxCheckedCount);
        }
        notifyDataSetChanged();
        return false;
    }
    /**
     * Replaces the whole selection; a null or empty list just clears it.
     */
    public void setCheckedOptions(List<GridButtonChecker.CheckOption> checkedOptions) {
        mCheckedOptions.clear();
        if(!CollectionUtils.isEmpty(checkedOptions)) {
            mCheckedOptions.addAll(checkedOptions);
        }
    }
    public List<GridButtonChecker.CheckOption> getCheckedOptions() {
        // Returns the internal list itself, so changes made by the caller alter the adapter's
        // checked state.
        return mCheckedOptions;
    }

    public void setMaxCheckedCount(int maxCheckedCount) {
        mMaxCheckedCount = maxCheckedCount;
    }

    private static class OptionViewHolder {
        private GridButtonChecker checker;
    }

    private static class IndexViewHolder {
        private TextView txtLetter;
    }

    public void setOnOptionClickListener(GridButtonChecker.OnOptionClickListener optionClickListener) {
        mOptionClickListener = optionClickListener;
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    public void setShowGroupNameIndex(boolean showGroupNameIndex) {
        mShowGroupNameIndex = showGroupNameIndex;
    }

    public void setIndexPrefixUrl(String indexPrefixUrl) {
        mIndexPrefixUrl = indexPrefixUrl;
    }
}
