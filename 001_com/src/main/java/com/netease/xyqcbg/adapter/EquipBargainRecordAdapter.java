/*
 * getView fills each row from one BargainRecord and marks it selected when the record's bargainid
 * equals the current_bargainid of the equip given to setEquip. setEquip only stores the equip and
 * refreshes, so the mark moves without the records being reloaded.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.BargainEquip;

/**
 * Rows of an item's bargain records: the offered price and the status label; the record the
 * item currently shows (its current_bargainid) is the selected row.
 */
public class EquipBargainRecordAdapter extends ListBaseAdapter<BargainRecord> {
    private BargainEquip equip;

    public EquipBargainRecordAdapter(Context context) {
        super(context);
    }

    public void setEquip(BargainEquip equip) {
        this.equip = equip;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is looked up by id on each bind; no holder is kept.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equip_bargain_record, parent, false);
        BargainRecord record = getItem(position);
        ((TextView) view.findViewById(R.id.tv_price)).setText(String.format("¥%s", UrlUtils.formatSize(record.price)));
        TextView status = view.findViewById(R.id.tv_status);
        status.setText(record.getXyqDesc());
        status.setBackgroundResource(record.getXyqLabelBackground());
        // With no equip set, or a null one, no row is selected; it is set on every bind because a
        // recycled row keeps its old state.
        view.setSelected(equip != null && record.bargainid == equip.current_bargainid);
        return view;
    }
}
