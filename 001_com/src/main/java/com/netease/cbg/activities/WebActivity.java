/*
 * Hosts web pages on top of CustomWebActivity and adds menus, toolbar views, theming and an
 * image-upload bridge. The static starters put the url, the title and optional extras into an
 * Intent. readIntentParams keeps those extras and passes the url through TestUrlHelper.
 * initWebView binds the toolbar views and hooks page-finish events. The options menu is rebuilt
 * through invalidateOptionsMenu whenever a page finishes or a per-url share listener changes. An
 * image pick runs in two steps: permission request code 1 opens the picker with request code 100,
 * and the chosen file's path is then handed to page JavaScript.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.inneraction.InnerActionRoutes;
import app.darkmode.DarkModeManager;
import app.webview3.DefaultWebHandler;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbg.util.TestUrlHelper;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.MediaIntentUtils;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.web.CustomWebActivity;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends CustomWebActivity {

    protected TextView toolbarTitle;
    protected ImageView toolbarIcon;
    protected View customToolbarView;
    protected MenuHelper helper;
    /** The page's intent extras (InnerActionHelper reads the role and sale flags from them). */
    public Bundle mExtras;

    /**
     * Share listeners keyed by the exact page url string; putMenuListener keeps at most one
     * listener per url and never stores an empty url.
     */
    private Map<String, MenuItem.OnMenuItemClickListener> menuListeners = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper is assigned before super.onCreate, so it is already non-null for any menu or
        // helper use that the base setup triggers during that call.
        helper = MenuHelper.factory.createHelper(this, ProductFactory.getCurrent());
        super.onCreate(savedInstanceState);
        CrashReportManager.addLog(this.getClass().getSimpleName() + ".onCreate");
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(StatusBarUtil.getBackIcon());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The base class gets the first chance at the key; only unconsumed keys reach the back
        // handling below.
        if (super.onKeyUp(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first walks the page history and closes the activity only when there is no
                // earlier page; either way the key counts as consumed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addShareMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void addShareMenuItem(Menu menu) {
        // getUrl is preferred and getOriginalUrl is the fallback when it is empty. A share item
        // appears only when that exact string was registered, so a listener registered for "a"
        // shows nothing on "a#x".
        final String menuUrl = webView.getUrl();
        final String url = TextUtils.isEmpty(menuUrl) ? webView.getOriginalUrl() : menuUrl;
        if (menuListeners.containsKey(url)) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.action_share, 0, "分享");
            View actionView = LayoutInflater.from(this).inflate(R.layout.layout_menu_share, null);
            StatusBarUtil.tintImage((ImageView) actionView.findViewById(R.id.iv_menu_share), DarkModeManager.INSTANCE.getAdaptiveColor(this, R.color.icon_color));
            // The action view takes the menu item height so the custom share icon lines up with
            // the other toolbar items.
            int menuHeight = (int) getResources().getDimension(R.dimen.menu_item_height);
            actionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, menuHeight));
            shareItem.setActionView(actionView);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            final MenuItem finalShareItem = shareItem;
            // The url is captured when the menu is built, and the listener is looked up again at
            // click time. Every map change calls invalidateOptionsMenu, which rebuilds the item
            // for the current state.
            shareItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListeners.get(url).onMenuItemClick(finalShareItem);
                }
            });
        }
        // Runs whether or not a share item was added, so the helper's items always come after the
        // share item.
        helper.createOptionsMenu(menu);
    }

    public void setMenuItemListener(String url, MenuItem.OnMenuItemClickListener listener) {
        // A null listener unregisters the url; an empty url is ignored and does not refresh the
        // menu.
        putMenuListener(url, menuListeners, listener);
    }

    private void putMenuListener(String url, Map<String, MenuItem.OnMenuItemClickListener> map, MenuItem.OnMenuItemClickListener listener) {
        if (TextUtils.isEmpty(url)) return;
        if (listener == null) {
            map.remove(url);
        } else {
            map.put(url, listener);
        }
        // Triggers onCreateOptionsMenu again, so the share item appears or disappears at once.
        invalidateOptionsMenu();
    }


    public void refreshMenu() {
        // Clears the helper's menu state before the rebuild that invalidateOptionsMenu schedules.
        helper.resetMenu();
        invalidateOptionsMenu();
    }

    public View getCustomToolbarView() {
        return customToolbarView;
    }

    public ImageView getToolbarIcon() {
        return toolbarIcon;
    }


    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    protected void readIntentParams() {
        super.readIntentParams();
        // Runs after the base class has read its own parameters, so url is already set when it is
        // rewritten here; mExtras holds every extra, including the url and title.
        mExtras = getIntent().getExtras();
        url = TestUrlHelper.resolveTestUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar uses light mode only while dark mode is off. This is reapplied on
        // configuration changes and in onResume so it follows a theme switch.
        StatusBarUtil.setLightMode(this, !DarkModeManager.INSTANCE.isDarkModeEnabled(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatusBarUtil.setLightMode(this, !DarkModeManager.INSTANCE.isDarkModeEnabled(this));
        CrashReportManager.addLog(this.getClass().getSimpleName() + ".onResume");
    }

    @Override
    protected void initWebView() {
        // Toolbar views are looked up before super.initWebView(), so these fields are already set
        // while the base setup runs.
        toolbarIcon = (ImageView) findViewById(R.id.iv_web_kind_icon);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_center_title);
        customToolbarView = findViewById(R.id.layout_web_header);

        super.initWebView();
        webView.getWebHookDispatcher().addListener(new DefaultWebHandler() {

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // Resets the content background to the adaptive color after each page load, then
                // rebuilds the menu because a share listener may exist for the new url.
                findViewById(R.id.layout_content).setBackgroundColor(DarkModeManager.INSTANCE.getAdaptiveColor(WebActivity.this, R.color.white_without_skin));
                invalidateOptionsMenu();
            }
        });
    }

    public void uploadFileCallback(String path) {
        // escape for use inside a single-quoted JavaScript string literal
        String escaped = path == null ? null : path.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:cbgUploadFileCallback('" + escaped + "')");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. When it is granted, the picker opens with request
        // code 100, which onActivityResult then consumes.
        switch (requestCode) {
            case 1: {
                if (PermissionUtil.allGranted(permissions, grantResults)) {
                    MediaIntentUtils.pickImage(this, 100);
                } else {
                    ToastUtil.show(
                            getContext(),
                            "您没有给予藏宝阁存取外部存储的权限，将无法获取相册资源");
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        super.onBackPressed();
    }

    @Override
    protected boolean onHomeActionPressed() {
        hideKeyBoard();
        return super.onHomeActionPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is handled, and an intent without a data Uri
        // sends nothing to the page.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri image = data.getData();
            if (image != null) {
                uploadFileCallback(FileUtil.getPath(this, image));
            }
            return;
        }
    }

    public static void openUrl(Context context, String url) {
        // Every starter overload funnels into startWebActivityWithBundle; the ones without a title
        // pass null.
        startWebActivityWithBundle(context, url, null, null);
    }

    public static void openUrl(Context context, String url, String title) {
        startWebActivityWithBundle(context, url, title, null);
    }

    public static void start(Context context, String url, String title) {
        startWebActivityWithBundle(context, url, title, null);
    }

    public static void start(Context context, String url, String title, Bundle bundle) {
        startWebActivityWithBundle(context, url, title, bundle);
    }

    public static void startWebActivity(Context context, String url) {
        startWebActivityWithTitle(context, url, null);
    }

    public static void startWebActivityWithTitle(Context context, String url,
                                                 String title) {
        startWebActivityWithBundle(context, url, title, null);
    }

    public static void startWebActivityWithBundle(Context context, String url,
                                                  String title, Bundle bundle) {
        Intent intent = new Intent(context, WebActivity.class);
        // These are the extra keys the base class is expected to read back in readIntentParams.
        intent.putExtra("key_param_url", url);
        intent.putExtra("key_param_title", title);
        if (bundle != null) {
            // The bundle is merged after url and title, so a bundle carrying the same keys
            // replaces them.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void showReleaseNotes() {
        // Enables helper item 1001 and then listens, for this activity's lifecycle, for the
        // game-switch broadcast that carries the same code.
        helper.setItemEnabled(true, 1001);
        BikeHelper.INSTANCE.observe(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS, this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer verCode) {
                // Only the value 1001 reacts: the menu is reset, the page for the current product
                // is loaded, and the title becomes its game name followed by a release-notes
                // suffix.
                if (verCode == 1001) {
                    helper.resetMenu();
                    webView.loadUrl(InnerActionRoutes.resolve(ProductFactory.getCurrent()));
                    setTitle(ProductFactory.getCurrent().getGameName() + "发布说明");
                }
            }
        });
    }


    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Menu and toolbar views are inflated through the skin-aware delegate rather than the
        // default AppCompat one.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

}
