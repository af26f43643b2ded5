/*
 * Presents first-time bind-card info as a pay option with no label, a title built from bankName,
 * and msg as the description only while the card is not enabled.
 */
package com.netease.epay.sdk.universalpay.model;

import com.netease.epay.sdk.base_pay.model.FirstBindCardInfo;

public class FirstCardPayModel extends FirstBindCardInfo {

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getTitle() {
        return String.format("首次添加%s卡", bankName);
    }

    @Override
    public String getDesp() {
        return isUsable() ? null : msg;
    }

    @Override
    public boolean isUsable() {
        return isEnable();
    }
}
