package com.netease.cbg.util.kind;

/**
 * One kind of the kind tree: chosen by its kind id, or (with no kind id) by its equip type; a
 * parent with children opens and closes in the list.
 */
public class KindItem {
    private final String name;
    final int level;
    private final int kindId;
    final int parentId;
    final boolean hasChild;
    boolean expanded;
    private final boolean hasKindId;
    private final String equipType;

    public KindItem(String name, int level, int kindId, int parentId, boolean hasChild, boolean expanded,
                    boolean hasKindId, String equipType) {
        this.name = name;
        this.level = level;
        this.kindId = kindId;
        this.parentId = parentId;
        this.hasChild = hasChild;
        this.expanded = expanded;
        this.hasKindId = hasKindId;
        this.equipType = equipType;
    }

    public String getName() {
        return name;
    }

    public boolean hasKindId() {
        return hasKindId;
    }

    public int getKindId() {
        return kindId;
    }

    public String getEquipType() {
        return equipType;
    }
}
