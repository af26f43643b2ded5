/*
 * Glide bitmap transformation that leaves images untouched, handing back the same resource, while
 * still giving Glide a stable identity for caching.
 */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * desc: 图片不进行任何裁剪
 */
public class IdentityTransformation implements Transformation<Bitmap> {
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        try {
            // This fixed key string separates this transformation's disk cache entries from other
            // transformations'. Changing it makes earlier cached results unreachable.
            messageDigest.update("com.bumptech.glide.transformations.DoNothingTransformation".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object object) {
        // Every instance is equal to every other.
        return object instanceof IdentityTransformation;
    }

    @Override
    public int hashCode() {
        // Because all instances are equal, a constant hash keeps equals and hashCode consistent
        // for Glide's cache keys.
        return 38704393;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
            // No pixels change, so the input resource is returned unchanged.
            return resource;
    }


}
