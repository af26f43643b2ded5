package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;

import java.io.File;
import java.io.FileOutputStream;

/** The feedback photo preview shows the local image file it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ImageActivityTest {
    @Test
    public void showsTheHandedImageFile() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback_photo.png");
        Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the feedback form opens it for a picked photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("key_uri", photo.getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        // the file's picture (24 px wide) arrives in the view
        Await.until(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 24);
    }
}
