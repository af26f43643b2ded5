/*
 * Binds SolbeLiaItem rows into a selectable list, where each row shows a name, then either a text
 * subtitle or up to six star icons, an optional first-letter header from pinyin, and a check mark.
 * The selection is kept in mSelectedDataList, which is filled by toggleSelected or
 * setSelectedItemList and read back by getSelectedDataList. Every membership test goes through
 * SolbeLiaItem.equals, and none of these methods redraws rows.
 */
package com.netease.cbg.condition.solbelia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SolbeLiaAdapter extends ViewHolderAdapter<SolbeLiaItem, SolbeLiaAdapter.CardViewHolder> {
    /**
     * Number of star icons each row owns, so a rating above six still shows only six.
     */
    public static final int STAR_COUNTS = 6;
    private List<SolbeLiaItem> mSelectedDataList = new ArrayList<>();
    /**
     * Only the exact string "text" switches rows to subtitle mode; null or any other value shows
     * stars.
     */
    private String mSubTitleType;

    public static class CardViewHolder extends AbsViewHolder {
        private TextView mTvName;
        private LinearLayout mLayoutStars;
        private TextView mTvAlpha;
        private TextView mTvSubtitle;
        private ImageView mIvSeletced;

        private List<ImageView> mStartList;
        private int mStartResId;

        public CardViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mLayoutStars = (LinearLayout) findViewById(R.id.layout_stars);
            mTvAlpha = (TextView) findViewById(R.id.tv_alpha);
            mTvSubtitle = (TextView) findViewById(R.id.tv_sub_title);
            mIvSeletced = (ImageView) findViewById(R.id.iv_selected);

            // Stars are created once per holder and afterwards only shown, hidden or re-imaged.
            // mStartResId is still 0 here, so every new star starts with con_icon_star.
            mStartList = new ArrayList<>();
            for (int i = 0; i < STAR_COUNTS; i++) {
                ImageView start = new ImageView(mContext);
                mLayoutStars.addView(start);
                int resId = mStartResId <= 0 ? R.drawable.con_icon_star : mStartResId;
                start.setImageResource(resId);
                mStartList.add(start);
            }
        }

        /**
         * A value of 0 or less falls back to the default star drawable. Binding calls this for
         * every row because a recycled holder keeps the previous item's image.
         */
        public void setStarResId(int starResId) {
            mStartResId = starResId;
            int resId = mStartResId <= 0 ? R.drawable.con_icon_star : mStartResId;
            for (ImageView star : mStartList) {
                star.setImageResource(resId);
            }
        }
    }

    public SolbeLiaAdapter(Context context) {
        super(context);
    }

    @Override
    protected CardViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.con_list_item_two_level_select, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    protected void setUpdateView(CardViewHolder holder, int position) {
        SolbeLiaItem item = getItem(position);
        holder.setStarResId(item.starResId);
        holder.mTvName.setText(item.name);
        if (TextUtils.equals(mSubTitleType, "text")) {
            holder.mLayoutStars.setVisibility(View.GONE);
            holder.mTvSubtitle.setVisibility(View.VISIBLE);
            holder.mTvSubtitle.setText(item.subTitle);
        } else {
            holder.mLayoutStars.setVisibility(View.VISIBLE);
            holder.mTvSubtitle.setVisibility(View.GONE);
            // Shows the first item.star icons: with star = 3, indices 0 to 2 are visible and 3 to
            // 5 are gone, while 0 or a negative value hides them all.
            for (int i = 0; i < holder.mStartList.size(); i++) {
                ImageView imageView = holder.mStartList.get(i);
                imageView.setVisibility(item.star > i ? View.VISIBLE : View.GONE);
            }
        }
        if (hideAlphabetView) {
            holder.mTvAlpha.setVisibility(View.GONE);
        } else if (isFirstAlpha(position)) {
            holder.mTvAlpha.setVisibility(View.VISIBLE);
            // isFirstAlpha returned true only for non-empty pinyin, so substring(0, 1) stays in
            // range here.
            holder.mTvAlpha.setText(item.pinyin.substring(0, 1).toUpperCase());
        } else {
            holder.mTvAlpha.setVisibility(View.GONE);
        }

        // contains() uses SolbeLiaItem.equals, so an equal copy with the same name and value
        // also shows as selected.
        holder.mIvSeletced.setVisibility(mSelectedDataList.contains(item) ? View.VISIBLE : View.GONE);
    }

    /**
     * True at position 0 or when the first character differs from the previous row's, as with
     * "bai" after "an"; empty pinyin never gets a header.
     */
    private boolean isFirstAlpha(int position) {
        String pinyin = getItem(position).pinyin;
        if (TextUtils.isEmpty(pinyin)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        boolean res;
        try {
            res = !getItem(position).pinyin.substring(0, 1).equals(getItem(position - 1).pinyin.substring(0, 1));
        } catch (Exception e) {//防越界
            return true;
        }
        return res;
    }

    /**
     * Returns a new list of the selected items that still equal some item in the current data.
     * Selections dropped by a data change are left out here but stay in mSelectedDataList.
     */
    public List<SolbeLiaItem> getSelectedDataList() {
        List<SolbeLiaItem> list = new ArrayList<>();
        List<SolbeLiaItem> datas = getDatas();
        for (SolbeLiaItem item : mSelectedDataList) {
            if (datas.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Replaces the selection with those given items that match current data, and items not in
     * mDatas are ignored.
     */
    public void setSelectedItemList(List<SolbeLiaItem> selectedItems) {
        mSelectedDataList.clear();
        for (SolbeLiaItem item : selectedItems) {
            if (mDatas.contains(item)) mSelectedDataList.add(item);
        }
    }

    public void clearAllSelected() {
        mSelectedDataList.clear();
    }

    /**
     * Adds or removes by equality, so repeated toggles on one position alternate and never store a
     * duplicate.
     */
    public void toggleSelected(int position) {
        SolbeLiaItem item = getItem(position);
        if (mSelectedDataList.contains(item)) {
            mSelectedDataList.remove(item);
        } else {
            mSelectedDataList.add(item);
        }
    }

    private boolean hideAlphabetView;

    public void setHideAlphabetView(boolean hideAlphabetView) {
        this.hideAlphabetView = hideAlphabetView;
    }

    public void setSubTitleType(String subTitleType) {
        mSubTitleType = subTitleType;
    }

}
