/*
 * Sends two share requests through ShareActivityRouterDispatcher with the same channel value, the
 * first with a webpageUrl and the second without. It then checks both the clipboard and what the
 * page callback received. The main looper is idled after each dispatch so that anything the
 * dispatcher posted there has run before the asserts.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.example.cbg.ShareResponseState;
import com.facebook.react.bridge.Callback;
import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.ShareActivityRouterDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's share entry as the RN pages reach it (common/app_share_normal_share): "copy link" puts
 * the page's link on the clipboard and reports success to the page; without a link it reports a
 * failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsTheResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> results = new ArrayList<>();
        // The page callback keeps only args[0], so results gains exactly one state value per
        // callback, in call order.
        Callback page = args -> results.add(args[0]);
        ShareActivityRouterDispatcher dispatcher = new ShareActivityRouterDispatcher();

        dispatcher.dispatch(new RouterRequest(context, "xrouter://common/app_share_normal_share",
                new JSONObject().put("channel", 7).put("webpageUrl", "https://cbg.example/equip/42"), page, null));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://cbg.example/equip/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A single SUCCESS entry shows the first dispatch answered once; a second or missing
        // answer would change the list length.
        assertEquals(List.of(ShareResponseState.SUCCESS.getValue()), results);

        // Same route and channel, but no webpageUrl, so there is no link to copy.
        dispatcher.dispatch(new RouterRequest(context, "xrouter://common/app_share_normal_share",
                new JSONObject().put("channel", 7), page, null));
        shadowOf(Looper.getMainLooper()).idle();
        // results still holds the first entry, so the expected list is SUCCESS then FAIL. The
        // clipboard is not checked again after the failure.
        assertEquals(List.of(ShareResponseState.SUCCESS.getValue(), ShareResponseState.FAIL.getValue()), results);
    }
}
