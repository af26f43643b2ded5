/*
 * Opens FaceDetectInputFragment through ContainerActivity.showFragment from the application
 * context, then builds the ContainerActivity from the intent that call started, because
 * Robolectric records the start but does not launch it. Both tests check that the confirm button's
 * enabled state follows the name field and the ID card field. The second test first drops and
 * rebuilds the fragment's view, so the same check then runs against the new fields.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
        // Running the main looper's queued work here lets work posted during setup finish before
        // the fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = page.findViewById(R.id.etUserName);
        EditText idCard = page.findViewById(R.id.etIdCard);

        name.setText("张三");
        // With a name present, a 16-character number still leaves confirm disabled.
        idCard.setText("1101051949123100");
        assertFalse(page.findViewById(R.id.btnConfirm).isEnabled());
        // The 18-character form ending in X enables confirm.
        idCard.setText("11010519491231002X");
        assertTrue(page.findViewById(R.id.btnConfirm).isEnabled());
        // Clearing the name disables confirm again, so both fields are rechecked on every change,
        // not only the one just edited.
        name.setText("");
        assertFalse(page.findViewById(R.id.btnConfirm).isEnabled());
    }

    @Test
    public void confirmStillWorksWhenThePageViewIsBuiltAgain() {
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, FaceDetectInputFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = page.getSupportFragmentManager();
        // The form is found by its container id, so this needs the fragment to sit in
        // R.id.layout_fragment.
        Fragment form = fragments.findFragmentById(R.id.layout_fragment);
        // its view is dropped and built again, as when the page comes back from the back stack
        fragments.beginTransaction().detach(form).commitNow();
        // Attach builds a fresh view with new EditText instances, so every findViewById below must
        // come after this line; the references taken before the detach would point at views that
        // are no longer shown.
        fragments.beginTransaction().attach(form).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.etUserName)).setText("张三");
        EditText idCard = page.findViewById(R.id.etIdCard);
        idCard.setText("1101051949123100");
        // The same 16-versus-18 character pair as the first test, now typed into the rebuilt
        // fields.
        assertFalse(page.findViewById(R.id.btnConfirm).isEnabled());
        idCard.setText("11010519491231002X");
        assertTrue(page.findViewById(R.id.btnConfirm).isEnabled());
    }
}
