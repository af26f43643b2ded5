/*
 * Lets the user pick a bank card type from a tabbed list and returns the choice to the activity
 * that started it. onCreate finds the TabHost and ViewPager and then calls loadBanks, which
 * requests the bank data. On success, the response's bank types and bank map are stored and
 * buildTabs creates one tab per type. Each tab's BankListFragment is built on demand from those
 * two stored fields. When a fragment reports a selection through onBankSelected, the activity sets
 * its result and finishes.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.common.TabPager;
import com.netease.xyqcbg.fragments.BankListFragment;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments hosted in the pager report a selection through the OnBankSelectListener callback that
 * this class implements.
 */
public class WalletCardTypeActivity extends CbgBaseActivity implements BankListFragment.OnBankSelectListener {
    // Hot-patch hook: when set and it claims a method, the call is delegated to it.
    public static com.netease.cbg.kylin.model.Thunder sThunder;
    private TabHost tabHost;
    private ViewPager viewPager;

    private TabPager tabPager;
    /**
     * Each entry carries a "key" and a "name"; array order sets the tab order and the page index
     * used by the fragment factory.
     */
    private JSONArray bankTypes;
    /**
     * Maps each bank type key to a JSON array of banks; the fragment factory reads it when a page
     * is first created.
     */
    private JSONObject banks;

    private void buildTabs() throws JSONException {
        Thunder thunder = WalletCardTypeActivity.sThunder;
        // If sThunder is set and canDrop accepts the call, the body is skipped and dropVoid
        // handles it instead; every hooked method here follows this shape.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23753)) {
            ThunderUtil.canTrace(23753);
            List<String> arrayList = new ArrayList<>();
            List<String> arrayList2 = new ArrayList<>();
            // Builds index-aligned tag and label lists, so a type whose key is 2 gets the tag
            // bank_type_2. A missing key or name throws JSONException, which reaches the toast in
            // loadBanks.
            for (int i = 0; i < this.bankTypes.length(); i++) {
                JSONObject jSONObject = this.bankTypes.getJSONObject(i);
                arrayList.add("bank_type_" + jSONObject.getString("key"));
                arrayList2.add(jSONObject.getString("name"));
            }
            TabPager.PagerConfig pagerConfig = new TabPager.PagerConfig();
            pagerConfig.count = this.bankTypes.length();
            pagerConfig.tags = (String[]) arrayList.toArray(new String[0]);
            pagerConfig.labels = (String[]) arrayList2.toArray(new String[0]);
            pagerConfig.tabHost = this.tabHost;
            pagerConfig.viewPager = this.viewPager;
            pagerConfig.fragmentManager = getSupportFragmentManager();
            pagerConfig.activity = this;
            pagerConfig.fragmentFactory = new TabPager.PageProvider() {
                public static Thunder sThunder;

                @Override
                public Fragment createFragment(final int i) {
                    Thunder thunder = sThunder;
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, thunder, false, 23528)) {
                        ThunderUtil.canTrace(23528);
                        try {
                            return BankListFragment.newInstance(WalletCardTypeActivity.this.banks.getJSONArray(WalletCardTypeActivity.this.bankTypes.getJSONObject(i).getString("key")).toString());
                        } catch (JSONException unused) {
                            return BankListFragment.newInstance(null);
                        }
                    } else {
                        return (Fragment) ThunderUtil.drop(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, sThunder, false, 23528);
                    }
                }
            };
            this.tabPager = new TabPager(pagerConfig);
            this.tabPager.setCurrentTab(0);
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23753);
    }

    private void loadBanks() {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23752)) {
            ThunderUtil.canTrace(23752);
            // The response is read only in onSuccess; the tabs are built from there, not from
            // onCreate.
            getCurrentProduct().getNetworkClient().request("wallet.py?act=query_banks", null, new BaseHttpCallback(getContext(), true) {
                public static Thunder sThunder;

                @Override
                protected void onSuccess(JSONObject jSONObject) {
                    Thunder thunder = sThunder;
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 22723)) {
                        ThunderUtil.canTrace(22723);
                        try {
                            // Both fields are set before buildTabs because the fragment factory
                            // reads them later. If "banks" is missing, bankTypes is already
                            // replaced when the toast shows.
                            WalletCardTypeActivity.this.bankTypes = jSONObject.getJSONArray("bank_types");
                            WalletCardTypeActivity.this.banks = jSONObject.getJSONObject("banks");
                            buildTabs();
                        } catch (JSONException unused) {
                            WalletCardTypeActivity.this.showToast("获取银行列表错误");
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, sThunder, false, 22723);
                    }
                }
            });
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23752);
    }

    @Override
    public void onBankSelected(JSONObject jSONObject) {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 23754)) {
            ThunderUtil.canTrace(23754);
            Intent intent = new Intent();
            if (jSONObject != null) {
                intent.putExtra("card_type_info", jSONObject.toString());
            }
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 23754);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 23751)) {
            ThunderUtil.canTrace(23751);
            super.onCreate(bundle);
            setContentView(R.layout.activity_wallet_card_type);
            setupToolbar();
            // The views must be found before loadBanks, because buildTabs hands them to the
            // TabPager config.
            this.tabHost = (TabHost) findViewById(R.id.tabhost);
            this.viewPager = (ViewPager) findViewById(R.id.viewpager);
            loadBanks();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 23751);
    }
}
