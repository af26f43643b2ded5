/*
 * Loads bank lists from wallet/query_banks and shows one tab per bank type, each tab holding a
 * BankListFragment built from that type's array in the banks object. The tab pager is built only
 * once the response arrives, so there are no tabs until loading ends, and a parse failure leaves
 * the screen empty with a toast. A pick made in a fragment comes back through onSetResult, which
 * returns the chosen card type JSON to the caller as card_type_info.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.TabHost;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.TabPager;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletCardTypeActivity extends CommonActivityBase implements BankListFragment.OnInteractionListener {
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabPager mTabPager;
    private JSONArray mBankTypes;
    /**
     * The banks are keyed by each bank type's "key" value and looked up when a tab's fragment is
     * created.
     */
    private JSONObject mBanks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_card_type);

        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        this.getCustomBar().Config.setTitle("选择银行卡类型").setShowBackButton(true);
        this.getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

        loadBanks();
    }

    private void loadBanks() {
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("wallet/query_banks", null, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                try {
                    // Both fields are stored before building the tabs, because the fragment
                    // factory reads them later by position.
                    mBankTypes = response.getJSONArray("bank_types");
                    mBanks = response.getJSONObject("banks");
                    initBankView();
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletCardTypeActivity.this, "获取银行列表错误");
                }
            }
        });
    }

    private void initBankView() throws JSONException {
        ArrayList<String> bankTypeTexts = new ArrayList<>();
        ArrayList<String> bankTypeTags = new ArrayList<>();
        for (int i = 0; i < mBankTypes.length(); i++) {
            JSONObject jo = mBankTypes.getJSONObject(i);
            // Each tag gets a "bank_type_" prefix; the tags go into config.titles and the display
            // names into config.contents.
            bankTypeTags.add("bank_type_" + jo.getString("key"));
            bankTypeTexts.add(jo.getString("name"));
        }

        TabPager.TabPagerConfig config = new TabPager.TabPagerConfig();
        // The number of tabs equals the number of bank types, so positions in the factory line up
        // with indexes in mBankTypes.
        config.tabCount = mBankTypes.length();
        config.titles = bankTypeTags.toArray(new String[0]);
        config.contents = bankTypeTexts.toArray(new String[0]);
        config.tabHost = mTabHost;
        config.viewPager = mViewPager;
        config.fragmentManager = getSupportFragmentManager();
        config.activity = this;
        config.factory = new TabPager.FragmentFactory() {
            @Override
            public Fragment createFragment(int position) {
                BankListFragment fragment;
                try {
                    String key = mBankTypes.getJSONObject(position).getString("key");
                    JSONArray banks = mBanks.getJSONArray(key);
                    fragment = BankListFragment.newInstance(banks.toString());
                } catch (JSONException e) {
                    fragment = BankListFragment.newInstance(null);
                }
                return fragment;
            }
        };
        mTabPager = new TabPager(config);
        // The first tab is selected once the pager exists.
        mTabPager.setCurrentTab(0);
    }

    @Override
    public void onSetResult(JSONObject cardTypeInfo) {
        Intent intent = new Intent();
        if (cardTypeInfo != null) {
            intent.putExtra("card_type_info", cardTypeInfo.toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
