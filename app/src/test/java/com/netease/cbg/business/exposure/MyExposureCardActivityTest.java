package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.ExposureCards;
import run.Journey;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的曝光卡 from the wallet's 我的优惠券 (the count of usable cards shown): the seller's unused card
 * first, the one in use under 使用中 with its exposures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyExposureCardActivityTest {
    @Test
    public void listsTheSellersCardsByState() {
        Activity page = ExposureCards.open();
        RecyclerView list = Views.find(page.findViewById(R.id.my_exposure_card_recyclerview), RecyclerView.class);
        Journey.until(() -> Tap.find(list, "+500") != null);
        assertTrue(Views.texts(list).contains("2027-01-31"));

        Tap.text(page, "使用中");
        Journey.until(() -> Tap.find(list, "+300次") != null);
        assertTrue(Views.texts(list).contains("145次"));
    }
}
