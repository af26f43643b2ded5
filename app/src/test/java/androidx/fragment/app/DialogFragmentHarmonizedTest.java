/*
 * Checks the show and dismiss calls of the two harmonized dialog fragments against a real
 * FragmentManager: a show on a live activity adds the dialog under its tag, a show after the state
 * is saved adds nothing and throws nothing, and dismissing a dialog never shown does nothing.
 */
package androidx.fragment.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentHarmonizedTest {

    @Test
    public void showsWhileTheManagerTakesTransactions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragmentHarmonized dialog = new DialogFragmentHarmonized();

        // Running the pending transactions makes the tag lookup below hold whether the show
        // committed at once or was queued.
        dialog.showAllowStateLoss(fm, "dialog");
        fm.executePendingTransactions();

        assertSame(dialog, fm.findFragmentByTag("dialog"));
    }

    @Test
    public void staysHiddenWithoutThrowingAfterStateIsSaved() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Pausing, stopping and saving the state leave the manager in the saved state, where a
        // plain fragment commit would throw IllegalStateException.
        controller.pause().stop().saveInstanceState(new Bundle());
        FragmentManager fm = controller.get().getSupportFragmentManager();

        new DialogFragmentHarmonized().showAllowStateLoss(fm, "late");
        new DialogFragmentHarmonized2().showAllowStateLoss(fm, "late2");

        assertNull(fm.findFragmentByTag("late"));
        assertNull(fm.findFragmentByTag("late2"));
    }

    @Test
    public void dismissingADialogThatWasNeverShownDoesNothing() {
        // Each of these fragments has no manager; the test passes when none of the three calls
        // throws.
        new DialogFragmentHarmonized().dismiss();
        new DialogFragmentHarmonized().dismissAllowingStateLoss();
        new DialogFragmentHarmonized2().dismiss();
    }
}
