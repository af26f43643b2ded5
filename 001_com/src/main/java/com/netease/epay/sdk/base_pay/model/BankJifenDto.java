/*
 * Bank reward-points deduction data parsed from response JSON, with getters and setters over the
 * points and deduction amounts. isUseable gates getDeductionDesc, which picks one of two resource
 * strings by the isMark flag. toJson turns the object back into an org.json JSONObject through the
 * shared SdkGson instance.
 */
package com.netease.epay.sdk.base_pay.model;

import android.text.TextUtils;

import json.JsonExclude;
import json.JsonKey;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.transport.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankJifenDto {
    @JsonKey("bankId")
    private String bankId;

    @JsonKey("bankJifenAmount")
    private String bankJifenAmount;

    @JsonKey("bankName")
    private String bankName;

    @JsonKey("bankNickName")
    private String bankNickName;

    @JsonKey("deductionAmount")
    private String deductionAmount;

    @JsonKey("jifenBankId")
    private String jifenBankId;

    @JsonKey("limitQuickPayIds")
    private ArrayList<String> limitQuickPayIds;

    @JsonKey("totalJifenAmount")
    private String totalJifenAmount;

    @JsonExclude(deserialize = false, serialize = false)
    public boolean isMark;

    /**
     * Returns an empty string, never null, when the points are not usable. Otherwise it formats
     * the bank nickname with either the deduction amount or the point balance passed through
     * getSplitNum.
     */
    public String getDeductionDesc() {
        if (isUseable()) {
            if (isMark) {
                return LogicUtil.getStringByRes(R.string.epaysdk_jifen_discount, bankNickName, deductionAmount);
            } else {
                return LogicUtil.getStringByRes(R.string.epaysdk_jifen_unused, bankNickName, LogicUtil.getSplitNum(bankJifenAmount));
            }
        } else {
            return "";
        }
    }

    /**
     * All three of bankId, jifenBankId and deductionAmount must be non-null and non-empty.
     * bankJifenAmount and totalJifenAmount are not checked, so an entry with an empty point
     * balance but a deduction amount still counts as usable.
     */
    public boolean isUseable() {
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(jifenBankId) && !TextUtils.isEmpty(deductionAmount)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the Gson output cannot be parsed, the exception is only printed and null is returned, so
     * callers must handle a null result.
     */
    public JSONObject toJson() {
        String result = SdkGson.getGson().toJson(this);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankJifenAmount() {
        return bankJifenAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public String getJifenBankId() {
        return jifenBankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankJifenAmount(String bankJifenAmount) {
        this.bankJifenAmount = bankJifenAmount;
    }


    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setJifenBankId(String jifenBankId) {
        this.jifenBankId = jifenBankId;
    }

    public String getTotalJifenAmount() {
        return totalJifenAmount;
    }

    public void setTotalJifenAmount(String totalJifenAmount) {
        this.totalJifenAmount = totalJifenAmount;
    }

    public String getBankNickName() {
        return bankNickName;
    }

    public ArrayList<String> getLimitQuickPayIds() {
        return limitQuickPayIds;
    }
}
