/*
 * Loads wallet payment records as a paged flow list. It reuses the request and handler flow of
 * FlowListConfig and only turns the wallet_details array of each response into WalletPaymentItem
 * objects.
 */
package com.netease.cbg.viewconfigs;

import android.content.Context;

import com.netease.cbg.adapter.WalletPaymentAdapter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.WalletPaymentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletPaymentsConfig extends FlowListConfig<WalletPaymentItem> {
    public static Thunder thunder;

    public WalletPaymentsConfig(Context context, WalletPaymentAdapter adapter) {
        super(context, adapter);
    }

    @Override

    public List<WalletPaymentItem> parseData(JSONObject data) {
        if (thunder != null){
            Class[] argTypes = new Class[] {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data},argTypes,this,thunder,false,3143)){
                return (java.util.List<com.netease.cbg.models.WalletPaymentItem>) ThunderUtil.drop(new Object[]{data},argTypes,this,thunder,false,3143);
            }
        }
        // optJSONArray returns null when wallet_details is missing or is not an array, and that
        // null is passed to WalletPaymentItem.parseList as it is.
        JSONArray dataList = data.optJSONArray("wallet_details");

        return WalletPaymentItem.parseList(dataList);
    }
}
