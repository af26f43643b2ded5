/*
 * Runs a local HttpServer with one 20 KiB file of random bytes and one path that answers 404, and
 * drives the DownloadManager singleton against it. The download helper submits a task and waits on
 * a latch until a listener sees that task reach SUCCESS or ERROR. The tests then check the final
 * state, progress, bytes on disk, error text, the size limit and the MD5 check done by
 * downloadSync.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cbgbase.net.download.DownloadState;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * A 20 KiB body filled from a fixed seed, so every run serves the same bytes.
     */
    private final byte[] body = new byte[20 * 1024];
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/patch.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/files/gone.bin", exchange -> {
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // Initialises the shared manager with the application context before any task is
        // submitted.
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private FileDownloadTask download(FileDownloadTask task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Listeners see changes to every task, so only this task's end states release the latch.
        DownloadManager.getInstance().addTaskListener(changed -> {
            if (changed == task && (changed.state == DownloadState.SUCCESS
                    || changed.state == DownloadState.ERROR)) {
                done.countDown();
            }
        });
        DownloadManager.getInstance().submit(task);
        // Fails the test if no end state arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return task;
    }

    private File target(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void aSubmittedTaskIsFetchedAndCopiedToItsPath() throws Exception {
        File file = target("patch.bin");
        FileDownloadTask task = download(FileDownloadTask.create(file.getPath(), base + "patch.bin"));
        assertEquals(DownloadState.SUCCESS, task.state);
        assertEquals(100, task.progress);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // A finished task is no longer reported as active.
        assertFalse(DownloadManager.getInstance().isActive(task));
    }

    @Test
    public void failuresEndInErrorWithTheirReason() throws Exception {
        FileDownloadTask missing = download(FileDownloadTask.create(target("gone.bin").getPath(), base + "gone.bin"));
        assertEquals(DownloadState.ERROR, missing.state);
        // The 404 ends as an error whose text starts with exception:.
        assertTrue(missing.error.startsWith("exception:"));

        FileDownloadTask tooLarge = FileDownloadTask.create(target("large.bin").getPath(), base + "patch.bin");
        // 1024 bytes is below the 20480 the server sends, so the task ends with the size error.
        tooLarge.maxSize = 1024;
        assertEquals("file length to large", download(tooLarge).error);
    }

    @Test
    public void aSyncDownloadChecksTheMd5() throws Exception {
        FileDownloadTask task = FileDownloadTask.create(target("sync.bin").getPath(), base + "patch.bin");
        // The hex MD5 of the served body, so the first sync download matches.
        task.md5 = IoUtils.toHex(java.security.MessageDigest.getInstance("MD5").digest(body));
        assertTrue(DownloadManager.getInstance().downloadSync(task));
        // A digest that differs from the body's makes downloadSync return false.
        task.md5 = "0123456789abcdef0123456789abcdef";
        assertFalse(DownloadManager.getInstance().downloadSync(task));
    }
}
