/*
 * Feeds a ListView that lists server areas, servers and index headers and lets the user pick
 * servers, keeping the picks in selectedServers. getView chooses one of three row types per item,
 * reuses or inflates the row and binds it through a ViewHolder subclass, passing isSelected for
 * that item. Callers change the picks with addSelectedServers, removeSelectedServers,
 * setSelectedServers and toggleServer and read them with getSelectedServers. selectedNode marks
 * one server row whose check mark follows isAllServersSelected instead. Most methods first offer
 * the call to the static thunder hook through ThunderUtil.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ServerListBase;
import com.netease.cbg.activities.ServerListBase.ItemNodeType;
import com.netease.cbg.activities.ServerListBase.ServerAreaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectAdapter extends ListBaseAdapter<ServerListBase.ServerAreaItem> {

    /**
     * Every row binding reads this list. Because it is a list, membership tests and removals go
     * through Server.equals, and entries keep insertion order.
     */
    private ArrayList<Server> selectedServers = new ArrayList<Server>();
    /**
     * ItemViewHolder.bind compares this by reference. While it is null, no row gets the
     * all-servers check mark.
     */
    protected ServerListBase.ServerAreaItem selectedNode;
    // Hook that, when set, may take over calls to the methods below
    public static Thunder thunder;

    public ServerSelectAdapter(Context context) {
        super(context);
    }

    /**
     * A server row counts as selected only when a selected server matches both serverid and
     * server_name. An area row counts as selected when any selected server has its areaid, so
     * picking one server marks its whole area. Index rows and any other type return false.
     */
    private boolean isSelected(ServerListBase.ServerAreaItem data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ServerListBase.ServerAreaItem.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 14823)) {
                return (Boolean) ThunderUtil.drop(new Object[]{data}, argTypes, this, thunder, false, 14823);
            }
        }
        ThunderUtil.canTrace(14823);
        if (data.type == ServerListBase.ItemNodeType.SERVER) {
            for (int i = 0; i < selectedServers.size(); i++) {
                if (data.server.serverid == selectedServers.get(i).serverid &&
                        data.server.server_name.equals(selectedServers.get(i).server_name))
                    return true;
            }
        } else if (data.type == ServerListBase.ItemNodeType.AREA) {
            for (int i = 0; i < selectedServers.size(); i++) {
                if (data.area.areaid == selectedServers.get(i).areaid)
                    return true;
            }
        }
        return false;
    }

    public boolean isAllServersSelected() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14827)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14827);
            }
        }
        ThunderUtil.canTrace(14827);
        // Only server rows with a non-zero serverid are checked, so rows with serverid 0 never
        // make this false. An empty list, or one with no such rows, returns true. Unlike
        // isSelected, membership here uses Server.equals through contains.
        for (ServerListBase.ServerAreaItem item : getDatas()) {
            if (item.type == ServerListBase.ItemNodeType.SERVER) {
                if (item.server.serverid != 0 && !selectedServers.contains(item.server)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addSelectedServers(List<ServerListBase.ServerAreaItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14826)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14826);
                return;
            }
        }
        ThunderUtil.canTrace(14826);
        if (items != null) {
            for (ServerListBase.ServerAreaItem item : items) {
                if (item.type == ServerListBase.ItemNodeType.SERVER) {
                    // Skips serverid 0 and servers already present by equals, so adding the same
                    // rows twice leaves one entry for each; a null list does nothing.
                    if (item.server.serverid != 0 && !selectedServers.contains(item.server)) {
                        selectedServers.add(item.server);
                    }
                }
            }
        }
    }

    public void removeSelectedServers(List<ServerListBase.ServerAreaItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14828)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14828);
                return;
            }
        }
        ThunderUtil.canTrace(14828);
        if (items != null) {
            for (ServerListBase.ServerAreaItem item : items) {
                if (item.type == ServerListBase.ItemNodeType.SERVER) {
                    if (item.server.serverid != 0) {
                        // List.remove drops only the first equal entry. Non-server rows and
                        // serverid 0 are ignored, as in addSelectedServers.
                        selectedServers.remove(item.server);
                    }
                }
            }
        }
    }

    public void setSelectedServers(List<Server> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14824)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14824);
                return;
            }
        }
        ThunderUtil.canTrace(14824);
        // Replaces rather than merges. The old picks are cleared first and the given servers are
        // copied into this adapter's own list, so the caller's list is not kept; null leaves the
        // selection empty.
        selectedServers.clear();
        if (items != null) {
            selectedServers.addAll(items);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it alter what isSelected and
     * isAllServersSelected see.
     */
    public List<Server> getSelectedServers() {
        return selectedServers;
    }

    public void setSelectedNode(ServerAreaItem selectedNode) {
        this.selectedNode = selectedNode;
    }

    /**
     * Unlike addSelectedServers, this does not check serverid, so a server with serverid 0 can be
     * toggled in.
     */
    public void toggleServer(Server server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, argTypes, this, thunder, false, 14825)) {
                ThunderUtil.dropVoid(new Object[]{server}, argTypes, this, thunder, false, 14825);
                return;
            }
        }
        ThunderUtil.canTrace(14825);
        if (selectedServers.contains(server)) {
            selectedServers.remove(server);
        } else {
            selectedServers.add(server);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns, 0 to 2, so that ListView hands
        // getView reused rows of the matching layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 14820)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 14820);
            }
        }
        ThunderUtil.canTrace(14820);
        // Area rows give 0, server rows 1 and index headers 2. Any other type falls back to 0 and
        // is drawn as an area-style row.
        ServerAreaItem item = getItem(position);
        if (item.type == ItemNodeType.AREA) {
            return 0;
        }

        if (item.type == ItemNodeType.SERVER) {
            return 1;
        }

        if (item.type == ItemNodeType.INDEX) {
            return 2;
        }

        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 14821)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 14821);
            }
        }
        ThunderUtil.canTrace(14821);
        // Index headers, type 2, are reported as disabled so the list does not treat them as
        // clickable.
        return getItemViewType(position) != 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 14822)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 14822);
            }
        }
        ThunderUtil.canTrace(14822);
        ServerListBase.ServerAreaItem data = getItem(position);

        ViewHolder holder;

        // ListView passes back a row inflated for the same view type, so the holder stored as its
        // tag fits the layout. Area and server rows share area_list_item and ItemViewHolder; index
        // rows use area_indexer and IndexViewHolder.
        if (null == convertView) {
            int itemType = getItemViewType(position);
            if (itemType == 0 || itemType == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.area_list_item,
                        parent, false);
                holder = new ItemViewHolder(convertView);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.area_indexer,
                        parent, false);

                holder = new IndexViewHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // isSelected is computed for every row, including index rows, where it is false and
        // IndexViewHolder ignores it.
        holder.bind(data, isSelected(data));
        return convertView;
    }

    /**
     * Common base for the two row holders, so getView can bind either through the same call.
     */
    public abstract static class ViewHolder extends AbsViewHolder {
        public ViewHolder(View v) {
            super(v);
        }

        public abstract void bind(ServerListBase.ServerAreaItem data, boolean isSelected);
    }

    /**
     * Non-static so that bind can read selectedNode and call isAllServersSelected on the enclosing
     * adapter.
     */
    public class ItemViewHolder extends ViewHolder {

        protected TextView textView;
        protected ImageView iconView;
        public static Thunder thunder;

        public ItemViewHolder(View v) {
            super(v);
            textView = (TextView) mView.findViewById(R.id.text1);
            iconView = (ImageView) mView.findViewById(R.id.image1);
        }

        @Override
        public void bind(ServerListBase.ServerAreaItem data, boolean isSelected) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ServerListBase.ServerAreaItem.class, boolean.class};
                if (ThunderUtil.canDrop(new Object[]{data, new Boolean(isSelected)}, argTypes, this, thunder, false, 14819)) {
                    ThunderUtil.dropVoid(new Object[]{data, new Boolean(isSelected)}, argTypes, this, thunder, false, 14819);
                    return;
                }
            }
            ThunderUtil.canTrace(14819);
            ItemNodeType nodeType = data.type;
            // Area rows show the check icon when any selected server belongs to that area, as
            // isSelected decides.
            if (nodeType == ItemNodeType.AREA) {
                textView.setText(data.area.area_name);
                if (isSelected) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            } else if (nodeType == ItemNodeType.SERVER) {
                textView.setText(data.server.server_name);
                // The selected node shows its check mark only when every server is selected
                if (data == selectedNode) {
                    if (isAllServersSelected()) {
                        iconView.setVisibility(View.VISIBLE);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    // Other server rows show the icon according to the serverid and server_name
                    // match made in isSelected.
                    if (isSelected) {
                        iconView.setVisibility(View.VISIBLE);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Static because index headers need nothing from the adapter; bind only shows the item's index
     * text and ignores isSelected.
     */
    protected static class IndexViewHolder extends ViewHolder {

        protected TextView titleView;
        public static Thunder thunder;

        public IndexViewHolder(View v) {
            super(v);
            titleView = (TextView) mView.findViewById(R.id.text1);
        }

        @Override
        public void bind(ServerListBase.ServerAreaItem data, boolean isSelected) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ServerListBase.ServerAreaItem.class, boolean.class};
                if (ThunderUtil.canDrop(new Object[]{data, new Boolean(isSelected)}, argTypes, this, thunder, false, 14876)) {
                    ThunderUtil.dropVoid(new Object[]{data, new Boolean(isSelected)}, argTypes, this, thunder, false, 14876);
                    return;
                }
            }
            ThunderUtil.canTrace(14876);
            titleView.setText(data.index);
        }
    }

}
