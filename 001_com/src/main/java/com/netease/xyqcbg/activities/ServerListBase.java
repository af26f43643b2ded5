/*
 * Base activity for picking game servers from an indexed list. onCreate fixes the product to
 * "xyq", reads the selection mode and flags from the intent, and parses the preselected servers.
 * buildRows takes a list of items, adds letter headers when there are 20 or more, sorts by
 * pinyinInitial and groups the result into rows. refreshListView then pushes those rows to the
 * adapter and the alphabet index, both of which must already be set. In select type 2 a confirm
 * menu item returns the selected servers as JSON. When canFinish is false, back needs two presses
 * within two seconds.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public abstract class ServerListBase extends CbgBaseActivity {
    /**
     * When this is non-null, each method offers its call to ThunderUtil.canDrop. If it agrees,
     * drop or dropVoid supplies the result and the body is skipped.
     */
    public static Thunder thunder;

    public static class ServerListDataError extends Exception {
        private static final long serialVersionUID = 1L;
    }

    // data

    protected List<Server> selectedServers;
    protected boolean isLoginSelect = false;

    protected boolean showAllServer = false;
    protected boolean hideFirstAllServerItems;

    protected boolean finishWithAnim = false;
    protected boolean canFinish;
    protected boolean switchGame;
    /**
     * Rows built by buildRows. Each inner list is either a single header item or a run of
     * consecutive server items. The constructor starts it empty, so refreshListView works before
     * any build.
     */
    protected ArrayList<ArrayList<ListItem>> groupedItems;
    protected boolean updateCurrentServer;
    /**
     * Defaults to 1 when the intent omits it. Only the value 2 shows the confirm menu item.
     */
    protected int serverSelectType = 1;

    // view
    protected ServerListBase.SectionListAdapter listAdapter;
    protected PinnedSectionListView listView;
    protected AlphabetView alphabetView;
    /**
     * Initial letters of the last list built, or null when it had fewer than 20 items.
     * refreshListView shows the alphabet index only when this is non-null.
     */
    protected HashSet<String> indexLetters;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so when canFinish is
     * false the first press never exits.
     */
    private long lastBackPressTime = 0;

    public ServerListBase() {
        groupedItems = new ArrayList<>();
    }

    /**
     * Each adapter item is a row. A row holding just one SectionItem renders as a pinned
     * text header; any other row renders as a FlowLayout of views from createItemView.
     */
    protected abstract class SectionListAdapter extends ListBaseAdapter<ArrayList<ListItem>> implements PinnedSectionListView.PinnedHeaderAdapter {
        /**
         * The adapter class has its own thunder field, separate from the activity's.
         */
        public static Thunder thunder;

        public SectionListAdapter(Context context) {
            super(context);
        }

        /**
         * Text rows show the upper-cased pinyinInitial of their single item. Flow rows first clear
         * the FlowLayout, because a recycled view may still hold the views of the row it showed
         * before, then add one view per item from createItemView.
         */
        private void bindView(int position, ViewHolder holder) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE, ViewHolder.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), holder}, argTypes, this, thunder, false, 23046)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(position), holder}, argTypes, this, thunder, false, 23046);
                    return;
                }
            }
            ThunderUtil.canTrace(23046);
            ArrayList<ListItem> rowList = getItem(position);
            int viewType = getItemViewType(position);
            if (viewType == VIEW_TYPE_TEXT) {
                TextItemViewHolder textHolder = (TextItemViewHolder) holder;
                // assume only has one item: section header
                ListItem item = rowList.get(0);
                textHolder.textView.setText(item.pinyinInitial.toUpperCase());
            } else {
                FlowItemViewHolder flowHolder = (FlowItemViewHolder) holder;
                flowHolder.flowLayout.removeAllViews();
                for (ListItem item : rowList) {
                    View itemView = createItemView(item);
                    flowHolder.flowLayout.addView(itemView);
                }
            }
        }

        @Override
        public boolean isEnabled(int i) {
            // The ListView treats no row as selectable, so taps are left to the views inside each
            // row.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Two types match the two layouts inflated in getView, so the ListView recycles header
            // rows and flow rows separately.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 23044)) {
                    return (Integer) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 23044);
                }
            }
            ThunderUtil.canTrace(23044);
            ArrayList<ListItem> rowList = getItem(position);
            // A row counts as a header only when it holds exactly one SectionItem. A row with one
            // ordinary server is still a flow row.
            if (rowList.size() == 1 && rowList.get(0) instanceof SectionItem) {
                return VIEW_TYPE_TEXT;
            } else {
                return VIEW_TYPE_FLOW_CONTENT;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 23045)) {
                    return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 23045);
                }
            }
            ThunderUtil.canTrace(23045);
            int viewType = getItemViewType(position);
            ViewHolder holder;
            View itemView;
            // New views get a holder stored as their tag, and recycled views reuse it. Since the
            // ListView recycles by view type, the stored holder class matches the type that
            // bindView casts to.
            if (convertView == null) {
                if (viewType != VIEW_TYPE_FLOW_CONTENT) {
                    itemView = ServerListBase.this.getLayoutInflater().inflate(R.layout.item_area_indexer, parent, false);
                    holder = new TextItemViewHolder(itemView);
                } else {
                    itemView = ServerListBase.this.getLayoutInflater().inflate(R.layout.item_area_list_container, parent, false);
                    holder = new FlowItemViewHolder(itemView);
                }
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            bindView(position, holder);
            return itemView;
        }

        /**
         * Builds the view for one server item in a flow row. It is called anew for every item each
         * time a row is bound.
         */
        protected abstract View createItemView(ListItem item);

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // 0 is VIEW_TYPE_TEXT, so header rows are the pinned ones.
            return viewType == 0;
        }
    }

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, which the ListView requires of
     * getItemViewType.
     */
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_FLOW_CONTENT = 1;

    public static abstract class ViewHolder {
        protected View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * pinyinInitial decides both sort order and index letter. It must be non-null for sorting and
     * non-empty when the list has 20 or more items, because collectIndexLetters takes its first
     * character.
     */
    protected static abstract class ListItem {
        public String displayName;
        public String pinyin;
        public String pinyinInitial;
    }

    protected static class SectionItem extends ListItem {
        /**
         * Set by buildRows. The text shown comes from pinyinInitial, which buildRows sets to the
         * same letter.
         */
        protected String letter;
    }

    /** The index headers that buildRows adds: a SectionItem for one initial letter. */
    protected static class LetterItem extends SectionItem {
    }

    protected static class TextItemViewHolder extends ViewHolder {
        public TextView textView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text1);
        }
    }

    protected static class FlowItemViewHolder extends ViewHolder {
        public FlowLayout flowLayout;

        public FlowItemViewHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.area_item_flow_layout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23152)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23152);
                return;
            }
        }
        ThunderUtil.canTrace(23152);
        super.onCreate(savedInstanceState);

        // The product is set to "xyq" here, and its key is what the confirm result carries back.
        currentProduct = ProductFactory.getOrCreateFactory("xyq");
        isLoginSelect = getIntent().getBooleanExtra("key_is_login_select", false);
        // A missing or empty extra gives an empty list rather than null.
        selectedServers = parseServers(getIntent().getStringExtra("selected_servers"));
        serverSelectType = getIntent().getIntExtra("server_select_type", 1);
        // Each flag has a default for when the intent omits it: canFinish defaults to true and the
        // other flags to false.
        showAllServer = getIntent().getBooleanExtra("key_need_show_all_server", false);
        hideFirstAllServerItems = getIntent().getBooleanExtra("key_need_hide_part_server", false);
        finishWithAnim = getIntent().getBooleanExtra("key_need_bottom_anim", false);
        canFinish = getIntent().getBooleanExtra("key_can_finish", true);
        switchGame = getIntent().getBooleanExtra("key_switch_game", false);
        updateCurrentServer = getIntent().getBooleanExtra("key_update_current_server", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, argTypes, this, thunder, false, 23154)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, argTypes, this, thunder, false, 23154);
            }
        }
        ThunderUtil.canTrace(23154);
        getMenuInflater().inflate(R.menu.action_confirm, menu);
        // The confirm item is always inflated but shown only for select type 2.
        menu.findItem(R.id.action_confirm).setVisible(serverSelectType == 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 23155)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 23155);
            }
        }
        ThunderUtil.canTrace(23155);
        if (item.getItemId() == R.id.action_confirm) {
            Intent data = new Intent();
            // Uses the same selected_servers key and JSON list form that onCreate reads.
            data.putExtra("selected_servers", JsonBundleUtils.toJson(selectedServers));
            data.putExtra("product", currentProduct.getProductKey());
            setResult(RESULT_OK, data);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 23153)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 23153);
                return;
            }
        }
        ThunderUtil.canTrace(23153);
        super.setupToolbar();
        // The up arrow shows only when canFinish allows the screen to be left freely.
        getSupportActionBar().setDisplayHomeAsUpEnabled(canFinish);
    }

    @Override
    public void onBackPressed() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 23158)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 23158);
                return;
            }
        }
        ThunderUtil.canTrace(23158);
        if (canFinish) {
            super.onBackPressed();
        } else {
            long now = System.currentTimeMillis();
            // Example: presses at 10000 ms and 11500 ms differ by 1500, which is under 2000, so
            // the screen exits. A second press at 12500 ms would show the toast again and restart
            // the window.
            if (now - lastBackPressTime < 2000) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_LONG).show();
                lastBackPressTime = now;
            }
        }
    }

    protected HashSet<String> collectIndexLetters(ArrayList<ListItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ArrayList.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 23162)) {
                return (HashSet) ThunderUtil.drop(new Object[]{items}, argTypes, this, thunder, false, 23162);
            }
        }
        ThunderUtil.canTrace(23162);
        HashSet<String> letters = new HashSet<>();
        for (int i = 0, N = items.size(); i < N; ++i) {
            ListItem item = items.get(i);
            // Only the first character is kept, and duplicates collapse in the set. Initials "b",
            // "bj" and "s" give {"b", "s"}.
            String indexLetter = item.pinyinInitial.substring(0, 1);
            letters.add(indexLetter);
        }
        return letters;
    }

    /**
     * 分组：每个索引标题单独一行，其后连续的条目合为一行
     */
    protected ArrayList<ArrayList<ListItem>> groupByIndexLetter(ArrayList<ListItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ArrayList.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 23161)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{items}, argTypes, this, thunder, false, 23161);
            }
        }
        ThunderUtil.canTrace(23161);
        // Example: sorted [A header, a1, a2, B header, b1] gives rows [[A header], [a1, a2], [B
        // header], [b1]]. A list with no headers becomes one row holding every item.
        ArrayList<ArrayList<ListItem>> groups = new ArrayList<>();
        ArrayList<ListItem> group = null;
        // True while a run of ordinary items is open in group. A header closes the run.
        boolean appended = false;
        for (int i = 0, N = items.size(); i < N; ++i) {
            ListItem item = items.get(i);
            if (item instanceof SectionItem) {
                // A run of ordinary items is added to groups only here, when the next header
                // arrives, or below when the list ends.
                if (group != null) {
                    groups.add(group);
                }
                group = new ArrayList<>();
                group.add(item);
                groups.add(group);
                appended = false;
            } else {
                if (!appended) {
                    group = new ArrayList<>();
                }
                group.add(item);
                // last item
                if (i == N - 1) {
                    groups.add(group);
                }
                appended = true;
            }
        }
        return groups;
    }

    protected void buildRows(ArrayList<ListItem> server_items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ArrayList.class};
            if (ThunderUtil.canDrop(new Object[]{server_items}, argTypes, this, thunder, false, 23159)) {
                ThunderUtil.dropVoid(new Object[]{server_items}, argTypes, this, thunder, false, 23159);
                return;
            }
        }
        ThunderUtil.canTrace(23159);
        // A null list returns without touching groupedItems or indexLetters, so the previous rows
        // stay.
        if (server_items == null) {
            return;
        }
        // The caller's list is copied, so the headers and the sort below do not change it.
        ArrayList<ListItem> items = new ArrayList<>();
        items.addAll(server_items);
        // only long lists get index headers
        indexLetters = null;
        // With 25 servers whose initials start with a, b or s, three LetterItems are added, giving
        // 28 items. With 19 servers none are added and indexLetters stays null.
        if (items.size() >= 20) {
            indexLetters = collectIndexLetters(items);
            for (String letter : indexLetters) {
                LetterItem item = new LetterItem();
                item.letter = letter;
                item.displayName = item.letter;
                // The header's initial is the bare letter, so it sorts before longer initials
                // sharing that letter, such as "b" before "bj".
                item.pinyinInitial = item.letter;
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<ListItem>() {
            public static Thunder thunder;

            @Override
            public int compare(ListItem item1, ListItem item2) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ListItem.class, ListItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item1, item2}, argTypes, this, thunder, false, 23682)) {
                        return (Integer) ThunderUtil.drop(new Object[]{item1, item2}, argTypes, this, thunder, false, 23682);
                    }
                }
                ThunderUtil.canTrace(23682);
                // String.compareTo compares by UTF-16 code units, so case matters: "B" sorts
                // before "a".
                int result = item1.pinyinInitial.compareTo(item2.pinyinInitial);
                // On equal keys a header goes before the servers that share its key.
                if (result == 0 && (item1 instanceof LetterItem) != (item2 instanceof LetterItem)) {
                    return item1 instanceof LetterItem ? -1 : 1;
                }
                return result;
            }
        });
        // Each header must come right before its servers in the sorted list for groupByIndexLetter
        // to give one flow row per letter.
        groupedItems = groupByIndexLetter(items);
    }

    /**
     * using Adapter class to render indexed list
     */
    protected void refreshListView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 23160)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 23160);
                return;
            }
        }
        ThunderUtil.canTrace(23160);
        // listAdapter and alphabetView must have been set by the subclass before this is called.
        listAdapter.setDatas(groupedItems);
        listAdapter.notifyDataSetChanged();
        if (indexLetters != null) {
            // A HashSet has no order, so the letters are sorted before display. For example, {"s",
            // "b"} becomes ["b", "s"].
            String[] parts = indexLetters.toArray(new String[0]);
            Arrays.sort(parts);
            alphabetView.setAlphabet(parts);
            alphabetView.setVisibility(View.VISIBLE);
        } else {
            alphabetView.setAlphabet(new String[0]);
            // INVISIBLE, unlike GONE, keeps the index's space in the layout.
            alphabetView.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean checkEmptyServer(Server s) {
        // An id of zero or below counts as empty, the same as null.
        return s == null || s.serverid <= 0;
    }

    protected List<Server> parseServers(String jsonStr) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{jsonStr}, argTypes, this, thunder, false, 23156)) {
                return (List) ThunderUtil.drop(new Object[]{jsonStr}, argTypes, this, thunder, false, 23156);
            }
        }
        ThunderUtil.canTrace(23156);
        // Null or empty input gives a new empty list rather than null.
        if (jsonStr == null || "".equals(jsonStr)) {
            return new ArrayList<>();
        }
        try {
            return JsonBundleUtils.parseList(jsonStr, Server[].class);
        } catch (JsonSyntaxException e) {
            return parseSingleServer(jsonStr);
        }
    }

    /**
     * 拿到单个服务器
     */
    protected List<Server> parseSingleServer(String json) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 23157)) {
                return (List) ThunderUtil.drop(new Object[]{json}, argTypes, this, thunder, false, 23157);
            }
        }
        ThunderUtil.canTrace(23157);
        List<Server> ss = new ArrayList<>();
        Server s = JsonBundleUtils.fromJson(json, Server.class);
        // A null result leaves the list empty, so this returns either zero servers or one.
        if (s != null) {
            ss.add(s);
        }
        return ss;
    }
}
