/*
 * Lists recently completed trades for the current product. onCreate builds an EquipListLayout that
 * points at query.py?act=recent_trade_history, with an empty parameter map and "equip_list" as its
 * list key. It overrides createAdapter so the layout's adapter is a SoldEquipAdapter. That adapter
 * inflates a sold-item row for each equip and wraps it in MyViewHelper, which embeds a
 * product-specific equip view. Binding a row fills that view, shows a sold label for some statuses
 * and hides the divider on the last row.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.IntegerLists;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.widget.EquipListLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

import java.util.HashMap;

public class TradeHistoryActivity extends CbgBaseActivity {

    public static Thunder thunder;


    private EquipListLayout equipListLayout;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12193)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12193);
                return;
            }
        }
        ThunderUtil.canTrace(12193);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_history);

        setupToolbar();
        setTitle("最近成交");

        container = findViewById(R.id.layout_con);

        // Empty map, so the request carries no extra parameters beyond those in the url string.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "query.py?act=recent_trade_history";
        currentProduct.getNetworkClient().buildUrl(url);
        // Overrides only createAdapter, so whenever the layout calls it, adapter becomes a
        // SoldEquipAdapter built on the layout's context.
        equipListLayout = new EquipListLayout(this, params, url, currentProduct) {

            // Each anonymous and inner class declares its own static thunder, so its guard works
            // apart from the activity's.
            public static Thunder thunder;

            @Override
            protected void createAdapter() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 12110)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 12110);
                        return;
                    }
                }
                ThunderUtil.canTrace(12110);
                adapter = new SoldEquipAdapter(getContext());
            }
        };
        // The list divider is zero because each row draws its own bottom view, which setUpdateView
        // hides on the last row.
        equipListLayout.getListView().setDividerHeight(0);
        equipListLayout.setEquipListKey("equip_list");
        // The empty view is created before the layout is attached, and checkEmpty runs last, once
        // both exist.
        equipListLayout.createEmptyView(getString(R.string.not_result), R.drawable.icon_placeholder_not_result);
        container.addView(equipListLayout);
        equipListLayout.checkEmpty();
    }

    /**
     * Adapter over Equip items. createViewHolder builds one MyViewHelper per row, and
     * setUpdateView fills it by position.
     */
    private class SoldEquipAdapter extends ViewHolderAdapter<Equip, MyViewHelper> {

        public static Thunder thunder;


        public SoldEquipAdapter(Context context) {
            super(context);
        }

        @Override
        protected MyViewHelper createViewHolder(int viewType, ViewGroup parent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 13893)) {
                    return (MyViewHelper) ThunderUtil.drop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 13893);
                }
            }
            ThunderUtil.canTrace(13893);
            // attachToRoot is false, so the parent only supplies layout params and the list
            // attaches the row itself.
            return new MyViewHelper(LayoutInflater.from(mContext).inflate(R.layout.equip_list_item_sold, parent, false));
        }

        @Override
        protected void setUpdateView(MyViewHelper helper, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{MyViewHelper.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{helper, position}, argTypes, this, thunder, false, 13894)) {
                    ThunderUtil.dropVoid(new Object[]{helper, position}, argTypes, this, thunder, false, 13894);
                    return;
                }
            }
            ThunderUtil.canTrace(13894);
            Equip equip = getItem(position);

            helper.equipHolder.bindEquip(equip, false);

            // The sold label shows only when equip.status is in IntegerLists.firstIds. Any other
            // status sets it to GONE, which also resets recycled rows.
            helper.statusView.setVisibility((IntegerLists.firstIds.contains(equip.status)) ? View.VISIBLE : View.GONE);

            // With 5 items, position 4 equals getCount() - 1 and its bottom view is GONE, while
            // positions 0 to 3 stay VISIBLE.
            helper.bottomView.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Holds the views of one sold row. The equip view comes from EquipViewHolder.m0 using the
     * outer activity's currentProduct, so that must already be set when rows are created.
     */
    private class MyViewHelper extends AbsViewHolder {

        private BaseEquipViewHolder equipHolder;
        private TextView statusView;
        private View bottomView;

        public MyViewHelper(View viewRoot) {
            super(viewRoot);
            ViewGroup viewContainer = viewRoot.findViewById(R.id.layout_equip_item);

            statusView = (TextView) findViewById(R.id.tv_sold);

            equipHolder = EquipViewHolder.m0(viewContainer, currentProduct.getProductKey());

            bottomView = findViewById(R.id.view_bottom);

            // The equip view is placed inside the row's layout_equip_item container, so each row
            // carries the one equip view made with its holder.
            viewContainer.addView(equipHolder.mView);
        }
    }
}
