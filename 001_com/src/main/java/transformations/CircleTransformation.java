/*
 * Glide transformation that crops a bitmap to a circle and can paint one colour over it. That
 * colour is its only state, and equals, hashCode and the disk cache key all derive from it. Equal
 * colours therefore share cached results, while different colours are cached apart.
 */
package transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops an image to a circle and, for a non-zero colour, lays that colour over the circle. */
public class CircleTransformation extends BitmapTransformation {
    private static final String ID = "transformations.CircleTransformation";
    private final int overlayColor;

    public CircleTransformation(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A colour of 0 is fully transparent ARGB, so skipping it leaves the same pixels that
        // drawing it would.
        if (overlayColor != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(overlayColor);
            // The radius is half the shorter side, so a 200×120 bitmap gets radius 60, centred at
            // (100, 60).
            float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r, paint);
        }
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The colour is written as four big-endian bytes after the ID, which keeps the cache key
        // in step with equals.
        messageDigest.update(ByteBuffer.allocate(4).putInt(overlayColor).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation && ((CircleTransformation) o).overlayColor == overlayColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + overlayColor;
    }
}
