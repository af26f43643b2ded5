package com.netease.cbg.activities;

import android.content.Context;

import com.netease.xyqcbg.pay.PayItem;

/** The instalment page of the other products: the same page, opened with the order's PayItem. */
public class InstalmentActivity extends com.netease.xyqcbg.activities.InstalmentActivity {

    public static void forward(Context context, PayItem payItem) {
        start(context, InstalmentActivity.class, payItem);
    }
}
