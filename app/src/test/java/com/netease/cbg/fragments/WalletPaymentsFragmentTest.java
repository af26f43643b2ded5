package com.netease.cbg.fragments;


import android.widget.ListView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import navigation.FragmentContainerActivity;
import navigation.NavigationHelper;
import run.Await;
import run.Login;

/** The wallet's income and expense page as a fragment (nothing hosts it: the program's fragment page shows it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletPaymentsFragmentTest {
    @Test
    public void listsTheSignedInUsersWalletRecords() {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), WalletPaymentsFragment.class, null)).setup().get();
        ListView list = ((com.netease.cbgbase.widget.FlowListView) page.findViewById(R.id.lv_datas)).getListView();
        Await.until(() -> run.Views.texts(list).contains("充值")); // the buyer's one record, under two headers
    }
}
