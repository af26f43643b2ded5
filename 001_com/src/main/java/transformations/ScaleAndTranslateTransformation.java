package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * 根据给定的缩放比例、水平方向平移量和垂直方向平移量对图片进行缩放和平移
 *
 */
public class ScaleAndTranslateTransformation extends BitmapTransformation {
/**
 * 缩放比例，缩放原图的倍数
 */
private final double scale;
/**
 * 水平方向平移量，单位：px
 */
private final int offsetX;
/**
 * 垂直方向平移量，单位：px
 */
private final int offsetY;

public ScaleAndTranslateTransformation(double scale, int offsetX, int offsetY) {
    this.scale = scale;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
}

/**
 * @param pool        A BitmapPool that can be used to obtain and return intermediate Bitmaps used by
 *                    this transformation.
 * @param toTransform The bitmap to transform.
 * @param outWidth    The ideal width of the transformed bitmap (the transformed width does not need
 *                    to match exactly).
 * @param outHeight   The ideal height of the transformed bitmap (the transformed height does not
 *                    need to match exactly).
 */
@Override
protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The bitmap is fitted inside the output, multiplied by scale, centered, then shifted by the
    // offsets.
    Matrix matrix = new Matrix();
    int originalWidth = toTransform.getWidth();
    int originalHeight = toTransform.getHeight();
    // Taking the smaller ratio fits the whole bitmap inside the output. For example, 200x100 into
    // 100x100 gives min(0.5, 1.0) = 0.5.
    double baseScale = Math.min(
            outWidth * 1.0 / originalWidth,
            1.0 * outHeight / originalHeight
    );
    // With scale 2, the final scale is 0.5 * 2 = 1.0, so the 200x100 bitmap is drawn at full size.
    double finalScale = baseScale * scale;
    matrix.setScale((float) finalScale, (float) finalScale);
    // The translation is applied after the scale, so centering uses the scaled size. Here x = (100
    // - 200) / 2 = -50 and y = 0, and then offsetX and offsetY are added.
    matrix.postTranslate(
            (float) ((outWidth - originalWidth * finalScale) / 2.0) + offsetX,
            (float) ((outHeight - originalHeight * finalScale) / 2.0) + offsetY
    );
    // getConfig can return null, so ARGB_8888 is used in that case.
    Bitmap target = pool.get(outWidth, outHeight, (toTransform.getConfig() != null) ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(target);
    // Anything moved outside the output rectangle is clipped rather than drawn.
    canvas.clipRect(0, 0, outWidth, outHeight);
    canvas.drawBitmap(toTransform, matrix, new Paint());
    return target;
}

@Override
public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    try {
        messageDigest.update(("com.bumptech.glide.transformations.ScaleAndTranslateTransformation(scale=" + scale
                + ",offsetX=" + offsetX + ",offsetY=" + offsetY + ")").getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
}

@Override
public boolean equals(Object object) {
    if (!(object instanceof ScaleAndTranslateTransformation)) {
        return false;
    }
    ScaleAndTranslateTransformation other = (ScaleAndTranslateTransformation) object;
    return Double.compare(scale, other.scale) == 0 && offsetX == other.offsetX && offsetY == other.offsetY;
}

@Override
public int hashCode() {
    int result = 640764840;
    result = 31 * result + Double.valueOf(scale).hashCode();
    result = 31 * result + offsetX;
    result = 31 * result + offsetY;
    return result;
}
}
