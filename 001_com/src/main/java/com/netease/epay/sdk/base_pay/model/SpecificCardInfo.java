package com.netease.epay.sdk.base_pay.model;

/** A card the order may only be paid with. */
public class SpecificCardInfo {
}
