package com.netease.epay.sdk.base_pay.model;

import java.util.List;

/** The bank points the payer's cards may pay with, and whether they are used by default. */
public class BankJifenInfo {
    private boolean useBankJifenAsDefault;
    private List<BankJifenDto> bankJifens;

    public boolean isUseBankJifenAsDefault() {
        return useBankJifenAsDefault;
    }

    public List<BankJifenDto> getBankJifens() {
        return bankJifens;
    }
}
