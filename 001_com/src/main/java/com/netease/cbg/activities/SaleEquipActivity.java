/*
 * Lets the user pick one equip of a role to put up for sale, with one tab per category. The tab
 * list comes from the remote agent sale config's "category" array when the start-agent config is
 * on and that array exists; otherwise it comes from the product's consignEquipTabs. initView
 * builds one SaleEquipFragment per tab and gives each the role from the intent plus that tab's
 * value as its category. Each fragment loads the role's equips for its category page by page from
 * agent.py?act=get_role_equips, enables its confirm button once an item is selected, and on
 * confirm opens the next screen with the chosen equip. A new intent makes each fragment reload its
 * first page.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.adapter.BaseChooseAdapter;
import com.netease.cbg.adapter.EquipChooseAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.RoleEquip;
import com.netease.cbg.models.SaleEquipTab;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.SwipeRefreshFlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.collect.PagedEquipLoader;
import app.darkmode.DarkModeManager;
import dranera.MainThreadErrorCatcher;
import tracking.ClickEvent;

/**
 * role is read from the "key_role" intent extra in initView and handed to each tab's fragment
 * through its arguments.
 */
public class SaleEquipActivity extends CbgBaseActivity {
    public Role role;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the tab fragments in tab order; refreshFragments walks it, so initView must have built
     * it before onNewIntent runs.
     */
    private ListFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When thunder27 is set and canDrop accepts this call, the call is handed to dropVoid and
        // none of the normal setup below runs; the same guard opens each method in this file, each
        // with its own number and its class's Thunder field.
        if (thunder27 != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder27, false, 12274)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder27, false, 12274);
                return;
            }
        }
        ThunderUtil.canTrace(12274);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_equip);
        setupToolbar();
        // consignEquipAlias names the kind of item; an empty alias falls back to "道具", so alias
        // "X" gives the title "X选择" and an empty one gives "道具选择".
        String productName = currentProduct.getConfig().consignEquipAlias.getString();
        setTitle(String.format("%s选择", productName.isEmpty() ? "道具" : productName));

        // Runs after setContentView because initView looks up views from that layout.
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (thunder27 != null) {
            Class[] argTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argTypes, this, thunder27, false, 12276)) {
                ThunderUtil.dropVoid(new Object[]{intent}, argTypes, this, thunder27, false, 12276);
                return;
            }
        }
        ThunderUtil.canTrace(12276);
        super.onNewIntent(intent);
        // Keeps the existing tabs and fragments and only asks each fragment to reload its list;
        // the new intent's extras are not read here.
        refreshFragments();
    }

    private void initView() {
        if (thunder27 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder27, false, 12275)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder27, false, 12275);
            return;
        }
        ThunderUtil.canTrace(12275);
        TextView tvTopTip = findViewById(R.id.tv_top_tip);
        // The tip view is made visible only for a non-empty tip; otherwise it keeps the visibility
        // the layout gives it.
        String topTip = requireProduct().getConfig().consignEquipTopTip.getString();
        if (!TextUtils.isEmpty(topTip)) {
            tvTopTip.setText(topTip);
            tvTopTip.setVisibility(View.VISIBLE);
        }

        List<SaleEquipTab> tabs;
        // Chooses the tab source: the remote "category" array only when the start-agent flag is on
        // and the array is present, the product's consignEquipTabs in both other cases.
        if (requireProduct().getConfig().startAgentConfig.getShouldUseStartAgentConfig().getValue()) {
            JSONObject response = requireProduct().getRemoteConfig().getAgentSaleConfig();
            if (response.optJSONArray("category") != null) {
                JSONArray right = response.optJSONArray("category");
                tabs = new ArrayList<>();
                // Each entry maps "label" to the tab title and "value" to the category sent to the
                // server, so {"label":"A","value":"a"} becomes a tab titled "A" whose fragment
                // requests category "a".
                for (int index = 0; index < right.length(); index++) {
                    SaleEquipTab saleEquipTab = new SaleEquipTab();
                    // An entry that is not a JSON object throws here; it is reported and skipped,
                    // so the remaining entries still become tabs and the tab list is shorter than
                    // the array.
                    try {
                        saleEquipTab.title = right.getJSONObject(index).optString("label");
                        saleEquipTab.value = right.getJSONObject(index).optString("value");
                        tabs.add(saleEquipTab);
                    } catch (JSONException e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                }
            } else {
                tabs = requireProduct().getConfig().consignEquipTabs.getValue();
            }
        } else {
            tabs = requireProduct().getConfig().consignEquipTabs.getValue();
        }

        // The role must be in the intent, because each fragment builds its request from
        // role.serverid and role.roleid.
        role = getIntent().getParcelableExtra("key_role");
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setBackgroundColor(DarkModeManager.Companion.getAdaptiveColor(this, R.color.contentAreaColor));
        viewPager = findViewById(R.id.viewpager);
        fragmentAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        // Fragments are added in tab order, so fragment i matches tabs.get(i) when the tab titles
        // are set below.
        for (int i = 0, n = tabs.size(); i < n; i++) {
            SaleEquipFragment fragment = new SaleEquipFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_role", role);
            bundle.putString("key_category", tabs.get(i).value);
            fragment.setArguments(bundle);
            fragmentAdapter.addFragment(fragment);
        }
        viewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) is used
        // for each i below count.
        tabLayout.setupWithViewPager(viewPager);

        int count = fragmentAdapter.getCount();
        // Keeps every other page alive, e.g. 3 tabs give a limit of 2, so switching tabs does not
        // destroy a fragment's view and its loaded list.
        viewPager.setOffscreenPageLimit(count - 1);

        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A custom view built from the tab's title replaces the default tab text.
            tab.setCustomView(EquipViewUtils.createTabView(tabLayout, tabs.get(i).title));
        }

        // With one tab or none, the tab strip and the line under the toolbar are hidden, leaving
        // just the list.
        if (tabs.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.toolbar_bottom_line).setVisibility(View.GONE);
        }
    }

    private void refreshFragments() {
        if (thunder27 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder27, false, 12277)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder27, false, 12277);
            return;
        }
        ThunderUtil.canTrace(12277);
        // Only SaleEquipFragment entries are reloaded; any other fragment in the adapter is passed
        // over.
        List<Fragment> fragments = fragmentAdapter.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SaleEquipFragment) {
                ((SaleEquipFragment) fragment).refreshList();
            }
        }
    }

    /**
     * One tab's list: reads its category and role from the arguments, loads that role's equips in
     * that category, tracks the selected row and moves on to the next screen on confirm.
     */
    public static class SaleEquipFragment extends CbgBaseFragment {
        private Role role;
        private SwipeRefreshFlowListView listView;
        /**
         * Set from the "key_category" argument in loadArguments and sent as the request's category
         * parameter.
         */
        public String category;
        private EquipChooseAdapter<SaleInfoWrapper.EquipSaleInfoWrapper> adapter;
        private TextView confirmButton;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (thunder28 != null) {
                Class[] argTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder28, false, 12487)) {
                    return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder28, false, 12487);
                }
            }
            ThunderUtil.canTrace(12487);
            // Passes false so the inflated view is not attached to container; the fragment manager
            // attaches the returned view.
            return inflater.inflate(R.layout.fragment_sale_equip, container, false);
        }

        @Override
        public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
            if (thunder28 != null) {
                Class[] argTypes = {View.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder28, false, 12488)) {
                    ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder28, false, 12488);
                    return;
                }
            }
            ThunderUtil.canTrace(12488);
            super.onViewCreated(view, savedInstanceState);
            // Must run before the request parameters are built below, since they read category and
            // role.
            loadArguments();
            listView = (SwipeRefreshFlowListView) findViewById(R.id.lv_datas);
            confirmButton = (TextView) findViewById(R.id.tv_confirm);

            // The adapter both renders the rows and remembers which row is selected, which the
            // click handlers in initEvents read.
            adapter = new EquipChooseAdapter<>(getContext(), mProductFactory);
            listView.getListView().setDividerHeight(0);
            String typeName = mProductFactory.getConfig().consignEquipAlias.getString();
            // The empty text uses the same alias fallback as the activity title, "道具" when the
            // alias is empty.
            View emptyView = EquipViewUtils.createEmptyView(getContext(), "此角色内没有符合条件的" + (typeName.isEmpty() ? "道具" : typeName), R.drawable.icon_placeholder_not_role);
            listView.setEmptyView(emptyView);
            // The loader feeds each response page into the adapter; this subclass decides how a
            // page is parsed, that every result is valid, and that no cache is used.
            PagedEquipLoader<SaleInfoWrapper.EquipSaleInfoWrapper> loader = new PagedEquipLoader<SaleInfoWrapper.EquipSaleInfoWrapper>(getContext(), adapter) {
                public static Thunder thunder;

                @Override
                protected List<SaleInfoWrapper.EquipSaleInfoWrapper> parseItems(JSONObject json) {
                    if (thunder != null) {
                        Class[] argTypes = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 12196)) {
                            return (List<SaleInfoWrapper.EquipSaleInfoWrapper>) ThunderUtil.drop(new Object[]{json}, argTypes, this, thunder, false, 12196);
                        }
                    }
                    ThunderUtil.canTrace(12196);
                    try {
                        // Only the response's "result" array is read; each RoleEquip is wrapped
                        // for the adapter, and a missing array or bad entry lands in the catch,
                        // which reports the error and returns null for that page.
                        String result = json.getJSONArray("result").toString();
                        List<RoleEquip> roleEquips = JsonBundleUtils.parseList(result, RoleEquip[].class);
                        return CollectionUtils.transform(roleEquips, new CollectionUtils.Transformer<RoleEquip, SaleInfoWrapper.EquipSaleInfoWrapper>() {
                            public static Thunder thunder;

                            @Override
                            public SaleInfoWrapper.EquipSaleInfoWrapper transfer(RoleEquip data) {
                                if (thunder != null) {
                                    Class[] argTypes = {RoleEquip.class};
                                    if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 12623)) {
                                        return (SaleInfoWrapper.EquipSaleInfoWrapper) ThunderUtil.drop(new Object[]{data}, argTypes, this, thunder, false, 12623);
                                    }
                                }
                                ThunderUtil.canTrace(12623);
                                return new SaleInfoWrapper.EquipSaleInfoWrapper(data);
                            }
                        });
                    } catch (Exception e) {
                        MainThreadErrorCatcher.reportException(e);
                        return null;
                    }
                }

                protected boolean isResultValid(List<SaleInfoWrapper.EquipSaleInfoWrapper> result, JSONObject response) {
                    // Every parsed result counts as valid, whatever the response holds.
                    return true;
                }

                protected boolean isCacheEnabled() {
                    // Returns false so the loader is told not to use a cache for this list.
                    return false;
                }
            };
            // The request carries the tab's category and the role's server and role ids, so role
            // from the arguments must be non-null at this point.
            Map<String, String> params = new HashMap<>();
            params.put("category", category);
            params.put("serverid", "" + role.serverid);
            params.put("roleid", "" + role.roleid);
            loader.setRequest(new CbgRequestBuilder(mProductFactory, "agent.py?act=get_role_equips", params));
            // The list view pages through the loader, fetching later pages through the same
            // request.
            listView.setConfig(loader);
            refreshList();
            // Listeners are set last because they use adapter and confirmButton, both assigned
            // above.
            initEvents();
        }

        private void initEvents() {
            if (thunder28 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder28, false, 12491)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder28, false, 12491);
                return;
            }
            ThunderUtil.canTrace(12491);
            adapter.setItemClickListener(new BaseChooseAdapter.OnItemClickListener() {
                public static Thunder thunder;

                @Override
                public void onItemClick(int position) {
                    if (thunder != null) {
                        Class[] argTypes = {int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 12493)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 12493);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12493);
                    EventTracker.getInstance().track(ClickEvent.SALE_EQUIP_ITEM_SELECT);
                    // The selection is kept by the adapter; the confirm button is enabled only
                    // while the adapter reports a selected target.
                    RoleEquip roleEquip = (RoleEquip) adapter.getSelectedTarget();
                    confirmButton.setEnabled(roleEquip != null);
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12077)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12077);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12077);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.SALE_EQUIP_CONFIRM);
                    RoleEquip roleEquip = (RoleEquip) adapter.getSelectedTarget();
                    // The fragment's role is stored on the chosen equip before it is put into the
                    // intent, so the next screen receives both together.
                    roleEquip.role = role;
                    // With the start-agent flag on, the next screen is AgentEquipActivity;
                    // otherwise it is AgentEquipConfirmActivity, both given the equip under
                    // "key_role_equip".
                    if (getProductFactoryChecked().getConfig().startAgentConfig.getShouldUseStartAgentConfig().getValue()) {
                        startActivity(new Intent(getContext(), AgentEquipActivity.class).putExtra("key_role_equip", roleEquip));
                    } else {
                        startActivity(new Intent(getContext(), AgentEquipConfirmActivity.class).putExtra("key_role_equip", roleEquip));
                    }
                }
            });
        }

        private void loadArguments() {
            if (thunder28 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder28, false, 12490)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder28, false, 12490);
                return;
            }
            ThunderUtil.canTrace(12490);
            // The arguments are the bundle the activity set in initView, holding "key_category"
            // and "key_role".
            category = getArguments().getString("key_category");
            role = getArguments().getParcelable("key_role");
        }

        private void refreshList() {
            if (thunder28 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder28, false, 12489)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder28, false, 12489);
                return;
            }
            ThunderUtil.canTrace(12489);
            // Reloads from the first page, so listView must already be set by onViewCreated when
            // this is called.
            listView.reloadFirstPage();
        }

        /**
         * Shared by all methods of SaleEquipFragment for the guard at their start.
         */
        public static Thunder thunder28;
    }

    /**
     * Shared by the activity's own methods for the guard at their start.
     */
    public static Thunder thunder27;
}
