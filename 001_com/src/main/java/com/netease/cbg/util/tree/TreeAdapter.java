/*
 * Unlike a full rebuild, this edits shown in place. toggle either inserts a node's direct children
 * right after it, or removes the run of deeper rows after it. The node's expanded flag flips after
 * the edit, and then the list is refreshed.
 */
package com.netease.cbg.util.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree as a list: the root nodes show first; expanding a node shows its children (taken from
 * all nodes, in their order) below it, collapsing hides everything deeper below it.
 */
public class TreeAdapter extends BaseAdapter {
    private final List<TreeNode> shown;
    private final List<TreeNode> all;
    private final LayoutInflater inflater;

    public TreeAdapter(ArrayList<TreeNode> roots, ArrayList<TreeNode> all, LayoutInflater inflater) {
        // shown starts as a copy of roots, so later edits leave the caller's list unchanged.
        this.shown = new ArrayList<>(roots);
        this.all = all;
        this.inflater = inflater;
    }

    /** Expands a collapsed node with children, or collapses an expanded one. */
    void toggle(int position) {
        TreeNode node = shown.get(position);
        // A node without children keeps its flag, and no refresh happens.
        if (!node.hasChildren) return;
        if (node.expanded) {
            // This removes every deeper row, including grandchildren that were opened. For
            // example, a level-1 node at position 3 followed by levels 2, 3 and then 1 loses rows
            // 4 and 5.
            while (position + 1 < shown.size() && shown.get(position + 1).level > node.level) {
                shown.remove(position + 1);
            }
        } else {
            int at = position + 1;
            for (TreeNode child : all) {
                // Children are matched by parentId and level, in the order of all. Each one is
                // reset to collapsed because its own children are not inserted.
                if (child.parentId == node.getId() && child.level == node.level + 1) {
                    child.expanded = false;
                    shown.add(at++, child);
                }
            }
        }
        node.expanded = !node.expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return shown.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        TreeNode node = shown.get(position);
        row.setText(node.name);
        // The indent is 40 px per level, one step more than the level; the other paddings are
        // kept.
        row.setPadding((node.level + 1) * 40, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        return row;
    }
}
