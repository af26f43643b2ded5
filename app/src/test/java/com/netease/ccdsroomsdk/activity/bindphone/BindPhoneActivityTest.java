/*
 * One test runs three pages in turn, all on the same app state. The first page binds 13800000001
 * with the code BindPhoneManager issued, and that stores the number. Later pages find a phone
 * bound and so open the change fragment. One of these is first checked with a wrong code, then
 * with the right one. The last one is recreated before it is used, to check that the restored
 * fragment still leads on to the new-number page.
 */
package com.netease.ccdsroomsdk.activity.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccdsroomsdk.activity.bindphone.fragment.BindNewPhoneFragment;
import com.netease.ccdsroomsdk.activity.bindphone.fragment.ChangeBindPhoneFragment;
import com.netease.ccdsroomsdk.network.bindphone.BindPhoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone: a code is sent to the entered number and, entered, binds it; with a phone
 * bound, the page first asks for a code sent to that phone, and a wrong code is refused; a turn
 * of the device on that page keeps it leading on to the new number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BindPhoneActivityTest {

    /**
     * Runs the main-thread work that is waiting, such as fragment transactions and click results,
     * before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The code field is an EditText inside CustomLoginInputView, so text goes into its
     * getEditText().
     */
    private static void type(android.view.View root, int id, String text) {
        ((CustomLoginInputView) root.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void codeSentToTheNumberBindsItAndAChangeFirstProvesTheOldPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is bound yet, so the page holds the BindNewPhoneFragment found by its tag below.
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.createIntent(app)).setup().get();
        idle();
        BindNewPhoneFragment bind = (BindNewPhoneFragment) activity.getSupportFragmentManager().findFragmentByTag("BindNewPhoneFragment");
        android.view.View page = bind.getView();
        TextView getCode = page.findViewById(R.id.ccgroomsdk__txt_get_validate_code);
        TextView confirm = page.findViewById(R.id.ccgroomsdk__txt_confirm);
        // Confirm stays disabled until a phone number has been entered.
        assertFalse(confirm.isEnabled());

        type(page, R.id.ccgroomsdk__input_phone_num, "13800000001");
        assertTrue(confirm.isEnabled());
        getCode.performClick();
        idle();
        assertFalse(getCode.isEnabled()); // counting down to the next send
        // issuedCode returns the code that was issued for this number, so the binding should
        // succeed.
        type(page, R.id.ccgroomsdk__input_validate_code, BindPhoneManager.issuedCode("13800000001"));
        confirm.performClick();
        idle();

        assertTrue(activity.isFinishing());
        // The default of "" means this passes only if the bind stored the number under bind_phone.
        assertEquals("13800000001", app.getSharedPreferences("cc_user_config", Context.MODE_PRIVATE).getString("bind_phone", ""));

        // a phone is bound: the change page asks for a code sent to it first
        BindPhoneActivity change = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.createIntent(app)).setup().get();
        // The phone from the first page is bound now, so this page opens ChangeBindPhoneFragment
        // instead.
        idle();
        ChangeBindPhoneFragment verify = (ChangeBindPhoneFragment) change.getSupportFragmentManager().findFragmentByTag("ChangeBindPhoneFragment");
        android.view.View verifyPage = verify.getView();
        verifyPage.findViewById(R.id.ccgroomsdk__txt_get_validate_code).performClick();
        idle();
        String code = BindPhoneManager.issuedCode("13800000001");
        // The wrong code is picked so it can never match: "1111" if the issued code is "0000", and
        // "0000" otherwise.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(verifyPage, R.id.ccgroomsdk__input_validate_code, wrong);
        verifyPage.findViewById(R.id.ccgroomsdk__txt_validate).performClick();
        idle();
        assertEquals(BindPhoneManager.getValidateErrorTip(1), ShadowToast.getTextOfLatestToast());
        // After the refused code the verify fragment is still the visible one.
        assertTrue(verify.isVisible());

        type(verifyPage, R.id.ccgroomsdk__input_validate_code, code);
        verifyPage.findViewById(R.id.ccgroomsdk__txt_validate).performClick();
        idle();
        // The right code hides the verify fragment and shows the new-number fragment in the same
        // activity.
        assertTrue(verify.isHidden());
        assertTrue(change.getSupportFragmentManager().findFragmentByTag("BindNewPhoneFragment").isVisible());

        // the device turned while the change page shows: the restored page still leads on
        ActivityController<BindPhoneActivity> turned = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.createIntent(app)).setup();
        idle();
        // recreate saves the activity's state, destroys it and builds it again from that state, as
        // a device turn does.
        turned.recreate();
        idle();
        // The restored fragment is found by the same tag, so it is looked up again rather than
        // reusing an old reference.
        android.view.View restoredPage = turned.get().getSupportFragmentManager().findFragmentByTag("ChangeBindPhoneFragment").getView();
        restoredPage.findViewById(R.id.ccgroomsdk__txt_get_validate_code).performClick();
        idle();
        type(restoredPage, R.id.ccgroomsdk__input_validate_code, BindPhoneManager.issuedCode("13800000001"));
        restoredPage.findViewById(R.id.ccgroomsdk__txt_validate).performClick();
        idle();
        assertTrue(turned.get().getSupportFragmentManager().findFragmentByTag("BindNewPhoneFragment").isVisible());
    }
}
