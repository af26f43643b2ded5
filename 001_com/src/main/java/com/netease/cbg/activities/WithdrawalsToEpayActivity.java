package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.fragments.WithdrawalsToEpayResultFragment;

/**
 * The wallet's "withdraw to NetEase Pay" page: a container page that shows
 * WithdrawalsToEpayResultFragment.
 */
public class WithdrawalsToEpayActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FRAGMENT_CLASS, WithdrawalsToEpayResultFragment.class);
        super.onCreate(savedInstanceState);
    }
}
