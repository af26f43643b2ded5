package run;

import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

/** The device's media store takes these pictures (a size each, the last one newest), as a camera adds them. */
public final class DevicePhotos {
    private DevicePhotos() {
    }

    public static void hold(long... sizes) {
        for (int i = 0; i < sizes.length; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + i + ".jpg");
            photo.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            photo.put(MediaStore.MediaColumns.SIZE, sizes[i]);
            photo.put(MediaStore.MediaColumns.DATE_ADDED, 1000L + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
    }
}
