/*
 * Both tests take the same route: search for an item with no results, then follow the 去反馈>> link
 * to the feedback form. The first checks that an empty suggestion is refused with a toast while
 * the form stays open, and that a filled-in suggestion is sent. The second checks that a 101-digit
 * phone is refused with the loading dialog dismissed, and that a valid phone then lets the form
 * send. Server.feedback() reads back what the server received.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;

/** 搜索商品 → 去反馈>>: the feedback form (an empty text refused) sends the user's suggestion to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedbackFromSearchTest {
    @Test
    public void theSearchFeedbackFormSendsTheSuggestion() {
        HomeActivity home = Journey.start();
        Tap.text(home, "搜索商品");
        Activity search = Journey.next(home);
        EditText box = search.findViewById(R.id.edittext_search);
        box.setText("无此物品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answer arrives asynchronously; settling lets the no-result view holding 去反馈>>
        // appear before it is looked up.
        Journey.settle(Duration.ofMillis(500));
        // The link is a ClickableSpan inside the text, so the next line calls the span's onClick
        // directly rather than tapping a view.
        TextView link = (TextView) Tap.seen(search, "去反馈>>");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link); // the link's tap
        Activity form = Journey.next(search);
        assertTrue(Views.texts(form.getWindow().getDecorView()).startsWith("意见反馈"));

        Tap.word(form.getWindow().getDecorView(), "提交");
        // An empty suggestion is refused on the form itself, before anything is sent.
        assertEquals("提交失败，请填写问题和建议", Views.toast());
        // The form staying open lets the user fill in the text and submit again.
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_help_feedback)).setText("搜索不到想要的物品");
        Tap.word(form.getWindow().getDecorView(), "提交");
        // The form finishing marks a completed send; only after that is the server's copy checked.
        Journey.until(form::isFinishing);
        assertTrue(Server.feedback().contains("搜索不到想要的物品"));
    }

    @Test
    public void aTooLongPhoneIsRefusedAndTheFormStaysOpenToCorrect() {
        HomeActivity home = Journey.start();
        Tap.text(home, "搜索商品");
        Activity search = Journey.next(home);
        EditText box = search.findViewById(R.id.edittext_search);
        box.setText("无此物品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Journey.settle(Duration.ofMillis(500));
        TextView link = (TextView) Tap.seen(search, "去反馈>>");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link); // the link's tap
        Activity form = Journey.next(search);

        ((EditText) form.findViewById(R.id.et_help_feedback)).setText("搜索不到想要的物品");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1".repeat(101));
        // The suggestion is valid, so the phone field alone decides this refusal.
        Tap.word(form.getWindow().getDecorView(), "提交");
        assertEquals("请输入正确的联系电话", Views.toast());
        // The refusal also has to dismiss the loading dialog; otherwise the form would stay
        // covered and could not be corrected.
        assertFalse("the loading dialog still covers the form", ShadowDialog.getLatestDialog().isShowing());

        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        Tap.word(form.getWindow().getDecorView(), "提交");
        // With the phone corrected, the same form now sends and closes.
        Journey.until(form::isFinishing);
        assertTrue(Server.feedback().contains("搜索不到想要的物品"));
    }
}
