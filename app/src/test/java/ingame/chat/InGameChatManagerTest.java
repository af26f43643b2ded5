package ingame.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.netease.cbg.react.XRouterTurboPackage;
import com.netease.cbg.react.turbomodules.XRouterTurboModule;
import com.netease.unisdk.socialmatrix.Common.ErrorCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.JvmBridgeMaps;
import run.TestApp;

/**
 * The RN page's IM send route (xrouter://cbg_im/send_msg) hands the message to the chat module,
 * which refuses what the IM server would never take, before anything is sent: a message over
 * 8,000 encoded bytes, and a message with no channel. (The IM network itself is native: the JVM
 * cannot load it, so an accepted message gets no answer here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = JvmBridgeMaps.class, instrumentedPackages = JvmBridgeMaps.PACKAGE)
public class InGameChatManagerTest {

    private ReadableMap send(String channelId, String msg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        XRouterTurboModule module = (XRouterTurboModule) new XRouterTurboPackage()
                .getModule("RTNXRouter", new ReactApplicationContext(app));
        List<Object[]> replies = new CopyOnWriteArrayList<>();
        module.router(JavaOnlyMap.of("url", "xrouter://cbg_im/send_msg",
                "params", new JSONObject().put("channelId", channelId).put("msg", msg).toString()), replies::add, null);
        Await.until(() -> !replies.isEmpty());
        assertEquals(false, replies.get(0)[0]);
        return (ReadableMap) replies.get(0)[1];
    }

    @Test
    public void aMessageOverTheByteLimitIsRefusedAndOneAtTheLimitGoesOn() throws Exception {
        // 2,667 three-byte characters: 8,001 bytes
        ReadableMap tooLong = send("c1", "聊".repeat(2667));
        assertEquals(ErrorCode.ElmeRelErrOverLoad.getValue(), tooLong.getInt("errorCode"));
        assertEquals("message too long", tooLong.getString("errorMsg"));
        assertEquals(false, tooLong.getBoolean("isDone"));

        // 2,666 of them (7,998 bytes) pass the size rule; with no channel the module refuses it
        ReadableMap noChannel = send("", "聊".repeat(2666));
        assertEquals(ErrorCode.ElmeRelErrParams.getValue(), noChannel.getInt("errorCode"));
        assertEquals("params error!", noChannel.getString("errorMsg"));
    }
}
