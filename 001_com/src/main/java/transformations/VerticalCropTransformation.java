/*
 * Glide transformation that scales a bitmap to cover the requested size, centres it horizontally,
 * and places it vertically by crop type: centred, bottom-aligned or top-aligned. transform stores
 * the target size in fields before it calls cropOffset, which reads them, so that order must hold.
 * The crop type feeds the disk cache key, equals and hashCode, so each type caches separately.
 */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.cbgbase.image.CropType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class VerticalCropTransformation extends BitmapTransformation {
    private CropType cropType = CropType.KEEP_CENTER;
    private BitmapPool bitmapPool;

    public VerticalCropTransformation(Context context, CropType cropType) {
        bitmapPool = Glide.get(context).getBitmapPool();
        // A null crop type falls back to centring, so cropType is never null and the switch,
        // name() and ordinal() calls cannot fail on it.
        this.cropType = cropType != null ? cropType : CropType.KEEP_CENTER;
    }

    private int targetWidth;
    private int targetHeight;

    /**
     * Returns the top edge for a scaled image of the given height. With a 200 px target and a 300
     * px image, centring gives -50, bottom gives -100, and any other type gives 0, which is
     * top-aligned.
     */
    private float cropOffset(float height) {
        switch (cropType) {
            case KEEP_CENTER:
                return (targetHeight - height) / 2;
            case KEEP_BOTTOM:
                return targetHeight - height;
            default:
                return 0;
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        targetWidth = outWidth;
        targetHeight = outHeight;
        Bitmap.Config bitmapConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // 使用构造时从 Glide 获取的 BitmapPool
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, bitmapConfig);
        // If the pool yields nothing, a new bitmap of the same size and config is created.
        if (null == result) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, bitmapConfig);
        }
        // The larger ratio makes the image cover the target in both directions. For example, a
        // 100x200 image drawn into 200x200 gets scale 2 and becomes 200x400, so 200 px overflow
        // vertically.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        float width = scale * toTransform.getWidth();
        float height = scale * toTransform.getHeight();
        // Horizontal overflow is always split evenly on both sides.
        float left = (targetWidth - width) / 2;
        float top = cropOffset(height);
        RectF targetRect = new RectF(left, top, left + width, top + height);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap scaled into targetRect. Parts outside the
        // canvas are dropped.
        canvas.drawBitmap(toTransform, null, targetRect, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        try {
            messageDigest.update("com.bumptech.glide.transformations.VerticalCropTransformation".getBytes("UTF-8"));
            // The crop type's name is added so each type gets its own cache entries.
            messageDigest.update(cropType.name().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object object) {
        return object instanceof VerticalCropTransformation
                && ((VerticalCropTransformation) object).cropType == cropType;
    }

    @Override
    public int hashCode() {
        // Built from the crop type's ordinal, so equal instances hash alike.
        return 2001420913 + cropType.ordinal() * 10;
    }
}
