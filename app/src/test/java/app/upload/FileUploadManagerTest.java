/*
 * Drives the FileUploadManager singleton with stub token providers that answer at once or hold the
 * callback, recording each UploadCallback event as a string, to pin down when upload returns -1,
 * which failure each token outcome gives, and how cancel behaves.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.token.GetSecurityNosTokenCallback;
import app.token.NosToken;
import app.token.SecurityNosTokenProvider;

import com.netease.glfacedetect.http.result.GLProtoResult;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {
    /**
     * A new list per test instance, while the manager is one shared singleton, so each test sets
     * its own provider first.
     */
    private final List<String> events = new ArrayList<>();
    private File video;

    private final UploadCallback callback = new UploadCallback() {
        public void onSuccess(String uploadId) { events.add("success " + uploadId); }
        public void onStart() { events.add("start"); }
        public void onFailure(int errorCode, String msg) { events.add("failure " + errorCode + " " + msg); }
        public void onCancel() { events.add("cancel"); }
        public void onProgress(long currentSize, long totalSize) { }
    };

    /** Answers every token request at once with the given reply. */
    private static SecurityNosTokenProvider answering(GLResult reply) {
        return new SecurityNosTokenProvider() {
            public String getUrl(NosToken token) { return "https://cdn/" + token.getObject(); }
            // The callback runs inside getToken, so the reply is handled before upload returns.
            public void getToken(UploadInfo info, GetSecurityNosTokenCallback cb) { cb.onResult(info, reply); }
        };
    }

    /**
     * A reply carrying the given code and message "m"; token may be null.
     */
    private static GLResult reply(int code, Object token) throws Exception {
        return new GLResult(new GLProtoResult(new JSONObject().put("code", code).put("msg", "m")), token);
    }

    @Before
    public void setUp() throws Exception {
        GLFaceDetectProfile.init(RuntimeEnvironment.getApplication());
        // A three-byte temp file is enough; the ".gone" variant of its path does not exist.
        video = File.createTempFile("face", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
    }

    @Test
    public void uploadWithoutProviderOrFileStartsNothing() {
        FileUploadManager manager = FileUploadManager.getInstance();
        manager.setTokenProvider(null);
        // With no provider the upload fails at once with 400 and returns -1 without starting.
        assertEquals(-1, manager.upload(new UploadInfo(video.getPath(), "video/mp4"), callback));
        assertEquals("failure 400 获取nos token失败", events.get(0));

        manager.setTokenProvider(answering(null));
        // A missing file also returns -1 but adds no event, so the list still holds only the first
        // failure.
        assertEquals(-1, manager.upload(new UploadInfo(video.getPath() + ".gone", "video/mp4"), callback));
        assertEquals(1, events.size());
    }

    @Test
    public void refusedTokenFailsWith400ButPassesCode804On() throws Exception {
        FileUploadManager manager = FileUploadManager.getInstance();
        // A refused token still lets upload return a non-negative sequence; the failure comes
        // through the callback, 500 turned into 400 while 804 passes through.
        manager.setTokenProvider(answering(reply(500, null)));
        assertTrue(manager.upload(new UploadInfo(video.getPath(), "video/mp4"), callback) >= 0);
        manager.setTokenProvider(answering(reply(804, null)));
        manager.upload(new UploadInfo(video.getPath(), "video/mp4"), callback);
        assertEquals("failure 400 获取nos token失败", events.get(0));
        assertEquals("failure 804 获取nos token失败", events.get(1));
    }

    @Test
    public void tokenWithoutBucketCannotStartTheTransferAndCancelIgnoresIt() throws Exception {
        FileUploadManager manager = FileUploadManager.getInstance();
        // An empty bucket name leaves the transfer unable to start, reported as a 400 start
        // failure after the token arrived.
        manager.setTokenProvider(answering(reply(200, new NosToken("", "obj", "t", "video/mp4"))));
        int seq = manager.upload(new UploadInfo(video.getPath(), "video/mp4"), callback);
        assertEquals("failure 400 nos上传任务启动失败", events.get(events.size() - 1));
        // A sequence that was never issued is ignored and reports no cancel.
        manager.cancel(seq + 1000);
        assertTrue(!events.contains("cancel"));
    }

    @Test
    public void cancellingAnUploadThatCouldNotStartReportsOneFailure() throws Exception {
        FileUploadManager manager = FileUploadManager.getInstance();
        manager.setTokenProvider(answering(reply(200, new NosToken("", "obj", "t", "video/mp4"))));
        int seq = manager.upload(new UploadInfo(video.getPath(), "video/mp4"), callback);
        manager.cancel(seq);
        assertEquals(1, events.size());
    }

    @Test
    public void cancelBeforeTheTokenArrivesStopsTheUpload() throws Exception {
        FileUploadManager manager = FileUploadManager.getInstance();
        List<GetSecurityNosTokenCallback> waiting = new ArrayList<>();
        // This provider holds the callback instead of answering, so upload returns before any
        // token arrives and cancel runs first.
        manager.setTokenProvider(new SecurityNosTokenProvider() {
            public String getUrl(NosToken token) { return "https://cdn/" + token.getObject(); }
            public void getToken(UploadInfo info, GetSecurityNosTokenCallback cb) { waiting.add(cb); }
        });
        UploadInfo info = new UploadInfo(video.getPath(), "video/mp4");
        manager.cancel(manager.upload(info, callback));
        // The late token is valid, yet the upload stays cancelled: the only event is cancel, with
        // no start or failure.
        waiting.get(0).onResult(info, reply(200, new NosToken("b", "obj", "t", "video/mp4")));
        assertEquals("[cancel]", events.toString());
    }
}
