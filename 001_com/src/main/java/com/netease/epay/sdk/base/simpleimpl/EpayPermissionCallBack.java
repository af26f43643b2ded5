package com.netease.epay.sdk.base.simpleimpl;

/** Told when the SDK asks the user for permissions, and with what answer. */
public interface EpayPermissionCallBack {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
