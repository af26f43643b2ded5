/*
 * signIn drives the account SDK's own login page with a password and its checkbox selected, which
 * leaves one account signed in on the device. The test then opens ChooseUrsFragment in a
 * ContainerActivity, with that account as the current selection. After a manual measure and layout
 * the list shows one row with the account. Tapping the row sends a SelectedUrsInfo on
 * KEY_CHOOSE_RECEIVE_URS and finishes the page.
 */
package com.netease.cbg.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The gift page's account list offers the accounts signed in on this device; a tap hands the chosen one on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChooseUrsFragmentTest {

    /**
     * The callbacks given to loginWithAccount do nothing; the sign-in is completed through the
     * login page it starts.
     */
    private static void signIn(Application app, String account) {
        URSdkHelper.getInstance().bindContext(app);
        URSdkHelper.getInstance().loginWithAccount(account, new URSdkHelper.AccountLoginCallback() {
            @Override
            public void onAccountLogin(UrsAccountInfo accountInfo, URSdkHelper.BoolCallback resultCallback) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // loginWithAccount starts UrsLoginActivity from the bound application, so the intent is
        // taken from the application's shadow.
        UrsLoginActivity login = Robolectric.buildActivity(UrsLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the main looper's pending work so the login page is ready before its fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(com.netease.cbg.urssdk.R.id.et_pwd)).setText("secret");
        // The checkbox is set selected directly instead of through a tap.
        login.findViewById(com.netease.cbg.urssdk.R.id.iv_checkbox).setSelected(true);
        login.findViewById(com.netease.cbg.urssdk.R.id.btn_login).performClick();
        // Runs the work the login button posted before the test goes on to open the account list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSignedInAccountsAndHandsTheTappedOneOn() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, "friend@163.com");
        List<Object> chosen = new ArrayList<>();
        Observer<Object> gift = chosen::add;
        BikeHelper.INSTANCE.observeForever("KEY_CHOOSE_RECEIVE_URS", gift);
        Bundle args = new Bundle();
        // The signed-in account is passed as the current selection.
        args.putString("KEY_CURRENT_SELECTED_URS", "friend@163.com");
        // showFragment starts ContainerActivity from the application, so the next line takes the
        // intent from the application's shadow.
        ContainerActivity.showFragment(app, ChooseUrsFragment.class, args);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // A RecyclerView adds no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would return null; 480 by 1600 leaves room for the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // One account was signed in, so the adapter holds exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("friend@163.com", ((TextView) list.getChildAt(0).findViewById(R.id.tv_urs)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("friend@163.com", ((SelectedUrsInfo) chosen.get(0)).getUrs());
        // The page closes once the account is handed on.
        assertTrue(page.isFinishing());
        BikeHelper.INSTANCE.removeObserver("KEY_CHOOSE_RECEIVE_URS", gift);
    }
}
