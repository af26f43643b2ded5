package com.netease.cbg.urssdk.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import navigation.FragmentContainerActivity;
import navigation.NavigationHelper;

/** The SMS verify page (SmsVerifyHelper.openSmsVerify opens it when the code limit is reached). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SmsVerifyFragmentTest {
    @Test
    public void leavingThePageBeforeTheCheckAnswersDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        URSdkHelper.getInstance().bindContext(app); // as the app's login manager does
        Bundle args = new Bundle(); // as SmsVerifyHelper.openSmsVerify fills it
        args.putString("KEY_MOBILE", "13800001111");
        args.putString("KEY_SMS_TO", "10690000");
        args.putString("KEY_SMS_BODY", "YZ1234");
        args.putBoolean("KEY_IGNORE_UPDATE_CALLBACK", true);
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class,
                NavigationHelper.createIntent(app, SmsVerifyFragment.class, args)).setup();

        page.get().findViewById(R.id.btn_confirm).performClick();
        page.pause().stop().destroy(); // the user leaves while the check is pending
        shadowOf(Looper.getMainLooper()).idle(); // its answer arrives
    }
}
