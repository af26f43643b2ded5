package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ProductSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Games;
import run.Login;
import run.TestApp;

/**
 * The game-switch base, through the message centre: a switch announced while the page is open,
 * or made while it is in the background, makes the page follow the new game.
 * Job of {@link BaseSwitchActivity}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseSwitchActivityTest {
    @Test
    public void thePageFollowsTheSwitchedGame() {
        Games.enter("yys");
        Login.as(Login.BUYER, "xyq", 1);
        ActivityController<MessageCategoryActivity> controller = Robolectric.buildActivity(MessageCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCategoryActivity.class)).setup();
        assertEquals("xyq", controller.get().currentProduct.getProductKey());

        // the game selector switches the game and announces it
        ProductSelector.getInstance().setCurrentIdentifier("yys");
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(ActionBroadcasts.switchGameSuccessAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yys", controller.get().currentProduct.getProductKey());

        // a switch made while the page was in the background
        controller.pause().stop();
        ProductSelector.getInstance().setCurrentIdentifier("xyq");
        controller.restart().resume();
        assertEquals("xyq", controller.get().currentProduct.getProductKey());
    }
}
