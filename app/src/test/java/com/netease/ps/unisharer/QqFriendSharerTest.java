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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shares to QQ friends, through the share entry activity: the current QQ target and the older one (QQFriendProvider). */
@RunWith(RobolectricTestRunner.class)
public class QqFriendSharerTest {

    /**
     * Share results in the order reported. The listener is added only in the test that checks it
     * and removed in finally, because ShareManager is reached through getInstance.
     */
    private final List<Integer> results = new ArrayList<>();
    private final ShareManager.ShareListener listener = (provider, result) -> results.add(result);

    /**
     * Asserts that the entry intent has key_start_send set to true, then only creates the
     * activity, without starting or resuming it. The tests then read what the activity started or
     * whether it is finishing.
     */
    private static ShareEntryActivity entryOpenedBy(Activity host) {
        Intent entry = shadowOf(host).getNextStartedActivity();
        assertTrue(entry.getBooleanExtra("key_start_send", false));
        ActivityController<ShareEntryActivity> c = Robolectric.buildActivity(ShareEntryActivity.class, entry);
        return c.create().get();
    }

    private ShareEntryActivity share(ShareContent content) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a fresh host activity, creates the action with a null second argument and runs
        // it, then returns the entry activity the host launched.
        new QqFriendSharer(host).createActionFor(content, null).execute();
        return entryOpenedBy(host);
    }

    /**
     * Adds a bare PackageInfo for the QQ package to the shadow package manager; nothing else about
     * the app is declared.
     */
    private static void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    @Test
    public void sharesALinkToQqThroughTheEntryActivity() {
        installQq();
        ShareContent content = new ShareContent("t").setTitle("Equip").setTargetUrl("http://cbg.test/1").setSummary("cheap");
        // contentType 1 is expected to come out as req_type 1; the older target uses
        // ContentType.WEB for the same req_type.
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
            // With no QQ installed here, the listener is expected to receive a single result, 2.
            assertEquals(List.of(2), results);
            assertTrue(entry.isFinishing());
        } finally {
            ShareManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void theOlderQqTargetSharesALinkFromTheEntryActivity() {
        // the user has agreed to the QQ SDK's privacy terms (the app's login or share base grants it)
        com.tencent.tauth.Tencent.setIsPermissionGranted(true);
        installQq();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent("t").setTitle("Equip").setTargetUrl("http://cbg.test/1").setSummary("cheap");
        content.contentType = ShareContent.ContentType.WEB;
        content.imageUrl = "http://img.test/1.png";

        // The older provider resolves the content and shares it through the same entry activity as
        // the current sharer.
        new QQFriendProvider(host).resolve(content, null).share();

        Intent toQq = shadowOf(entryOpenedBy(host)).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("http://cbg.test/1", toQq.getStringExtra("targetUrl"));
        assertEquals("cheap", toQq.getStringExtra("summary"));
        // This provider is also expected to forward the image URL as the "imageUrl" extra.
        assertEquals("http://img.test/1.png", toQq.getStringExtra("imageUrl"));
        assertEquals(1, toQq.getIntExtra("req_type", 0));
    }
}
