package com.netease.cc.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.netease.cc.sdkwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The image viewer shows the picture of its url (a local file here), enlarged to fit the screen,
 * and hides its progress once the picture is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ImageZoomActivityTest {

    /**
     * Compresses a transparent ARGB_8888 bitmap of the given size as PNG (lossless, so the quality
     * of 100 has no effect) to the fixed name picture.png, overwriting any earlier file, and
     * returns it for the test to turn into a url.
     */
    static File writePicture(Application app, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The picture arrives after setup() returns, so the test polls for it through run.Await.until
     * instead of idling for a fixed time.
     */
    static void await(BooleanSupplier done) {
        run.Await.until(done);
    }

    @Test
    public void showsThePictureFittedToTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = writePicture(app, 200, 100);
        Intent intent = new Intent(app, ImageZoomActivity.class).putExtra("img_url", "file://" + file.getPath());
        ImageZoomActivity activity = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imagezoomdialog_image);

        await(() -> activity.$bitmap != null);

        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertSame(activity.$bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        // the smaller of screen/picture per side: the width decides
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // For a 480 by 800 pixel screen, 480/200 = 2.4 and 800/100 = 8, so MSCALE_X is expected to
        // be 2.4.
        float expected = (float) activity.dm.widthPixels / 200;
        assertEquals(Math.min(expected, (float) activity.dm.heightPixels / 100), values[Matrix.MSCALE_X], 0.001f);
    }
}
