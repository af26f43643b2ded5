package com.netease.cbg.util.tree;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a tree row expands or collapses the node, then reports the node. */
public abstract class TreeItemClickListener implements AdapterView.OnItemClickListener {
    private final TreeAdapter adapter;

    public TreeItemClickListener(TreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode node = adapter.getItem(position);
        adapter.toggle(position);
        onItemClick(node);
    }

    public abstract void onItemClick(TreeNode node);
}
