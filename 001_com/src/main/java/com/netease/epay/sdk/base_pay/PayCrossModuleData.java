package com.netease.epay.sdk.base_pay;

/** Pay state that the pay modules (cashier, card binding, pay checks) hand to each other. */
public class PayCrossModuleData {
    /** A card was just added on its own (not within a pay); the cashier reloads its pay methods. */
    public static boolean isOnlyAddCardSucc;
    /** The chosen pay method passed its check; a pay request need not check it again. */
    public static boolean isPayMethodVerifySuccess;

    private PayCrossModuleData() {
    }
}
