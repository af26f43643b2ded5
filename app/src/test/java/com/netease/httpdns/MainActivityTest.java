/*
 * Drives the HttpDNS screen under Robolectric: it clicks two buttons, fills the latest dialog's
 * input with one comma-separated line, confirms, then polls the result view until the background
 * lookup posts text. The assertions expect code 2 and the loopback address for localhost.
 */
package com.netease.httpdns;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The HttpDNS test screen: init, then a lookup typed into its dialog shows the result code and addresses. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Depth-first search of a view tree that returns the first EditText found, or null if there is
     * none. A null would make the setText call below throw, so the dialog must contain an input
     * field.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLookupFromTheDialogShowsTheSystemResolversAnswer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn2).performClick();
        // This click must show a dialog, because getLatestDialog below takes the most recently
        // shown one.
        activity.findViewById(R.id.btn3).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText params = findEditText(dialog.getWindow().getDecorView());
        // The whole line is handed to the screen as typed; only the resolution of localhost is
        // checked below.
        params.setText("localhost,5,0,false");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView result = activity.findViewById(R.id.textview1);
        // The answer arrives off the main thread, so each round runs queued main-looper tasks and
        // then sleeps 50 ms. There are at most 200 rounds, about 10 seconds, and the loop stops
        // once the view holds text. An interrupt ends the wait early, and the assertions then see
        // whatever text is there.
        for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        String text = result.getText().toString();
        // The full text is the assertion message, so a failure shows what the screen displayed.
        assertTrue(text, text.startsWith("code=2, "));
        assertTrue(text, text.contains("127.0.0.1"));
    }
}
