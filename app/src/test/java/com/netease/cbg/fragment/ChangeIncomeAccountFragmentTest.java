package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Login;
import run.TestApp;

/**
 * 更换收款账号: the typed account gets mail suffixes to pick; a picked one is the account. The
 * account's format rules are hidden strings of the code (empty here), so every account is refused
 * with the form's error before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChangeIncomeAccountFragmentTest {

    @Test
    public void suggestsMailAccountsAndChecksTheFormat() {
        Login.as(Login.SELLER, "xyq", 1);
        // as the income-account tip's "go" opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.showFragment(host, ChangeIncomeAccountFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText account = page.findViewById(R.id.et_change_account);
        TextView error = page.findViewById(R.id.tv_error_tip);

        page.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机号码或者邮箱账号不能为空", error.getText().toString());

        account.setText("buyer@q");
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(page.findViewById(R.id.btn_next).isEnabled());
        ListView suggestions = page.findViewById(R.id.lv_urs_fix);
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(null, 0, 0);
        assertEquals("buyer@qq.com", account.getText().toString());

        account.setText("13700000001");
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机格式错误", error.getText().toString());
    }
}
