package com.netease.cbg.common;

/** One switch of a toggle list: its title and whether it is on. */
public class ToggleItem {
    public final String title;
    public boolean checked;

    public ToggleItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
