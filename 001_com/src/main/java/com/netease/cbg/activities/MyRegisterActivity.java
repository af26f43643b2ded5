/*
 * A registration list screen with four tab pages, plus a register button that opens
 * ChooseRegisterRoleActivity. Callers go through start(), which first offers the request to
 * CbgH5AppHelper.openRegister and launches this activity only when that returns false. onCreate
 * reads the title, the source tag and the starting tab from the intent extras written by start(),
 * then builds the pager. onNewIntent reuses the pages already built and only moves to the
 * requested tab.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragments.RegisterRoleListFragment;
import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.ResourceUtils;

public class MyRegisterActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Page index from 0 to 3, taken from the "key_show_register_tab" extra, which defaults to 0.
     */
    private int selectedTab;
    /**
     * Source tag for click tracking; when null or empty, onClick skips tracking but still
     * navigates.
     */
    private String registerFrom;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When thunderState is set and ThunderUtil.canDrop accepts the arguments, ThunderUtil
        // handles the call and the method returns before its own body. The same guard, each with
        // its own numeric id, opens the other methods below that carry one.
        if (thunderState != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunderState, false, 13776)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunderState, false, 13776);
                return;
            }
        }
        ThunderUtil.canTrace(13776);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_register);
        setupToolbar();
        refreshMenuHelper();
        // A missing or empty "title" extra falls back to the register_product string.
        String title = TextUtils.isEmpty(getIntent().getStringExtra("title")) ?
                getString(R.string.register_product) : getIntent().getStringExtra("title");
        registerFrom = getIntent().getStringExtra("key_register_from");
        setTitle(title);
        // Must run before initView, because initView passes selectedTab to setCurrentItem.
        readSelectedTab();
        initView();
        EventTracker.getInstance().trackPageView(this, "登记列表");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (thunderState != null) {
            Class[] types = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, types, this, thunderState, false, 13778)) {
                ThunderUtil.dropVoid(new Object[]{intent}, types, this, thunderState, false, 13778);
                return;
            }
        }
        ThunderUtil.canTrace(13778);
        super.onNewIntent(intent);
        // Only the tab is taken from the new intent. Title and source tag keep their first values,
        // and the pages are not rebuilt.
        selectedTab = intent.getIntExtra("key_show_register_tab", 0);
        viewPager.setCurrentItem(selectedTab, false);
    }

    private void initView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13779)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13779);
            return;
        }
        ThunderUtil.canTrace(13779);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        findViewById(R.id.tv_register).setOnClickListener(this);

        // Fragments built with arguments 0 to 3, in the same order as the tab labels set below:
        // all, registering, success, cancelled.
        ListFragmentAdapter adapter = new ListFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(RegisterRoleListFragment.newInstance(0));
        adapter.addFragment(RegisterRoleListFragment.newInstance(1));
        adapter.addFragment(RegisterRoleListFragment.newInstance(2));
        adapter.addFragment(RegisterRoleListFragment.newInstance(3));
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page. The getTabAt(0..3) calls below rely on this call and
        // on exactly four fragments having been added.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab, false);
        // With a limit of 3, the current page and the three others all stay alive, so switching
        // tabs does not recreate any list.
        viewPager.setOffscreenPageLimit(3);

        // Custom views replace the default tab labels; each index must match its fragment's
        // position.
        tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtils.getString2(R.string.all)));
        tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtils.getString2(R.string.registering)));
        tabLayout.getTabAt(2).setCustomView(createTabView(ResourceUtils.getString2(R.string.register_success)));
        tabLayout.getTabAt(3).setCustomView(createTabView(ResourceUtils.getString2(R.string.register_cancel)));
    }

    private View createTabView(String text) {
        if (thunderState != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, types, this, thunderState, false, 13780)) {
                return (View) ThunderUtil.drop(new Object[]{text}, types, this, thunderState, false, 13780);
            }
        }
        ThunderUtil.canTrace(13780);
        // Uses tabLayout, so it works only after initView has assigned that field.
        return EquipViewUtils.createTabView(tabLayout, text);
    }

    private void readSelectedTab() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13777)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13777);
            return;
        }
        ThunderUtil.canTrace(13777);
        selectedTab = getIntent().getIntExtra("key_show_register_tab", 0);
    }

    @Override
    public void onClick(View v) {
        if (thunderState != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunderState, false, 13781)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunderState, false, 13781);
                return;
            }
        }
        ThunderUtil.canTrace(13781);
        if (v.getId() == R.id.tv_register) {
            // Tracking is optional, but opening the role chooser happens on every click of
            // tv_register.
            if (!TextUtils.isEmpty(registerFrom)) {
                EventTracker.getInstance().trackEventWithTag(v, ClickEvent.MINE_2_6, registerFrom);
            }
            ChooseRegisterRoleActivity.open(this);
        }
    }

    public static void start(Context context, String title, String registerFrom) {
        if (thunderState != null) {
            Class[] types = {Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, registerFrom}, types, null, thunderState, true, 13782)) {
                ThunderUtil.dropVoid(new Object[]{context, title, registerFrom}, types, null, thunderState, true, 13782);
                return;
            }
        }
        ThunderUtil.canTrace(13782);
        // Defaults to the first tab, the full list.
        start(context, title, registerFrom, 0);
    }

    public static void start(Context context, String title, String registerFrom, int selectedTab) {
        if (thunderState != null) {
            Class[] types = {Context.class, String.class, String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, registerFrom, new Integer(selectedTab)}, types, null, thunderState, true, 13783)) {
                ThunderUtil.dropVoid(new Object[]{context, title, registerFrom, new Integer(selectedTab)}, types, null, thunderState, true, 13783);
                return;
            }
        }
        ThunderUtil.canTrace(13783);
        // 0 全部 1 进行中 2 已成功 3 已取消
        int type = -1;
        if (1 == selectedTab) {
            type = 1;
        } else if (2 == selectedTab) {
            type = 2;
        } else if (3 == selectedTab) {
            type = 3;
        }
        // A true result means CbgH5AppHelper opened the register page itself, so no native screen
        // is started.
        if (CbgH5AppHelper.INSTANCE.openRegister(context, type)) {
            return;
        }
        // These extra keys must match the ones read in onCreate, readSelectedTab and onNewIntent.
        Intent intent = new Intent(context, MyRegisterActivity.class);
        intent.putExtra("key_register_from", registerFrom);
        intent.putExtra("key_show_register_tab", selectedTab);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Static and shared by every instance; while it is null, each guard above is skipped.
     */
    public static Thunder thunderState;
}
