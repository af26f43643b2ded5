/*
 * Checks EpayHelper.pay and the ExitUtil routing of ends, which share static state: CoreData.biz,
 * the BaseData bus and the callbacks registered with ExitUtil. A signed-in pay opens the pay page,
 * sets the business to BIZ_Epay and stores the order. A pay with no user is refused at once
 * through its callback, and that callback is not kept afterwards. An end reaches the callback of
 * the current business only once, and a pay end with no pay callback falls to the card-pay
 * callback. tearDown resets each static the tests touch.
 */
package com.netease.epay.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
public class EpayHelperTest {
    private final List<EpayEvent> events = new ArrayList<>();
    private final EpayCallBack callBack = events::add;

    @After
    public void tearDown() {
        ControllerRouter.clearAllControllers();
        ExitUtil.clearCallBacks();
        BaseData.getBus().userCredentials = null;
        // Restores ORIGINAL_BIZ so the next test does not start inside a business.
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;
    }

    @Test
    public void payOfAnOrderOpensThePayPageForTheOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this sign-in the pay is refused, as the next test shows.
        EpaySession.signIn();

        new EpayHelper(callBack).pay(activity, "order-1");

        assertEquals(PayingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isEmpty());
        assertSame(BizType.BIZ_Epay, CoreData.biz);
        assertEquals("order-1", BaseData.getBus().orderId);
        assertEquals("p1", BaseData.getBus().orderPlatformId);
    }

    @Test
    public void payWithoutUserIsRefusedAtOnceAndKeepsNoCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new EpayHelper(callBack).pay(activity, "order-1");
        // A second pay, with a null order, is refused as well, which makes two events.
        new EpayHelper(callBack).pay(activity, null);

        assertEquals(2, events.size());
        assertEquals(Epay.ERR_ARGS, events.get(0).code);
        // An end after the refusals reaches no callback, so the count stays at two.
        ExitUtil.failCallback("FC0000", "user quit");
        assertEquals(2, events.size());
    }

    @Test
    public void anEndReachesTheCallbackOfItsBusinessOnce() {
        List<EpayEvent> wallet = new ArrayList<>();
        ExitUtil.registerCallBack(BizType.BIZ_WALLET, wallet::add);
        ExitUtil.registerCallBack(BizType.BIZ_Epay, callBack);

        // CoreData.biz is set again before the second end, so the single event cannot be blamed on
        // the business having been reset.
        CoreData.biz = BizType.BIZ_Epay;
        ExitUtil.successCallback("quick-1");
        CoreData.biz = BizType.BIZ_Epay;
        ExitUtil.successCallback("quick-2");

        assertEquals(1, events.size());
        assertEquals("quick-1", events.get(0).quickPayId);
        // The callback of another business gets nothing.
        assertEquals(0, wallet.size());
    }

    @Test
    public void aPayEndWithoutPayCallbackGoesToTheCardPayCallback() {
        List<EpayEvent> cardPay = new ArrayList<>();
        ExitUtil.registerCallBack(BizType.BIZ_ADD_CARD_PAY, cardPay::add);

        // No BIZ_Epay callback is registered, so this end has to fall through to the card-pay one.
        CoreData.biz = BizType.BIZ_Epay;
        ExitUtil.failCallback("FC0000", "user quit");

        assertEquals("FC0000", cardPay.get(0).code);
    }
}
