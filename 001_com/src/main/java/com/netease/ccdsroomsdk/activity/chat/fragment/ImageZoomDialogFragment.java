/*
 * Shows one chat image full screen in a dialog, either as a GIF view or as a plain image the user
 * can drag, pinch-zoom, double-tap and long-press. The arguments read in onViewCreated choose the
 * GIF or plain path, and they tell whether an opening position and size were passed, which enables
 * the shrink-back animation on close. For plain images, each touch rebuilds the shared matrix from
 * savedMatrix plus the gesture offset, then clamps the zoom and snaps the image to the screen
 * edges. computeFitScale, scaleUpToScreen and closeWithAnimation rely on bitmap already being set.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.bitmap.BitmapLoader;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.widget.SmoothImageView;
import com.netease.cc.constants.FilePaths;
import com.netease.cc.gif.GifImageView;
import com.netease.cc.imageloader.listener.DownloadCallback;
import com.netease.cc.imageloader.listener.FileCallback;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cbg.util.KeyboardUtil;
import com.netease.cc.utils.OnSingleClickListener;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.anim.AnimUtils;
import com.netease.cc.utils.AppContext;

import java.io.File;

/**
 * 图片预览
 */
public class ImageZoomDialogFragment extends BaseRxDialogFragment implements View.OnTouchListener {
    /**
     * Bundle keys read by readArguments. The four position and size keys default to 0, and any
     * non-zero one turns on hasLocation.
     */
    private static final String ARGUMENT_LOCATION_X = "locationX";
    private static final String ARGUMENT_LOCATION_Y = "locationY";
    private static final String ARGUMENT_WIDTH = "width";
    private static final String ARGUMENT_HEIGHT = "height";
    private static final String ARGUMENT_IMAGE_URL = "img_url";
    private static final String ARGUMENT_GIF = "is_gif";
    private static final String ARGUMENT_CACHE = "cache";

    /**
     * Gesture state for onTouch. It is DRAG after one finger goes down, ZOOM after a second finger
     * lands more than MIN_RESIZE_SPACING pixels away, and NONE after any finger lifts.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * Longest gap in milliseconds between the previous up and the next down that still counts as a
     * double tap.
     */
    private static final int DOUBLE_TAP_MAX_INTERVAL = 200;
    /**
     * Milliseconds a press must last before longPressRunnable runs, unless something removes it
     * first.
     */
    private static final int LONG_PRESS_DELAY = 300;
    /**
     * Radius in pixels, compared squared in isNearPoint. A move of (60, 80) gives 3600 + 6400 =
     * 10000, which is not below 10000, so it counts as far.
     */
    private static final int TOUCH_SLOP = 100;
    /**
     * Upper bound on the X scale during a pinch. Going past it restores the matrix saved when the
     * pinch began.
     */
    private static final int MAX_SCALE = 10;
    /**
     * A pinch only starts when the two fingers are more than this many pixels apart, so the
     * newSpacing / oldSpacing ratio never starts from a near-zero base.
     */
    private static final float MIN_RESIZE_SPACING = 10F;

    /**
     * Decoded image. translateToBounds does nothing while it is null, and closeWithAnimation falls
     * back to a plain dismiss.
     */
    Bitmap bitmap;
    View progressLayout;
    TextView progressText;
    SmoothImageView imageView;
    private GifImageView gifImageView;
    Button saveButton;
    private Button closeButton;

    /* 图片经过缩放匹配屏幕的尺寸 */
    private float fitScale;

    /**
     * Current transform shown by imageView. savedMatrix keeps the transform from the start of the
     * gesture, so each MOVE rebuilds from it instead of piling up offsets.
     */
    Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private int touchMode = MODE_NONE;

    /**
     * 记录"手指"按下(ACTION_DOWN)与单点拖动(ACTION_MOVE)的坐标
     */
    private PointF startPoint = new PointF();

    /**
     * 记录滑动过程的中心点
     */
    private PointF midPoint = new PointF();

    /**
     * Copies made with MotionEvent.obtain are kept, because the event passed to onTouch is reused
     * by the system. isDoubleTap compares lastUpEvent with the next down.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;

    /**
     * 两个触点的初始间距值
     */
    private float oldSpacing = 1f;

    /**
     * When isGif is true, the GifImageView is used instead of the zoomable view. useCache stays
     * true when its argument is absent.
     */
    boolean isGif = false;
    private boolean useCache = true;

    private String imageUrl;
    /**
     * True when any location or size argument is non-zero. It enables setOriginalInfo on open and
     * transformOut on close.
     */
    boolean hasLocation = false;
    private int locationX;
    private int locationY;
    private int imageWidth;
    private int imageHeight;

    /**
     * Set by computeFitScale for tall images that are relatively taller than the screen.
     * checkZoomLimits then skips edge alignment.
     */
    private boolean fitTopAligned = false;
    /**
     * Marks that the current down completed a double tap, so no long press is posted for it. It is
     * cleared on every up.
     */
    private boolean doubleTapped = false;

    /**
     * Used only to post and remove longPressRunnable.
     */
    private Handler mHandler = new Handler();

    private Runnable longPressRunnable = new ImageZoomLongPressRunnable(this);

    private DownloadCallback downloadCallback = new ImageZoomDownloadCallback(this);

    private FileCallback fileCallback = new ImageZoomFileCallback(this);

    private OnSingleClickListener clickListener = new ImageZoomClickListener(this);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ccgroomsdk__ImageZoomDialog);

        dialog.setOnKeyListener(new ImageZoomKeyListener(this));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_image_zoom_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        // Clearing the pending long press keeps it from running after the fragment is destroyed.
        if (downloadCallback != null) {
            downloadCallback = null;
        }

        if (fileCallback != null) {
            fileCallback = null;
        }

        mHandler.removeCallbacks(longPressRunnable);

        KeyboardUtil.hideKeyboard(getActivity());

        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the matrix; later MOVE events apply their offset to this state.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = MODE_DRAG;

                // A double tap needs an earlier down and up. The second down toggles the zoom and
                // returns before a long press is posted or lastDownEvent is replaced.
                if (lastUpEvent != null && lastDownEvent != null) {
                    if (isDoubleTap(lastUpEvent, event)) {
                        doubleTapped = true;
                        mHandler.removeCallbacks(longPressRunnable);
                        toggleZoom(event);
                        return true;
                    }
                    doubleTapped = false;
                }

                // A long press is scheduled only for a single finger that did not just double-tap.
                if (event.getPointerCount() == 1 && !doubleTapped) {
                    mHandler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                }

                lastDownEvent = MotionEvent.obtain(event);
                break;


            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at the second finger's arrival becomes the pinch base, and midPoint
                // fixes the zoom centre for the whole pinch.
                oldSpacing = getFingerSpacing(event);
                if (oldSpacing > MIN_RESIZE_SPACING) {
                    savedMatrix.set(matrix);
                    computeMidPoint(midPoint, event);
                    touchMode = MODE_ZOOM;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lifting ends the gesture, so the finger left after a pinch does not
                // drag until it goes down again.
                touchMode = MODE_NONE;
                lastUpEvent = MotionEvent.obtain(event);
                doubleTapped = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    // 单指滑动
                    matrix.set(savedMatrix);
                    // The offset is measured from the down point, not the last move, so it
                    // replaces the previous translation instead of adding to it.
                    matrix.postTranslate(
                            event.getX() - startPoint.x,
                            event.getY() - startPoint.y);

                    // Moving TOUCH_SLOP or more from the down point cancels the pending long
                    // press; smaller jitter keeps it.
                    if (!isNearPoint((int) startPoint.x, (int) startPoint.y,
                            (int) event.getX(), (int) event.getY())) {
                        // 滑动距离，移除长按事件
                        mHandler.removeCallbacks(longPressRunnable);
                    }
                } else if (touchMode == MODE_ZOOM) {
                    //双指放大缩小，移除长按事件
                    float newSpacing = getFingerSpacing(event);
                    if (newSpacing > MIN_RESIZE_SPACING) {
                        matrix.set(savedMatrix);
                        // Example: fingers 200 px apart at the start and 300 px now give a scale
                        // of 1.5 about midPoint.
                        float scale = newSpacing / oldSpacing;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Any move while pinching cancels the long press, even one below the spacing
                    // threshold.
                    mHandler.removeCallbacks(longPressRunnable);
                }
                break;
            default:
                break;
        }

        // 设置矩阵并应用缩放限制获取转换后的图片
        view.setImageMatrix(matrix);
        // Clamping and edge alignment run for every action, including DOWN and UP.
        applyZoomLimits();

        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before bindViews, which branches on isGif and hasLocation.
        readArguments();
        bindViews(view);
    }

    /**
     * 从参数中读取位置和图片信息
     * 包括图片的位置、尺寸、URL等参数，用于设置页面布局
     */
    private void readArguments() {
        Bundle arguments = getArguments();

        // Without arguments, the fields keep their defaults: not a GIF, cache on, no location and
        // a null imageUrl.
        if (arguments == null) {
            return;
        }

        locationX = arguments.getInt(ARGUMENT_LOCATION_X, 0);
        locationY = arguments.getInt(ARGUMENT_LOCATION_Y, 0);
        imageWidth = arguments.getInt(ARGUMENT_WIDTH, 0);
        imageHeight = arguments.getInt(ARGUMENT_HEIGHT, 0);
        isGif = arguments.getBoolean(ARGUMENT_GIF, false);
        useCache = arguments.getBoolean(ARGUMENT_CACHE, true);
        imageUrl = arguments.getString(ARGUMENT_IMAGE_URL);

        if (locationX != 0 || locationY != 0 || imageWidth != 0 || imageHeight != 0) {
            hasLocation = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View rootView) {
        // 初始化各个视图组件
        imageView = (SmoothImageView) rootView.findViewById(R.id.ccgroomsdk__img_pic);
        gifImageView = (GifImageView) rootView.findViewById(R.id.ccgroomsd__img_gif_pic);
        progressLayout = rootView.findViewById(R.id.ccgroomsdk__layout_progress);
        progressText = (TextView) rootView.findViewById(R.id.ccgroomsdk__txt_progress);
        saveButton = (Button) rootView.findViewById(R.id.ccgroomsdk__btn_save);
        closeButton = (Button) rootView.findViewById(R.id.ccgroomsdk__btn_close);

        // GIF images get no touch listener, so they cannot be zoomed or dragged. A tap anywhere on
        // the root goes to clickListener, and the root is revealed through AnimUtils.show.
        if (isGif) {
            // 设置GIF的显示方式
            View rootLayout = rootView.findViewById(R.id.ccgroomsdk__view_root);
            imageView.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            rootLayout.setOnClickListener(clickListener);
            rootLayout.setBackgroundColor(Color.BLACK);
            AnimUtils.show(rootLayout, 400L, 0L);
        } else {
            // 设置普通图片的显示方式
            imageView.setOnTouchListener(this);
            // With an opening position, the view gets the source rectangle and size it transforms
            // from.
            if (hasLocation) {
                // 使用位置信息显示图片
                imageView.setOriginalInfo(imageWidth, imageHeight, locationX, locationY);
            }
        }

        onViewsBound();

        // 绑定保存和关闭按钮的点击事件
        saveButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    private void onViewsBound() {}

    /**
     * Uses only pointer indexes 0 and 1, so a third finger is ignored. Example: points (0,0) and
     * (30,40) give 50.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void alignImage() {
        translateToBounds(true, true);
    }

    /**
     * Example: an up at 1000 ms and a down at 1150 ms, 40 px apart, is a double tap; a down at
     * 1250 ms is not.
     */
    private boolean isDoubleTap(MotionEvent firstUp, MotionEvent secondDown) {
        //时间差
        long timeSpace = secondDown.getEventTime() - firstUp.getEventTime();
        if (timeSpace > DOUBLE_TAP_MAX_INTERVAL) {
            //时间差超过指定间隔判断为非双击
            return false;
        }

        //双击位置是否相同，偏差在一定范围内
        return isNearPoint((int) firstUp.getX(), (int) firstUp.getY(),
                (int) secondDown.getX(), (int) secondDown.getY());

    }

    /**
     * Scale is clamped only during a pinch. Below fitScale, the matrix is reset to a pure fitScale
     * scale with no translation; above MAX_SCALE, it returns to savedMatrix. Both checks use the
     * values read at the top.
     */
    private void applyZoomLimits() {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        //双指缩放时限制最小与最大缩放比例
        if (touchMode == MODE_ZOOM) {
            float currentScale = matrixValues[Matrix.MSCALE_X];
            if (currentScale < fitScale) {
                matrix.setScale(fitScale, fitScale);
            }

            if (matrixValues[Matrix.MSCALE_X] > MAX_SCALE) {
                matrix.set(savedMatrix);
            }
        }

        alignImage();
    }

    /**
     * 与 applyZoomLimits 相同，但图片贴齐顶部显示时不做边界对齐
     */
    final void checkZoomLimits() {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        if (touchMode == MODE_ZOOM) {
            float currentScale = matrixValues[Matrix.MSCALE_X];
            if (currentScale < fitScale) {
                matrix.setScale(fitScale, fitScale);
            }

            if (matrixValues[Matrix.MSCALE_X] > MAX_SCALE) {
                matrix.set(savedMatrix);
            }
        }

        // A top-aligned fit stays where computeFitScale placed it instead of being centred or
        // snapped.
        if (!fitTopAligned) {
            alignImage();
        }
    }

    /**
     * 将图片对齐屏幕边界
     *
     * @param translateX 是否需要横向对齐
     * @param translateY 是否需要纵向对齐
     */
    protected void translateToBounds(boolean translateX, boolean translateY) {
        if (bitmap == null) {
            return;
        }

        Matrix tempMatrix = new Matrix();
        tempMatrix.set(matrix);

        // 计算并获取图片在屏幕上的显示矩形
        float deltaX = 0;
        float deltaY = 0;
        // The bitmap's full rectangle is mapped through the current matrix to get its on-screen
        // bounds.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        tempMatrix.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        if (translateY) {
            //竖直方向的修正
            float screenHeight = ResourceUtil.getScreenHeight();

            // Example: on a screen 2000 px high, an image 1000 px tall with its top at 100 moves
            // by (2000 - 1000) / 2 - 100 = 400, so its top lands at 500.
            if (height < screenHeight) {
                //如果图片实际高度小于屏幕可视高度则y轴居中
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                //图片顶部低于屏幕顶部,上侧留有空白
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                //图片底部高于屏幕底部,下侧留有空白
                deltaY = imageView.getHeight() - rect.bottom;
            }
        }

        if (translateX) {
            //水平方向的修正
            float screenWidth = ResourceUtil.getScreenWidth();

            // Same rule across: a narrower image is centred, and a wider one is pulled so no gap
            // shows at the left or right edge.
            if (width < screenWidth) {
                //如果图片实际宽度小于屏幕可视宽度则x轴居中
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                //图片左侧在屏幕左边界内,左侧留有空白
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                //图片右侧在屏幕右边界内,右侧留有空白
                deltaX = screenWidth - rect.right;
            }
        }

        // Both corrections are applied in one post-translation on the live matrix.
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * At or below fitScale, a double tap doubles the scale about the tap point; above it, the tap
     * halves the scale. The result is based on savedMatrix, which onTouch has just copied from
     * matrix, and is saved so the next gesture starts from it. Example: with fitScale 0.5, taps go
     * 0.5 to 1.0 and back to 0.5.
     */
    private void toggleZoom(MotionEvent centerEvent) {
        float currentScale = getCurrentScale();
        float zoomFactor;
        if (currentScale <= fitScale) {
            //放大为两倍
            zoomFactor = 2;
        } else {
            //缩小为一半
            zoomFactor = 0.5f;
        }

        matrix.set(savedMatrix);

        //以点击点为缩放中心点
        matrix.postScale(zoomFactor, zoomFactor, centerEvent.getX(), centerEvent.getY());

        //设置矩阵并应用缩放限制获取转换后的图片
        imageView.setImageMatrix(matrix);

        //缩放状态改变后保存该状态
        savedMatrix.set(matrix);

        applyZoomLimits();
    }

    private float getCurrentScale() {
        float[] currentValues = new float[9];
        matrix.getValues(currentValues);
        return currentValues[Matrix.MSCALE_X];
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Midpoint of pointers 0 and 1, used as the fixed pinch centre.
        point.set(x / 2, y / 2);
    }

    /**
     * Copies the file into ROOT_PATH/saveImages under the current time in milliseconds plus the
     * source extension. A null or missing source and a failed copy both show the same failure
     * toast.
     */
    private void saveImage(File imageFile) {
        if (imageFile != null && imageFile.exists()) {
            String extName = BitmapLoader.getImageExtension(imageFile);
            String dir = StringUtils.concat(new String[]{FilePaths.ROOT_PATH, "/saveImages"});
            File destFile = new File(dir);

            if (!destFile.exists()) {
                destFile.mkdir();
            }

            String fileName = StringUtils.concat(new String[]{dir,
                    "/", String.valueOf(System.currentTimeMillis()), ".", extName});

            if (BitmapLoader.copyImage(AppContext.getContext(), imageFile.getAbsolutePath(), fileName)) {
                ToastUtil.show(AppContext.getContext(), "图片已保存至" + fileName, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(AppContext.getContext(), "图片保存失败", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(AppContext.getContext(), "图片保存失败", Toast.LENGTH_SHORT);
        }
    }

    private boolean isNearPoint(int firstX, int firstY, int secondX, int secondY) {
        int deltaX = firstX - secondX;
        int deltaY = firstY - secondY;
        // True only strictly inside a circle of radius TOUCH_SLOP; squaring avoids a square root.
        return (deltaX * deltaX + deltaY * deltaY) < (TOUCH_SLOP * TOUCH_SLOP);
    }

    /**
     * The shrink-back animation needs both the source rectangle and a loaded bitmap. The listener
     * is set before transformOut starts, and both buttons are hidden during the animation.
     */
    final void closeWithAnimation() {
        //如果未从小图打开大图，不执行动画
        if (hasLocation && bitmap != null) {
            imageView.setOnTransformListener(new ImageZoomTransformListener(this));

            imageView.transformOut();
            saveButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    /**
     * 对刚进入图片预览的图片适配屏幕尺寸
     * 将图片缩放以适应屏幕显示
     */
    final void computeFitScale() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = ResourceUtil.getScreenWidth();
        int screenHeight = ResourceUtil.getScreenHeight();

        // Example on a 1080x1920 screen: a 500x1000 image is narrower than the screen, so fitScale
        // = 1920 / 1000 = 1.92. A 2000x1000 image is wide, so fitScale = 1080 / 2000 = 0.54.
        if (width < height) {
            if (width < screenWidth || height < screenHeight) {
                // 按高度铺满
                fitScale = screenHeight * 1.0f / height;
            } else {
                // 按宽度铺满
                float screenScale;
                float imageScale;
                screenScale = screenWidth * 1.0f / screenHeight;
                imageScale = width * 1.0f / height;

                // The image is relatively taller than the screen, so its width fills the screen
                // and the top stays aligned.
                if (imageScale < screenScale) {
                    // 图片贴齐顶部
                    fitScale = screenWidth * 1.0f / width;
                    fitTopAligned = true;
                    matrix.postTranslate(0, 0);
                } else {
                    fitScale = screenWidth * 1.0f / width;
                }
            }
        } else {
            // 按宽度铺满
            fitScale = screenWidth * 1.0f / width;
        }

        // The matrix is only scaled down here. A fitScale above 1 is still stored as the pinch
        // minimum, but it is not applied.
        if (fitScale < 1) {
            // 缩小以适配屏幕
            matrix.postScale(fitScale, fitScale);
        }
    }

    /**
     * Only sides shorter than the screen give a factor above 1, and the smaller factor is used.
     * Example: 540x1000 on 1080x1920 gives 2.0 and 1.92, so the scale is 1.92, posted on top of
     * the current matrix.
     */
    final void scaleUpToScreen() {
        int screenWidth = ResourceUtil.getScreenWidth();
        int screenHeight = ResourceUtil.getScreenHeight();

        float widthScale = 1;
        float heightScale = 1;

        if (bitmap.getWidth() < screenWidth) {
            widthScale = screenWidth * 1.0f / bitmap.getWidth();
        }

        if (bitmap.getHeight() < screenHeight) {
            heightScale = screenHeight * 1.0f / bitmap.getHeight();
        }

        // 取宽高中较小的放大比例
        float scale;
        scale = widthScale < heightScale ? widthScale : heightScale;
        matrix.postScale(scale, scale);
    }

    /**
     * 如果是本地文件则保存图片到本地
     */
    final void saveIfLocalFile() {
        if (imageUrl == null) {
            return;
        }

        if (imageUrl.startsWith("file://")) {
            saveImage(new File(imageUrl.replace("file://", "")));
        }
    }
}
