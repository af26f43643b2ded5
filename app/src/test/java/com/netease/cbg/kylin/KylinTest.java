/*
 * Publishes patch bytes, accepts the agreement and opens the message settings page so the start-up
 * check fetches the patch in the background. The test then polls the page's static thunderCache as
 * the sign that the patch ran. Next it reads the kept record back and compares its path, entrance
 * class, version and file bytes with what was published. Last, it appends one byte to the file and
 * expects the record to be refused.
 */
package com.netease.cbg.kylin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.netease.cbg.kylin.model.Patch;
import com.netease.cbg.setting.AppSettings;
import com.netease.xyqcbg.activities.MessageSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;
import stubs.server.Server;

/**
 * The hot-fix runtime keeps the patch it fetched for the next start: the file under files/kylin
 * with its version and md5 recorded, loaded through the fix entrance; a file that no longer has
 * the recorded md5 is not loaded again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class KylinTest {

    @Test
    public void fetchedPatchIsKeptForTheNextStartUnlessItsFileChanged() throws InterruptedException, IOException {
        byte[] published = "fix patch".getBytes(StandardCharsets.UTF_8);
        // The published bytes stay in a local so the kept file's content can be compared with them
        // later.
        Server.publishPatch(published);
        // The patch check only starts once the agreement is accepted, so this must be set before
        // the page opens.
        AppSettings.getInstance().isAgreementUrlChecked.setTrue();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MessageSettingActivity.class,
                new Intent(app, MessageSettingActivity.class).putExtra("product", "xyq")).setup();
        // the check runs in the background
        for (int i = 0; i < 200 && MessageSettingActivity.thunderCache == null; i++) {
            // Polls at most 200 times at 50 ms each, about 10 seconds, and leaves the loop as soon
            // as thunderCache is set.
            Thread.sleep(50);
        }
        assertNotNull(MessageSettingActivity.thunderCache);

        // A fresh PatchSetting is built here and again below, so the record is read anew each
        // time.
        Patch kept = new PatchSetting(app).getRecordPatch();
        File file = new File(app.getFilesDir(), "kylin/patch.jar");
        assertEquals(file.getAbsolutePath(), kept.getPath());
        assertEquals("com.netease.cbg.kylin.fix.FixPatchEntrance", kept.getPatchEntranceClassName());
        assertEquals(1, Kylin.get().getPatchVersion());
        assertEquals(new String(published, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Append mode keeps every byte and adds one, so the file's md5 no longer matches the
        // recorded one while its path stays the same.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write('!');
        }
        // Once the md5 differs the record is not returned, so the next start would not load the
        // changed file.
        assertNull(new PatchSetting(app).getRecordPatch());
    }
}
