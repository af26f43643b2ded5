/*
 * Scales a drawable so it covers the padded view area, like a center-crop, then aligns it to the
 * top or bottom while centering it horizontally. The alignment comes from the matrixType XML
 * attribute, which is read once in the constructor. The crop is recomputed from both setFrame and
 * onLayout, so the matrix follows size changes. When the attribute is absent or is not 1 or 2, no
 * matrix is computed and the view keeps the MATRIX scale type with whatever matrix it already has.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.cbgbase.R;

/**
 * 图片裁剪：按较大的缩放比填满控件，并按 matrixType 对齐
 */
public class ImageCropView extends AppCompatImageView {
    /**
     * Null when the attribute is missing or unrecognized, which makes applyCrop return without
     * doing anything.
     */
    private MatrixType matrixType;

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The MATRIX scale type is set even without attributes, because ImageView only draws with
        // the image matrix in this mode.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        if (attrs == null) {
            return;
        }
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageCropView, 0, 0);
        try {
            // The default 0 matches no MatrixType, so fromValue returns null and no crop is
            // applied.
            int typeId = a.getInteger(R.styleable.ImageCropView_matrixType, 0);
            matrixType = MatrixType.fromValue(typeId);
        } finally {
            a.recycle();
        }
    }

    private void applyCrop() {
        if (matrixType == null) {
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        //控件宽高
        float frameWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float frameHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        //图片宽高
        float originalImageWidth = drawable.getIntrinsicWidth();
        float originalImageHeight = drawable.getIntrinsicHeight();

        //大前提：图片宽高不为0
        if (originalImageWidth == 0.0f || originalImageHeight == 0.0f) {
            return;
        }

        // The image already matches the frame exactly, so no scale or offset is needed and the
        // current matrix is kept.
        if (frameWidth == originalImageWidth && frameHeight == originalImageHeight) {
            return;
        }
        Log.d("crop_test", "originalImageWidth--> " + originalImageWidth + " originalImageHeight--> " + originalImageHeight);
        Log.d("crop_test", "frameWidth--> " + originalImageWidth + " originalImageHeight--> " + originalImageHeight);

        //缩放比
        float horizontalRatio = frameWidth / originalImageWidth;
        float verticalRatio = frameHeight / originalImageHeight;
        Log.d("crop_test", "horizontalRatio--> " + horizontalRatio + " verticalRatio--> " + verticalRatio);

        //使用较大的缩放比，保证图片填满控件
        //最终图片宽度 = 图片原始宽度 * 最大缩放比
        float max = Math.max(horizontalRatio, verticalRatio);
        float newImageWidth = originalImageWidth * max;
        //最终图片高度 = 图片原始高度 * 最大缩放比
        float newImageHeight = originalImageHeight * max;
        Log.d("crop_test", "newImageWidth--> " + newImageWidth + " newImageHeight--> " + newImageHeight);

        //缩放图片
        Matrix matrix = this.getImageMatrix();
        // setScale replaces the whole matrix, so repeated layout passes don't compound earlier
        // scales; the translation is applied after the scale, in view pixels.
        matrix.setScale(max, max, 0, 0);
        switch (matrixType) {
            case TOP_CENTER:
                //图片水平居中 = (控件宽度 - 图片宽度) / 2.0f
                float imageCenter = (frameWidth - newImageWidth) / 2.0f;
                // The vertical offset stays 0, so any height overflow is cut from the bottom.
                matrix.postTranslate(imageCenter, 0);
                break;
            case BOTTOM_CENTER:
                //图片水平居中
                float imageCenter2 = (frameWidth - newImageWidth) / 2.0f;

                // Negative when the scaled image is taller than the frame, and this moves the
                // image bottom onto the frame bottom; in the example above 100 - 200 = -100.
                float leftImageHeight = frameHeight - newImageHeight;
                matrix.postTranslate(imageCenter2, leftImageHeight);

                break;
        }

        this.setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.applyCrop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, so getWidth and getHeight still report the previous
        // size here; onLayout repeats the crop with the new size.
        this.applyCrop();
        return super.setFrame(l, t, r, b);
    }

    private enum MatrixType {
        TOP_CENTER(1),
        BOTTOM_CENTER(2);

        private int value;

        MatrixType(int value) {
            this.value = value;
        }

        /**
         * Linear lookup by attribute value; returns null for any value other than 1 or 2.
         */
        public static MatrixType fromValue(int value) {
            for (MatrixType t : MatrixType.values()) {
                if (t.value == value) {
                    return t;
                }
            }

            return null;
        }
    }
}
