package com.netease.ps.unisharer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QqFriendSharerTest {

    private final List<Integer> results = new ArrayList<>();
    private final ShareManager.ShareListener listener = (provider, result) -> results.add(result);

    private ShareEntryActivity share(ShareContent content) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new QqFriendSharer(host).createActionFor(content, null).execute();
        Intent entry = shadowOf(host).getNextStartedActivity();
        assertTrue(entry.getBooleanExtra("key_start_send", false));
        ActivityController<ShareEntryActivity> c = Robolectric.buildActivity(ShareEntryActivity.class, entry);
        return c.create().get();
    }

    @Test
    public void sharesALinkToQqThroughTheEntryActivity() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ShareContent content = new ShareContent("t").setTitle("Equip").setTargetUrl("http://cbg.test/1").setSummary("cheap");
        content.contentType = 1;

        ShareEntryActivity entry = share(content);
        Intent toQq = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("Equip", toQq.getStringExtra("title"));
        assertEquals("http://cbg.test/1", toQq.getStringExtra("targetUrl"));
        assertEquals("cheap", toQq.getStringExtra("summary"));
        assertEquals(1, toQq.getIntExtra("req_type", 0));
    }

    @Test
    public void withoutQqTheShareFailsAndTheEntryActivityCloses() {
        ShareManager.getInstance().addListener(listener);
        try {
            ShareEntryActivity entry = share(new ShareContent("t").setTitle("Equip"));
            assertEquals(List.of(2), results);
            assertTrue(entry.isFinishing());
        } finally {
            ShareManager.getInstance().removeListener(listener);
        }
    }
}
