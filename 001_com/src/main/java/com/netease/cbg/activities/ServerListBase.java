/*
 * An abstract activity that shows a searchable list of game areas and servers, with a letter
 * index, and returns the user's choice to its caller through setResult. onCreate reads its options
 * from the launching Intent, binds the views and asks the subclass for rows through
 * loadServerAreas. updateList then filters those rows, sorts them by pinyin, adds letter headers
 * and the "不限" or "全选" row, and hands currentItems to the ServerSelectAdapter. In single mode
 * (selectType 1) a tap on a server finishes with that server; in multi mode (selectType 2) taps
 * toggle the adapter's selection and the finish menu item returns it as JSON. Tapping an area
 * opens ServerSelectActivity with request code 24, and onActivityResult either passes that child's
 * result up or takes back its selection.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.cbg.R;
import com.netease.cbg.adapter.ServerSelectAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ChannelLoginManager;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.widget.AlphabetView;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cbgbase.common.SimpleTextWatcher;

/**
 * Subclasses supply the rows through loadServerAreas and extra setup through initView; onCreate
 * calls initView after the adapter exists and before loading rows.
 */
public abstract class ServerListBase extends CbgBaseActivity {
    /**
     * A static hook read at the start of most methods: when it is non-null and ThunderUtil.canDrop
     * returns true, the method returns what ThunderUtil.drop or dropVoid gives and skips its own
     * body.
     */
    public static Thunder thunderState;

    /**
     * Set by updateList each time the "不限" row is built; ItemClickListener matches rows by
     * reference, so this must be the same instance that sits in currentItems.
     */
    protected ServerAreaItem unlimitedItem;
    /**
     * The "全选" row from the latest updateList with an empty search; it is also handed to the
     * adapter as its selected node and is matched by reference on click.
     */
    protected ServerAreaItem selectAllItem;
    protected boolean hideNoLimit;
    protected int platformType;
    /**
     * 1 means pick one server and finish, 2 means multi-select; it comes from the
     * "server_select_type" extra and defaults to 1.
     */
    protected int selectType = 1;
    /**
     * The rows on screen, in adapter order; click positions and alphabet jumps index straight into
     * it, and updateList replaces it as a whole.
     */
    protected ArrayList<ServerAreaItem> currentItems = new ArrayList<>();
    private ListView listView;
    protected AlphabetView alphabetView;
    protected EditText searchEdit;
    protected ServerSelectAdapter adapter;
    /**
     * The unfiltered rows from loadServerAreas; it stays null if loading throws, and updateList
     * then does nothing.
     */
    protected ArrayList<ServerAreaItem> items;
    protected String headerTip;// 顶部提示
    protected String headerTipAction;
    protected TextView topTipView;
    protected TextView serverTipsView;
    protected boolean switchGame;
    /**
     * Nothing in this class sets it to true; it changes which special row and menu items show, how
     * reset works and whether a cancelled child also closes this screen.
     */
    protected boolean finishOnly = false;

    /**
     * Must run after the views are looked up in onCreate, because it creates the adapter that
     * onCreate uses right afterwards for setSelectedServers.
     */
    private void initViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13020)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13020);
            return;
        }
        ThunderUtil.canTrace(13020);

        // The tip view is touched only when there is tip text; otherwise it keeps the visibility
        // set by the layout.
        if (!TextUtils.isEmpty(headerTip)) {
            showHeaderTip();
        }

        adapter = new ServerSelectAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());

        alphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
            public static Thunder thunder;

            @Override
            public void onAlphabetTouched(String letter) {
                if (thunder != null) {
                    Class[] clsArr = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{letter}, clsArr, this, thunder, false, 12608)) {
                        ThunderUtil.dropVoid(new Object[]{letter}, clsArr, this, thunder, false, 12608);
                        return;
                    }
                }
                ThunderUtil.canTrace(12608);
                // Guards against a touch arriving while the field holds null.
                if (currentItems == null) {
                    return;
                }
                // Scrolls to the first INDEX row whose letter matches. For example, touching "b"
                // with rows [不限, a, a1, b, b1] selects position 3. A letter with no header row
                // leaves the list where it is.
                for (int i = 0; i < currentItems.size(); i++) {
                    ServerAreaItem item = currentItems.get(i);
                    if (item.type == ItemNodeType.INDEX && TextUtils.equals(item.index, letter)) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] fArgType = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, fArgType, this, thunder, false, 12329)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, fArgType, this, thunder, false, 12329);
                        return;
                    }
                }
                ThunderUtil.canTrace(12329);
                // Each text change rebuilds the list from items; clearing the box brings back the
                // full list with its special rows.
                updateList(s.toString());
            }
        });
    }

    private void showHeaderTip() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13021)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13021);
            return;
        }
        ThunderUtil.canTrace(13021);
        topTipView.setVisibility(View.VISIBLE);
        // The tip text is read as HTML, so it may carry markup.
        topTipView.setText(Html.fromHtml(headerTip));
        if (!TextUtils.isEmpty(headerTipAction)) {
            topTipView.setOnClickListener(new View.OnClickListener() {

                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] fArgType = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, fArgType, this, thunder, false, 13141)) {
                            ThunderUtil.dropVoid(new Object[]{v}, fArgType, this, thunder, false, 13141);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13141);
                    // The tap opens the tip's action through the URL router in the current
                    // product's context.
                    UrlActionRouter.getInstance().openUrl(getContext(), currentProduct, headerTipAction);
                }
            });
        }
    }

    /**
     * Returns true only in single mode, when the caller has not hidden the row and either
     * finishOnly is set or the product supports "不限". For example, hideNoLimit false, selectType 1
     * and support on gives true, while selectType 2 gives false whatever else holds.
     */
    private boolean shouldShowNoLimit() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13025)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 13025);
        }
        ThunderUtil.canTrace(13025);
        return !hideNoLimit && selectType == 1 && (finishOnly || currentProduct.getProductConfig().supportNoLimitServer);
    }

    /**
     * Requires selectType 2 while the "不限" row requires 1, so the two special rows never show
     * together.
     */
    protected boolean shouldShowSelectAll() {
        return selectType == 2 && !finishOnly;
    }

    /**
     * Turns a JSON array of Server objects into a list. A null or empty string gives an empty
     * list, and so does a Gson result of null, so callers always get a list back.
     */
    private ArrayList<Server> parseServers(String selectedServers) {
        if (thunderState != null) {
            Class[] fArgType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{selectedServers}, fArgType, this, thunderState, false, 13019)) {
                return (ArrayList<Server>) ThunderUtil.drop(new Object[]{selectedServers}, fArgType, this, thunderState, false, 13019);
            }
        }
        ThunderUtil.canTrace(13019);
        if (selectedServers == null || "".equals(selectedServers)) return new ArrayList<>();
        ArrayList<Server> servers = GsonHolder.getGson().fromJson(selectedServers, new TypeToken<ArrayList<Server>>() {
        }.getType());
        return servers == null ? new ArrayList<Server>() : servers;
    }

    /**
     * Rebuilds the visible list: copy or search, add letter headers, sort, put the special rows on
     * top, then refresh the adapter and the alphabet bar.
     */
    private void updateList(String searchText) {
        if (thunderState != null) {
            Class[] fArgType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchText}, fArgType, this, thunderState, false, 13024)) {
                ThunderUtil.dropVoid(new Object[]{searchText}, fArgType, this, thunderState, false, 13024);
                return;
            }
        }

        ThunderUtil.canTrace(13024);
        if (items == null) {
            return;
        }
        ArrayList<ServerAreaItem> list = null;
        // The empty-search branch copies items, so the headers and special rows added below never
        // go into the master list.
        if (searchText == null || "".equals(searchText)) {
            list = new ArrayList<>();
            list.addAll(items);
        } else {
            try {
                // On a JSONException a toast is shown and the method returns, leaving the current
                // list and alphabet bar as they were.
                list = searchItems(items, searchText);
            } catch (JSONException e) {
                ToastUtils.show(this, "搜索列表数据错误");
                return;
            }
        }
        HashSet<String> initStrings = null;
        // Letter headers and the alphabet bar appear only above 7 rows: 8 matches get headers and
        // a visible bar, while 7 or fewer hide the bar.
        if (list.size() > 7) {
            initStrings = collectInitials(list);
            Iterator<String> iterator = initStrings.iterator();
            while (iterator.hasNext()) {
                // A header's pinyin is its letter, so sorting puts it before every row whose
                // pinyin starts with that letter, since "b" sorts before "beijing".
                list.add(new ServerAreaItem(iterator.next()));
            }
        }
        // Sorts with String.compareTo, which is case-sensitive and compares by code unit. A null
        // pinyin is overwritten with "" on the item itself, so those rows sort first.
        Collections.sort(list, new Comparator<ServerAreaItem>() {

            public static Thunder thunder;

            @Override
            public int compare(ServerAreaItem lhs, ServerAreaItem rhs) {
                if (thunder != null) {
                    Class[] fArgType = new Class[]{ServerAreaItem.class, ServerAreaItem.class};
                    if (ThunderUtil.canDrop(new Object[]{lhs, rhs}, fArgType, this, thunder, false, 12964)) {
                        return (Integer) ThunderUtil.drop(new Object[]{lhs, rhs}, fArgType, this, thunder, false, 12964);
                    }
                }
                ThunderUtil.canTrace(12964);

                if (lhs.pinyin == null) {
                    lhs.pinyin = "";
                }
                if (rhs.pinyin == null) {
                    rhs.pinyin = "";
                }
                return lhs.pinyin.compareTo(rhs.pinyin);
            }
        });

        // Special rows are added only for an empty search and are put at index 0 after sorting, so
        // they stay on top of the list.
        if (shouldShowNoLimit() && TextUtils.isEmpty(searchText)) {
            Server server = new Server();
            server.areaid = 0;
            server.area_name = "不限";
            server.serverid = 0;
            server.server_name = "不限";
            // The row's server has area and server ids of 0, which isAllServer reads as "every
            // server".
            list.add(0, unlimitedItem = new ServerAreaItem(server));
        }

        if (shouldShowSelectAll() && TextUtils.isEmpty(searchText)) {
            Server server = new Server();
            server.areaid = 0;
            server.area_name = "全选";
            server.serverid = 0;
            server.server_name = "全选";
            selectAllItem = new ServerAreaItem(server);
            // The adapter is told which node is the select-all row before the data is set.
            adapter.setSelectedNode(selectAllItem);
            list.add(0, selectAllItem);
        }

        // The adapter receives the same list object, so adapter positions and currentItems indexes
        // line up.
        currentItems = list;
        adapter.setDatas(currentItems);
        adapter.notifyDataSetChanged();
        // Bar letters are the sorted initials, for example {"c","b"} becomes ["b","c"]; when there
        // are no headers the bar is cleared and hidden but still takes up its space.
        if (initStrings != null) {
            String[] array = initStrings.toArray(new String[0]);
            Arrays.sort(array);
            alphabetView.setAlphabet(array);
            alphabetView.setVisibility(View.VISIBLE);
        } else {
            alphabetView.setAlphabet(new String[0]);
            alphabetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the first character of each non-empty pinyin, and the set removes repeats. For
     * example, "beijing", "baoding" and "chengdu" give {"b","c"}.
     */
    private HashSet<String> collectInitials(ArrayList<ServerAreaItem> serverAreaItems) {
        if (thunderState != null) {
            Class[] fArgType = {ArrayList.class};
            if (ThunderUtil.canDrop(new Object[]{serverAreaItems}, fArgType, this, thunderState, false, 13027)) {
                return (HashSet<String>) ThunderUtil.drop(new Object[]{serverAreaItems}, fArgType, this, thunderState, false, 13027);
            }
        }
        ThunderUtil.canTrace(13027);
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < serverAreaItems.size(); i++) {
            if (!TextUtils.isEmpty(serverAreaItems.get(i).pinyin)) {
                set.add(serverAreaItems.get(i).pinyin.substring(0, 1));
            }
        }
        return set;
    }

    /**
     * Keeps AREA and SERVER rows whose name, pinyin or pinyin initials contain the text as a
     * case-sensitive substring, so "bj" matches initials "bjs". INDEX rows are dropped, and the
     * order of the result follows the input.
     */
    private ArrayList<ServerAreaItem> searchItems(ArrayList<ServerAreaItem> serverAreaItems, String searchTxt) throws JSONException {
        if (thunderState != null) {
            Class[] fArgType = {ArrayList.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{serverAreaItems, searchTxt}, fArgType, this, thunderState, false, 13026)) {
                return (ArrayList<ServerAreaItem>) ThunderUtil.drop(new Object[]{serverAreaItems, searchTxt}, fArgType, this, thunderState, false, 13026);
            }
        }
        ThunderUtil.canTrace(13026);
        ArrayList<ServerAreaItem> result = new ArrayList<>();
        for (int i = 0; i < serverAreaItems.size(); i++) {
            ServerAreaItem item = serverAreaItems.get(i);
            if (item.type == ItemNodeType.AREA) {
                if (item.area.area_name.contains(searchTxt) || item.area.pinyin.contains(searchTxt)
                        || item.area.pinyin_initial.contains(searchTxt)) {
                    result.add(item);
                }
            } else if (item.type == ItemNodeType.SERVER) {
                if (item.server.server_name.contains(searchTxt) || item.server.pinyin.contains(searchTxt)
                        || item.server.pinyin_initial.contains(searchTxt)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Steps run in this order: read options, bind views, create the adapter, apply the
     * preselection, run the subclass hook, load rows, then build the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] fArgType = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, fArgType, this, thunderState, false, 13016)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, fArgType, this, thunderState, false, 13016);
                return;
            }
        }
        ThunderUtil.canTrace(13016);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_list);
        setupToolbar();
        // The product must be set before updateList, because shouldShowNoLimit reads its config.
        currentProduct = ProductContext.getOrCreateFactory(getIntent().getStringExtra("product"));
        hideNoLimit = getIntent().getBooleanExtra("key_hide_no_limit", false);
        platformType = getIntent().getIntExtra("key_platform_type", -1);
        // The preselection is parsed now but is applied only after initViews has created the
        // adapter.
        ArrayList<Server> selectedServers = parseServers(getIntent().getStringExtra("selected_servers"));
        selectType = getIntent().getIntExtra("server_select_type", 1);
        headerTip = getIntent().getStringExtra("key_select_server_header_tip");
        headerTipAction = getIntent().getStringExtra("select_server_header_tip_action");
        switchGame = getIntent().getBooleanExtra("key_switch_game", false);

        listView = (ListView) findViewById(R.id.list);
        topTipView = ((TextView) findViewById(R.id.tv_top_tip));
        alphabetView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
        searchEdit = (EditText) findViewById(R.id.search_tv);
        serverTipsView = (TextView) findViewById(R.id.tv_server_tips);

        initViews();

        adapter.setSelectedServers(selectedServers);
        // The subclass hook runs with the adapter and the preselection already in place and before
        // loadServerAreas.
        initView();
        try {
            // On any load failure the code shows a toast and tracks the error, then returns; items
            // stays null and the list stays empty.
            items = loadServerAreas();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "获取服务器列表数据错误");
            EventTracker.getInstance().trackException("static_file_error",
                    "服务器列表解析失败");
            return;
        }
        adapter.setDatas(items);
        // Replaces the raw rows just set with the sorted list that has headers and special rows.
        updateList("");
    }

    /**
     * Reset shows in multi mode, and finish shows in multi mode unless finishOnly is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderState != null) {
            Class[] fArgType = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, fArgType, this, thunderState, false, 13017)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, fArgType, this, thunderState, false, 13017);
            }
        }
        ThunderUtil.canTrace(13017);
        getMenuInflater().inflate(R.menu.action_reset, menu);
        getMenuInflater().inflate(R.menu.action_finish, menu);
        MenuItem finishItem = menu.findItem(R.id.action_finish);
        MenuItem resetItem = menu.findItem(R.id.action_reset);
        resetItem.setVisible(selectType == 2);
        finishItem.setVisible(!finishOnly && selectType == 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (thunderState != null) {
            Class[] fArgType = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, fArgType, this, thunderState, false, 13018)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, fArgType, this, thunderState, false, 13018);
            }
        }
        ThunderUtil.canTrace(13018);
        // Finish returns the selection as JSON with "key_select_finish" set to true, the same keys
        // that onActivityResult reads from a child screen.
        if (item.getItemId() == R.id.action_finish) {
            Intent data = new Intent();
            data.putExtra("selected_servers", GsonHolder.getGson().toJson(adapter.getSelectedServers()));
            data.putExtra("key_select_finish", true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_reset) {
            // With finishOnly the whole selection is cleared; otherwise only the servers in the
            // adapter's current data are removed, so picks made in other areas stay.
            if (finishOnly) {
                adapter.setSelectedServers(null);
            } else {
                adapter.removeSelectedServers(adapter.getDatas());
            }
            adapter.notifyDataSetChanged();
        }
        // The reset branch also falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a comma-separated label of the picked servers, grouped by area. A group whose size
     * equals that area's server count in currentItems is shown as the area name. Null or empty
     * input gives an empty builder, and any exception is reported and gives "".
     */
    public StringBuilder joinServerNames(List<Server> servers) {
        if (thunderState != null) {
            Class[] fArgType = {List.class};
            if (ThunderUtil.canDrop(new Object[]{servers}, fArgType, this, thunderState, false, 13030)) {
                return (StringBuilder) ThunderUtil.drop(new Object[]{servers}, fArgType, this, thunderState, false, 13030);
            }
        }
        ThunderUtil.canTrace(13030);
        try {
            final StringBuilder names = new StringBuilder();
            if (CollectionUtils.isEmpty(servers)) {
                return names;
            } else {
                StringBuilder buffer = new StringBuilder();
                ServerAreaItem areaItemTmp = null;
                int count = 0;
                int areaSelectCount = 0;
                // Sorts the caller's list in place by areaid, so servers of one area become
                // neighbours; grouping depends on this order.
                Collections.sort(servers, (server1, server2) -> server1.areaid - server2.areaid);
                for (Server server : servers) {
                    // areaSelectCount is also the index of the current server, so this compares it
                    // with the one before it to find where an area changes. For example, [s1(area
                    // 1), s2(area 1), s3(area 2)], where area 1 has 2 servers and area 2 has 3,
                    // gives "Area1,s3".
                    if (areaSelectCount > 0 && servers.get(areaSelectCount - 1).areaid != server.areaid) {
                        // 整个区都被选中时只显示区名
                        if (areaItemTmp != null && areaItemTmp.area.servers.size() == count) {
                            buffer.delete(0, buffer.length()).append(areaItemTmp.area.area_name).append(",");
                        }
                        names.append(buffer);
                        areaItemTmp = null;
                        count = 0;
                    }
                    // At the start of a group the buffer is cleared and the matching AREA row is
                    // looked up; rows with areaid 0 are skipped, and if no row is found the server
                    // names are listed instead.
                    if (count == 0) {
                        buffer.delete(0, buffer.length());
                        count = 0;
                        for (ServerAreaItem areaItem : currentItems) {
                            if (areaItem.type == ItemNodeType.AREA) {
                                if (areaItem.area.areaid != 0 && areaItem.area.areaid == server.areaid) {
                                    areaItemTmp = areaItem;
                                    break;
                                }
                            }
                        }
                    }
                    buffer.append(server.server_name).append(",");
                    count++;
                    areaSelectCount++;
                    // The last server has no boundary after it, so its group is flushed here.
                    if (areaSelectCount == servers.size()) {
                        if (areaItemTmp != null && areaItemTmp.area.servers.size() == count) {
                            buffer.delete(0, buffer.length()).append(areaItemTmp.area.area_name).append(",");
                        }
                        names.append(buffer);
                    }
                }
                // Drops the trailing comma; names is non-empty here because the list had at least
                // one server.
                names.deleteCharAt(names.length() - 1);
                return names;
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
            return new StringBuilder("");
        }
    }

    /**
     * Handles the result of the ServerSelectActivity opened with request code 24 by
     * openServerSelect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderState != null) {
            Class[] fArgType = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, fArgType, this, thunderState, false, 13029)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, fArgType, this, thunderState, false, 13029);
                return;
            }
        }
        ThunderUtil.canTrace(13029);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:
                    if (selectType == 2) {
                        if (data == null) {
                            return;
                        } else if (data.getBooleanExtra("key_select_finish", false)) {
                            String selectedServers = data.getStringExtra("selected_servers");
                            StringBuilder name = joinServerNames(parseServers(selectedServers));
                            data.putExtra("select_server_desc", name.toString());
                            data.putExtra("server_select_type", 2);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // The child screen came back without finishing, so its selection
                            // replaces the adapter's selection here.
                            adapter.setSelectedServers(parseServers(data.getStringExtra("selected_servers")));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // In single mode the child's pick is passed up tagged with type 1, even
                        // when data is null.
                        if (data != null) {
                            data.putExtra("server_select_type", 1);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && finishOnly && currentProduct.getProductConfig().supportNoLimitServer) {
            finish();
        }
    }

    /**
     * Converts a tapped position into a currentItems index and sends the row to the right action.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        public static Thunder thunder;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            if (thunder != null) {
                Class[] fArgType = {AdapterView.class, View.class, int.class, long.class};
                if (ThunderUtil.canDrop(new Object[]{parent, view, position, itemId}, fArgType, this, thunder, false, 13723)) {
                    ThunderUtil.dropVoid(new Object[]{parent, view, position, itemId}, fArgType, this, thunder, false, 13723);
                    return;
                }
            }
            ThunderUtil.canTrace(13723);
            // Header views shift positions, so they are subtracted; taps on headers or outside the
            // adapter range are ignored.
            int headerCount = (listView).getHeaderViewsCount();
            int currentListViewPosition = position - headerCount;
            if (position < headerCount || currentListViewPosition < 0
                    || currentListViewPosition > adapter.getCount() - 1) {
                return;
            }
            ServerAreaItem item = currentItems.get(currentListViewPosition);
            // The special rows are matched by reference before checking type, because both carry
            // SERVER-type items.
            if (item == unlimitedItem) {
                finishWithServer(item.server);
            } else if (item == selectAllItem) {
                // Works like a toggle: if every server is selected, the current data is removed;
                // otherwise all of it is added.
                if (adapter.isAllServersSelected()) {
                    adapter.removeSelectedServers(adapter.getDatas());
                } else {
                    adapter.addSelectedServers(adapter.getDatas());
                }
                adapter.notifyDataSetChanged();
            } else if (item.type == ItemNodeType.SERVER) {
                onItemPicked(item);
            } else if (item.type == ItemNodeType.AREA) {
                openServerSelect(item);
            }
        }
    }

    /** The "不限" row hands back a server with id 0: no server is chosen, every server counts. */
    public static boolean isAllServer(Server server) {
        // A null server is treated the same as the id-0 row.
        return server == null || server.serverid == 0;
    }

    /**
     * Multi mode toggles the server in the adapter and redraws; single mode finishes with it right
     * away.
     */
    protected void onItemPicked(ServerAreaItem selectedServerAreaItem) {
        if (thunderState != null) {
            Class[] fArgType = {ServerAreaItem.class};
            if (ThunderUtil.canDrop(new Object[]{selectedServerAreaItem}, fArgType, this, thunderState, false, 13032)) {
                ThunderUtil.dropVoid(new Object[]{selectedServerAreaItem}, fArgType, this, thunderState, false, 13032);
                return;
            }
        }
        ThunderUtil.canTrace(13032);
        if (selectType == 2) {
            adapter.toggleServer(selectedServerAreaItem.server);
            adapter.notifyDataSetChanged();
        } else {
            finishWithServer(selectedServerAreaItem.server);
        }
    }

    /**
     * Passes every option and the current selection to the child screen, so it behaves the same
     * and shows the same ticks; request code 24 must match the case in onActivityResult.
     */
    protected void openServerSelect(ServerAreaItem item) {
        if (thunderState != null) {
            Class[] fArgType = new Class[]{ServerAreaItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, fArgType, this, thunderState, false, 13031)) {
                ThunderUtil.dropVoid(new Object[]{item}, fArgType, this, thunderState, false, 13031);
                return;
            }
        }
        ThunderUtil.canTrace(13031);
        Intent request = new Intent(getContext(), ServerSelectActivity.class);
        request.putExtra("product", currentProduct.getProductKey());
        request.putExtra("area_item", JsonBundleUtils.toJson(item.area));
        request.putExtra("server_select_type", selectType);
        request.putExtra("selected_servers", GsonHolder.getGson().toJson(adapter.getSelectedServers()));
        request.putExtra("key_platform_type", platformType);
        request.putExtra("key_hide_no_limit", hideNoLimit);
        request.putExtra("key_select_server_header_tip", headerTip);
        request.putExtra("select_server_header_tip_action", headerTipAction);
        request.putExtra("key_switch_game", switchGame);
        startActivityForResult(request, 24);
    }

    /**
     * Returns the server both as separate extras and as a one-item JSON list under
     * "selected_servers". For "不限" this gives area_id 0, server_id 0 and both names "不限".
     */
    public void finishWithServer(Server server) {
        if (thunderState != null) {
            Class[] fArgType = {Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, fArgType, this, thunderState, false, 13028)) {
                ThunderUtil.dropVoid(new Object[]{server}, fArgType, this, thunderState, false, 13028);
                return;
            }
        }
        ThunderUtil.canTrace(13028);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("area_id", server.areaid);
        bundle.putString("area_name", server.area_name);
        bundle.putInt("server_id", server.serverid);
        bundle.putString("server_name", server.server_name);
        bundle.putString("product", currentProduct.getProductKey());
        data.putExtras(bundle);
        ArrayList<Server> servers = new ArrayList<Server>();
        servers.add(server);
        data.putExtra("selected_servers", GsonHolder.getGson().toJson(servers));
        setResult(RESULT_OK, data);
        // When switching games, the server is saved to the product's store and an event is sent
        // before the screen closes.
        if (switchGame) {
            currentProduct.getServerInfoStore().saveServer(server);
            BikeHelper.instance.sendEvent("key_select_server", currentProduct.getProductKey());
        }
        finish();
    }

    /**
     * One list row of one of three kinds; only the fields for its kind are filled, and pinyin
     * drives sorting and the initials.
     */
    public static class ServerAreaItem {
        public ServerArea area;
        public Server server;
        public String index;
        public ItemNodeType type;
        public String pinyin;
        public String pinyinInitial;

        public ServerAreaItem(ServerArea serverArea) {
            type = ItemNodeType.AREA;
            area = serverArea;
            pinyinInitial = serverArea.pinyin_initial;
            pinyin = serverArea.pinyin;
        }

        public ServerAreaItem(Server server) {
            type = ItemNodeType.SERVER;
            this.server = server;
            pinyinInitial = server.pinyin_initial;
            pinyin = server.pinyin;
        }

        /**
         * A letter header row; setting pinyin to the letter puts it just ahead of its group when
         * sorted.
         */
        public ServerAreaItem(String index) {
            type = ItemNodeType.INDEX;
            this.index = index;

            pinyin = pinyinInitial = index;
        }
    }

    public static enum ItemNodeType {
        SERVER, AREA, INDEX;
        public static Thunder thunder;
    }

    /**
     * A checked error that loadServerAreas may throw; onCreate catches any Exception from that
     * call.
     */
    public static class ServerListDataError extends Exception {
        private static final long serialVersionUID = 1L;

    }

    /**
     * Called once from onCreate after initView; the returned list becomes items, and updateList
     * copies it instead of changing it.
     */
    protected abstract ArrayList<ServerAreaItem> loadServerAreas() throws ServerListDataError;

    protected abstract void initView();

    /**
     * Removes servers from area.servers in place. In a game-channel build it keeps only servers
     * whose game_channels contain the current channel name. Otherwise it filters by platformType:
     * 1 needs "ios", 2 needs "android" and a channel list that is null or holds the required tag,
     * 3 needs "pc", and -1 drops android-only servers whose channel list lacks that tag.
     */
    protected void filterServers(ServerArea area) {
        if (thunderState != null) {
            Class[] fArgType = {ServerArea.class};
            if (ThunderUtil.canDrop(new Object[]{area}, fArgType, this, thunderState, false, 13023)) {
                ThunderUtil.dropVoid(new Object[]{area}, fArgType, this, thunderState, false, 13023);
                return;
            }
        }
        ThunderUtil.canTrace(13023);
        if (area != null) {
            List<Server> filter = new ArrayList<Server>();
            List<Server> servers = area.servers;
            if (servers != null) {
                for (Server server : servers) {
                    if (ChannelConfig.getInstance().isGameChannel()) {
                        String channelCode = ChannelLoginManager.getInstance().getChannelName();
                        if (server.game_channels == null || !server.game_channels.contains(channelCode)) {
                            filter.add(server);
                        }
                    } else if (server.platform != null) {
                        if (platformType == 1 && !server.platform.contains("ios")) {
                            filter.add(server);
                        } else if (platformType == 2 && (!server.platform.contains("android")
                                || (server.game_channels != null && !server.game_channels.contains("netease")))) {
                            filter.add(server);
                        } else if (platformType == 3 && !server.platform.contains("pc")) {
                            filter.add(server);
                        } else if (platformType == -1 && server.platform.size() == 1 && server.platform.contains("android")
                                && server.game_channels != null && !server.game_channels.contains("netease")) {
                            filter.add(server);
                        }
                    }
                }
                // Removal happens after the loop, because removing during the for-each would throw
                // ConcurrentModificationException.
                area.servers.removeAll(filter);
            }
        }
    }

    /**
     * Parses one area's JSON into a ServerArea, filters its servers, then makes a SERVER row for
     * each remaining one. For example, area 5 "X" with servers [a,b] gives two rows, each with
     * areaid 5.
     */
    protected ArrayList<ServerAreaItem> parseAreaItems(JSONObject json) throws JSONException {
        if (thunderState != null) {
            Class[] fArgType = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, fArgType, this, thunderState, false, 13022)) {
                return (ArrayList<ServerAreaItem>) ThunderUtil.drop(new Object[]{json}, fArgType, this, thunderState, false, 13022);
            }
        }

        ThunderUtil.canTrace(13022);

        ServerArea area = JsonBundleUtils.fromJson(json.toString(), ServerArea.class);
        filterServers(area);

        ArrayList<ServerAreaItem> items = new ArrayList<>();
        for (int j = 0; j < area.servers.size(); j++) {
            Server server = area.servers.get(j);
            // Each server is stamped with its area's id and name, because finishWithServer and
            // joinServerNames read them from the server.
            server.areaid = area.areaid;
            server.area_name = area.area_name;
            ServerAreaItem item = new ServerAreaItem(server);
            items.add(item);
        }
        return items;
    }
}
