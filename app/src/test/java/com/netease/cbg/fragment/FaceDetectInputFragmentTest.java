package com.netease.cbg.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The identity page before face detection: confirm is offered only for a name and a well-formed ID card number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FaceDetectInputFragmentTest {

    @Test
    public void confirmWaitsForANameAndAWellFormedIdNumber() {
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, FaceDetectInputFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = page.findViewById(R.id.etUserName);
        EditText idCard = page.findViewById(R.id.etIdCard);

        name.setText("张三");
        idCard.setText("1101051949123100");
        assertFalse(page.findViewById(R.id.btnConfirm).isEnabled());
        idCard.setText("11010519491231002X");
        assertTrue(page.findViewById(R.id.btnConfirm).isEnabled());
        name.setText("");
        assertFalse(page.findViewById(R.id.btnConfirm).isEnabled());
    }
}
