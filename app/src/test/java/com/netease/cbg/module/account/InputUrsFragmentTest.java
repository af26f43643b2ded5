/*
 * Listens on KEY_CHOOSE_RECEIVE_URS, opens InputUrsFragment in a ContainerActivity and types a
 * partial mail address. The suffix list then offers a single entry, and picking it rewrites the
 * field to the full address. Confirm sends that address as a SelectedUrsInfo and finishes the
 * page.
 */
package com.netease.cbg.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.helper.BikeHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The gift page's account input: mail suffixes are offered while typing, and confirm hands the account on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InputUrsFragmentTest {

    @Test
    public void aPickedSuffixCompletesTheAccountAndConfirmHandsItOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> chosen = new ArrayList<>();
        Observer<Object> gift = chosen::add;
        BikeHelper.INSTANCE.observeForever("KEY_CHOOSE_RECEIVE_URS", gift);
        ContainerActivity.showFragment(app, InputUrsFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText account = page.findViewById(R.id.et_urs);
        ListView suffixes = page.findViewById(R.id.lv_urs_fix);
        // Confirm starts disabled while the field is empty.
        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled());

        // Any text enables confirm, and the letters after @ narrow the suffixes: friend@q leaves
        // just one.
        account.setText("friend@q");
        assertTrue(page.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(1, suffixes.getAdapter().getCount());
        // Position 0 is the only entry; no row view is passed with the click.
        suffixes.performItemClick(null, 0, 0);
        assertEquals("friend@qq.com", account.getText().toString());

        page.findViewById(R.id.btn_confirm).performClick();
        // Exactly one value was sent, so picking the suffix sent nothing by itself.
        assertEquals(1, chosen.size());
        assertEquals("friend@qq.com", ((SelectedUrsInfo) chosen.get(0)).getUrs());
        // The page closes once the account is handed on.
        assertTrue(page.isFinishing());
        BikeHelper.INSTANCE.removeObserver("KEY_CHOOSE_RECEIVE_URS", gift);
    }
}
