/*
 * Lists the game areas from the product registry's JSON as letter-sectioned rows, under a header
 * with all-server entries and recently used servers, and hands the user's choice back to the
 * caller through setResult. onCreate reads an optional server-id whitelist, builds the header and
 * alphabet bar, then loads areas through loadAreaListData, loadAreaItems and filterServers.
 * Picking an area opens ServerSelectActivity with request 2. Picking a recent server either opens
 * ChoseRoleActivity with request 1 during login selection or returns the server at once, and
 * onActivityResult forwards what either child returns. Most methods first consult a static thunder
 * hook: when it is set and ThunderUtil.canDrop agrees, the call goes to ThunderUtil.drop or
 * dropVoid and the normal body is skipped.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import tracking.ClickEvent;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.AlphabetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区服选择界面
 */
public class AreaSelectActivity extends ServerListBase {

    /**
     * Hook checked only by this activity's own methods; the nested listener and adapters each
     * declare their own field, which shadows this one inside them. While it is null, every method
     * runs its normal body.
     */
    public static Thunder thunder;
    /**
     * Server ids read from the "key_white_list" extra. Null or empty means no filtering; a
     * non-empty list filters areas and also hides the recent-server section.
     */
    private List<Integer> whiteList;

    /**
     * 区服筛选
     */
    private JSONObject filterServers(JSONObject oriServers) throws JSONException {
        // Arguments go to canDrop and drop with their declared types. When the hook takes the
        // call, its return value replaces the filtered result.
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{oriServers}, argTypes, this, thunder, false, 23245)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{oriServers}, argTypes, this, thunder, false, 23245);
            }
        }
        // The normal path starts here, after canTrace is called with the same constant used for
        // this method's drop check.
        ThunderUtil.canTrace(23245);
        // 过滤掉非白名单的服务器列表
        if (whiteList != null && !whiteList.isEmpty()) {
            // Keeps only areas with at least one whitelisted server. Example: an area whose
            // servers have serverid 10, 11 and 12 with whiteList [11] keeps a servers array of
            // just 11, and an area with none of its ids listed is left out.
            JSONObject newJson = new JSONObject();
            Iterator<String> iterator = oriServers.keys();
            while (iterator.hasNext()) {
                JSONArray servers = new JSONArray();
                String key = iterator.next();
                // getJSONObject throws JSONException when a value is not an object;
                // loadAreaListData turns that into ServerListDataError.
                JSONObject ori = oriServers.getJSONObject(key);
                JSONArray array = ori.optJSONArray("servers");
                // An area with a missing or empty servers array is skipped and never reaches
                // newJson.
                if (JsonBundleUtils.isEmpty(array)) continue;
                for (int index = 0; index < array.length(); index++) {
                    JSONObject server = array.optJSONObject(index);
                    // The int from optInt is boxed for contains. A server without serverid reads
                    // as 0 and is kept only if 0 is whitelisted.
                    if (server != null && whiteList.contains(server.optInt("serverid"))) {
                        servers.put(array.get(index));
                    }
                }
                // ori is the object held by oriServers, so this put also replaces the servers
                // array inside oriServers.
                if (servers.length() > 0) {
                    ori.put("servers", servers);
                    newJson.put(key, ori);
                }
            }
            return newJson;
        }
        // With no whitelist the input object is returned unchanged.
        return oriServers;
    }

    /**
     * 全服初始化
     */
    private void setupAllServerView(View headerRoot) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{headerRoot}, argTypes, this, thunder, false, 23238)) {
                ThunderUtil.dropVoid(new Object[]{headerRoot}, argTypes, this, thunder, false, 23238);
                return;
            }
        }
        ThunderUtil.canTrace(23238);
        // When showAllServer is false the header's all-server layout is not touched.
        if (!showAllServer) return;
        int[] ids = {R.id.tv_all_server, R.id.tv_all_server_2,
                R.id.tv_all_server_3, R.id.tv_all_server_4};
        View layoutAllServer = headerRoot.findViewById(R.id.layout_all_server);
        layoutAllServer.setVisibility(View.VISIBLE);
        // One listener serves all four entries; onAllServerClick tells them apart by view id.
        View.OnClickListener listener = view -> onAllServerClick(view);
        for (int i = 0; i < ids.length; i++) {
            layoutAllServer.findViewById(ids[i]).setOnClickListener(listener);
        }

        // The first two entries are hidden but keep their click listener.
        if (hideFirstAllServerItems) {
            layoutAllServer.findViewById(R.id.tv_all_server).setVisibility(View.GONE);
            layoutAllServer.findViewById(R.id.tv_all_server_2).setVisibility(View.GONE);
        }
    }

    private void setupAlphabetBar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23240)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23240);
            return;
        }
        ThunderUtil.canTrace(23240);
        listView.setShadowVisible(false);
        // alphabetView must be assigned before the touch listener is attached below.
        alphabetView = findViewById(R.id.area_list_alphabet_bar);
        listAdapter = new AreaListAdapter(getContext());
        listView.setAdapter(listAdapter);
        alphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {

            public static Thunder thunder;

            @Override
            public void onAlphabetTouched(String words) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{words}, argTypes, this, thunder, false, 22897)) {
                        ThunderUtil.dropVoid(new Object[]{words}, argTypes, this, thunder, false, 22897);
                        return;
                    }
                }
                ThunderUtil.canTrace(22897);
                // A null groupedItems leaves no rows to jump to, so the touch is ignored.
                if (groupedItems == null) return;
                for (int i = 0; i < groupedItems.size(); i++) {
                    ArrayList<ListItem> sections = groupedItems.get(i);
                    // A group holding exactly one SectionItem is treated as the header row for a
                    // letter; only the first match is used because of the break.
                    if (sections.size() == 1) {
                        ListItem item = sections.get(0);
                        if (item instanceof ServerListBase.SectionItem) {
                            ServerListBase.SectionItem sectionItem = (ServerListBase.SectionItem) item;
                            if (TextUtils.equals(sectionItem.letter, words)) {
                                // The list has one header view added in addHeaderView, and
                                // ListView positions count it, so i + 1 lands on group i. Example:
                                // letter B at group 3 selects position 4. For the last group, i is
                                // used instead.
                                if (i == groupedItems.size() - 1) {
                                    listView.setSelection(i);
                                } else {
                                    listView.setSelection(i + 1);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void traceDownTouchEvent() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22898)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22898);
                    return;
                }
                ThunderUtil.canTrace(22898);
                // Records the touch-down on the bar as an ALPHABET_BAR_TOUCH event.
                EventTracker.getInstance().track(ClickEvent.ALPHABET_BAR_TOUCH);
            }
        });
    }

    /**
     * Kept so onCreate can show the divider after the area count is known.
     */
    private View headerView;

    private void addHeaderView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23237)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23237);
            return;
        }
        ThunderUtil.canTrace(23237);
        // Inflated without a parent, and both header sections are configured before the view is
        // attached to the list.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_area_list_header, null);

        setupAllServerView(headerView);
        setupRecentServers(headerView);

        listView.addHeaderView(headerView);
    }

    private void setupRecentServers(View headerRoot) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{headerRoot}, argTypes, this, thunder, false, 23239)) {
                ThunderUtil.dropVoid(new Object[]{headerRoot}, argTypes, this, thunder, false, 23239);
                return;
            }
        }
        ThunderUtil.canTrace(23239);
        List<Server> recentServers = currentProduct.getServerInfoStore().getServerHistory();
        // With no history the recent-server section is left as the layout defines it.
        if (recentServers == null || recentServers.size() == 0) return;
        // 白名单选取模式不显示最近服务器
        if (whiteList != null && whiteList.size() > 0) return;
        headerRoot.findViewById(R.id.layout_recent_server).setVisibility(View.VISIBLE);

        GridView gv = (GridView) headerRoot.findViewById(R.id.gv_recent_server);
        // The activity is the adapter's context; the history list is added as it is, in its stored
        // order.
        RecentServerAdapter adapter = new RecentServerAdapter(this);
        adapter.addAll(recentServers);
        gv.setAdapter(adapter);
        // Clicks go to onRecentServerClick, which reads the Server from this adapter by position.
        gv.setOnItemClickListener((parent, view, position, id) -> onRecentServerClick(parent, view, position, id));
    }

    private void onAllServerClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 23250)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 23250);
                return;
            }
        }
        ThunderUtil.canTrace(23250);
        Intent intent = new Intent();
        // The first entry sets no key_open_server_type; the second, third and fourth set 1, 2 and
        // 3.
        if (view.getId() == R.id.tv_all_server_2) {
            intent.putExtra("key_open_server_type", 1);
        } else if (view.getId() == R.id.tv_all_server_3) {
            intent.putExtra("key_open_server_type", 2);
        } else if (view.getId() == R.id.tv_all_server_4) {
            intent.putExtra("key_open_server_type", 3);
        }
        // The result carries only the product identifier and the optional type, with no
        // selected_servers.
        intent.putExtra("product", currentProduct.getIdentifier());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onRecentServerClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 23249)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 23249);
                return;
            }
        }
        ThunderUtil.canTrace(23249);
        // Marks the clicked cell with the same tag that area rows set on their text view.
        view.setTag(R.id.tree_click_event_ignore_widget_id, true);
        RecentServerAdapter adapter = (RecentServerAdapter) parent.getAdapter();
        Server server = adapter.getItem(position);
        // selectServer may call finish, but finish does not end this method, so the save and
        // history update below still run.
        selectServer(server);
        if (updateCurrentServer) {
            // The server becomes the current one only when updateCurrentServer is set, while it is
            // added to the history in every case.
            currentProduct.getServerInfoStore().saveServer(server);
        }
        currentProduct.getServerInfoStore().addServerHistory(server);
    }

    /**
     * 打开区服选择
     */
    private void openServerSelect(AreaItem areaItem) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AreaItem.class};
            if (ThunderUtil.canDrop(new Object[]{areaItem}, argTypes, this, thunder, false, 23246)) {
                ThunderUtil.dropVoid(new Object[]{areaItem}, argTypes, this, thunder, false, 23246);
                return;
            }
        }
        ThunderUtil.canTrace(23246);
        Intent intent = new Intent(this, ServerSelectActivity.class);
        // The whole area JSON, including its servers array, is passed as a string.
        intent.putExtra("area_item", areaItem.areaJson.toString());
        intent.putExtra("server_select_type", serverSelectType);
        intent.putExtra("selected_servers", JsonBundleUtils.toJson(selectedServers));
        intent.putExtra("key_is_login_select", isLoginSelect);
        // The child may finish itself when canFinish is set or when the list was not skipped
        // through noAreaItem.
        intent.putExtra("key_can_finish", canFinish
                || !currentProduct.getConfig().noAreaItem.getValue());
        intent.putExtra("key_switch_game", switchGame);
        intent.putExtra("key_update_current_server", updateCurrentServer);
        // Request code 2 is matched in onActivityResult together with request 1.
        startActivityForResult(intent, 2);
    }

    private void selectServer(Server server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, argTypes, this, thunder, false, 23242)) {
                ThunderUtil.dropVoid(new Object[]{server}, argTypes, this, thunder, false, 23242);
                return;
            }
        }
        ThunderUtil.canTrace(23242);
        // Tracked with the "recent" label because onRecentServerClick is its only caller here.
        EventTracker.getInstance().trackPopupEvent(ClickEvent.SERVER_SELECT, "recent");

        // Login selection goes on to role choice with request 1, and its result comes back through
        // onActivityResult.
        if (isLoginSelect) {
            // 登陆
            Intent intent = new Intent(this, ChoseRoleActivity.class);
            intent.putExtra("selected_servers", JsonBundleUtils.toJson(server));
            intent.putExtra("from_server_select", true);
            startActivityForResult(intent, 1);
        } else {
            // 非登陆
            Intent intent = new Intent();
            // The server is sent as JSON in the same extra name used to launch ChoseRoleActivity.
            intent.putExtra("selected_servers", JsonBundleUtils.toJson(server));
            intent.putExtra("product", currentProduct.getIdentifier());
            setResult(RESULT_OK, intent);
            finish();
            // The event is sent after finish has been called, and only when switching games.
            if (switchGame) {
                BikeHelper.instance.sendEvent("key_select_server", currentProduct.getIdentifier());
            }
        }
    }

    private ArrayList<ListItem> loadAreaItems() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23244)) {
            return (ArrayList<ListItem>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 23244);
        }
        ThunderUtil.canTrace(23244);
        ArrayList<ListItem> items = new ArrayList<>();
        // Areas keep the key order of the filtered object; no sorting happens here despite the
        // parameter name used later in showAreaItems.
        JSONObject oriServers = currentProduct.getProductRegistry().getJson();
        JSONObject servers = filterServers(oriServers);
        Iterator<String> iterator = servers.keys();
        while (iterator.hasNext()) {
            JSONObject areaJson = servers.optJSONObject(iterator.next());
            AreaItem item = new AreaItem();
            // optString and optInt yield an empty string or 0 for missing fields; pinyin and
            // pinyinInitial are inherited from ListItem.
            item.pinyin = areaJson.optString("pinyin");
            item.pinyinInitial = areaJson.optString("pinyin_initial");
            item.areaId = areaJson.optInt("areaid");
            item.areaName = areaJson.optString("area_name");
            item.areaJson = areaJson;
            items.add(item);
        }
        return items;
    }

    private void showAreaItems(ArrayList<ListItem> sortedItems) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ArrayList.class};
            if (ThunderUtil.canDrop(new Object[]{sortedItems}, argTypes, this, thunder, false, 23241)) {
                ThunderUtil.dropVoid(new Object[]{sortedItems}, argTypes, this, thunder, false, 23241);
                return;
            }
        }
        ThunderUtil.canTrace(23241);
        // Rows are rebuilt first, so refreshListView shows the new grouping.
        buildRows(sortedItems);
        refreshListView();
    }

    @SuppressLint("CatchBlockNoDeal")
    protected ArrayList<ListItem> loadAreaListData() throws ServerListDataError {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23243)) {
            return (ArrayList<ListItem>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 23243);
        }
        ThunderUtil.canTrace(23243);
        // A JSONException from loading or filtering becomes ServerListDataError, which onCreate
        // catches and answers with a toast.
        try {
            return loadAreaItems();
        } catch (JSONException e) {
            throw new ServerListDataError();
        }
    }

    @Override
    public void finish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23248)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23248);
            return;
        }
        ThunderUtil.canTrace(23248);
        super.finish();

        // Applied after super.finish: no enter animation and bottom_out as the exit animation.
        if (finishWithAnim) {
            overridePendingTransition(0, R.anim.bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 23247)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 23247);
                return;
            }
        }
        ThunderUtil.canTrace(23247);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                // Type 2 keeps this screen open and stores the servers parsed from the child's
                // selected_servers extra, so the area rows can reflect them.
                if (serverSelectType == 2) {
                    selectedServers = parseServers(data.getStringExtra("selected_servers"));
                } else {
                    // Login selection returns RESULT_OK with no data, while other modes forward
                    // the child's data with the product identifier added.
                    if (isLoginSelect) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        data.putExtra("product", currentProduct.getIdentifier());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // The existing rule applies only with noAreaItem set; otherwise the user returns to
            // the area list.
            if (requestCode == 1 || requestCode == 2) {
                // 自动跳转到区服列表界面时用户返回，则一并关闭本界面
                if (currentProduct.getConfig().noAreaItem.getValue()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23236)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23236);
                return;
            }
        }
        ThunderUtil.canTrace(23236);
        super.onCreate(savedInstanceState);

        // Unchecked cast; the value is null when the extra is absent.
        whiteList = (List<Integer>) getIntent().getSerializableExtra("key_white_list");

        setContentView(R.layout.layout_area_list);

        // listView must be set before addHeaderView and setupAlphabetBar, both of which use it.
        listView = findViewById(R.id.list);

        setupToolbar();
        addHeaderView();
        setupAlphabetBar();
        try {
            ArrayList<ListItem> sortedItems = loadAreaListData();
            // With noAreaItem set and at least one area, the list is skipped and the first area
            // opens at once; an empty list falls through to showAreaItems.
            if (currentProduct.getConfig().noAreaItem.getValue() && sortedItems.size() > 0) {
                openServerSelect((AreaItem) sortedItems.get(0));
            } else {
                showAreaItems(sortedItems);
                List<Server> recentServers = currentProduct.getServerInfoStore().getServerHistory();
                // 如果条目很少，则显示最近服务器和区服选择的分隔线
                if (recentServers != null && recentServers.size() > 0 && sortedItems.size() < 20) {
                    headerView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
                }
            }
        } catch (ServerListDataError e) {
            // On error the list stays without area rows and only the toast is shown.
            Toast.makeText(this, "获取服务器列表数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    private class AreaListAdapter extends ServerListBase.SectionListAdapter {

        public static Thunder thunder;

        public AreaListAdapter(Context context) {
            super(context);
        }

        /**
         * A new view is inflated for every item, with no reuse.
         */
        @Override
        protected View createItemView(ListItem item) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ListItem.class};
                if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 23517)) {
                    return (View) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 23517);
                }
            }
            ThunderUtil.canTrace(23517);
            AreaItem areaItem = (AreaItem) item;
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_area_list_content, null);
            TextView tv = (TextView) view.findViewById(R.id.text1);
            // The text view carries the tag also set on recent-server cells in
            // onRecentServerClick.
            tv.setTag(R.id.tree_click_event_ignore_widget_id, true);
            tv.setText(areaItem.areaName);
            // Selected state comes from isAreaSelected, and a click opens that area's server list.
            tv.setSelected(isAreaSelected(areaItem));
            tv.setOnClickListener((View v) -> onAreaClicked(areaItem, v));
            return view;
        }

        protected boolean isAreaSelected(ListItem item) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ListItem.class};
                if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 23518)) {
                    return (boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 23518);
                }
            }
            ThunderUtil.canTrace(23518);
            AreaItem areaItem = (AreaItem) item;
            // When selections exist, an area counts as selected if any selected server has the
            // same areaid; names are not compared.
            if (selectedServers.size() > 0) {
                for (int i = 0; i < selectedServers.size(); i++) {
                    if (areaItem.areaId == selectedServers.get(i).areaid) {
                        return true;
                    }
                }
            } else {
                // Without selections, both the current server's areaid and area name must match.
                // Example: areaid 5 with a different area_name returns false, and a null current
                // server also returns false.
                Server currentServer = currentProduct.getServerInfoStore().getCurrentServer();
                if (currentServer != null) {
                    if (currentServer.areaid == areaItem.areaId &&
                            TextUtils.equals(currentServer.area_name, areaItem.areaName)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }

        private void onAreaClicked(AreaItem areaItem, View view) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{AreaItem.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{areaItem, view}, argTypes, this, thunder, false, 23519)) {
                    ThunderUtil.dropVoid(new Object[]{areaItem, view}, argTypes, this, thunder, false, 23519);
                    return;
                }
            }
            ThunderUtil.canTrace(23519);
            openServerSelect(areaItem);
        }
    }

    /**
     * areaJson keeps the full area object, which openServerSelect sends to ServerSelectActivity.
     */
    public static class AreaItem extends ListItem {
        public String areaName;
        public int areaId;
        public JSONObject areaJson;
    }

    private static class RecentServerAdapter extends ListBaseAdapter<Server> {

        public static Thunder thunder;

        public RecentServerAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, argTypes, this, thunder, false, 23479)) {
                    return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, argTypes, this, thunder, false, 23479);
                }
            }
            ThunderUtil.canTrace(23479);
            // Reuses the recycled cell when one is given and inflates a new one otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_area_recent_server, parent, false);
            }
            TextView tvAreaName = (TextView) convertView.findViewById(R.id.tv_area_name);
            TextView tvServerName = (TextView) convertView.findViewById(R.id.tv_server_name);
            Server server = getItem(position);
            tvAreaName.setText(server.area_name);
            // The server name is wrapped in brackets, so "Alpha" shows as "[Alpha]".
            tvServerName.setText(String.format("[%s]", server.server_name));
            return convertView;
        }
    }
}
