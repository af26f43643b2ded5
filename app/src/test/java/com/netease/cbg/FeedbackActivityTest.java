/*
 * Drives the feedback page in one Robolectric test. A click on the bar's right button with no text
 * must raise a toast; then a typed text is sent and read back from the stub server's feedback log.
 * Finally the main looper is advanced so the page's delayed close can run.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import run.Await;
import stubs.server.Server;

/** Feedback: an empty text is refused on the page; a text is sent to the server and the page thanks and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FeedbackActivityTest {
    @Test
    public void sendsTheFeedback() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        page.findViewById(R.id.btn_bar_right).performClick();
        // The empty case is checked before any text is set, because the field is empty right after
        // setup().
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.text1)).setText("列表能否按价格排序");
        page.findViewById(R.id.btn_bar_right).performClick();
        // Sending is asynchronous, so the thanks toast is awaited as the sign that the reply came
        // back before the server log is read.
        Await.until(() -> "提交成功。感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        List<String> received = Server.feedback();
        // Only the last received entry is compared, so earlier feedback in the stub's log does not
        // affect the result.
        assertEquals("列表能否按价格排序", received.get(received.size() - 1));
        // The close is not immediate: advancing the main looper by 700 ms lets anything posted
        // within that delay run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(page.isFinishing());
    }
}
