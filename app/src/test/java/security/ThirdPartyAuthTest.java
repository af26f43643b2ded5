/*
 * Runs a second-factor code check through ThirdPartyAuth on a page built for a signed-in yys
 * buyer. beginAuth opens a PasswordDialog, digits go in through that dialog's own keypad, and the
 * callback records the outcome in a one-slot array: 0 while pending, 1 passed, -1 failed. A wrong
 * code must leave the dialog open with its error line and no outcome. The code the server stub
 * holds for the buyer must then report success and close the dialog.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.activities.NewActivityBase;
import com.netease.cbgbase.widget.pswdialog.PasswordView;

import app.password.PasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import stubs.server.Server;

/**
 * 将军令 check of a signed-in user (as the xyq mobile pages run it for a user with the token): the
 * code dialog opens; a wrong code keeps it open with the error line, the code the token shows passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ThirdPartyAuthTest {
    @Test
    public void theTokensCodePassesAndAWrongOneIsRefused() {
        Login.as(Login.BUYER, "yys", 11);
        NewActivityBase page = Robolectric.buildActivity(NewActivityBase.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityBase.class).putExtra("product", "yys")).setup().get();
        ThirdPartyAuth auth = new ThirdPartyAuth(page);
        // A one-element array, because the anonymous callback can write to it but cannot reassign
        // a local.
        int[] outcome = {0};
        auth.setCallback(new ThirdPartyAuth.AuthCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = 1;
            }

            @Override
            public void onFail() {
                outcome[0] = -1;
            }
        });
        auth.beginAuth();
        Await.until(auth::isDialogShowing);
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        String code = Server.minerexCode(Login.BUYER);

        // The real code plus one, wrapped to six digits, always differs from it: "999999" gives
        // 1000000 % 1000000 = 0, printed as "000000".
        type(dialog, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        Await.until(() -> ((PasswordView) dialog.findViewById(com.netease.cbg.R.id.pwd_view)).getTextErrorPsw().getVisibility() == View.VISIBLE);
        assertTrue(auth.isDialogShowing());
        assertEquals(0, outcome[0]);

        // Six backspace taps clear the six wrong digits before the real code goes in.
        type(dialog, "⌫⌫⌫⌫⌫⌫" + code);
        Await.until(() -> outcome[0] != 0);
        assertEquals(1, outcome[0]);
        assertTrue(!auth.isDialogShowing());
    }

    /** Taps the digits on the dialog's own keypad. */
    private static void type(PasswordDialog dialog, String digits) {
        ViewGroup keypad = ((PasswordView) dialog.findViewById(com.netease.cbg.R.id.pwd_view)).getVirtualKeyboardView();
        for (char c : digits.toCharArray()) key(keypad, String.valueOf(c)).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the key label, descending into
     * nested groups; null when no key matches.
     */
    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) {
                View found = key((ViewGroup) v, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
