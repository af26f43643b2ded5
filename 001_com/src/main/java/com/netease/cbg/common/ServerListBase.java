/*
 * Base activity for a searchable, letter-indexed list of server areas or servers for one product.
 * Subclasses build the layout in initView and supply the top-level nodes from getData. onCreate
 * reads the product, any preselected servers and the selection mode from the intent, wires up the
 * list, alphabet bar and search box, then loads the data. filterData turns mData into mFilterData,
 * which the adapter draws and the click and alphabet listeners read by position. Tapping a server
 * returns it (single mode) or toggles it in mSelectServers (multi mode). Tapping an area opens
 * ServerSelectActivity for a result, which is forwarded or merged back.
 */
package com.netease.cbg.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.cbg.R;
import com.netease.cbg.ServerSelectActivity;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.AlphabetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class ServerListBase extends NewActivityBase {

    /**
     * Intent extra key for a JSON array of ServerItem, used both in the incoming intent and in
     * results returned to the caller.
     */
    public static final String KEY_SELECTEED_SERVERS = "selected_servers";
    public static final String KEY_SERVER_SELECT_TYPE = "server_select_type";
    public static final int SERVER_SELECT_SINGLE = 1;
    public static final int SERVER_SELECT_MULTI = 2;
    protected ProductFactory mProductFactory;
    protected AlphabetView mAlphabetBarView;
    private ListView mListView;
    protected EditText mSearchTv;
    private _DataAdapter mAdapter;
    private ArrayList<ItemNode> mData;
    protected boolean isAreaList = false;
    /**
     * The filtered list must have more than this many rows before letter headers and the alphabet
     * bar are shown.
     */
    protected static final int SHOW_INDEXER_NUM = 15;
    /**
     * The current selection. In multi mode it is changed by toggles, replaced by child results,
     * sent to the child as JSON and returned to the caller.
     */
    private ArrayList<ServerItem> mSelectServers;
    private int mServerSelectType = SERVER_SELECT_SINGLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_list);
        // The product identifier taken here is reused for the bar, the status bar and every result
        // or child intent.
        mProductFactory = ProductFactory.getProduct(getIntent().getStringExtra("product"));
        mSelectServers = parseSelectedServers(getIntent().getStringExtra(KEY_SELECTEED_SERVERS));
        mServerSelectType = getIntent().getIntExtra(KEY_SERVER_SELECT_TYPE, SERVER_SELECT_SINGLE);

        getCustomBar().Config.setShowBackButton(true);
        getCustomBar().Config.setProduct(mProductFactory.getIdentifier());
        // Only multi mode needs a confirm button, because single mode finishes on the first server
        // tap.
        if (mServerSelectType == SERVER_SELECT_MULTI) {
            getCustomBar().Config.setShowRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Sends the whole selection, which may be an empty list if nothing was
                    // checked.
                    intent.putExtra(KEY_SELECTEED_SERVERS, GsonFactory.getGson().toJson(mSelectServers));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        setProductStatusBar(mProductFactory.getIdentifier());
        mListView = (ListView) findViewById(R.id.list);
        mAlphabetBarView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
        mSearchTv = (EditText) findViewById(R.id.search_tv);
        // The adapter and listeners are set before the data loads. A text change that arrives
        // early reaches filterData, which returns while mData is still null.
        initCommonView();
        initView();
        try {
            mData = getData();
        } catch (ServerListDataError e) {
            ViewUtils.showToast(this, "获取服务器列表数据错误");
            // mData stays null here, so filterData and search do nothing and the list stays empty.
            return;
        }
        // Products without areas skip the area level by opening the first area straight away. If
        // that child is cancelled, this screen closes too (see onActivityResult).
        if (isAreaList && mProductFactory.Config.isNoArea) {
            if (mData.size() > 0) {
                onAreaNodeClick((AreaItemNode) mData.get(0));
            }
        }
        // An empty filter fills the list with every loaded node.
        filterData("");
    }

    /**
     * A null or empty string, or JSON that Gson maps to null, gives a new empty list, so callers
     * never receive null from here.
     */
    private ArrayList<ServerItem> parseSelectedServers(String servers_json) {
        ArrayList<ServerItem> result;
        if (servers_json != null && !"".equals(servers_json)) {
            result = GsonFactory.getGson().fromJson(servers_json, new TypeToken<ArrayList<ServerItem>>() {
            }.getType());
            if(result == null) {
                result = new ArrayList<>();
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    protected abstract void initView();

    /**
     * Called once, after initView, so a subclass can set isAreaList in either hook before onCreate
     * reads it.
     */
    protected abstract ArrayList<ItemNode> getData() throws ServerListDataError;

    private void initCommonView() {
        mAdapter = new _DataAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new _OnItemClickListener());
        mAlphabetBarView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
            @Override
            public void onAlphabetTouched(String touchedAlphabet) {
                if (mFilterData != null) {
                    for (int i = 0; i < mFilterData.size(); i++) {
                        ItemNode node = mFilterData.get(i);
                        if (node instanceof IndexItemNode) {
                            // The match is by reference, so the header is found only when the bar
                            // passes back the same String object that filterData gave it.
                            if (((IndexItemNode) node).letter == touchedAlphabet) {
                                // Scrolls so that the first matching header row is at the top of
                                // the list.
                                mListView.setSelection(i);
                                return;
                            }
                        }
                    }
                }
            }
        });
        // Each keystroke rebuilds the filtered list from mData from scratch.
        mSearchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The list on screen. filterData replaces it whole, and the adapter and listeners index into
     * it by position.
     */
    private ArrayList<ItemNode> mFilterData = new ArrayList<ItemNode>();

    /**
     * Builds one ServerItemNode per entry of the area's "servers" array and copies the area id and
     * name into each, so a chosen server carries its area. A missing key throws JSONException.
     */
    protected ArrayList<ItemNode> getAreaChildNodes(JSONObject areaItem) throws JSONException {
        ArrayList<ItemNode> result = new ArrayList<ItemNode>();
        int areaid = areaItem.getInt("areaid");
        String area_name = areaItem.getString("area_name");
        JSONArray servers = areaItem.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            JSONObject item = servers.getJSONObject(i);
            ServerItemNode node = new ServerItemNode();
            node.pinyin = item.getString("pinyin");
            node.pinyin_initial = item.getString("pinyin_initial");
            node.serverid = item.getInt("serverid");
            node.server_name = item.getString("server_name");
            node.areaid = areaid;
            node.area_name = area_name;
            result.add(node);
        }
        return result;
    }

    private void filterData(String txt) {
        ArrayList<ItemNode> data;
        if (mData == null) {
            return;
        }
        if (txt == null || "".equals(txt)) {
            // Works on a copy, so the headers and the no-limit row added below never end up in
            // mData.
            data = new ArrayList<>();
            data.addAll(mData);
        } else {
            try {
                // A search flattens the tree: matching areas plus the matching servers inside
                // every area, whether or not the area itself matched.
                data = getfilterData(mData, txt);
            } catch (JSONException e) {
                ViewUtils.showToast(this, "搜索列表数据错误");
                return;
            }
        }
        HashSet<String> letters = null;
        // Example: 20 rows whose pinyin starts with "a" or "b" give the set {a, b}. Header "a"
        // sorts before "anshan" because a shorter prefix compares lower, so each header lands just
        // before its group.
        if (data.size() > SHOW_INDEXER_NUM) {
            letters = getIndexLetters(data);
            for (String s : letters) {
                IndexItemNode node = new IndexItemNode();
                node.letter = s;
                node.pinyin_initial = s;
                node.pinyin = s;
                data.add(node);
            }
        }
        // Sorts by pinyin only. Collections.sort is stable, so rows with equal pinyin keep their
        // earlier order.
        Collections.sort(data, new Comparator<ItemNode>() {
            @Override
            public int compare(ItemNode lhs, ItemNode rhs) {
                return lhs.pinyin.compareTo(rhs.pinyin);
            }
        });
        // The "不限" row has id 0 and a null pinyin. It is inserted after sorting and after the
        // letters are counted, so neither step touches it, and it appears only when the search is
        // empty.
        if (needNoLimitNode() && (txt == null || "".equals(txt))) {
            ServerItemNode node = new ServerItemNode();
            node.areaid = 0;
            node.area_name = "不限";
            node.serverid = 0;
            node.server_name = "不限";
            data.add(0, node);
        }
        mFilterData = data;
        mAdapter.notifyDataSetChanged();
        if (letters != null) {
            // The HashSet has no order, so the letters are sorted before the bar gets them.
            String[] letterArray = letters.toArray(new String[0]);
            Arrays.sort(letterArray);
            mAlphabetBarView.setAlphabet(letterArray);
            mAlphabetBarView.setVisibility(View.VISIBLE);
        } else {
            mAlphabetBarView.setAlphabet(new String[]{});
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            mAlphabetBarView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean needNoLimitNode() {
        // The extra defaults to true. The row is also limited to single mode, and to area lists or
        // products without areas.
        boolean needNoLimit = getIntent().getBooleanExtra("need_no_limit_node", true);
        return needNoLimit && mServerSelectType == SERVER_SELECT_SINGLE && (isAreaList || mProductFactory.Config.isNoArea);
    }

    /**
     * Recursion goes one level deep, because getAreaChildNodes returns only server nodes. Each
     * search re-reads every area's JSON, and matching uses case-sensitive contains.
     */
    private ArrayList<ItemNode> getfilterData(ArrayList<ItemNode> data, String filterTxt) throws JSONException {
        ArrayList<ItemNode> result = new ArrayList<ItemNode>();
        for (int i = 0; i < data.size(); i++) {
            ItemNode node = data.get(i);
            if (node instanceof AreaItemNode) {
                AreaItemNode areaNode = (AreaItemNode) node;
                if (areaNode.area_name.contains(filterTxt) || areaNode.pinyin.contains(filterTxt) || areaNode.pinyin_initial.contains(filterTxt)) {
                    result.add(node);
                }
                result.addAll(getfilterData(getAreaChildNodes(areaNode.data), filterTxt));
            } else if (node instanceof ServerItemNode) {
                ServerItemNode serverNode = (ServerItemNode) node;
                if (serverNode.server_name.contains(filterTxt) || serverNode.pinyin.contains(filterTxt) || serverNode.pinyin_initial.contains(filterTxt)) {
                    result.add(node);
                }
            }
        }
        return result;
    }

    private HashSet<String> getIndexLetters(ArrayList<ItemNode> data) {
        HashSet<String> letters = new HashSet<String>();
        for (int i = 0; i < data.size(); i++) {
            // Takes the first character of each pinyin, and repeats collapse in the set.
            letters.add(data.get(i).pinyin.substring(0, 1));
        }
        return letters;
    }

    private void onServerNodeClick(ServerItemNode serverNode, View view) {
        if (mServerSelectType == SERVER_SELECT_MULTI) {
            toggleServerCheck(serverNode, view);
        } else {
            // Single mode returns the tapped server as separate bundle extras and closes, rather
            // than sending the JSON selection.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("area_id", serverNode.areaid);
            bundle.putString("area_name", serverNode.area_name);
            bundle.putInt("server_id", serverNode.serverid);
            bundle.putString("server_name", serverNode.server_name);
            bundle.putString("product", mProductFactory.getIdentifier());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void toggleServerCheck(ServerItemNode serverNode, View view) {
        int findIndex = -1;
        // Matches only by serverid, whereas isNodeChecked also compares the name.
        for (int i=0;i<mSelectServers.size();i++){
            if(mSelectServers.get(i).serverid==serverNode.serverid){
                findIndex = i;
                break;
            }
        }
        // Server rows always inflate an ItemViewHolder. The tapped row's check image is updated
        // directly, without notifying the adapter.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        if(findIndex==-1){
            ServerItem item = new ServerItem();
            item.serverid = serverNode.serverid;
            item.server_name = serverNode.server_name;
            item.areaid = serverNode.areaid;
            item.area_name = serverNode.area_name;
            mSelectServers.add(item);
            holder.mImageView.setVisibility(View.VISIBLE);
        }else{
            mSelectServers.remove(findIndex);
            holder.mImageView.setVisibility(View.GONE);
        }
    }

    private void onAreaNodeClick(AreaItemNode areaNode) {
        Intent intent = new Intent(this, ServerSelectActivity.class);
        intent.putExtra("product", mProductFactory.getIdentifier());
        // The child gets the raw area JSON as text and rebuilds its own server list from it.
        intent.putExtra("area_item", areaNode.data.toString());
        intent.putExtra(KEY_SERVER_SELECT_TYPE, mServerSelectType);
        intent.putExtra(KEY_SELECTEED_SERVERS, GsonFactory.getGson().toJson(mSelectServers));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(mServerSelectType ==SERVER_SELECT_MULTI){
                // In multi mode the child's returned list replaces the selection, and the area
                // rows redraw their check marks from it.
                mSelectServers = parseSelectedServers(data.getStringExtra(KEY_SELECTEED_SERVERS));
                mAdapter.notifyDataSetChanged();
            }else{
                // In single mode the child's result goes to this activity's caller unchanged.
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // When this screen opened the child automatically, cancelling the child also closes
            // this one, because there is nothing else to pick here.
            if (isAreaList && mProductFactory.Config.isNoArea) {
                finish();
            }
        }
    }

    /**
     * 服务器分组节点
     */
    public static class AreaItemNode extends ItemNode {
        public int areaid;
        public String area_name;
        /**
         * Raw area JSON. It is the source for getAreaChildNodes during search and is passed to
         * ServerSelectActivity.
         */
        public JSONObject data;

        @Override
        protected void setView(ViewHolder holder, boolean isChecked) {
            ItemViewHolder h = (ItemViewHolder) holder;
            h.mTextView.setText(area_name);
            if (isChecked) {
                h.mImageView.setVisibility(View.VISIBLE);
            } else {
                h.mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 服务器节点
     */
    protected static class ServerItemNode extends ItemNode {
        protected int areaid, serverid;
        protected String server_name, area_name;

        @Override
        protected void setView(ViewHolder holder, boolean isChecked) {
            ItemViewHolder h = (ItemViewHolder) holder;
            h.mTextView.setText(server_name);
            if (isChecked) {
                h.mImageView.setVisibility(View.VISIBLE);
            } else {
                h.mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 索引头节点
     */
    protected static class IndexItemNode extends ItemNode {
        /**
         * The heading text. filterData also sets it as the pinyin, so the header sorts among its
         * group.
         */
        protected String letter;

        @Override
        protected void setView(ViewHolder holder, boolean isChecked) {
            IndexViewHolder h = (IndexViewHolder) holder;
            h.mTextView.setText(letter);
        }
    }

    /**
     * 节点基类
     */
    protected static abstract class ItemNode {
        /**
         * Sort key for the list, and source of the index letter. Searches also match against it.
         */
        public String pinyin;
        public String pinyin_initial;

        /**
         * The holder's type must fit the node kind, as chosen by the adapter's getItemViewType.
         */
        protected abstract void setView(ViewHolder holder, boolean isChecked);
    }

    /**
     * View容器基类
     */
    protected static abstract class ViewHolder {
        protected View mView;

        public ViewHolder(View view) {
            mView = view;
        }
    }

    /**
     * 索引View容器对象
     */
    protected static class IndexViewHolder extends ViewHolder {
        protected TextView mTextView;

        public IndexViewHolder(View view) {
            super(view);
            mTextView = (TextView) mView.findViewById(R.id.text1);
        }
    }

    /**
     * 节点View容器对象
     */
    protected static class ItemViewHolder extends ViewHolder {
        protected TextView mTextView;
        protected ImageView mImageView;

        public ItemViewHolder(View view) {
            super(view);
            mTextView = (TextView) mView.findViewById(R.id.text1);
            mImageView = (ImageView) mView.findViewById(R.id.image1);
        }
    }

    /**
     * Plain record that Gson writes to and reads from the selected_servers JSON.
     */
    public static class ServerItem {
        public int serverid;
        public String server_name;
        public int areaid;
        public String area_name;
    }

    /**
     * 服务器列表适配器
     */
    private class _DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFilterData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is an area, 1 a server and 2 a header. Any other node kind falls back to 0.
            ItemNode node = mFilterData.get(position);
            if (node instanceof AreaItemNode) {
                return 0;
            } else if (node instanceof ServerItemNode) {
                return 1;
            } else if (node instanceof IndexItemNode) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the three values that getItemViewType can return.
            return 3;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be clicked.
            return getItemViewType(position) != 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ItemNode node = mFilterData.get(position);
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                    // Areas and servers share one layout, so a recycled view of type 0 or 1 always
                    // carries an ItemViewHolder.
                    case 1:
                        convertView = getLayoutInflater().inflate(R.layout.area_list_item, parent, false);
                        holder = new ItemViewHolder(convertView);
                        break;
                    default:
                        convertView = getLayoutInflater().inflate(R.layout.area_indexer, parent, false);
                        holder = new IndexViewHolder(convertView);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            node.setView(holder, isNodeChecked(node));
            return convertView;
        }

        /**
         * A server is checked when a selected item has the same id and name. An area is checked
         * when any selected item has its areaid.
         */
        private boolean isNodeChecked(ItemNode node) {
            if(node instanceof ServerItemNode){
                ServerItemNode serverNode = (ServerItemNode) node;
                for (int i=0;i<mSelectServers.size();i++){
                    ServerItem item = mSelectServers.get(i);
                    if(serverNode.serverid==item.serverid && serverNode.server_name.equals(item.server_name)){
                        return true;
                    }
                }
            }else if(node instanceof AreaItemNode){
                AreaItemNode areaNode = (AreaItemNode) node;
                for (int i=0;i<mSelectServers.size();i++){
                    ServerItem item = mSelectServers.get(i);
                    if(areaNode.areaid==item.areaid){
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 节点点击监听事件
     */
    private class _OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows get no branch, and they are disabled anyway.
            ItemNode node = mFilterData.get(position);
            if (node instanceof ServerItemNode) {
                onServerNodeClick((ServerItemNode) node,view);
            } else if (node instanceof AreaItemNode) {
                AreaItemNode areaNode = (AreaItemNode) node;
                onAreaNodeClick(areaNode);
            }
        }
    }

    /**
     * Thrown by getData when the list cannot be built. onCreate then shows a toast and leaves the
     * list empty.
     */
    public static class ServerListDataError extends Exception {
        private static final long serialVersionUID = 1L;
    }
}
