package app.ocr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.XRouterRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.TestApp;
import run.Views;

/**
 * The RN page's scan entry: the user's URS token is exchanged for a web ticket and the OCR entry
 * checks it with the OCR cloud before its camera page opens. The OCR cloud can't be had here (its
 * hosts are placeholders), so the check fails and the user is told the scan can't start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgOcrManagerTest {

    @Test
    public void theScanEntryChecksItsTicketWithTheOcrCloud() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> replies = new CopyOnWriteArrayList<>();
        new XRouterRegistry().dispatch(new RouterRequest(page, "xrouter://common/enter_ocr_scan",
                new JSONObject().put("ursToken", "urs:buyer@example.com"), replies::add, null));
        Await.until(() -> !replies.isEmpty());
        assertEquals(true, replies.get(0)[0]);

        Await.until(() -> "进入扫一扫失败".equals(Views.toast()));
    }
}
