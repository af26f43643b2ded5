package facecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.ValidateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.TestApp;

/**
 * The face check as the face-detect upload page calls it once the video and the face data are
 * uploaded. The face service is outside and can't be had here: the check ends in a failed result,
 * which the page shows as a failed recognition. The service's answers are read as the page needs
 * them: "checkResult" decides the check, "pass" the validation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FaceCheckApiTest {

    @Test
    public void theCheckEndsInAFailedResultWhenTheFaceServiceCannotBeReached() {
        List<GLResult> results = new CopyOnWriteArrayList<>();
        new FaceCheckApi().checkFace("face-bucket", "video/1.mp4", "face/1.zip", results::add);
        Await.until(() -> !results.isEmpty());
        assertFalse(results.get(0).isSuccess());
        assertEquals(null, results.get(0).getSpecific());
    }

    @Test
    public void theServicesAnswersDecideTheCheckAndTheValidation() {
        List<GLResult> results = new CopyOnWriteArrayList<>();
        FaceCheckApi api = new FaceCheckApi();
        new CheckCallback(api, results::add).onResult(new GLResp("{\"code\":200,\"result\":{\"checkResult\":true}}"));
        new CheckCallback(api, results::add).onResult(new GLResp("{\"code\":200,\"result\":{}}"));
        new ValidateCallback(api, results::add).onResult(new GLResp("{\"code\":200,\"result\":{\"pass\":true,\"score\":0.93}}"));
        assertEquals(Boolean.TRUE, results.get(0).getSpecific());
        assertEquals(Boolean.FALSE, results.get(1).getSpecific());
        assertTrue(((ValidateResult) results.get(2).getSpecific()).pass);
    }
}
