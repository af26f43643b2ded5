package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;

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
        Await.until(() -> list.getAdapter().getCount() > 2); // two headers, then the rows
        assertEquals(3, list.getAdapter().getCount()); // the buyer's one record
    }
}
