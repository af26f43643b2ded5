/*
 * Flattens a kind tree kept depth-first in all into the rows in shown. Each root appears, and
 * under every expanded node its direct children appear, recursively. build() recomputes shown from
 * scratch from the expanded flags, and toggle flips one flag and rebuilds. select() only stores
 * the choice and does not refresh the list. getView reads the choice to mark a row selected, by
 * kind id or by equip type depending on the mode.
 */
package com.netease.cbg.util.kind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The kind tree as a list: the top kinds, with the children of each opened parent under it (the
 * whole tree depth-first, as the page builds it); the chosen kind (by id or by equip type) marked.
 */
public class KindAdapter extends BaseAdapter {
    private final List<KindItem> roots;
    /**
     * Every node must be followed directly by all its descendants, because addChildren finds
     * children by scanning forward from the parent.
     */
    private final List<KindItem> all;
    private final LayoutInflater inflater;
    private final List<KindItem> shown = new ArrayList<>();
    private boolean selectByKindId;
    private int selectedKindId;
    private String selectedEquipTypes;

    @SuppressWarnings("unchecked")
    public KindAdapter(ArrayList roots, ArrayList all, LayoutInflater inflater) {
        this.roots = roots;
        this.all = all;
        this.inflater = inflater;
        build();
    }

    /** Opens or closes a parent's children. */
    void toggle(KindItem item) {
        item.expanded = !item.expanded;
        build();
        notifyDataSetChanged();
    }

    private void build() {
        shown.clear();
        for (KindItem root : roots) {
            shown.add(root);
            if (root.expanded) {
                // KindItem does not override equals, so indexOf matches by identity: a root must
                // be the same object as its entry in all. If it is not found, -1 makes addChildren
                // return.
                addChildren(all.indexOf(root), root.level);
            }
        }
    }

    /** The entries after a parent in the depth-first list, down to its next sibling. */
    private void addChildren(int parentIndex, int level) {
        if (parentIndex < 0) {
            return;
        }
        // The scan stops at the first entry not deeper than the parent. For example, with all =
        // [A0, A1 at level 1, A1a at level 2, A2 at level 1, B0], expanding A visits indices 1 to
        // 3 and stops at B.
        for (int i = parentIndex + 1; i < all.size() && all.get(i).level > level; i++) {
            KindItem item = all.get(i);
            // Only direct children are added here. Deeper entries such as A1a appear only through
            // the recursive call for an expanded child.
            if (item.level == level + 1) {
                shown.add(item);
                if (item.expanded) {
                    addChildren(i, item.level);
                }
            }
        }
    }

    public void select(boolean byKindId, int kindId, String equipTypes) {
        selectByKindId = byKindId;
        selectedKindId = kindId;
        selectedEquipTypes = equipTypes;
    }

    public boolean isSelectByKindId() {
        return selectByKindId;
    }

    public int getSelectedKindId() {
        return selectedKindId;
    }

    public String getSelectedEquipTypes() {
        return selectedEquipTypes;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public KindItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        KindItem item = shown.get(position);
        view.setText(item.getName());
        // The indent is 32 px per level, one step more than the level: level 0 gets 32, level 2
        // gets 96.
        view.setPadding(32 * (item.level + 1), 0, 0, 0);
        // Items with a kind id can be selected only in kind-id mode, and items without one only in
        // equip-type mode.
        boolean selected = item.hasKindId()
                ? selectByKindId && item.getKindId() == selectedKindId
                : !selectByKindId && item.getEquipType().equals(selectedEquipTypes);
        view.setSelected(selected);
        return view;
    }
}
