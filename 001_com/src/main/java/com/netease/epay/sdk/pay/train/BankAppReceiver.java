package com.netease.epay.sdk.pay.train;

import com.netease.epay.sdk.train.IReceiver;

/** Gets the bank's pay token, or the failure to get one. */
public abstract class BankAppReceiver implements IReceiver<String> {
    @Override
    public void arrive(String url) {
    }
}
