package com.netease.ps.unisharer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQFriendProviderTest {

    @Test
    public void theOlderQqTargetSharesALinkFromTheEntryActivity() {
        // the user has agreed to the QQ SDK's privacy terms (the app's login or share base grants it)
        com.tencent.tauth.Tencent.setIsPermissionGranted(true);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent("t").setTitle("Equip").setTargetUrl("http://cbg.test/1").setSummary("cheap");
        content.contentType = ShareContent.ContentType.WEB;
        content.imageUrl = "http://img.test/1.png";

        new QQFriendProvider(host).resolve(content, null).share();
        Intent entry = shadowOf(host).getNextStartedActivity();
        assertTrue(entry.getBooleanExtra("key_start_send", false));
        ShareEntryActivity running = Robolectric.buildActivity(ShareEntryActivity.class, entry).create().get();

        Intent toQq = shadowOf(running).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("http://cbg.test/1", toQq.getStringExtra("targetUrl"));
        assertEquals("cheap", toQq.getStringExtra("summary"));
        assertEquals("http://img.test/1.png", toQq.getStringExtra("imageUrl"));
        assertEquals(1, toQq.getIntExtra("req_type", 0));
    }
}
