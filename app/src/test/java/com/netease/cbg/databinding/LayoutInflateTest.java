/*
 * Inflates the login-authorisation binding under the app theme and checks that its fields are the
 * very views found by id in its root.
 */
package com.netease.cbg.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
    /** The login-authorisation screen's layout inflates, and its binding finds the views it reads. */
    @Test
    public void loginAuthLayoutInflatesWithTheViewsItsBindingReads() {
        // Wrapping the application in AppTheme gives the inflater the theme the layout is styled
        // with.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FragmentYhpLoginAuthBinding binding = FragmentYhpLoginAuthBinding.inflate(LayoutInflater.from(context));

        // assertSame, not equals: the binding must hold the views inside its own root.
        assertSame(binding.confirmButton, binding.getRoot().findViewById(R.id.btnConfirm));
        assertSame(binding.tipsText2, binding.getRoot().findViewById(R.id.tv_tips2));
        // With the default resources R.string.agree reads Agree.
        binding.tipsText1.setText(R.string.agree);
        assertEquals("Agree", binding.tipsText1.getText().toString());
    }
}
