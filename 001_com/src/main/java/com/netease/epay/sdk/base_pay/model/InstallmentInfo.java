package com.netease.epay.sdk.base_pay.model;

import java.util.List;

/** Paying by card instalments, with the coupons that go with it. */
public class InstallmentInfo {
    public List<CouponInfo> couponInfos;

    public static class CouponInfo {
        public String couponId;
        public String couponDesc;
        public boolean isMark;
    }
}
