package run;

import static com.netease.cc.sdkwrapper.R.id.btn_purchase;
import static com.netease.cc.sdkwrapper.R.id.layout_purchase;
import static com.netease.cc.sdkwrapper.R.id.mall_tips_overlay_view;
import static com.netease.cc.sdkwrapper.R.id.tv_total_price;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.activity.channel.game.dialog.VideoQualityLandDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.roomplay.mall.MallDialogFragment;
import com.netease.cc.roomplay.mall.MallPurchaseDialogFragment;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.chat.fragment.RoomMessageFragment;
import com.netease.ccdsroomsdk.activity.gift.fragment.GiftFragment;
import com.netease.xyqcbg.activities.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live room from the app: a signed-in user's 消息 → 热门活动 → the live room's activity, whose page
 * makes the open-room call; in the room 礼物 → 背包: 赠送 sends nothing before a gift is chosen, a
 * chosen package gift goes to the anchor on the mic (the package holds one less); 商城 lists the
 * bags: a sold-out one shows its tip and opens no purchase, another opens its purchase, whose 购买
 * without a live-room login sends nothing; 消息 shows the room's message list; 清晰度, the last of the
 * room's row of buttons, opens the quality menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveRoomJourneyTest {
    @Test
    public void anActivityPageOpensTheRoomWhereAGiftGoesToTheAnchorAndTheMallOpens() throws Exception {
        LiveServer.openRoom(101, 202);
        LiveServer.putOnMic(101, 202, "9001", "小鱼");
        LiveServer.addPackageGift(3001, "荧光棒", 5);
        LiveServer.addBag(7, "Starter bag", 50, 3, 0);
        LiveServer.addBag(8, "Gone bag", 80, 2, 2);
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.iv_menu_msg);
        Activity groups = Journey.next(home);
        Tap.text(groups.findViewById(R.id.rv_container), "热门活动");
        Activity hot = Journey.next(groups);
        Tap.text(hot.findViewById(R.id.rv_hot_action), "主播直播间");
        Activity page = Journey.next(hot);
        tapOpenRoom(page);
        CCGRoomActivity room = (CCGRoomActivity) Journey.next(page);

        Tap.text(room, "礼物");
        Journey.until(() -> DialogUtil.findFragment(room.getSupportFragmentManager(), GiftFragment.class) != null);
        View gifts = DialogUtil.findFragment(room.getSupportFragmentManager(), GiftFragment.class).getView();
        Tap.text(gifts, "背包");
        Tap.text(gifts, "赠送");
        Journey.settle(Duration.ofMillis(300));
        assertFalse(Tap.find(gifts, "赠送").isEnabled());
        assertEquals(0, LiveServer.sentGifts().length());
        Tap.text(gifts, "荧光棒\nx5");
        Tap.text(gifts, "赠送");
        Journey.until(() -> LiveServer.sentGifts().length() > 0);
        JSONObject sent = LiveServer.sentGifts().getJSONObject(0);
        assertEquals(3001, sent.getInt("saleid"));
        assertEquals(1, sent.getInt("num"));
        assertEquals("小鱼", sent.getString("tonick"));
        assertEquals(4, LiveServer.packageList().getJSONObject(0).getInt("cn"));

        Tap.text(room.getWindow().getDecorView(), "商城");
        Journey.until(() -> DialogUtil.findFragment(room.getSupportFragmentManager(), MallDialogFragment.class) != null);
        MallDialogFragment mall = DialogUtil.findFragment(room.getSupportFragmentManager(), MallDialogFragment.class);
        GridView bags = Views.find(mall.getView(), GridView.class);
        Journey.until(() -> Views.rows(bags) == 2);
        tapBag(bags, "Gone bag");
        Journey.until(() -> Views.texts(mall.getView().findViewById(mall_tips_overlay_view)).contains("Tip bag sold out"));
        assertNull(DialogUtil.findFragment(mall.getChildFragmentManager(), MallPurchaseDialogFragment.class));
        tapBag(bags, "Starter bag");
        Journey.until(() -> DialogUtil.findFragment(mall.getChildFragmentManager(), MallPurchaseDialogFragment.class) != null);
        MallPurchaseDialogFragment purchase = DialogUtil.findFragment(mall.getChildFragmentManager(), MallPurchaseDialogFragment.class);
        View sheet = purchase.getView();
        Journey.until(() -> Views.texts(sheet).contains("Starter bag"));
        assertEquals("50", ((TextView) sheet.findViewById(tv_total_price)).getText().toString());
        Tap.view(sheet.findViewById(btn_purchase), "购买");
        assertFalse(Views.texts(sheet.findViewById(mall_tips_overlay_view)).contains("Tip purchase doing"));
        assertEquals(View.VISIBLE, sheet.findViewById(layout_purchase).getVisibility());

        Tap.text(room.getWindow().getDecorView(), "消息");
        Journey.until(() -> {
            RoomMessageFragment messages = DialogUtil.findFragment(room.getSupportFragmentManager(), RoomMessageFragment.class);
            return messages != null && messages.getDialog().isShowing();
        });

        Tap.text(room.getWindow().getDecorView(), "清晰度"); // the last of the room's row of buttons
        Journey.until(() -> DialogUtil.findFragment(room.getSupportFragmentManager(), VideoQualityLandDialog.class) != null);
    }

    /** Taps the bag's cell (its name above its remaining count), once it is drawn. */
    private static void tapBag(GridView bags, String name) {
        View cell = Tap.row(bags, name + "\n");
        if (cell == null) throw new AssertionError("no bag " + name);
        int position = bags.getPositionForView(Tap.drawn(cell, name));
        bags.performItemClick(cell, position, bags.getItemIdAtPosition(position));
    }

    /**
     * The page's button makes the open-room call on the bridge that it names (a WebView runs no
     * script here: the call is read from the page as the server serves it and made on that bridge).
     */
    private static void tapOpenRoom(Activity page) throws Exception {
        WebView web = Views.find(page.getWindow().getDecorView(), WebView.class);
        Journey.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), UTF_8);
        }
        Matcher call = Pattern.compile("(\\w+)\\.onOpenGameRoom\\((\\d+), (\\d+), (\\d+)\\)").matcher(html);
        assertTrue(html, call.find());
        Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
        bridge.getClass().getMethod("onOpenGameRoom", int.class, int.class, int.class).invoke(bridge,
                Integer.parseInt(call.group(2)), Integer.parseInt(call.group(3)), Integer.parseInt(call.group(4)));
    }
}
