package com.netease.cbg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.XyqSellerEquipViewHolder;
import com.netease.cbg.widget.EquipListLayout;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.activities.MyEquipActivity;

import java.util.HashMap;
import java.util.Map;

import account.login.EquipHelper;

/**
 * One tab of the seller's equips (MyEquipActivity): the equips of one sale status, paged from
 * my_equips (all_equips for Xyq). Actions on an equip go through its EquipActionHandler.
 */
public class EquipFragment extends CbgBaseFragment {
    /** Set when something outside may have changed an equip's state; the next shown page reloads. */
    public static boolean needRefresh;

    private String statusFilter;
    /** The tab's status code, sent with the my-equip status broadcast. */
    private int statusEquip;
    private String tabName;
    ProductFactory productFactory;
    private EquipListLayout listView;
    private final EquipActionHandler actionHandler = new EquipActionHandler(this);
    /** Set by the older xyq MyEquipActivity on its 上架中 tab: switches the page to the tab an equip went to. */
    private MyEquipActivity.TabSwitchListener tabSwitchListener;

    public static EquipFragment newInstance(String statusFilter, boolean showSoldTip, boolean showTakeBack, int statusEquip, String tabName) {
        EquipFragment fragment = new EquipFragment();
        Bundle args = new Bundle();
        args.putString("status_filter", statusFilter);
        args.putBoolean("show_sold_tip", showSoldTip);
        args.putBoolean("show_take_back", showTakeBack);
        args.putInt("status_equip", statusEquip);
        args.putString("tab_name", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    public static EquipFragment newBasicInstance(String statusFilter, String tabName) {
        return newInstance(statusFilter, false, false, 0, tabName);
    }

    static EquipListLayout getListView(EquipFragment fragment) {
        return fragment.listView;
    }

    static XyqSellerEquipViewHolder.OnEquipActionListener getActionListener(EquipFragment fragment) {
        return fragment.actionHandler;
    }

    public void setTabSwitchListener(MyEquipActivity.TabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    /** After an equip of this tab went off sale: the page shows the tab it went to, where a host asked for it. */
    static void switchTab(EquipFragment fragment) {
        if (fragment.tabSwitchListener != null) {
            fragment.tabSwitchListener.onSwitchRequested();
        }
    }

    static int getStatusEquip(EquipFragment fragment) {
        return fragment.statusEquip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        statusFilter = args.getString("status_filter", "");
        statusEquip = args.getInt("status_equip");
        tabName = args.getString("tab_name");
        productFactory = getNonNullProductFactory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Map<String, String> params = new HashMap<>();
        params.put("status", statusFilter);
        String apiName = product != null && product.isXyq() ? "user_info.py?act=all_equips" : CgiActions.ACT_MY_EQUIPS;
        // the tab's rows are the seller's rows: their buttons act through the handler, a tap opens the item
        listView = new EquipListLayout(requireActivity(), params, apiName, product) {
            @Override
            protected void createAdapter() {
                adapter = new ViewHolderAdapter<Equip, XyqSellerEquipViewHolder>(getContext()) {
                    @Override
                    protected XyqSellerEquipViewHolder createViewHolder(int position, ViewGroup parent) {
                        XyqSellerEquipViewHolder holder = new XyqSellerEquipViewHolder(LayoutInflater.from(getContext())
                                .inflate(R.layout.list_item_header_my_equip_list, parent, false));
                        holder.setOnEquipActionListener(actionHandler);
                        return holder;
                    }

                    @Override
                    protected void setUpdateView(XyqSellerEquipViewHolder holder, int position) {
                        holder.setData(getItem(position), position);
                    }
                };
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                openEquip(EquipFragment.this, getContext(), getEquip(index));
            }
        };
        listView.setEmptyView("暂无" + (tabName == null ? "" : tabName) + "商品");
        // the tab's first page loads as its list is made
        listView.refresh();
        return listView;
    }

    /** Opens the item's page: the xyq item page, or the other games' (as their lists open an item). */
    static void openEquip(EquipFragment fragment, Context context, Equip equip) {
        if (fragment.product != null && fragment.product.isXyq()) EquipHelper.openEquipDetail(context, equip, ScanAction.myEquip);
        else com.netease.cbg.activities.EquipInfoActivity.showEquip(context, equip, ScanAction.myEquip);
    }

    public void refreshEquipList() {
        if (listView != null) {
            listView.reload();
        }
    }

    public void reload() {
        refreshEquipList();
    }

    /** Back on the shown tab (the sale page closed): reloads while needRefresh is set, which the next tab shown still sees. */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            reload();
        }
    }

    /** Called by the pager when this tab is shown: reloads once after needRefresh was set. */
    public void onPageShown() {
        if (needRefresh) {
            needRefresh = false;
            reload();
        }
    }
}
