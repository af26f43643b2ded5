/*
 * Binds SolbeLiaItem rows for a picker page and keeps that page's selection. Each row shows the
 * item name, up to STAR_COUNTS star icons, a letter header at the start of each run of first
 * letters, and a check mark when the item is in mSelectedDataList. The fragment seeds the
 * selection with setSelectedItemList after setDatas, changes it with toggleSelected and
 * clearAllSelected, and reads it with getSelectedDataList. Every membership check uses
 * List.contains, so it depends on SolbeLiaItem.equals.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性 适配器
 */
public class SolbeLiaAdapter extends AbsHolderListAdapter
        <SolbeLiaItem, SolbeLiaAdapter.CardViewHolder>
{
    /**
     * When non-null, each adapter method may be handed to ThunderUtil.drop or dropVoid in place of
     * its own body.
     */
    public static Thunder thunder;
    /**
     * Number of star icons built in each row; a star value above this still shows only this many.
     */
    public static final int STAR_COUNTS = 6; // 最大星级数量


    /**
     * Selected items, kept in the order they were chosen; created with the adapter so it is never
     * null.
     */
    private List<SolbeLiaItem> mSelectedDataList = new ArrayList
            <>();

    public static class CardViewHolder extends AbsViewHolder
    {
        public static Thunder thunder;
        private TextView mTvName; // 名称
        private LinearLayout mLayoutStars; // 星级
        private TextView mTvAlpha; // 名称首字母
        private ImageView mIvSeletced; // 选中标志

        private List<ImageView> mStartList;

        public CardViewHolder(View itemView)
        {
            super(itemView);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mLayoutStars = (LinearLayout) findViewById(R.id.layout_stars);
            mTvAlpha = (TextView) findViewById(R.id.tv_alpha);
            mIvSeletced = (ImageView) findViewById(R.id.iv_selected);

            mStartList = new ArrayList
                    <>();
            // The stars are created once per holder with the default star image; setUpdateView
            // only changes their visibility when the holder is reused.
            for (int i = 0; i < STAR_COUNTS; i++) {
                ImageView img = new ImageView(mContext);
                mLayoutStars.addView(img);
                img.setImageResource(R.drawable.icon_stzb_star_n);
                mStartList.add(img);
            }

        }
    }

    public SolbeLiaAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected CardViewHolder createViewHolder(int viewType, ViewGroup parent)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 1830)) {
                return (CardViewHolder) ThunderUtil.drop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 1830);
            }
        }
        return new CardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_two_level_select, parent, false));
    }

    @Override
    protected void setUpdateView(CardViewHolder holder, int position)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CardViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, argTypes, this, thunder, false, 1831)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, argTypes, this, thunder, false, 1831);
                return;
            }
        }
        SolbeLiaItem dataItem = getItem(position);
        holder.mTvName.setText(dataItem.name);

        // Shows the first star icons: with star 3, icons 0 to 2 are VISIBLE and 3 to 5 are
        // INVISIBLE, which keeps their space. Star 0 or less hides all icons, and 6 or more shows
        // all of them.
        for (int j = 0; j < holder.mStartList.size(); j++) {
            holder.mStartList.get(j).setVisibility(dataItem.star > j ? View.VISIBLE : View.INVISIBLE);
        }

        // isFirstAlpha returns false for empty pinyin, so the substring below runs only on a
        // non-empty string.
        if (isFirstAlpha(position)) {
            holder.mTvAlpha.setVisibility(View.VISIBLE);
            holder.mTvAlpha.setText(dataItem.pinyin.substring(0, 1).toUpperCase());
        } else {
            holder.mTvAlpha.setVisibility(View.GONE);
        }
        // Rows are recycled, so the check mark is set one way or the other on every bind.
        holder.mIvSeletced.setVisibility(mSelectedDataList.contains(dataItem) ? View.VISIBLE : View.GONE);
    }


    private boolean isFirstAlpha(int position)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 1832)) {
                return (boolean) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 1832);
            }
        }
        if (TextUtils.isEmpty(getItem(position).pinyin)) {
            return false;
        }
        // 排序数据第一个一定显示首字母
        if (position == 0) {
            return true;
        }
        // 首字母不相等
        try {
            // Compares the raw first characters; for example, bai after an gives true. If the
            // previous item's pinyin is null or empty, the exception is caught and no header is
            // shown.
            return !getItem(position).pinyin.substring(0, 1).equals(getItem(position - 1).pinyin.substring(0, 1));
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * 复制已选列表
     */
    public void setSelectedItemList(List
                                            <SolbeLiaItem> selectedItemList)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{selectedItemList}, argTypes, this, thunder, false, 1833)) {
                ThunderUtil.dropVoid(new Object[]{selectedItemList}, argTypes, this, thunder, false, 1833);
                return;
            }
        }
        // Replaces the selection rather than merging into it, and drops any item missing from
        // mDatas. For a page with items A and B, input A, C keeps only A, so setDatas must have
        // run first.
        mSelectedDataList.clear();
        if (selectedItemList != null) {
            for (SolbeLiaItem curItem : selectedItemList) {
                if (mDatas.contains(curItem)) {
                    mSelectedDataList.add(curItem);
                }
            }
        }
    }

    public void toggleSelected(int position)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 1834)) {
                ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunder, false, 1834);
                return;
            }
        }
        // Toggles by equality, not by position: tapping a selected item removes it, and any other
        // item is appended to the end of the selection order.
        SolbeLiaItem curItem = getItem(position);
        if (mSelectedDataList.contains(curItem)) {
            mSelectedDataList.remove(curItem);
        } else {
            mSelectedDataList.add(curItem);
        }
    }

    public void clearAllSelected()
    {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1835)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 1835);
                return;
            }
        }
        mSelectedDataList.clear();
    }

    /**
     * 获取已选中并且在当前列表中的数据列表
     */
    public List
            <SolbeLiaItem> getSelectedDataList()
    {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1836)) {
                return (List
                        <SolbeLiaItem>) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 1836);
            }
        }
        // Keeps the order of selection, not the order of the list: selecting row 5 and then row 2
        // returns them as 5, 2.
        List
                <SolbeLiaItem> list = new ArrayList
                <>();
        List
                <SolbeLiaItem> datas = getDatas();
        for (SolbeLiaItem item : mSelectedDataList) {
            if (datas.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
