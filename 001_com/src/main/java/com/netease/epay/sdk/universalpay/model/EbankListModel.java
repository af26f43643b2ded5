/*
 * Presents the ebank-list entry. Its title comes from a string resource, with a fixed fallback
 * when that resolves empty; its icon is the universal-pay ebank drawable; and its description is
 * the inherited one.
 */
package com.netease.epay.sdk.universalpay.model;

import android.text.TextUtils;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.universalpay.R;

public class EbankListModel extends HomeData.EbankInfo.EbankListItem {
    @Override
    public String getTitle() {
        String res = LogicUtil.getStringByRes(R.string.epaysdk_pay_ebank_title);
        if (TextUtils.isEmpty(res)) {
            res = "手机网银支付";
        }
        return res;
    }

    @Override
    public String getDesp() {
        return super.getDesp();
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_universalpay_ebank;
    }
}
