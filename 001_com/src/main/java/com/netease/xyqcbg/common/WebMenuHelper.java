package com.netease.xyqcbg.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.ProductFactory;

/** The menu of the xyq web page: its share item (enabled or not) and, where asked, the app's message menu. */
public class WebMenuHelper {
    private final FragmentActivity activity;
    private MenuHelper messageMenu;
    private boolean shareShown;
    private boolean shareEnabled = true;

    /** The page whose menu this is; a headline page gives its headline to it. */
    public interface Callback {
        void setHeadline(String contentType, String url, Bundle bundle);
    }

    public WebMenuHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setMessageMenuVisible(boolean visible) {
        messageMenu = visible ? MenuHelper.factory.createHelper(activity, ProductFactory.getCurrent()) : null;
    }

    public void showShareMenu() {
        shareShown = true;
        refresh();
    }

    /** A headline page's menu: its share item. */
    public void showHeadlineMenu() {
        showShareMenu();
    }

    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
        refresh();
    }

    public void refresh() {
        activity.invalidateOptionsMenu();
    }

    public void createMenu(Menu menu) {
        if (shareShown) {
            MenuItem share = menu.add(Menu.NONE, R.id.action_share, 0, "分享");
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setEnabled(shareEnabled);
        }
        if (messageMenu != null) {
            messageMenu.createOptionsMenu(menu);
        }
    }
}
