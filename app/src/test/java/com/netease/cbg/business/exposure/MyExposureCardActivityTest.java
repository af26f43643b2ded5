package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.ExposureCards;
import run.Journey;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的曝光卡 from the wallet's 我的优惠券 (the count of usable cards shown): the seller's unused card
 * first, the one in use under 使用中 with its exposures; the unused card is used on an item on sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyExposureCardActivityTest {
    @Test
    public void listsTheSellersCardsByStateAndUsesOne() {
        Activity page = ExposureCards.open();
        RecyclerView list = Views.find(page.findViewById(R.id.my_exposure_card_recyclerview), RecyclerView.class);
        Journey.until(() -> Tap.find(list, "+500") != null);
        assertTrue(Views.texts(list).contains("2027-01-31"));

        Tap.text(page, "使用中");
        Journey.until(() -> Tap.find(list, "+300次") != null);
        assertTrue(Views.texts(list).contains("145次"));

        // the unused card on an item on sale: its rows, 曝光 on one, the tips dialog's 使用
        Tap.text(page, "未使用");
        Journey.until(() -> Tap.find(list, "+500") != null);
        Tap.text(list, "+500");
        Activity use = Journey.next(page);
        RecyclerView items = Views.find(use.findViewById(R.id.flow_recycler_view), RecyclerView.class);
        Journey.until(() -> Tap.find(items, "曝光") != null);
        int exposed = Views.texts(items).split("已曝光", -1).length;
        Tap.word(items, "曝光");
        Tap.dialog("使用");
        Journey.until(() -> Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("曝光成功,预计可增加500次曝光"));
        Journey.until(() -> Views.texts(items).split("已曝光", -1).length == exposed + 1);
    }
}
