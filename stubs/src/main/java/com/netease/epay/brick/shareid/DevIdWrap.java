package com.netease.epay.brick.shareid;

import android.content.Context;

/**
 * Stand-in for the epay SDK's shared device id module (the maker's payment service, which is not
 * rebuilt). Without the SDK there is no epay device id: the encrypted uuid is empty.
 */
public class DevIdWrap {
    public static String getUuidEncryption(Context context) {
        return "";
    }
}
