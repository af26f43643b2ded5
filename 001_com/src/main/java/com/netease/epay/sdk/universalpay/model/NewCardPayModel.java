/*
 * Presents the add-new-card option. Usability equals isEnable, the title is a resource string with
 * a fixed fallback, no label is given, and the description is the inherited msg only while the
 * option is unusable.
 */
package com.netease.epay.sdk.universalpay.model;

import android.text.TextUtils;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.NewBindCardInfo;
import com.netease.epay.sdk.universalpay.R;

public class NewCardPayModel extends NewBindCardInfo {
    @Override
    public boolean isUsable() {
        return isEnable();
    }

    @Override
    public String getTitle() {
        String res = LogicUtil.getStringByRes(R.string.epaysdk_pay_new_card);
        if (TextUtils.isEmpty(res)) {
            res = "添加银行卡支付";
        }
        return res;
    }

    @Override
    public String getDesp() {
        return isUsable() ? null : msg;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
