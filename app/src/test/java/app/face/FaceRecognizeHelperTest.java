/*
 * Runs a face-recognition helper through finish and processResults without ever feeding it a
 * frame, and checks that the info JSON is still written and the listener gets exactly one zip
 * path.
 */
package app.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.glfacedetect.utils.GLFaceDetectProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognizeHelperTest {

    @Test
    public void finishingBeforeAnyFrameStillSavesTheReport() {
        Context app = RuntimeEnvironment.getApplication();
        GLFaceDetectProfile.init(app);
        Handler main = new Handler(Looper.getMainLooper());
        // Both handlers post to the main looper, so their work runs only when that looper is idled
        // below.
        FaceRecognizeHelper helper = new FaceRecognizeHelper(app, main, main);
        List<String> zips = new ArrayList<>();
        helper.setResultListener((success, zipPath) -> zips.add(zipPath));

        helper.finish();
        helper.processResults();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(helper.infoJsonPath).isFile());
        assertEquals(1, zips.size());
    }
}
