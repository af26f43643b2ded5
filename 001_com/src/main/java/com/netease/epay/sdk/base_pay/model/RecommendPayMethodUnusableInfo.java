package com.netease.epay.sdk.base_pay.model;

/** Why the recommended pay method cannot be used. */
public class RecommendPayMethodUnusableInfo {
}
