package com.netease.cbg.viewholder;

import android.view.View;

/**
 * Shows the home list's footer slot (its banner) only while it is bound into the list and the
 * list has items.
 */
public class LoadMoreController {
    private final View footer;
    private boolean hasData;
    private boolean footerVisible;

    public LoadMoreController(View footer) {
        this.footer = footer;
        update();
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        update();
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
        update();
    }

    private void update() {
        footer.setVisibility(hasData && footerVisible ? View.VISIBLE : View.GONE);
    }
}
