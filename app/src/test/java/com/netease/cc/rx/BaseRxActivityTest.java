/*
 * A local server socket stands in for the image host. The test opens the image viewer on a URL
 * pointing at it, destroys the page while the download's connection is open, then sends a real
 * PNG. After several rounds of draining the main looper, neither the image nor the progress view
 * may have changed.
 */
package com.netease.cc.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.netease.cc.bitmap.ImageZoomActivity;
import com.netease.cc.sdkwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Work bound to a page's lifecycle by BaseRxActivity (here the image viewer's download) delivers nothing once the
 * page is destroyed, even when it finishes afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BaseRxActivityTest {

    @Test
    public void boundWorkEndsWithThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and the loopback address keeps the server
        // local to this machine.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The nanoTime part makes the path different on every run.
            String url = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/late" + System.nanoTime() + ".png";
            Intent intent = new Intent(app, ImageZoomActivity.class).putExtra("img_url", url);
            ActivityController<ImageZoomActivity> controller = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup();
            ImageView image = controller.get().findViewById(R.id.imagezoomdialog_image);
            View progress = controller.get().findViewById(R.id.progress_layout);
            // The progress visibility is saved here so the end can show it did not change.
            int progressBefore = progress.getVisibility();

            // the download is under way; the page goes before it ends
            try (Socket client = server.accept()) {
                // accept returns only after the viewer has connected, so the page is destroyed
                // while its request is open but has not been answered.
                controller.pause().stop().destroy();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // A 20x10 bitmap encoded as PNG gives a valid image body. PNG is lossless, so the
                // quality value of 100 does not change the output.
                android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                OutputStream out = client.getOutputStream();
                // The Content-Length header lets the client know where the body ends. The socket
                // closes when the try block ends.
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + png.size() + "\r\n\r\n").getBytes());
                png.writeTo(out);
                out.flush();
            }
            // 25 rounds of 20 ms give the background download about 500 ms to finish, and each
            // idle runs anything it posted to the main thread.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No drawable and an unchanged progress view together show that the late result was
            // dropped.
            assertNull(image.getDrawable());
            assertEquals(progressBefore, progress.getVisibility());
        }
    }
}
