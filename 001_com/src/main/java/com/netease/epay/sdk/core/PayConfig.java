/*
 * Holds the options for one payment request, collected by the nested Builder and read through
 * getters. toJSONObject hands the whole object to ControllerJsonBuilder.getPayJson for
 * serialization. fromScanLink is a second entry point that turns a scanned link into a config with
 * scan-pay fields preset. The private constructor copies every field once, so later changes to the
 * builder do not reach a config that was already built.
 */
package com.netease.epay.sdk.core;

import android.net.Uri;

import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;

import org.json.JSONObject;

/**
 * Description: 支付参数类
 */
public class PayConfig {

    private String clientOrderId;
    private String quickPayID;

    private boolean isShowPaymentDetail;

    private boolean isFakeUnion;

    private boolean isCreditPay;

    private boolean supportSwitchAccount;

    private String attach;

    /**
     * Kept as an int rather than a boolean and only stored and returned here; no particular values
     * are interpreted in this class.
     */
    private int isSupportPasswdFreePay;

    /**
     * 自动拉起checkout
     */
    private boolean autoPopCheckoutPage = false;

    /**
     * 是否重新选择支付方式
     */
    private boolean switchMethodPay;

    private boolean bindAccount;

    /**
     * 是否为扫码支付
     */
    private boolean scanPay;

    /**
     * 如果是扫码支付，那么有apiScene字段值为pay.qr
     */
    private String apiScene;

    /**
     * Copies each builder field one by one; a field added to Builder must also be copied here, or
     * the built config keeps that field's default.
     */
    private PayConfig(Builder builder) {
        this.clientOrderId = builder.clientOrderId;
        this.quickPayID = builder.quickPayID;
        this.isShowPaymentDetail = builder.isShowPaymentDetail;
        this.isFakeUnion = builder.isFakeUnion;
        this.isCreditPay = builder.isCreditPay;
        this.supportSwitchAccount = builder.supportSwitchAccount;
        this.attach = builder.attach;
        this.isSupportPasswdFreePay = builder.isSupportPasswdFreePay;
        this.autoPopCheckoutPage = builder.autoPopCheckoutPage;
        this.switchMethodPay = builder.switchMethodPay;
        this.bindAccount = builder.bindAccount;
        this.scanPay = builder.scanPay;
        this.apiScene = builder.apiScene;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getApiScene() {
        return apiScene;
    }

    public String getAttach() {
        return attach;
    }

    public String getClientOrderId() {
        return clientOrderId;
    }

    public int getIsSupportPasswdFreePay() {
        return isSupportPasswdFreePay;
    }

    public String getQuickPayID() {
        return quickPayID;
    }

    public boolean isBindAccount() {
        return bindAccount;
    }

    public boolean isCreditPay() {
        return isCreditPay;
    }

    public boolean isFakeUnion() {
        return isFakeUnion;
    }

    public boolean isScanPay() {
        return scanPay;
    }

    public boolean isShowPaymentDetail() {
        return isShowPaymentDetail;
    }

    public boolean isSupportSwitchAccount() {
        return supportSwitchAccount;
    }

    public boolean isSwitchMethodPay() {
        return switchMethodPay;
    }

    public boolean shouldAutoPopCheckoutPage() {
        return autoPopCheckoutPage;
    }

    public JSONObject toJSONObject() {
        return ControllerJsonBuilder.getPayJson(this);
    }

    /**
     * Parses a scan link into a config. When LogicUtil.isScanPay accepts the link, orderId becomes
     * the client order id, payment detail and scan pay are switched on, and apiScene is fixed to
     * "pay.qr"; otherwise an all-default config is returned. For "...?orderId=123&f=auto" the
     * result has clientOrderId "123" and auto-pop true; any other or missing f gives false.
     */
    public static PayConfig fromScanLink(String scanLink){
        Builder payConfigBuilder = new Builder();
        if(LogicUtil.isScanPay(scanLink)){
            try{
                Uri xml = Uri.parse(scanLink.trim());
                payConfigBuilder.clientOrderId(xml.getQueryParameter("orderId"));
                payConfigBuilder.isShowPaymentDetail(true).apiScene("pay.qr").scanPay(true);
                // Calling equals on the literal means a missing f parameter (null from
                // getQueryParameter) yields false instead of throwing.
                payConfigBuilder.autoPopCheckoutPage("auto".equals(xml.getQueryParameter("f")));
            } catch (Exception e) {
                ExceptionUtil.uploadSentry("FC1007",e.getMessage()+":"+scanLink);
            }
        }
        return payConfigBuilder.build();
    }

    /**
     * Mutable collector whose setters each return this for chaining; fields never set keep Java
     * defaults (null, false, 0) in the built config.
     */
    public static class Builder {
        private String clientOrderId;
        private String quickPayID;
        private boolean isShowPaymentDetail;
        private boolean isFakeUnion;
        private boolean isCreditPay;
        private boolean supportSwitchAccount;
        private String attach;
        private int isSupportPasswdFreePay;
        private boolean autoPopCheckoutPage = false;
        private boolean switchMethodPay;
        private boolean bindAccount;
        private boolean scanPay;
        private String apiScene;

        public Builder apiScene(String apiScene) {
            this.apiScene = apiScene;
            return this;
        }

        public Builder attach(String attach) {
            this.attach = attach;
            return this;
        }

        public Builder autoPopCheckoutPage(boolean autoPopCheckoutPage) {
            this.autoPopCheckoutPage = autoPopCheckoutPage;
            return this;
        }

        public Builder bindAccount(boolean bindAccount) {
            this.bindAccount = bindAccount;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate config from the builder's
         * current values.
         */
        public PayConfig build() {
            return new PayConfig(this);
        }

        public Builder clientOrderId(String orderId) {
            this.clientOrderId = orderId;
            return this;
        }

        public Builder isCreditPay(boolean isCreditPay) {
            this.isCreditPay = isCreditPay;
            return this;
        }

        public Builder isFakeUnion(boolean isFakeUnion) {
            this.isFakeUnion = isFakeUnion;
            return this;
        }

        public Builder isShowPaymentDetail(boolean isShowPaymentDetail) {
            this.isShowPaymentDetail = isShowPaymentDetail;
            return this;
        }

        public Builder isSupportPasswdFreePay(int isSupportPasswdFreePay) {
            this.isSupportPasswdFreePay = isSupportPasswdFreePay;
            return this;
        }

        public Builder quickPayID(String quickPayID) {
            this.quickPayID = quickPayID;
            return this;
        }

        public Builder scanPay(boolean scanPay) {
            this.scanPay = scanPay;
            return this;
        }

        public Builder supportSwitchAccount(boolean supportSwitchAccount) {
            this.supportSwitchAccount = supportSwitchAccount;
            return this;
        }

        public Builder switchMethodPay(boolean switchMethodPay) {
            this.switchMethodPay = switchMethodPay;
            return this;
        }
    }
}
