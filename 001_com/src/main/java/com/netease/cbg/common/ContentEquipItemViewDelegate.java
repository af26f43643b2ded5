/*
 * Binds a headline card into a list row: it resets the row, fills the title and optional
 * description from `card_meta`, and when `equip_info` is present turns that JSON into an `Equip`
 * and adds a freshly built equip view under the row's frame. Any exception while binding is
 * printed and swallowed, so one bad card does not stop the list.
 */
package com.netease.cbg.common;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.util.StringTool;
import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

public class ContentEquipItemViewDelegate implements ItemViewDelegate<Headline> {
    /**
     * When set and `ThunderUtil.canDrop` accepts the call, `convert` is handed to
     * `ThunderUtil.dropVoid` and the normal binding below is skipped.
     */
    public static Thunder thunder;
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_content_equip;
    }

    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RvViewHolder.class, Headline.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, headline, new Integer(position)}, argTypes, this, thunder, false, 1392)) {
                ThunderUtil.dropVoid(new Object[]{holder, headline, new Integer(position)}, argTypes, this, thunder, false, 1392);
                return;
            }
        }
        try {
            ((FrameLayout) holder.getView(R.id.layout_equip_root)).removeAllViews();
            holder.setText(R.id.tv_headline_title, "");
            holder.setVisible(R.id.tv_headline_desc, false);
            holder.setText(R.id.tv_headline_title, headline.card_meta.title);
            // A null or empty `content` keeps the description hidden; otherwise it is shown
            // trimmed by `StringTool.trim`.
            if (TextUtils.isEmpty(headline.card_meta.content)) {
                holder.setVisible(R.id.tv_headline_desc, false);
            } else {
                holder.setVisible(R.id.tv_headline_desc, true);
                holder.setText(R.id.tv_headline_desc, StringTool.trim(headline.card_meta.content));
            }
            if (headline.card_meta.equip_info != null) {
                FrameLayout mLayoutEquipRoot = (FrameLayout) holder.getView(R.id.layout_equip_root);
                BaseEquipViewHolder baseEquipViewHolder = EquipViewHolder.createEquipHolder(mLayoutEquipRoot);
                // `equip_info` is turned back into JSON text with `toString` so that `JsonUtil`
                // can map it onto the `Equip` fields.
                Equip equip = JsonUtil.parse(headline.card_meta.equip_info.toString(), Equip.class);
                baseEquipViewHolder.setItem(equip);
                baseEquipViewHolder.mView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mLayoutEquipRoot.addView(baseEquipViewHolder.mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
