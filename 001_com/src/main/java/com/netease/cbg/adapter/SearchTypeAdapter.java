/*
 * Adapter for a spinner of search types, where each entry is a map and its "name" value is the
 * label. getView draws the collapsed view and reuses the recycled view when there is one.
 * getDropDownView builds a fresh row for each entry in the open list, with a divider under every
 * entry except the last.
 */
package com.netease.cbg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListBaseAdapter;

import java.util.Map;

public class SearchTypeAdapter extends ListBaseAdapter<Map<String, String>> {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;
    /**
     * Kept to obtain a LayoutInflater for both kinds of view.
     */
    private Activity activity;

    public SearchTypeAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, contentView, viewGroup}, types, this, thunder, false, 14848)) {
                return (View) ThunderUtil.drop(new Object[]{position, contentView, viewGroup}, types, this, thunder,
                        false, 14848);
            }
        }
        ThunderUtil.canTrace(14848);

        if(contentView==null){
            contentView= LayoutInflater.from(activity).inflate(R.layout.include_search_type_item,viewGroup,false);
        }
        // A position past the end shows the last entry's name. For example, with 3 entries,
        // position 5 shows entry 2.
        if(position<mDatas.size()) {
            ((TextView) contentView.findViewById(R.id.txt_name))
                    .setText(mDatas.get(position).get("name"));
        }else{
            ((TextView) contentView.findViewById(R.id.txt_name))
                    .setText(mDatas.get(mDatas.size()-1).get("name"));
        }
        return contentView;
    }

    @Override
    public View getDropDownView(final int position, View contentView, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, contentView, viewGroup}, types, this, thunder, false, 14849)) {
                return (View) ThunderUtil.drop(new Object[]{position, contentView, viewGroup}, types, this, thunder,
                        false, 14849);
            }
        }
        ThunderUtil.canTrace(14849);

        // The row is inflated without a parent each time, so no convert view is reused and the
        // root layout params of the row layout are not applied.
        View view= LayoutInflater.from(activity).inflate(R.layout.item_spinner_dropdown,null);
        TextView text=(TextView)view.findViewById(R.id.tv_label);
        View divider=view.findViewById(R.id.view_divider);
        text.setText(mDatas.get(position).get("name"));
        // The divider separates entries, so only the last row hides it.
        if(position!=mDatas.size()-1){
            divider.setVisibility(View.VISIBLE);
        }else{
            divider.setVisibility(View.GONE);
        }
        return view;
    }

}
