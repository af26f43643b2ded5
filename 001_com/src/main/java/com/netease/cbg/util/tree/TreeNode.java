package com.netease.cbg.util.tree;

/** One node of a tree list: its text, depth and place among its parent's children. */
public class TreeNode {
    final String name;
    final int level;
    private final int id;
    final int parentId;
    final boolean hasChildren;
    boolean expanded;
    final boolean visible;
    final Object tag;

    public TreeNode(String name, int level, int id, int parentId, boolean hasChildren, boolean expanded, boolean visible, Object tag) {
        this.name = name;
        this.level = level;
        this.id = id;
        this.parentId = parentId;
        this.hasChildren = hasChildren;
        this.expanded = expanded;
        this.visible = visible;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }
}
