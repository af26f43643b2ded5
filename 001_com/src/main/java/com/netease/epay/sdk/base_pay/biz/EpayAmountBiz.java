/*
 * Asks "get_pay_amount.htm" for the payable amount of the pay method the user chose. prepareParams
 * turns the chooser's concrete type into a paymethod string. It swaps that for a partial
 * combined-pay entry when PayData selects one and adds the preAuth pay type. execute sends the
 * params, and the response goes straight to the caller's callback.
 */
package com.netease.epay.sdk.base_pay.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.AbroadUnionPayInfo;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.FirstBindCardInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.NewBindCardInfo;
import com.netease.epay.sdk.base_pay.model.SplitInfo;
import com.netease.epay.sdk.base_pay.model.SplitLargeAmountInfo;
import com.netease.epay.sdk.base_pay.model.WechatPayInfo;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class EpayAmountBiz {
    protected JSONObject prepareParams(IPayChooser target) {
        JSONObject params = new JsonBuilder().build();

        // Checks run in order and the first match wins. Only a Card adds a cardId (its quick-pay
        // id).
        if (target instanceof Card) {
            LogicUtil.jsonPut(params, "paymethod", "quickpay");
            LogicUtil.jsonPut(params, "cardId", ((Card) target).getBankQuickPayId());
        } else if (target instanceof HomeData.WalletBalanceInfo) {
            LogicUtil.jsonPut(params, "paymethod", "walletBalance");
        } else if (target instanceof BalanceInfo) {
            LogicUtil.jsonPut(params, "paymethod", "balance");
        } else if (target instanceof HomeData.PasswdFreePayInfo) {
            LogicUtil.jsonPut(params, "paymethod", "passwdFreePay");
        } else if (target instanceof FirstBindCardInfo) {
            LogicUtil.jsonPut(params, "paymethod", "first_add_card");
        } else if (target instanceof NewBindCardInfo) {
            LogicUtil.jsonPut(params, "paymethod", "add_new_card");
        } else if (target instanceof WechatPayInfo) {
            LogicUtil.jsonPut(params, "paymethod", "wxPay");
        } else if (target instanceof SplitInfo) {
            LogicUtil.jsonPut(params, "paymethod", "splitPay");
        } else if (target instanceof SplitLargeAmountInfo) {
            LogicUtil.jsonPut(params, "paymethod", "splitLargeAmountPay");
        } else if (target instanceof HomeData.EbankInfo.Ebank || target instanceof HomeData.EbankInfo.EbankListItem){
            LogicUtil.jsonPut(params, "paymethod", "ebank");
        } else if (target instanceof AbroadUnionPayInfo) {
            LogicUtil.jsonPut(params, "paymethod", "abroadPay");
        } else{
            LogicUtil.jsonPut(params, "paymethod", "quickpay");
        }

        // In partial combined pay the plain "paymethod" key is removed. PayData then writes the
        // method together with BaseData.balanceDeductionAmount, so a Card choice goes out as
        // "quickpay" alongside the balance deduction.
        if (PayData.selectPartialCombinePay()) {
            String payMethod = params.optString("paymethod");
            params.remove("paymethod");
            PayData.jsonPutPartialCombinePayMethod(params, payMethod, BaseData.balanceDeductionAmount);
        }

        if ("preAuth".equals(BaseData.payType)) {
            LogicUtil.jsonPut(params, "payType", BaseData.payType);
        }

        return params;
    }

    public void execute(FragmentActivity activity, IPayChooser target, NetCallback callback) {
        JSONObject params = prepareParams(target);
        HttpClient.startRequest("get_pay_amount.htm", params, false, activity, callback);
    }
}
