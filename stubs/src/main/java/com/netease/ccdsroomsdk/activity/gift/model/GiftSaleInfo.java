package com.netease.ccdsroomsdk.activity.gift.model;

/** Stand-in for the live-room SDK's gift sale (a discount, a lucky or free gift) from its sale config, which is not here: none is made. */
public class GiftSaleInfo {
}
