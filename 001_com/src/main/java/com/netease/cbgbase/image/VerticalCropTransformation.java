/*
 * Draws the source bitmap into a target-sized bitmap taken from Glide's bitmap pool. It scales the
 * source by the larger of the two axis ratios so the target is fully covered, centers it
 * horizontally and places it vertically by the crop type. Each transform call stores the target
 * size in fields that computeVerticalOffset reads, so those fields must be set before the offset
 * is computed. The disk cache key holds only the crop type, not the size.
 */
package com.netease.cbgbase.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Scales the bitmap to fill the target size and crops it vertically according to the crop type.
 */
public class VerticalCropTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;
    private CropType cropType = CropType.KEEP_CENTER;

    private int width;
    private int height;

    public VerticalCropTransformation(Context context, CropType cropType) {

        this.bitmapPool = Glide.get(context).getBitmapPool();
        // A null crop type falls back to KEEP_CENTER, so computeVerticalOffset never switches on
        // null.
        this.cropType = cropType != null ? cropType : CropType.KEEP_CENTER;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int width, int height) {
        Bitmap source = resource.get();
        this.width = width;
        this.height = height;

        Bitmap.Config config = source.getConfig() != null ?
                source.getConfig() : Bitmap.Config.ARGB_8888;
        // Reuses a free pooled bitmap of this exact size and config; if there is none, a new one
        // is created below.
        Bitmap result = this.bitmapPool.get(this.width, this.height, config);

        if (result == null) {
            result = Bitmap.createBitmap(this.width, this.height, config);
        }

        // Example: a 100x200 source into a 100x100 target gives scale max(1.0, 0.5) = 1, so the
        // drawn rect is 100x200 and the extra 100 pixels of height are cut off by the vertical
        // offset.
        float scale = Math.max((float) this.width / source.getWidth(), (float) this.height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();

        float left = (this.width - scaledWidth) / 2;
        float top = computeVerticalOffset(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, null, targetRect, null);
        // Wrapping the result with the pool lets Glide return the bitmap to the pool when the
        // resource is released.
        return BitmapResource.obtain(result, this.bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

    public String getId() {
        return "VerticalCropTransformation(cropType=" + cropType
                + ")";
    }

    /**
     * Returns the top edge of the scaled image, which is zero or negative when it is taller than
     * the target. With target height 100 and scaled height 200, KEEP_TOP gives 0, KEEP_CENTER
     * gives -50 and KEEP_BOTTOM gives -100.
     */
    private float computeVerticalOffset(float scaleHeight) {
        switch (cropType) {
            case KEEP_TOP:
                return 0;
            case KEEP_CENTER:
                return (height - scaleHeight) / 2;
            case KEEP_BOTTOM:
                return height - scaleHeight;
            default:
                return 0;
        }
    }
}
