/*
 * Supplies list rows for search auto-completion, and each row is a reused text view showing the
 * name of one EquipSearchKey. New data replaces the list through setDatas, which also refreshes
 * the attached view, and getView binds rows on demand.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbgbase.adapter.AbsListAdapter;

import java.util.List;

public class SearchAutoCompleteAdapter extends AbsListAdapter<EquipSearchKey> {
    public static Thunder thunder;

    public SearchAutoCompleteAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<EquipSearchKey> datas) {
        // When the static thunder is set and ThunderUtil.canDrop accepts these arguments, the call
        // goes to ThunderUtil.dropVoid and the body below is skipped; the same guard opens each
        // method in these adapters, with drop returning the value where the method has one.
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{datas}, cs, this, thunder, false, 1280)) {
                ThunderUtil.dropVoid(new Object[]{datas}, cs, this, thunder, false, 1280);
                return;
            }
        }
        super.setDatas(datas);
        // Notifying here means callers only have to hand over the list; the view redraws from it
        // without a second call.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1281)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false,
                        1281);
            }
        }
        View view = convertView;
        // A row is inflated only when no recycled row is offered; a reused row keeps its layout
        // and gets only new text.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_auto_complete, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.txt_text);
        textView.setText(getItem(position).name);
        return view;
    }
}
