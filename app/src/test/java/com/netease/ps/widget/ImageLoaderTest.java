/*
 * Runs ImageLoader against a real loopback HTTP server that serves a 40x40 red PNG, with native
 * graphics mode so bitmaps decode and their pixels can be read. Three loads share the "ps_images"
 * cache name and must run in this order. The first fetches and resamples the image. The second
 * asks again after the server is stopped, so it can only show what the first load stored. The
 * third asks for a never-fetched url, which has nothing to show.
 */
package com.netease.ps.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds. Each round idles the main
     * looper so that work posted back by the loader reaches the view. Returns null if no
     * BitmapDrawable appeared in time.
     */
    private static Bitmap shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aFetchedImageShowsResampledAndIsLoadedFromDiskWhenTheServerIsGone() throws Exception {
        Bitmap png = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Port 0 lets the system choose a free port, which is read back to build the url; the
        // handler sends the exact length first and then the PNG bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ImageView first = new ImageView(activity);
        try {
            // Asks for 10x10 from the 40x40 source; the checks expect width 10 and red at (5,5),
            // the middle of the result, with the view left visible.
            new ImageLoader(activity, "ps_images", 1).loadUrl(first, url, 10, 10, null);
            Bitmap bitmap = shown(first);
            assertNotNull(bitmap);
            assertEquals(10, bitmap.getWidth());
            assertEquals(Color.RED, bitmap.getPixel(5, 5));
            assertEquals(View.VISIBLE, first.getVisibility());
        } finally {
            // Stopping in finally frees the port even when an assertion fails, and from here on
            // the network can no longer serve the image.
            server.stop(0);
        }

        ImageView again = new ImageView(activity);
        new ImageLoader(activity, "ps_images", 1).loadUrl(again, url, 0, 0, null);
        // With 0,0 requested, the expected width is the source's full 40 pixels, served with the
        // server already stopped.
        assertEquals(40, shown(again).getWidth());

        ImageView missing = new ImageView(activity);
        // The appended query makes a url that was never fetched, so no bitmap appears and the view
        // is expected to be INVISIBLE, which keeps its layout space.
        new ImageLoader(activity, "ps_images", 1).loadUrl(missing, url + "?other", 0, 0, null);
        assertNull(shown(missing));
        assertEquals(View.INVISIBLE, missing.getVisibility());
    }
}
