/*
 * Shows the servers of one area, which arrive as JSON in the "area_item" intent extra, and reports
 * which server the user picks. onCreate parses that JSON into ServerItem rows held in servers,
 * sets the title from the first row, and then shows a pinyin-sorted grid when there are fewer than
 * 20 servers or a lettered list with an alphabet bar otherwise. Both views route a tap to
 * onServerChosen, which either opens ChoseRoleActivity, toggles the server in selectedServers, or
 * returns it as the result. Whether a row shows as selected comes from selectedServers or, when
 * that is empty, from the server stored in userStore. Every method first checks its static thunder
 * field: when it is set and ThunderUtil.canDrop agrees, the call goes to ThunderUtil.drop or
 * dropVoid under its own numeric id and the normal body is skipped.
 */
package com.netease.xyqcbg.activities;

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

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.PinnedSectionListView;

import tracking.ClickEvent;
import app.setting.ProductSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSelectActivity extends ServerListBase {
    /**
     * Guard hook for this activity's methods. While it stays null, every guard falls straight
     * through to the normal body.
     */
    public static Thunder thunder;

    /**
     * One server row. parseServers fills server, pinyin and pinyinInitial; the pinyin value is the
     * key for sorting the grid.
     */
    protected static class ServerItem extends ServerListBase.ListItem {
        public static Thunder thunder;
        
        protected Server server;

        /**
         * The holder must be a ServerViewHolder, which is what ServerGridAdapter creates, or the
         * cast below throws ClassCastException. isSelected drives the text view's selected state,
         * so the layout can style a chosen server differently.
         */
        public void bindView(ServerListBase.ViewHolder h, boolean isSelected) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{h, new Boolean(isSelected)}, new Class[]{ServerListBase.ViewHolder.class, Boolean.TYPE}, this, thunder, false, 23204)) {
                ThunderUtil.dropVoid(new Object[]{h, new Boolean(isSelected)}, new Class[]{ServerListBase.ViewHolder.class, Boolean.TYPE}, this, thunder, false, 23204);
                return;
            }
            ThunderUtil.canTrace(23204);
            ServerViewHolder holder = (ServerViewHolder)h;
            
            holder.nameView.setText(server.server_name);
            holder.nameView.setSelected(isSelected);
        }
    }
    
    /**
     * Looks up tv_server_name once per inflated grid cell, so recycled cells reuse the lookup
     * instead of searching the view tree on every bind.
     */
    protected static class ServerViewHolder extends ServerListBase.ViewHolder  {
        protected TextView nameView;
        
        public ServerViewHolder(View view) {
            super(view);

            nameView = (TextView)view.findViewById(R.id.tv_server_name);
        }
    }

    /**
     * Adapter for list mode. Unlike the grid adapter, it inflates a fresh view for every item and
     * sets the click listener on the name text itself.
     */
    class ServerListAdapter extends ServerListBase.SectionListAdapter  {
        public static Thunder thunder;

        public ServerListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(ServerListBase.ListItem item) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{ServerListBase.ListItem.class}, this, thunder, false, 24032)) {
                return (View) ThunderUtil.drop(new Object[]{item}, new Class[]{ServerListBase.ListItem.class}, this, thunder, false, 24032);
            }
            ThunderUtil.canTrace(24032);
            final ServerItem serverItem= (ServerItem )item;
            
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_area_list_content, null);
            
            final TextView serverNameView= (TextView) view.findViewById(R.id.text1);
            serverNameView.setText(serverItem.server.server_name);
            // Selection is read only when the view is built. Later toggles update the clicked view
            // directly in toggleServerSelection, because only the grid adapter is notified there.
            serverNameView.setSelected(isServerSelected(serverItem));
            serverNameView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;
                
                @Override
                public void onClick(View v) {
                	if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 22835)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 22835);
                        return;
                    }
                	ThunderUtil.canTrace(22835);
                	
                    // The clicked view here is the TextView itself and has no ServerViewHolder
                    // tag. toggleServerSelection therefore takes its plain setSelected branch for
                    // it.
                    onServerChosen(serverItem, v);
                }
            });
            return view;
        }
    }
    
    /**
     * Adapter for grid mode, used when there are fewer than 20 servers. It recycles cells through
     * convertView and keeps each ServerViewHolder in the view's tag.
     */
    class ServerGridAdapter extends ListBaseAdapter<ListItem>{
        public static Thunder thunder;

        public ServerGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, this, thunder, false, 22928)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, this, thunder, false, 22928);
            }
            ThunderUtil.canTrace(22928);
            
            ServerListBase.ViewHolder holder;
            // A new cell gets its holder stored as the tag. A recycled cell reads it back, so both
            // paths reach bindView with a matching holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_server_select, parent, false);
                
                holder = new ServerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ServerListBase.ViewHolder) convertView.getTag();
            }
            
            ServerItem serverItem = (ServerItem) getItem(position);
            serverItem.bindView(holder, isServerSelected(serverItem));
            
            return convertView;
        }
        
    }
    
    private ProductSettings userStore;
    private ArrayList<ListItem> servers;
    
    private ServerGridAdapter gridAdapter;

    /**
     * In multi-selection, a row counts as selected only when both serverid and server_name match
     * an entry in selectedServers. When selectedServers is empty, it falls back to the single
     * server saved in userStore. For example, with selectedServers empty and a stored server of id
     * 5 named "A", only the row with id 5 and name "A" is selected.
     */
    private boolean isServerSelected(ServerItem serverItem) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverItem}, new Class[]{ServerItem.class}, this, thunder, false, 23995)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{serverItem}, new Class[]{ServerItem.class}, this, thunder, false, 23995)).booleanValue();
        }
        ThunderUtil.canTrace(23995);
        if (selectedServers.size() > 0) {
            for (int i = 0; i < selectedServers.size(); i++) {
                Server s = selectedServers.get(i);
                if (serverItem.server.serverid == s.serverid && serverItem.server.server_name.equals(s.server_name)) {
                    return true;
                }
            }
        } else {
            Server server = userStore.getSelectedServer();
            if (server != null) {
                // TextUtils.equals treats two null names as equal and a null against a non-null
                // name as different.
                return server.serverid == serverItem.server.serverid && TextUtils.equals(server.server_name, serverItem.server.server_name);
            }      
        }
        return false;
    }

    /**
     * There are three outcomes. With isLoginSelect, a role activity opens. Otherwise, serverSelectType
     * 2 toggles the server in a multi-selection. Any other mode returns this one server as the
     * result and closes.
     */
    private void onServerChosen(ServerItem serverItem, View view) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{serverItem, view}, new Class[]{ServerItem.class, View.class}, this, thunder, false, 23996)) {
            ThunderUtil.canTrace(23996);
            if (isLoginSelect) {
                // The chosen server travels as JSON under "selected_servers", the same key used
                // for the direct result below.
                Intent intent = new Intent(ServerSelectActivity.this, ChoseRoleActivity.class);
                intent.putExtra("from_server_select", true);
                intent.putExtra("selected_servers", JsonBundleUtils.toJson(serverItem.server));
                
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
                
                userStore.saveSelectedServer(serverItem.server);
            } else {
                if (serverSelectType == 2){
                    toggleServerSelection(serverItem, view);
                } else {
                    // Single selection. The picked server goes back to the caller as JSON with
                    // RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("selected_servers", JsonBundleUtils.toJson(serverItem.server));
                    setResult(RESULT_OK, data);
                    // finish() does not end this method, so the saves and the event below still
                    // run after the result is set.
                    finish();
                    
                    userStore.saveSelectedServer(serverItem.server);
                    // A failure while saving the current server is printed and reported rather
                    // than thrown, so the result already set still reaches the caller.
                    try {
                        if (updateCurrentServer) {
                            currentProduct.getServerInfoStore().saveServer(serverItem.server);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CrashReportManager.reportException(ex);
                    }
                    // The event carries only the current product key. It is sent just when the
                    // switchGame flag is set.
                    if (switchGame) {
                        BikeHelper.instance.sendEvent("key_select_server", currentProduct.getProductKey());
                    }
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{serverItem, view}, new Class[]{ServerItem.class, View.class}, this, thunder, false, 23996);
        }
    }

    /**
     * Builds the grid. It sorts servers in place, which changes the shared list's order for any
     * later reader.
     */
    private void setupGridView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23993)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 23993);
            return;
        }
        ThunderUtil.canTrace(23993);
        GridView gridView = (GridView)findViewById(R.id.gv_server);
        // Sets 10dp padding on every side and turns off clipping of padding and children, so cells
        // may draw into the padding area.
        int padding = DisplayUtil.dip2px(getContext(), 10F);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setClipChildren(false);
        
        gridAdapter = new ServerGridAdapter(this);
        Collections.sort(servers, new Comparator<ServerListBase.ListItem>() {
            public static Thunder thunder;

            @Override
            public int compare(ListItem a, ListItem b) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{a, b}, new Class[]{ServerListBase.ListItem.class, ServerListBase.ListItem.class}, this, thunder, false, 22754)) {
                    return ((Integer) ThunderUtil.drop(new Object[]{a, b}, new Class[]{ServerListBase.ListItem.class, ServerListBase.ListItem.class}, this, thunder, false, 22754)).intValue();
                }
                ThunderUtil.canTrace(22754);
                // Ascending String order of pinyin, for example "a..." before "b...".
                return a.pinyin.compareTo(b.pinyin);
            }
        });
        gridAdapter.addAll(servers);
        
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	if (thunder !=null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 23389)) {
                    ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 23389);
                    return;
                }
            	ThunderUtil.canTrace(23389);
            	
            	// The adapter is the ServerGridAdapter set above, so each item is a ServerItem
            	// built by parseServers.
            	ServerItem serverItem = (ServerItem) ((ServerGridAdapter) parent.getAdapter()).getItem(position);
            	onServerChosen(serverItem, view);
            	
        	    // The click is tracked after onServerChosen runs, even when that call has already
        	    // finished the activity.
        	    EventTracker tracker = EventTracker.getInstance();
        	    tracker.trackEventWithTag(view, ClickEvent.SERVER_ITEM_CLICK, "other"); 
			}
        });
    }

    /**
     * Switches the screen to list mode by showing layout_list and hiding the grid. It sets the
     * listView, alphabetView and listAdapter fields that buildRows and refreshListView use
     * afterwards.
     */
    private void setupListView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23990)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 23990);
            return;
        }
        ThunderUtil.canTrace(23990);
        findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
        findViewById(R.id.gv_server).setVisibility(View.GONE);
        
        listView = (PinnedSectionListView) findViewById(R.id.list);
        listView.setShadowVisible(false);
        alphabetView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
        listAdapter = new ServerListAdapter(getContext());
        listView.setAdapter(listAdapter);
        alphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
            public static Thunder thunder;
            
            @Override
            public void onAlphabetTouched(String letter) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{letter}, new Class[]{String.class}, this, thunder, false, 22983)) {
                    ThunderUtil.dropVoid(new Object[]{letter}, new Class[]{String.class}, this, thunder, false, 22983);
                    return;
                }
                ThunderUtil.canTrace(22983);
                // Touches that arrive before buildRows has filled groupedItems are ignored.
                if (groupedItems == null) {
                    return;
                }
                // Jump to the row holding the header of the touched letter
                for (int i = 0; i < groupedItems.size(); i++) {
                    ArrayList<ListItem> area = groupedItems.get(i);
                    if (area.size() == 1) {
                        ListItem item = area.get(0);
                        if (item instanceof ServerListBase.LetterItem) {
                            ServerListBase.LetterItem li = (ServerListBase.LetterItem) item;
                            if (TextUtils.equals(li.letter, letter)) {
                                listView.setSelection(i);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void traceDownTouchEvent() {
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 22984)) {
                    ThunderUtil.canTrace(22984);
                    EventTracker.getInstance().track(ClickEvent.ALPHABET_TOUCH);
                } else {
                    ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 22984);
                }
            }
        });
    }
    
    /**
     * Adds the server to selectedServers when it is absent and removes it when present. The match
     * uses serverid alone, while isServerSelected also compares the name. For example, with
     * selectedServers holding id 3, tapping id 3 gives idx 0, clears the view's selected state and
     * removes the entry.
     */
    private void toggleServerSelection(ServerItem serverItem, View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverItem, view}, new Class[]{ServerItem.class, View.class}, this, thunder, false, 23997)) {
            ThunderUtil.dropVoid(new Object[]{serverItem, view}, new Class[]{ServerItem.class, View.class}, this, thunder, false, 23997);
            return;
        }
        ThunderUtil.canTrace(23997);
        
        int idx = -1;
        for (int i = 0; i < selectedServers.size(); i++) {
            Server s = selectedServers.get(i);
            if (s.serverid == serverItem.server.serverid) {
                idx = i;
                break;
            }
        }
        
        // Grid cells carry a ServerViewHolder tag, so the name view inside is updated. List-mode
        // views are the TextView itself, so their own state is set.
        Object tag = view.getTag();
        if (tag instanceof ServerViewHolder) {
            ServerViewHolder holder = (ServerViewHolder) tag;
            // The check runs before the list changes, so idx == -1 means the server is about to be
            // added and should show as selected.
            holder.nameView.setSelected(idx ==-1);
        } else {
            view.setSelected(idx == -1);
        }
        
        if (idx == -1) {
            selectedServers.add(serverItem.server);
        } else {
            selectedServers.remove(idx);
        }
        // gridAdapter is null in list mode. Rebinding the grid makes every cell re-run
        // isServerSelected against the updated list.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: setupListView must create listView and listAdapter before buildRows
     * groups the servers and refreshListView shows them.
     */
    private void showListView() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23989)) {
            ThunderUtil.canTrace(23989);
            setupListView();
            buildRows(servers);
            refreshListView();
        } else {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 23989);
        }
    }

    private void showServers() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23988)) {
            ThunderUtil.canTrace(23988);
            // servers stays null when loading failed. onCreate already returns early in that case,
            // so this guard only covers other callers.
            if (servers == null) {
                return;
            }
            // The layout depends on the count: 19 servers give the grid, while 20 or more give the
            // lettered list with the alphabet bar.
            if (servers.size() >= 20) {
                showListView();
            } else {
                setupGridView();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 23988);
        }
    }

    /**
     * Any JSONException from parsing the extra or its fields becomes a ServerListDataError, which
     * onCreate turns into a toast.
     */
    protected ArrayList<ListItem> loadServers() throws ServerListBase.ServerListDataError {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23992)) {
            return (ArrayList) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 23992);
        }
        ThunderUtil.canTrace(23992);
        
        try {
            JSONObject area = new JSONObject(getIntent().getStringExtra("area_item"));
            return parseServers(area);
        } catch (JSONException e) {
            throw new ServerListDataError();
        }
    }

    /**
     * Expects "areaid" as an int, "area_name" as a string and "servers" as a string holding a JSON
     * array. A missing or mistyped field throws JSONException. Each Server gets the area's id and
     * name copied onto it, so a server returned as the result carries its area with it.
     */
    protected ArrayList<ListItem> parseServers(JSONObject areaItem) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{areaItem}, new Class[]{JSONObject.class}, this, thunder, false, 23994)) {
            return (ArrayList) ThunderUtil.drop(new Object[]{areaItem}, new Class[]{JSONObject.class}, this, thunder, false, 23994);
        }
        ThunderUtil.canTrace(23994);
        
        ArrayList<ListItem> data = new ArrayList<ListItem>();
        final int area_id = areaItem.getInt("areaid");
        final String area_name = areaItem.getString("area_name");
        
        List<Server> servers = JsonBundleUtils.parseList(areaItem.getString("servers"),
                Server[].class);
        for (int i = 0; i < servers.size(); i++) {
            ServerItem item = new ServerItem();
            Server server = servers.get(i);
            server.areaid = area_id;
            server.area_name = area_name;
            
            item.server = server;
            item.pinyin = server.pinyin;
            item.pinyinInitial = server.pinyin_initial;
            
            data.add(item);
        }
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 23998)) {
            ThunderUtil.canTrace(23998);
            super.onActivityResult(requestCode, resultCode, data);

            // A success from ChoseRoleActivity, started with request code 1, closes this screen
            // too. A cancel or any other request code leaves it open.
            if (resultCode == RESULT_OK && requestCode == 1) {
                // With isLoginSelect, success is passed back without data. Otherwise the returned
                // intent is forwarded unchanged.
                if (isLoginSelect) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_OK, data);
                }
                finish();
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 23998);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23987)) {
            ThunderUtil.canTrace(23987);
            super.onCreate(savedInstanceState);            
            setContentView(R.layout.layout_server_list);
            
            // userStore must be set before the lists are built, because isServerSelected reads it
            // when there is no multi-selection.
            userStore = currentProduct.getServerInfoStore();
            try {
                servers = loadServers();
            } catch (ServerListDataError e) {
                // On a data error, only the toast is shown. The toolbar, lists and page-view
                // tracking are skipped, and the activity stays open.
                Toast.makeText(this, "获取服务器列表数据错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // setupToolbar runs before showServers, so the title comes from the unsorted first
            // item. Every item shares the area_name set in parseServers anyway.
            setupToolbar();
            showServers();
            
            EventTracker.getInstance().trackPageViewLegacy(this, "选择服务器");
        } else {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23987);
            return;
        }
    }
    
    @Override
    protected void setupToolbar() {
        // Titles the screen with the area name of the first server and falls back to the fixed
        // text when that name is empty. With no servers, the title is left as super.setupToolbar
        // set it.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 23991)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 23991);
            return;
        }
        ThunderUtil.canTrace(23991);
        super.setupToolbar();
        if (servers != null && servers.size() > 0) {
            ServerItem item = (ServerItem) servers.get(0);
            if (TextUtils.isEmpty(item.server.area_name)) {
                setTitle("选择服务器");
            } else {
                setTitle(item.server.area_name);
            }
        }
    }
    
}
