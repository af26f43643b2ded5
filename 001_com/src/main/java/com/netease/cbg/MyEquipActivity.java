/*
 * Shows the user's items for sale in a paged list, filtered by a status chosen from a drawer on
 * the right. ListPager loads pages from the "my_equips" request and parses the "equips" array;
 * tapping a row opens the detail screen with that row's data. A local broadcast sets mDataIsValid
 * to false, and onResume reloads the list while it is false. A successful request sets it back to
 * true. Picking a different status builds a new request config with a "status" argument, reloads
 * the list, and rebuilds the drawer adapter so the check mark moves to the new row.
 */
package com.netease.cbg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.ListPager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.util.DataStructUtil;
import com.netease.cbg.util.ViewUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的出售界面
 *
 */

public class MyEquipActivity extends CommonActivityBase {
    private ListPager mListPager;
    private DataInValidReceiver mReceiver;
    /**
     * Sending this action through LocalBroadcastManager makes the next onResume reload the list.
     */
    public static String ACTION_MYEQUIP_INVALID = "com.netease.cbg.myequip_invalid";
    /**
     * Starts false so the first onResume does the initial load; onRequestSuccess sets it to true
     * and DataInValidReceiver sets it back to false.
     */
    private boolean mDataIsValid = false;

    /**
     * Drawer labels, matched by index with mStatus, so both arrays must keep the same length and
     * order.
     */
    private String[] mStatusText = new String[] {"全部物品", "未上架", "上架中",
            "被下单", "已出售", "已取回"};
    /**
     * Values sent as the "status" request argument; null for "全部物品" means no status argument is
     * sent, and "4,5,6" is sent as one string.
     */
    private String[] mStatus = new String[] {null, "1", "2", "3", "4,5,6", "0"};
    private String mCurStatus = null;
    /**
     * Index into mStatusText and mStatus of the active filter; 0 matches the initial request,
     * which is built with no status argument.
     */
    private int lastSelectedIndex = 0;//选中的标记
    private DrawerLayout mDrawerLayout = null;
    private String[] mStatusListData = null;
    private StatusListAdapter mStatusAdapter = null;
    private FrameLayout mLayout = null;
    private String mCgiName = "my_equips";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_equip);
        mReceiver = new DataInValidReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Unregistered in onDestroy, so every registration made here is paired with exactly one
        // unregistration.
        lbm.registerReceiver(mReceiver, new IntentFilter(ACTION_MYEQUIP_INVALID));

        mLayout = (FrameLayout) findViewById(R.id.container);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListPager.ListPagerViewConfig viewConfig = new ListPager.ListPagerViewConfig();
        viewConfig.itemLayout = R.layout.equip_list_item;
        // Keys and view ids pair up by position: "equip_name" fills R.id.equip_name, "price_desc"
        // fills R.id.equip_price, and so on, so both arrays must stay the same length.
        viewConfig.txtFieldKeys = new String[] {"equip_name", "price_desc", "subtitle", "level_desc"};
        viewConfig.txtFieldResIds = new int[] {R.id.equip_name, R.id.equip_price, R.id.equip_tips, R.id.uni_desc};
        viewConfig.imageFieldKeys = new String[] {"icon"};
        viewConfig.imageFieldResIds = new int[] {R.id.equip_img};
        // Views listed here are reachable through holder.mapCommonView, which is how setItemView
        // below finds the mark_gongshi view.
        viewConfig.commonFieldResIds = new int[] {R.id.mark_gongshi};
        mListPager = new ListPager(this, mLayout, viewConfig) {
            @Override
            protected void onListItemClick(Map<String, String> itemData) {
                Bundle extras = new Bundle();
                // The cast throws ClassCastException if the map implementation is not
                // Serializable.
                extras.putSerializable("equip_info", (Serializable)itemData);
                Intent intent = new Intent(MyEquipActivity.this, EquipInfoActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }

            @Override
            protected List<Map<String, String>> parseReponseData(JSONObject response) {
                List<Map<String, String>> lst = null;
                try {
                    // If the "equips" key is missing or is not an array, a toast is shown and null
                    // is returned.
                    lst = DataStructUtil.parseEqiupListJSON(response.getJSONArray("equips"));
                } catch (JSONException e) {
                    ViewUtils.showToast(MyEquipActivity.this, "数据解析错误");
                }
                return lst;
            }

            @Override
            protected void setItemView(Map<String, String> data, ListPagerViewHolder holder) {
                // 为公示状态设置显隐
                View v = holder.mapCommonView.get(R.id.mark_gongshi);
                // A missing key yields null, which is not equal to "0", so the mark stays hidden;
                // INVISIBLE keeps the mark's space in the row layout.
                if ("0".equals(data.get("pass_fair_show"))) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onRequestSuccess() {
                // Stops onResume from reloading until the next invalidation broadcast.
                mDataIsValid = true;
            }
        };
        // The first config has no arguments, so the first load is unfiltered, matching
        // lastSelectedIndex 0.
        mListPager.setRequestConfig(new ListPager.ListPagerRequestConfig(GlobalConfigManager.GlobalConfig.getInstance().mRootHttp,
                mCgiName, null, true));
        initDrawerMenu();
        getCustomBar().Config.setTitle("我的出售");
        getCustomBar().Config.setShowBackButton(true).setProduct(SettingData.getCurrentIdentifier());

        //弹出right slidingmenu
        getCustomBar().Config.setShowRightButton("筛选", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The same toolbar button both opens and closes the end-side drawer.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the data is stale, so returning from the detail screen keeps the
        // current list unless a broadcast arrived.
        if (!mDataIsValid) {
            mListPager.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /***
     * 初始化侧边条
     *
     */
    private void initDrawerMenu() {
        // Also called after each filter change: it recomputes the labels and sets a new adapter so
        // the check mark follows lastSelectedIndex.
        ListView statusList = (ListView) findViewById(R.id.status_list);
        mStatusListData = getStatusArray();
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        mStatusAdapter = new StatusListAdapter(mStatusListData, inflater);
        statusList.setAdapter(mStatusAdapter);
    }

    /**
     * 初始化状态列表文字，并对当前选择状态加选中印记
     * 
     * @return 状态数组
     */
    private String[] getStatusArray() {
        // For example, with lastSelectedIndex 2 the third entry becomes "上架中    √" and every other
        // label is unchanged.
        int statusNum = mStatusText.length;
        String[] statusArray = new String[statusNum];
        for (int i = 0; i < statusNum; i++) {
            statusArray[i] = mStatusText[i];
            if (i == lastSelectedIndex) {
                statusArray[i] += "    √";
            }
        }
        return statusArray;
    }

    /***
     * 收到广播后标记数据失效，以便重新获取列表信息
     */
    private class DataInValidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag; the reload waits for onResume.
            mDataIsValid = false;
        }

    }

    /**
     * 侧边条列表adapter类
     *
     */
    private class StatusListAdapter extends BaseAdapter {
        private String[] statusData = null;
        private LayoutInflater inflater = null;

        public StatusListAdapter(String[] statusData, LayoutInflater inflater) {
            this.statusData = statusData;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return statusData.length;
        }

        @Override
        public Object getItem(int position) {
            return statusData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView.
            View view = inflater.inflate(R.layout.equip_status_list_item, null);
            String status = statusData[position];
            TextView statusTv = (TextView) view.findViewById(R.id.contentText);
            statusTv.setText(status);
            view.setBackgroundResource(R.drawable.kind_tree_item_level_1_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                    // Choosing the status that is already selected only closes the drawer.
                    if (lastSelectedIndex != position) {
                        lastSelectedIndex = position;
                        // For example, position 4 sets mCurStatus to "4,5,6", and position 0 sets
                        // it to null.
                        mCurStatus = mStatus[position];
                        Bundle args = new Bundle();
                        // For "全部物品" the Bundle stays empty, so the request carries no status
                        // filter.
                        if (mCurStatus != null) {
                            args.putString("status", mCurStatus);
                        }
                        mListPager.setRequestConfig(new ListPager.ListPagerRequestConfig(GlobalConfigManager.GlobalConfig.getInstance().mRootHttp,
                                mCgiName, args, true));
                        // 重新查询并刷新侧边栏勾选
                        mListPager.loadData();
                        // Rebuilding the drawer list moves the "    √" mark to the newly chosen
                        // status.
                        initDrawerMenu();
                    }
                }
            });
            return view;
        }
    }
}
