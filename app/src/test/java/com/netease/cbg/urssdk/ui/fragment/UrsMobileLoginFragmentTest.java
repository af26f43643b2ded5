/*
 * Binds URSdkHelper to the application, shows UrsMobileLoginFragment through the fragment
 * container, and gives it a phone number and a password. Tapping login must end with the page
 * finishing and a result of RESULT_OK.
 */
package com.netease.cbg.urssdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import navigation.FragmentContainerActivity;
import navigation.NavigationHelper;

/** The older mobile login page (nothing opens it: the fragment page shows it for a number); a password signs the number in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class UrsMobileLoginFragmentTest {
    @Test
    public void passwordSignsTheNumberInAndClosesThePage() {
        // The binding happens before the page is built, so the fragment is created with the helper
        // already bound.
        URSdkHelper.getInstance().bindContext(RuntimeEnvironment.getApplication()); // as the app's login manager does
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), UrsMobileLoginFragment.class, null)).setup().get();
        // setPhoneNum is called on the live fragment after setup, so the number is in place before
        // the login click below.
        UrsMobileLoginFragment login = (UrsMobileLoginFragment) page.getSupportFragmentManager().getFragments().get(0);
        login.setPhoneNum("13800001111");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("secret");
        page.findViewById(R.id.btn_login).performClick();
        // Journey.until waits on page::isFinishing, so the result code is read only after the page
        // has started to close.
        run.Journey.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
