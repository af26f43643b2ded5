/*
 * Checks the shared activity base through a small page that builds its toolbar in code. The
 * centred title replaces the toolbar's own title, the toolbar is announced through the app's
 * MessageCenter once setup has run the page through resume, the home item finishes the page, and
 * permission results are forwarded to a set callback. A listener collects every posted event into
 * a list, and tearDown unregisters it so the singleton does not keep it for later tests.
 */
package com.netease.cbgbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.PermissionHelper;

import event.MessageCenter;
import event.ViewEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Every object the MessageCenter delivers to the listener, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * One method reference kept in a field, so the same instance can be registered in a test and
     * unregistered in tearDown.
     */
    private final MessageCenter.Listener listener = events::add;

    /** A screen as the app writes them: its layout holds the toolbar and the centred title. */
    public static class TitledPage extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The centre TextView sits inside the toolbar, and both carry the ids the first test
            // later looks up.
            LinearLayout root = new LinearLayout(this);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(R.id.toolbar);
            TextView center = new TextView(this);
            center.setId(R.id.tv_toolbar_center_title);
            toolbar.addView(center);
            root.addView(toolbar);
            setContentView(root);
            // Content comes first, then the toolbar, then centring before the title; the first
            // test expects the title in the centre view and the toolbar's own title empty.
            setupToolbar();
            setTitleInCenter(true);
            setTitle("我的订单");
        }
    }

    @After
    public void tearDown() {
        MessageCenter.getInstance().unregister(listener);
    }

    @Test
    public void toolbarShowsTheCentredTitleAndIsPostedOnResume() {
        // Registered before setup so the event posted while the activity starts reaches the list.
        MessageCenter.getInstance().register(listener);
        TitledPage page = Robolectric.buildActivity(TitledPage.class).setup().get();

        TextView center = page.findViewById(R.id.tv_toolbar_center_title);
        assertEquals("我的订单", center.getText().toString());
        assertEquals(View.VISIBLE, center.getVisibility());
        // String.valueOf turns a null title into "null", so this assertion also fails when
        // getTitle returns null rather than empty.
        assertEquals("", String.valueOf(page.mToolbar.getTitle()));
        // The last event is taken, since others may be posted before it; the cast fails the test
        // if it is not a ViewEvent.
        ViewEvent event = (ViewEvent) events.get(events.size() - 1);
        assertSame(page.mToolbar, event.getView());
    }

    @Test
    public void homeInTheToolbarClosesThePage() {
        TitledPage page = Robolectric.buildActivity(TitledPage.class).setup().get();
        // A menu item with the home id is what the toolbar's up arrow delivers; the base should
        // report it handled and finish.
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionResultsReachTheCallbackSet() {
        TitledPage page = Robolectric.buildActivity(TitledPage.class).setup().get();
        // One-element array so the anonymous callback can write the code it receives.
        final int[] codes = new int[1];
        page.setPermissionCallBack(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                codes[0] = requestCode;
            }
        });
        // 0 is PackageManager.PERMISSION_GRANTED; the test only checks that request code 12
        // arrives unchanged.
        page.onRequestPermissionsResult(12, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(12, codes[0]);
    }
}
