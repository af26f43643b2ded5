/*
 * Holds two separate jobs. Static helpers draw a view into a new ARGB_8888 bitmap. An instance
 * registers one ContentObserver on the external image store. The observer field is the only
 * registration state: repeated starts register once, and stop unregisters and clears it. The
 * callback is read at every change, so it can be swapped while listening.
 */
package com.netease.xyqcbg.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import java.util.Locale;

/**
 * Takes bitmaps of views (a web view with its whole page) and watches the media store for the
 * screenshots the user takes.
 */
public class ScreenShotHelper {

    public interface ScreenShotCallback {
        default void onStart() {
        }

        void onSuccess(String path, Bitmap bitmap);

        void onFail();

        /** The user took a screenshot while this helper was listening. */
        default void onScreenshotTaken() {
        }
    }

    private final Context context;
    private ScreenShotCallback callback;
    private ContentObserver observer;

    public ScreenShotHelper(Context context) {
        // Keeps the application context, so a long-lived observer registration does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    public void setScreenShotCallback(ScreenShotCallback callback) {
        this.callback = callback;
    }

    /** Each image the media store adds whose name says screenshot is reported to the callback. */
    public void startListening() {
        // Already registered; a second observer would report each screenshot twice.
        if (observer != null) {
            return;
        }
        // Changes are delivered on the main thread, so the media query and the callback run there.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (callback != null && isScreenshot(uri)) {
                    callback.onScreenshotTaken();
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private boolean isScreenshot(Uri uri) {
        // A change may come with no uri. Then the whole image table is queried, newest DATE_ADDED
        // first, and its first row is checked.
        Uri target = uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(target, new String[]{MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                // Only the display name is matched, and case does not count, so Screenshot_1.png
                // matches. Locale.ROOT keeps the lowercasing independent of the device language.
                return name != null && name.toLowerCase(Locale.ROOT).contains("screenshot");
            }
        } catch (RuntimeException e) {
            // Any runtime failure of the query is logged and counts as no screenshot.
            e.printStackTrace();
        }
        return false;
    }

    /** The web view's whole page (not just the part on screen) when given one, else the view. */
    public static Bitmap captureView(View webView, View view) {
        return webView != null ? captureWebView(webView) : drawView(view, view.getHeight());
    }

    public static Bitmap getViewBitmap(View webView, View view) {
        return captureView(webView, view);
    }

    public static Bitmap captureWebView(View view) {
        int height = view.getHeight();
        if (view instanceof WebView) {
            // getContentHeight is in CSS pixels, so it is scaled by density. For example, 1000 at
            // density 3 gives 3000, which is used when it is taller than the view.
            int pageHeight = (int) (((WebView) view).getContentHeight() * view.getResources().getDisplayMetrics().density);
            height = Math.max(height, pageHeight);
        }
        return drawView(view, height);
    }

    private static Bitmap drawView(View view, int height) {
        // Each side is at least 1, since createBitmap rejects a zero size, such as a view not laid
        // out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
