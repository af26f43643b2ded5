package com.netease.epay.sdk.model;

/** What the pay server gives for encoding the short pay password. */
public class ShortPwdEncodeFactor {
}
