/*
 * Hosts the home screen, which has three bottom tabs: home, order and me. Each tab is backed by a
 * fragment that is created the first time it is needed and then shown or hidden under tabcontent.
 * If AppType already has a product, no tabs are built and selectGame is called for that product.
 * Otherwise every tab change goes through switchTab. For a logged-out user, switchTab refuses the
 * order tab: it starts login and returns to the previous tab. onLoginSuccess then moves to the
 * order tab, or stores the switch in needToTabIndex if the activity is stopped. Incoming intents,
 * at creation and in onNewIntent, are checked first for an auto-login token and then for a product
 * to jump to.
 */
package com.netease.cbg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MainActivityBase;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.NewVersionChecker;
import com.netease.cbg.util.Ping;
import com.netease.cbg.util.ViewUtils;
import com.netease.xyqcbg.widget.DummyTabContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新主页Activity
 *
 */
public class NewMainActivity extends MainActivityBase implements TabHost.OnTabChangeListener, MpayWraper.OnMpayLoginListener {
    private TabHost mTabHost;//底部Tab Frame Host

    /**
     * Tags, texts and both icon arrays are matched by tab index 0..2, and createTabFragment uses
     * the same indices.
     */
    private static final String[] mTabTags = new String[]{"home", "order", "me"};
    private static final String[] mTabTexts = new String[]{"首页", "订单", "我"};
    private static final int[] mTabIcons = new int[]{R.drawable.icon_home_grey, R.drawable.icon_dingdan_grey,
            R.drawable.icon_me_grey};
    private static final int[] mTabOnIcons = new int[]{R.drawable.icon_home, R.drawable.icon_dingdan,
            R.drawable.icon_me};
    /**
     * 上次导航的index
     */
    private int mLastTabIndex = -1;
    /**
     * 上一次的Fragment
     */
    private Fragment mLastFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        // The tabs, restoreTab, the update check and jumpCheck all run only in the first branch;
        // the second branch goes straight to selectGame.
        if (AppType.getInstance().getProduct() == null) {
            onMainCreate(savedInstanceState);
        } else {
            // With mLastTabIndex at 0, onBackPressed goes straight to super and
            // onSaveInstanceState stores 0.
            mLastTabIndex = 0;
            selectGame(AppType.getInstance().getProduct(), 1);
        }
        // The ping runs in both branches.
        Ping.ping(this, GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("ping"));
    }

    private void onMainCreate(Bundle savedInstanceState) {
        // The bound 3 matches the length of the tab arrays.
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.tabspec2, null);
            ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            iv.setImageResource(mTabIcons[i]);
            tv.setText(mTabTexts[i]);
            TabHost.TabSpec tSpec = mTabHost.newTabSpec(mTabTags[i]);
            tSpec.setIndicator(view);
            // Tab content is a placeholder; the real content is the fragment that switchTab adds
            // to tabcontent.
            tSpec.setContent(new DummyTabContent(getBaseContext()));
            mTabHost.addTab(tSpec);
        }
        // Set after all tabs are added; switchTab is then called explicitly below to style the
        // initial tab and attach its fragment.
        mTabHost.setOnTabChangedListener(this);
        // Runs before switchTab so that fragments restored by the FragmentManager for other tabs
        // are hidden first.
        restoreTab(savedInstanceState);
        switchTab();
        NewVersionChecker.checkUpdate(this, false, true);
        jumpCheck(getIntent());
    }


    /**
     * True between onStart and onStop; onLoginSuccess reads it to decide whether it can switch
     * tabs now.
     */
    private boolean isActivityStarted = false;
    /**
     * A value of -1 means no tab switch is pending.
     */
    private int needToTabIndex = - 1;

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStarted = true;
        if (needToTabIndex != -1) {
            // setCurrentTab fires onTabChanged, so the deferred switch goes through switchTab like
            // any other tab change.
            mTabHost.setCurrentTab(needToTabIndex);
            needToTabIndex = - 1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStarted = false;
    }

    private void restoreTab(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is missing; a stored value of -1 means no tab
            // had been selected.
            int savedIndex = savedInstanceState.getInt("tab_last_index");
            if (savedIndex != -1) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction mFt = fm.beginTransaction();
                // After recreation mLastFragment is null, so switchTab cannot hide the old
                // fragments itself; every tab except the saved one is hidden here.
                for (int i = 0; i < 3; i++) {
                    if (i != savedIndex) {
                        Fragment fg = fm.findFragmentByTag(mTabTags[i]);
                        if (fg != null) {
                            mFt.hide(fg);
                        }
                    }
                }
                mFt.commit();
                // With the listener already registered, this call runs switchTab for the saved
                // tab.
                mTabHost.setCurrentTab(savedIndex);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab_last_index", mLastTabIndex);
    }

    /***
     * 切换tab时所调用的方法
     */
    private void switchTab() {
        // Compared with mLastTabIndex so that the reentrant call caused by reverting the tab below
        // does nothing.
        int tabIndex = mTabHost.getCurrentTab();
        if (mLastTabIndex != tabIndex) {
            // Example: the user is on tab 0, logged out, and taps the order tab. login starts and
            // setCurrentTab(0) fires switchTab again, where 0 equals mLastTabIndex, so nothing
            // else changes.
            if (tabIndex == 1 && !MpayWraper.LoginInformation.checkIsLogin()) { // 订单
                login(this, null);//跳转登录
                if (mLastTabIndex != -1) {// mLastTabIndex==-1表示此前尚未选中任何tab
                    mTabHost.setCurrentTab(mLastTabIndex);
                }
            } else {
                if (mLastTabIndex != -1) {
                    // Returns the previous tab to its grey icon and grey text color before the new
                    // tab is highlighted.
                    View lastV = mTabHost.getTabWidget().getChildTabViewAt(mLastTabIndex);
                    ImageView lastIV = (ImageView) lastV.findViewById(R.id.imageView1);
                    TextView lastTV = (TextView) lastV.findViewById(R.id.textView1);
                    lastIV.setImageResource(mTabIcons[mLastTabIndex]);
                    lastTV.setTextColor(getResources().getColor(R.color.pre_grey7));
                }
                View v = mTabHost.getCurrentTabView();
                ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
                TextView tv = (TextView) v.findViewById(R.id.textView1);
                iv.setImageResource(mTabOnIcons[tabIndex]);
                tv.setTextColor(getResources().getColor(R.color.pre_theme_color));

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction mFt = fm.beginTransaction();
                // Fragments are hidden and shown rather than replaced, so each tab's fragment
                // keeps its state between switches.
                if (mLastFragment != null) {
                    mFt.hide(mLastFragment);
                }
                String tag = mTabHost.getCurrentTabTag();
                Fragment fg = fm.findFragmentByTag(tag);
                // New fragments are added with the tab tag, so later findFragmentByTag calls here
                // and in restoreTab can find them.
                if (fg == null) {
                    fg = createTabFragment(tabIndex);
                    mFt.add(android.R.id.tabcontent, fg, tag);
                } else {
                    mFt.show(fg);
                }
                mFt.commit();
                // Recorded only on this path; a refused order-tab switch leaves both fields
                // unchanged.
                mLastTabIndex = tabIndex;
                mLastFragment = fg;
            }
        }
    }

    /**
     * Indices follow mTabTags; any index outside 0..2 returns null.
     */
    private Fragment createTabFragment(int index) {
        Fragment fg = null;
        switch (index) {
            case 0:// 首页
                fg = new GameHallFragment();
                break;
            case 1:// 订单
                fg = new OrderFragment();
                break;
            case 2:// 我
                fg = new MeFragment();
                break;
        }
        return fg;
    }

    private void autoLogin(final String auto_login_token) {
        // An existing session is logged out first, and the same token is retried once the logout
        // succeeds, so the token login always starts from a logged-out state.
        if (MpayWraper.LoginInformation.checkIsLogin()) {
            logout(new MpayWraper.OnMpayLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    autoLogin(auto_login_token);
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.put("token", auto_login_token);
            params.put("device_id", AppUtil.getPhoneSerial(this));
            params.put("type", "3");
            params.put("app_type", AppType.getInstance().getName());
            GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("auto_login", params,
                    new CbgAsyncHttpResponseHandler(this, "验证游戏...") {

                        @Override
                        public void onvalidResult(JSONObject response) {
                            try {
                                // getString throws JSONException if "urs" or "product" is missing,
                                // which leads to the "登录失败" toast.
                                final String urs = response.getString("urs");
                                final String product = response.getString("product");
                                JSONObject exchange = response.optJSONObject("exchange_login");
                                // optInt returns 0 when "type" is absent, so an exchange object
                                // without a nonzero type falls through to the plain urs login.
                                if (exchange != null && exchange.optInt("type") != 0) {
                                    int exchange_type = exchange.getInt("type");
                                    // Only type 1 is handled, with a token login using the
                                    // server-supplied gameid, uid, deviceid and token; any other
                                    // nonzero type shows "未知登录类型".
                                    if (exchange_type == 1) {
                                        getMpayWraper().tokenLogin(
                                                exchange.getString("gameid"),
                                                exchange.getString("uid"),
                                                exchange.getString("deviceid"),
                                                exchange.getString("token"),
                                                new MpayWraper.OnMpayLoginListener() {
                                                    @Override
                                                    public void onLoginSuccess(String urs) {
                                                        // After the token login succeeds, the product from
                                                        // the auto_login response is selected.
                                                        selectGame(product, 1);
                                                    }
                                                }, new MpayWraper.OnMpayLoginFailListener() {
                                                    @Override
                                                    public void onLoginFail(String msg) {
                                                        ViewUtils.showToast(NewMainActivity.this, msg);
                                                    }
                                                });
                                    } else {
                                        ViewUtils.showToast(NewMainActivity.this, "未知登录类型");
                                    }
                                } else {
                                    // An empty urs means there is nothing to save, so the login is
                                    // not recorded and no game is selected.
                                    if (urs == null || "".equals(urs)) {
                                        ViewUtils.showToast(NewMainActivity.this, "没有足够的信息实现登陆");
                                    } else {
                                        MpayWraper.LoginInformation.saveLogin(urs);
                                        selectGame(product, 1);
                                    }
                                }
                            } catch (JSONException e) {
                                ViewUtils.showToast(NewMainActivity.this, "登录失败");
                            }
                        }
                    });
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        switchTab();
    }

    @Override
    public void onLoginSuccess(String urs) {
        // The tab switch is posted with runOnUiThread when the activity is started; otherwise it
        // is kept in needToTabIndex and applied in onStart.
        if (isActivityStarted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTabHost.setCurrentTab(1);
                }
            });
        } else {
            needToTabIndex = 1;
        }
    }

    @Override
    public void onSetUnpaidOrderTip(int num) {
        // Child 1 is the order tab; a positive count is shown on its badge, and zero or less hides
        // the badge completely.
        TextView numTv = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.num);
        if (num > 0) {
            numTv.setText(String.valueOf(num));
            numTv.setVisibility(View.VISIBLE);
        } else {
            numTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetMyCbgNewTip(boolean hasNew) {
        // Index 2 is the "me" tab in mTabTags order, and its update_tip view is shown or hidden.
        int orderTabIndex = 2;
        View v = mTabHost.getTabWidget().getChildAt(orderTabIndex).findViewById(R.id.update_tip);
        if (hasNew) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any tab other than home returns to home; only back from home leaves the
        // activity.
        if (mLastTabIndex != 0) {
            mTabHost.setCurrentTab(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same token or product check to intents that reach an already running
        // instance.
        jumpCheck(intent);
    }

    public static final String KEY_JUMP_PRODUCT = "key_jump_product";

    private void jumpCheck(Intent intent) {
        String auto_login_token = getTokenFromIntent(intent);
        // A non-empty token takes precedence, so KEY_JUMP_PRODUCT is ignored whenever a token is
        // present.
        if (auto_login_token != null && !"".equals(auto_login_token)) {
            autoLogin(auto_login_token);
        } else {
            String jumpProduct = intent.getStringExtra(KEY_JUMP_PRODUCT);
            if (jumpProduct != null && !"".equals(jumpProduct)) {
                selectGame(jumpProduct, 1);
            }
        }
    }

    private String getTokenFromIntent(Intent intent) {
        // The intent extra is read first; only when it is null or empty is the data URI's
        // auto_login_token query parameter tried.
        String auto_login_token = intent.getStringExtra("auto_login_token");
        if (auto_login_token == null || "".equals(auto_login_token)) {
            Uri u = intent.getData();
            if (u != null) {
                auto_login_token = u.getQueryParameter("auto_login_token");
            }
        }
        // Can be null when neither the extra nor the URI provides a token; jumpCheck checks for
        // both null and empty.
        return auto_login_token;
    }
}
