/*
 * Opens the feedback page with no extras, enters text, and submits through the action_submit menu
 * item, then watches toasts and isFinishing. The first test waits for the thanks toast and moves
 * the clock 700 ms before checking the close. The second checks the 200-character cap, and that
 * empty text is refused with the page left open.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;
import run.TestApp;

/** 意见反馈: the text goes to the suggest api; on its answer the page thanks and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedbackActivityTest {

    /** The app's toasts carry their text in their own view. */
    private static String latestToastText() {
        // Returns null when no toast has been shown, so callers polling for a text simply keep
        // waiting.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void submitSendsTheTextAndClosesAfterTheServerTakesIt() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text1)).setText("搜索结果希望能按价格排序");
        shadowOf(activity).clickMenuItem(R.id.action_submit);

        String thanks = "提交成功。感谢您的反馈！";
        Await.until(() -> thanks.equals(latestToastText()));
        // Advancing the main looper's clock lets any delayed close posted with the thanks run
        // before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textPast200CharactersIsRolledBackAndEmptyTextIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.text1);
        String full = "好".repeat(200);
        text.setText(full);
        // A 201st character is rolled back, leaving exactly the 200 characters set before.
        text.setText(full + "!");
        assertEquals(full, text.getText().toString());

        text.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // Idling a full second gives any posted close a chance to run, so the assertFalse below
        // has meaning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("内容不能为空！", latestToastText());
        assertFalse(activity.isFinishing());
    }
}
