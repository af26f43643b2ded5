/*
 * Lets the user pick a bank card type from tabs built from server data and returns the choice to
 * the caller. onCreate binds the tab host and pager, then calls loadBankList, which requests
 * wallet/query_banks. On success it stores the bank_types array and the banks object and calls
 * setupTabs. setupTabs makes one tab per bank type and a factory that, for each tab index, looks
 * up that type's key in banks to build a BankListFragment. The OnBankSelectedListener callback
 * onBankSelected returns the chosen bank as JSON in card_type_info with RESULT_OK.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.common.TabPager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.fragments.BankListFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletCardTypeActivity extends CbgBaseActivity implements BankListFragment.OnBankSelectedListener {
    /**
     * Static hook checked first in each method; when canDrop accepts a call, ThunderUtil handles
     * it and the method returns early.
     */
    public static Thunder thunderState;
    private TabHost tabHost;
    private ViewPager viewPager;
    private TabPager tabPager;
    /**
     * The bank_types response array: objects that each hold a key and a name. It is set before
     * setupTabs runs and read again by the fragment factory.
     */
    private JSONArray bankTypes;
    /**
     * The banks response object, which maps each bank type key to its JSON array of banks.
     */
    private JSONObject banks;

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunderState, false, 13440)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunderState, false, 13440);
                return;
            }
        }
        ThunderUtil.canTrace(13440);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallet_card_type);

        tabHost = findViewById(R.id.tabhost);
        viewPager = findViewById(R.id.viewpager);
        setupToolbar();
        setTitle("选择银行卡类型");

        // The tabs are built only when the response arrives, so the pager stays empty until then.
        loadBankList();
    }

    private void setupTabs() throws JSONException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13442)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13442);
            return;
        }
        ThunderUtil.canTrace(13442);
        List<String> tabNames = new ArrayList<>();
        List<String> bankListJsonList = new ArrayList<>();

        for (int i = 0; i < bankTypes.length(); i++) {
            JSONObject bankType = bankTypes.getJSONObject(i);
            // The title is the key with the bank_type_ prefix, so key "1" gives "bank_type_1",
            // while the name goes to contents. An entry without a key or name throws
            // JSONException, which aborts setupTabs and reaches loadBankList's catch.
            tabNames.add("bank_type_" + bankType.getString("key"));
            bankListJsonList.add(bankType.getString("name"));
        }

        TabPager.TabPagerConfig config = new TabPager.TabPagerConfig();
        // The tab count equals the length of both lists, one entry per bank type.
        config.tabCount = bankTypes.length();
        config.titles = tabNames.toArray(new String[0]);
        config.contents = bankListJsonList.toArray(new String[0]);
        config.tabHost = tabHost;
        config.viewPager = viewPager;
        config.fragmentManager = getSupportFragmentManager();
        config.activity = this;
        config.factory = new TabPager.FragmentFactory() {
            public static Thunder thunder;

            @Override
            public Fragment createFragment(int index) {
                if (thunder != null) {
                    Class[] paramTypes = {Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{index}, paramTypes, this, thunder, false, 13361)) {
                        return (Fragment) ThunderUtil.drop(new Object[]{index}, paramTypes, this, thunder, false, 13361);
                    }
                }
                ThunderUtil.canTrace(13361);
                try {
                    // The factory reads the shared fields when a fragment is created, so bankTypes
                    // and banks must already be set; loadBankList assigns both before calling
                    // setupTabs.
                    JSONObject bankType = bankTypes.getJSONObject(index);
                    String key = bankType.getString("key");
                    JSONArray bankList = banks.getJSONArray(key);
                    return BankListFragment.newInstance(bankList.toString());
                } catch (JSONException e) {
                    // A type whose key is missing from banks, or any other JSON error, gives a
                    // fragment created with null instead of stopping the tab.
                    return BankListFragment.newInstance(null);
                }
            }
        };

        tabPager = new TabPager(config);
        // Selects the first tab once the pager has been built.
        tabPager.setCurrentTab(0);
    }

    private void loadBankList() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13441)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13441);
            return;
        }
        ThunderUtil.canTrace(13441);
        // No parameters are sent. Only onSuccess is overridden, so request failures are left to
        // BaseHttpCallback.
        GlobalManualCenterConfig.getInstance().networkClient.request("wallet/query_banks", null, new BaseHttpCallback(this, "") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, paramTypes, this, thunder, false, 12207)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, paramTypes, this, thunder, false, 12207);
                        return;
                    }
                }
                ThunderUtil.canTrace(12207);
                try {
                    // Both fields are assigned before setupTabs because the factory reads them. If
                    // banks is missing, bankTypes has already been replaced, yet no tabs are built
                    // and the error toast shows.
                    bankTypes = jSONObject.getJSONArray("bank_types");
                    banks = jSONObject.getJSONObject("banks");
                    setupTabs();
                } catch (JSONException e) {
                    ToastUtils.showToastText(WalletCardTypeActivity.this, "获取银行列表错误");
                }
            }
        });
    }

    @Override
    public void onBankSelected(JSONObject jSONObject) {
        if (thunderState != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, paramTypes, this, thunderState, false, 13443)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, paramTypes, this, thunderState, false, 13443);
                return;
            }
        }
        ThunderUtil.canTrace(13443);
        Intent intent = new Intent();
        // A null selection still finishes with RESULT_OK, only without the card_type_info extra.
        if (jSONObject != null) {
            intent.putExtra("card_type_info", jSONObject.toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
