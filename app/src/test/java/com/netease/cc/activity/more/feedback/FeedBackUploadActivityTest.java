/*
 * open() starts the upload form with the extras it reads (type, report_id, isSecond, sub_type) and
 * runs the looper so the template is in place. The first test checks that commit stays disabled
 * until the text differs from the template and the account and phone fields are filled. It then
 * checks that exactly one report is added to FeedBackRequests, with report_id as report_identity
 * and the typed fields, and that the form closes. The other two tests cover back navigation, with
 * edited text and with an untouched form.
 */
package com.netease.cc.activity.more.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cc.activity.more.feedback.request.FeedBackRequests;
import com.netease.cc.sdkwrapper.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback form, opened for a report type as the room's web page opens it, starts from the
 * type's template; it can be sent once the text differs from it and an account is given, and the
 * server then holds the report. Leaving with unsent text asks first; leaving an untouched form
 * doesn't.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FeedBackUploadActivityTest {

    private static FeedBackUploadActivity open(Application app) {
        // The "report_id" of "1" given here comes back as the sent report's report_identity field.
        Intent intent = new Intent(app, FeedBackUploadActivity.class)
                .putExtra("type", "Live room").putExtra("report_id", "1").putExtra("isSecond", 0).putExtra("sub_type", "");
        FeedBackUploadActivity activity = Robolectric.buildActivity(FeedBackUploadActivity.class, intent).setup().get();
        // idle() runs the queued main-looper tasks without moving the clock, so the form's initial
        // text is set before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reportIsSentToTheServerOnceFilledIn() {
        Application app = RuntimeEnvironment.getApplication();
        FeedBackUploadActivity activity = open(app);
        EditText content = activity.findViewById(R.id.et_feedback_content);
        TextView commit = activity.findViewById(R.id.tv_feedback_commit);
        // The template is read back rather than written out, since only its "Room:" prefix is
        // fixed, and appending to it keeps the content comparison exact.
        String template = content.getText().toString();
        assertTrue(template.startsWith("Room:"));
        assertFalse(commit.isEnabled());

        content.setText(template + "the stream froze");
        assertFalse(commit.isEnabled()); // no account yet
        ((EditText) activity.findViewById(R.id.et_feedback_ccid_or_urs)).setText("361433");
        ((EditText) activity.findViewById(R.id.et_feedback_phone)).setText("13800000002");
        assertTrue(commit.isEnabled());
        // Counting the reports before sending keeps the check independent of reports recorded
        // earlier; the new one is read at index before.
        int before = FeedBackRequests.reports().size();
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, FeedBackRequests.reports().size());
        JSONObject report = FeedBackRequests.reports().get(before);
        assertEquals("1", report.optString("report_identity"));
        assertEquals(template + "the stream froze", report.optString("content"));
        assertEquals("361433", report.optString("account"));
        assertEquals("13800000002", report.optString("phone"));
        assertEquals(app.getString(R.string.text_feedback_commit_success), ShadowToast.getTextOfLatestToast());
        // On success the form finishes itself straight after the toast.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithUnsentTextAsksFirst() {
        FeedBackUploadActivity activity = open(RuntimeEnvironment.getApplication());
        EditText content = activity.findViewById(R.id.et_feedback_content);
        content.setText(content.getText() + "half a report");

        // A true result means the back key was consumed: a confirmation dialog is shown instead of
        // finishing, because the text differs from the template.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingAnUntouchedFormClosesIt() {
        FeedBackUploadActivity activity = open(RuntimeEnvironment.getApplication());

        // With only the template text, the top back button finishes the form at once and shows no
        // dialog.
        activity.findViewById(R.id.btn_topback).performClick();
        assertTrue(activity.isFinishing());
    }
}
