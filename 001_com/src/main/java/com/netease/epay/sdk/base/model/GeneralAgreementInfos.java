package com.netease.epay.sdk.base.model;

/** The agreements the cashier shows: the pre-authorisation's title and page. */
public class GeneralAgreementInfos {
    public AgreementInfo preAuthAgreementInfo;

    public static class AgreementInfo {
        public String agreementTitle;
        public String agreementAddress;
    }
}
