package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not on Maven Central): reads an animation file from a URL or the assets on a background thread and hands the
 * result, or the failure, to the completion on the main thread.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(URL url, ParseCompletion callback) {
        load(url::openStream, callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        load(() -> context.getAssets().open(name), callback);
    }

    private void load(Source source, ParseCompletion callback) {
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // The raw bytes are kept undecoded, unlike SVGAPlayer-Android, which inflates and
                // parses the file into frames and images, so a malformed file here still reaches
                // onComplete instead of onError.
                entity = new SVGAVideoEntity(out.toByteArray());
            } catch (IOException e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            mainHandler.post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        }, "SVGAParser").start();
    }
}
