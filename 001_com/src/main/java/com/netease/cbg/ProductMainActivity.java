/*
 * Hosts one product's bottom tabs, each with its own stack of fragment tags, and switches
 * fragments among them. onCreate picks a ProductFactory from the "product" extra, records it as
 * current, builds three or four tab configurations depending on whether the product has an overall
 * search page, restores saved stacks and shows the current tab. switchTab hides the previous
 * fragment and shows or creates the new tab's top fragment, while startFragment and finishFragment
 * push and pop within the current tab and back presses use them. Entering the "order" tab requires
 * login; a login success switches there, deferred to onStart when the activity is stopped.
 */
package com.netease.cbg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.util.NewVersionChecker;
import com.netease.cbg.util.Ping;
import com.netease.xyqcbg.widget.DummyTabContent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProductMainActivity extends NewActivityBase implements TabHost.OnTabChangeListener, MpayWraper.OnMpayLoginListener {
    public static final int REQUEST_LOGIN = 12;
    public static final int REQUEST_LOGIN_TO_CART = 13;
    public static final int REQUEST_LOGIN_TO_MY_CBG = 14;
    public static final int REQUEST_LOGIN_TO_MY_COLLECT = 15;
    public static final int REQUEST_LOGIN_TO_MY_EQUIP = 16;
    public static final int REQUEST_LOGIN_TO_MY_MSG=17;
    /**
     * Static, so its value is shared by every instance and is rewritten by each initTabConfig
     * call.
     */
    private static int mTabNum;
    public TabHost mTabHost;

    private String[] mTabText;
    private String[] mTabTags;
    /**
     * tabIcon, tabOnIcon, mTabTags, mTabText and mFragmentClasses are parallel arrays indexed by
     * tab position.
     */
    int tabIcon[];
    int tabOnIcon[];
    private Class<?>[] mFragmentClasses;
    /**
     * -1 means no tab has been shown yet; switchTab, onBackPressed and onSaveInstanceState all
     * read it.
     */
    private int mLastTabIdx = -1;
    private Fragment mLastFragment = null;
    private ProductFactory mProductFactory;
    /**
     * Used by startFragment and finishFragment; restoreTab and switchTab declare a local of the
     * same name instead.
     */
    private FragmentTransaction mFt = null;
    /**
     * Tab tag to stack of fragment tags; the bottom entry is the tab's root fragment, whose tag
     * equals the tab tag.
     */
    private Map<String, Stack<String>> mTabStack = new HashMap<>();

    private boolean isActivityStarted = false;
    /**
     * Tab to select once the activity is next started, set when login succeeds while stopped.
     */
    private String needToTabTag = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main);
        mProductFactory = ProductFactory.getProduct(getIntent().getStringExtra("product"));
        setCurrentProduct();
        initTabConfig();
        initTab();
        // Restoring before switchTab lets it find the recreated fragments by tag instead of adding
        // duplicates.
        restoreTab(savedInstanceState);
        switchTab();
        setProductStatusBar(mProductFactory.getIdentifier());
        Ping.ping(this, mProductFactory.Http.getHttpUrl("login.py"));
        if(AppType.getInstance().getProduct()!=null)
            NewVersionChecker.checkUpdate(this,false,true);

    }

    private void setCurrentProduct() {
        long recentLoadTime = System.currentTimeMillis();
        ProductFactory.setRecentLoginGame(mProductFactory.getIdentifier(), recentLoadTime);
        SettingData.setCurrentIdentifier(mProductFactory.getIdentifier()).save();
    }

    private void initTabConfig() {
        // Without an overall search page there are three tabs; otherwise "search" is inserted at
        // index 1, shifting "order" and "me" one place right.
        if (mProductFactory.Config.overallSearchPage == null) {
            mTabNum = 3;
            mTabTags = new String[]{
                    "buy",
                    "order",
                    "me"
            };
            mTabText = new String[]{
                    "我要买",
                    "订单",
                    "我"
            };
            mFragmentClasses = new Class<?>[]{
                    EquipKindFragment.class,
                    OrderFragment.class,
                    MeFragment.class
            };
            tabIcon = new int[]{
                    R.drawable.icon_buy_grey,
                    R.drawable.icon_dingdan_grey,
                    R.drawable.icon_me_grey

            };
            tabOnIcon = new int[]{
                    R.drawable.icon_buy,
                    R.drawable.icon_dingdan,
                    R.drawable.icon_me

            };
        } else {
            mTabNum = 4;
            mTabTags = new String[]{
                    "buy",
                    "search",
                    "order",
                    "me"
            };
            mTabText = new String[]{
                    "我要买",
                    "搜索",
                    "订单",
                    "我"
            };
            mFragmentClasses = new Class<?>[]{
                    EquipKindFragment.class,
                    OverallSearchFragment.class,
                    OrderFragment.class,
                    MeFragment.class
            };
            tabIcon = new int[]{
                    R.drawable.icon_buy_grey,
                    R.drawable.icon_search_grey,
                    R.drawable.icon_dingdan_grey,
                    R.drawable.icon_me_grey

            };
            tabOnIcon = new int[]{
                    R.drawable.icon_buy,
                    R.drawable.icon_search,
                    R.drawable.icon_dingdan,
                    R.drawable.icon_me

            };
        }
    }

    private void initTab() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        // Each tab gets an empty stack; switchTab fills it on first visit.
        for (int i = 0; i < mTabNum; i++) {
            Stack<String> tabStack = new Stack<>();
            mTabStack.put(mTabTags[i], tabStack);
            final View view = getLayoutInflater().inflate(R.layout.tabspec2, null);
            ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            iv.setImageResource(tabIcon[i]);
            tv.setText(mTabText[i]);

            TabHost.TabSpec tSpec = mTabHost.newTabSpec(mTabTags[i]);
            tSpec.setIndicator(view);
            // Visible content comes from fragments that switchTab adds to android.R.id.tabcontent.
            tSpec.setContent(new DummyTabContent(getBaseContext()));
            mTabHost.addTab(tSpec);
        }
        // Set after the tabs are added, so the implicit selection of the first tab does not call
        // switchTab; onCreate calls it itself.
        mTabHost.setOnTabChangedListener(this);
    }

    private void restoreTab(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction mFt = fm.beginTransaction();
            Bundle bundleStack = savedInstanceState.getBundle("page_stack");
            for (String key : bundleStack.keySet()) {
                Stack<String> s = new Stack<>();
                s.addAll(bundleStack.getStringArrayList(key));
                for (String tag : s) {
                    Fragment fg = fm.findFragmentByTag(tag);
                    // Every restored fragment is hidden so that only the one switchTab shows is
                    // visible.
                    if (fg != null && !fg.isDetached()) mFt.hide(fg);
                }
                mTabStack.put(key, s);
            }

            mFt.commit();
            int savedIndex = savedInstanceState.getInt("tab_last_index");
            // Index 0 is already current after initTab and -1 means nothing was shown; otherwise
            // setCurrentTab fires onTabChanged and switchTab builds that tab, so the later
            // switchTab in onCreate sees an unchanged index and does nothing.
            if (savedIndex > 0 ) {
                mTabHost.setCurrentTab(savedIndex);
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundleStack = new Bundle();
        for (Map.Entry<String, Stack<String>> entry : mTabStack.entrySet()) {
            ArrayList<String> value = new ArrayList<>(entry.getValue());
            bundleStack.putStringArrayList(entry.getKey(), value);
        }
        outState.putBundle("page_stack", bundleStack);
        // Saving mLastTabIdx rather than the TabHost index keeps a login-blocked tab from being
        // restored.
        outState.putInt("tab_last_index", mLastTabIdx);
    }

    @Override
    public void onTabChanged(String tabId) {
        switchTab();
    }

    private void switchTab() {
        int tabIndex = mTabHost.getCurrentTab();
        String tabTag = mTabHost.getCurrentTabTag();
        // Reselecting the current tab does nothing.
        if (tabIndex != mLastTabIdx) {
            // Without login the tab switch is undone; with no earlier tab, "order" stays selected
            // but no fragment is added.
            if ("order".equals(tabTag) && !MpayWraper.LoginInformation.checkIsLogin()) {
                login(this,mProductFactory.getIdentifier());
                if (mLastTabIdx != -1) {
                    // Re-enters switchTab through the listener, where the index now equals
                    // mLastTabIdx, so nothing else changes.
                    mTabHost.setCurrentTab(mLastTabIdx);
                }
            } else {
                if (-1 != mLastTabIdx) {
                    View lastTabView = mTabHost.getTabWidget().getChildAt(mLastTabIdx);
                    ImageView iv = (ImageView) lastTabView.findViewById(R.id.imageView1);
                    TextView tv = (TextView) lastTabView.findViewById(R.id.textView1);
                    iv.setImageResource(tabIcon[mLastTabIdx]);
                    tv.setTextColor(getResources().getColor(R.color.pre_grey7));
                }
                View curTabView = mTabHost.getCurrentTabView();
                ImageView iv = (ImageView) curTabView.findViewById(R.id.imageView1);
                TextView tv = (TextView) curTabView.findViewById(R.id.textView1);
                iv.setImageResource(tabOnIcon[tabIndex]);
                tv.setTextColor(getResources().getColor(R.color.pre_theme_color));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction mFt = fm.beginTransaction();
                // Hiding rather than detaching keeps the previous tab's fragment and its view
                // alive for the return.
                if (mLastFragment != null) mFt.hide(mLastFragment);

                Stack<String> curTabStack = mTabStack.get(tabTag);
                Fragment fg = null;
                // The stack top is the fragment last shown in this tab, possibly a pushed page
                // rather than the root.
                if (!curTabStack.isEmpty()) {
                    String tag = curTabStack.peek();
                    fg = fm.findFragmentByTag(tag);
                }

                // Nothing found (first visit or a tag no longer in the manager) restarts the tab
                // from a fresh root fragment.
                if (fg == null) {
                    curTabStack.clear();
                    try {
                        fg = (Fragment) mFragmentClasses[tabIndex].getConstructor().newInstance();
                        Bundle args = new Bundle();
                        // Each root fragment receives the product identifier under "product".
                        args.putString("product",mProductFactory.getIdentifier() );
                        fg.setArguments(args);
                    } catch (InstantiationException
                            | IllegalAccessException
                            | IllegalArgumentException
                            | InvocationTargetException
                            | NoSuchMethodException ignored) {
                    }

                    // The root is added with the tab tag as its fragment tag, matching the stack
                    // entry pushed next.
                    mFt.add(android.R.id.tabcontent, fg, tabTag);
                    curTabStack.push(tabTag);
                } else {

                    mFt.show(fg);
                }
                mFt.commit();
                mLastFragment = fg;
                mLastTabIdx = tabIndex;
            }
        }
    }

    public void startFragment(Fragment fragment,String tag){
        startFragment(fragment,tag,null);
    }

    /**
     * Requires the current tab's stack to be non-empty; peek on an empty Stack throws
     * EmptyStackException. The top fragment is detached, so its view is destroyed but the instance
     * stays in the manager for finishFragment to reattach.
     */
    public void startFragment(Fragment toFragment, String tag, String backTitle) {
        FragmentManager fm = getSupportFragmentManager();
        mFt = fm.beginTransaction();
        mFt.setCustomAnimations(R.anim.left_in, R.anim.left_out);

        String curTabTag = mTabHost.getCurrentTabTag();
        Stack<String> curTabStack = mTabStack.get(curTabTag);

        String curFragmentTag = mTabStack.get(curTabTag).peek();
        Fragment curFrament = fm.findFragmentByTag(curFragmentTag);
        mFt.detach(curFrament);

        mFt.add(android.R.id.tabcontent, toFragment, tag);
        curTabStack.add(tag);
        // Keeps switchTab's next hide aimed at the page now on screen.
        mLastFragment = toFragment;
        mFt.commit();
    }

    public void finishFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mFt = fm.beginTransaction();
        String curTabTag = mTabHost.getCurrentTabTag();
        Stack<String> curTabStack = mTabStack.get(curTabTag);
        // The tab's root page cannot be popped, so the whole activity closes instead.
        if (curTabStack.size() <= 1) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else{
            mFt.setCustomAnimations(R.anim.right_in, R.anim.right_out);
            // Pops and removes the top page, then reattaches the one beneath it; pushed pages
            // entered via startFragment, which detached the page below.
            Fragment fromFragment = fm.findFragmentByTag(curTabStack.pop());
            mFt.remove(fromFragment);
            Fragment toFragment = fm.findFragmentByTag(curTabStack.peek());
            mFt.attach(toFragment);
            mLastFragment = toFragment;
            mFt.commit();
        }
    }

    @Override
    public void onBackPressed() {
        String curTabTag = mTabHost.getCurrentTabTag();
        Stack<String> curTabStack = mTabStack.get(curTabTag);
        // On a tab's root page, back closes the activity from the first tab or returns to the
        // first tab from any other; deeper pages are popped.
        if (1 == curTabStack.size() && mLastTabIdx == 0) {
            finish();
        } else if (1 == curTabStack.size()) {
            mTabHost.setCurrentTab(0);
        } else {
            finishFragment();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        // Clears the identifier saved by setCurrentProduct.
        SettingData.removeCurrentIdentifier().save();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSetUnpaidOrderTip(int num) {
        // Finds the "order" tab's position: 1 with three tabs, 2 with four.
        int orderTabIndex=0;
        for (int i = 0; i < mTabTags.length; i++) {
            if("order".equals(mTabTags[i])) {
                orderTabIndex = i;
            }
        }
        TextView numTv=(TextView)mTabHost.getTabWidget().getChildAt(orderTabIndex).findViewById(R.id.num);
        if(num>0){
            numTv.setText(String.valueOf(num));
            numTv.setVisibility(View.VISIBLE);
        }
        else{
            numTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetMyCbgNewTip(boolean hasNew) {
        // Finds the "me" tab's position: 2 with three tabs, 3 with four.
        int orderTabIndex=0;
        for (int i = 0; i < mTabTags.length; i++) {
            if("me".equals(mTabTags[i])) {
                orderTabIndex = i;
            }
        }
        View v=mTabHost.getTabWidget().getChildAt(orderTabIndex).findViewById(R.id.update_tip);
        if(hasNew){
            v.setVisibility(View.VISIBLE);
        }
        else
            v.setVisibility(View.GONE);
    }

    @Override
    public void onLoginSuccess(String urs) {
        // The tab change runs through runOnUiThread only while started; otherwise it is stored and
        // applied in onStart.
        if(isActivityStarted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTabHost.setCurrentTabByTag("order");
                }
            });
        }else{
            needToTabTag="order";
        }
    }

    @Override
    public void onStartFragment(Fragment fg, String tag) {
        // Delegates without a back title.
        startFragment(fg,tag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStarted=true;
        if (needToTabTag != null) {
            // Fires onTabChanged, so switchTab runs its login check and fragment setup for the
            // stored tag.
            mTabHost.setCurrentTabByTag(needToTabTag);
            needToTabTag = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStarted=false;
    }
}
