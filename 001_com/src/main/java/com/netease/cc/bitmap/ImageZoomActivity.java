/*
 * Shows one image from the intent's img_url in full screen and lets the user pan, pinch-zoom and
 * double-tap-zoom it. onCreate reads the intent extras, then initViews chooses either the GIF view
 * or the SmoothImageView, and loadImageUrl starts the download. displayImage then shows the file
 * through GifLoader or ImageLoader. For static images, onTouch keeps $matrix and $savedMatrix in
 * step across a gesture and ends every event with clampScale, which limits zoom to between
 * $minScale and 10 and moves the image back inside the screen bounds held in dm.
 */
package com.netease.cc.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.netease.cc.common.widget.SmoothImageView;
import com.netease.cc.gif.GifLoader;
import com.netease.cc.imageloader.core.ImageDownloader;
import com.netease.cc.imageloader.core.ImageLoader;
import com.netease.cc.imageloader.listener.FileListener;
import com.netease.cc.imageloader.listener.LoadImageListener;
import com.netease.cc.rx.BaseRxActivity;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.anim.AnimUtils;
import com.netease.loginapi.RxTask;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

//加载图片的Activity

public class ImageZoomActivity extends BaseRxActivity implements View.OnTouchListener {

    /**
     * Screen size in pixels, filled in by initViews; it serves as the viewport for fitting,
     * scaling and edge clamping.
     */
    DisplayMetrics dm;
    LoadImageListener $loadImgListener = new ZoomLoadImageListener(this);
    FileListener $displayListener = new ZoomFileListener(this);
    private Runnable $longPressTask = new LongPressTask(this);
    String $imgUrl;
    Bitmap $bitmap;
    SmoothImageView $imageview;
    //加载gif图使用
    GifImageView $gifImageView;

    /**
     * $matrix is the live transform pushed to the image view; $savedMatrix is a snapshot taken at
     * the start of a gesture, so each move event is applied to the snapshot and the offsets do not
     * pile up.
     */
    Matrix $matrix = new Matrix();
    Matrix $savedMatrix = new Matrix();
    PointF $startPoint = new PointF();
    PointF $midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down; a pinch scale is the current spacing
     * divided by this value.
     */
    float $oldDistance = 1f;
    /**
     * Gesture state: 0 means idle, 1 means a single-finger drag set on the first down, and 2 means
     * a pinch set once two fingers are more than 10px apart.
     */
    int $mode = 0;
    boolean isGif = false;


    private int $locationX = 0;
    private int $locationY = 0;
    private int $imageWidth = 0;
    private int $imageHeight = 0;
    /**
     * True if any of the four location or size extras is nonzero; it enables the enter transition
     * and the animated exit.
     */
    boolean $hasLacation = false;

    View $progressLayout;
    TextView $txtProgress;
    /**
     * Runs the delayed long-press task on the main thread; onTouch posts the task and cancels it
     * again.
     */
    private Handler $handler = new Handler(Looper.getMainLooper());

    /**
     * Lower zoom bound, set by computeInitialScale and enforced during pinches by clampScale.
     */
    private float $minScale;

    private boolean $fitsWidth = false;

    private boolean $doubleTapped = false;
    /**
     * Copies made with MotionEvent.obtain, kept so the next down event can be tested against the
     * last up for a double tap.
     */
    private MotionEvent $lastUpEvent;
    private MotionEvent $lastDownEvent;
    private Button $btnClose;
    Button $btnSave;

    private void initViews() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        this.$imageview = (SmoothImageView) findViewById(R.id.imagezoomdialog_image);
        this.$gifImageView = (GifImageView) findViewById(R.id.img_gif_pic);

        // GIF mode hides the zoomable view and attaches no touch listener, so panning and zooming
        // only work on static images.
        if (isGif) {
            View rootView = (View) findViewById(R.id.root_view);
            this.$imageview.setVisibility(View.GONE);
            this.$gifImageView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(new RootClickListener(this));
            rootView.setBackgroundColor(Color.BLACK);

            AnimUtils.show(rootView, 400L, 0L);
        } else {
            this.$imageview.setOnTouchListener(this);
            if ($hasLacation) {
                // Hands the source thumbnail's size and screen position to SmoothImageView for its
                // transition, only when onCreate found location data.
                this.$imageview.setOriginalInfo($imageWidth, $imageHeight, $locationX, $locationY);
            }
        }

        $progressLayout = findViewById(R.id.progress_layout);
        $txtProgress = (TextView) findViewById(R.id.txt_progress);
        $btnSave = (Button) findViewById(R.id.btn_save);
        $btnSave.setOnClickListener(new SaveClickListener(this));
        $btnClose = (Button) findViewById(R.id.btn_close);
        $btnClose.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Returns without loading when the img_url extra is missing or empty.
     */
    private void loadImageUrl() {

        $imgUrl = getIntent().getStringExtra("img_url");
        if (StringUtils.isEmpty(this.$imgUrl)) {
            return;
        }

        // The download is bound to the activity lifecycle and run on the schedulers from
        // RxSchedulers before the result reaches the consumer.
        ImageDownloader.download($imgUrl).compose(bindToLifecycle()).compose(RxSchedulers.applySchedulers()).subscribe(new UrlResultConsumer(this));
    }

    void displayImage(final String $imgUrl, File file) {
        // The progress layout is shown only when no local file exists yet, i.e. when the image
        // still has to be fetched.
        if (file == null || !file.exists()) {
            $progressLayout.setVisibility(View.VISIBLE);
        }

        if (isGif) {
            if ($gifImageView != null) {
                GifLoader.load($gifImageView, $imgUrl, false, true,

                        new GifSuccessCallback(this, $imgUrl), new GifFailureCallback(this, $imgUrl));
            }
        } else {
            if (this.$imageview != null) {

                // The optional "cache" extra defaults to true, so callers must pass false
                // explicitly to skip caching.
                boolean needCache = getIntent().getBooleanExtra("cache", true);
                ImageLoader.display($imgUrl, this.$imageview, this.$loadImgListener, this.$displayListener, needCache);
            }
        }
    }

    final RxTask<Pair<String, File>> createImageSource() {
        if (this.$imgUrl.startsWith("file://")) {
            File fromFile = new File(this.$imgUrl.replace("file://", ""));
            return RxTask.just(Pair.create(this.$imgUrl, fromFile));
        }
        return ImageDownloader.download(this.$imgUrl);
    }

    /**
     * Enlarges a small bitmap by the smaller of its width and height ratios to the screen. For
     * example, 540x960 on a 1080x1920 screen gives 2 and 2, so the scale is 2. At 540x1920 the
     * height ratio stays 1, so the scale is 1.
     */
    final void fitImageToScreen() {
        float scale = 1.0f;
        float scaleX = 1.0f;
        if ($bitmap.getWidth() < this.dm.widthPixels) {
            scaleX = ((float) this.dm.widthPixels) / ((float) $bitmap.getWidth());
        }
        if ($bitmap.getHeight() < this.dm.heightPixels) {
            scale = ((float) this.dm.heightPixels) / ((float) $bitmap.getHeight());
        }

        if (scaleX < scale) {
            scale = scaleX;
        }
        $matrix.postScale(scale, scale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom_dialog);

        $locationX = getIntent().getIntExtra("locationX", 0);
        $locationY = getIntent().getIntExtra("locationY", 0);
        $imageWidth = getIntent().getIntExtra("width", 0);
        $imageHeight = getIntent().getIntExtra("height", 0);
        isGif = getIntent().getBooleanExtra("is_gif", false);

        if ($locationX != 0 || $locationY != 0 || $imageWidth != 0 || $imageHeight != 0) {
            $hasLacation = true;
        }
        initViews();

        loadImageUrl();
    }

    /**
     * Chooses the minimum zoom from the bitmap's orientation and size. For example, a 2000x1000
     * landscape bitmap on a 1080-wide screen gives 1080/2000 = 0.54. A 1000x2000 portrait bitmap
     * that is narrower than the screen gives heightPixels/2000.
     */
    final void computeInitialScale() {
        int bitmapWidthPixels = $bitmap.getWidth();
        int bitmapHeightPixels = $bitmap.getHeight();
        if (bitmapWidthPixels < bitmapHeightPixels) {
            if (bitmapWidthPixels >= dm.widthPixels && bitmapHeightPixels >= dm.heightPixels) {
                float ratio = ((float) bitmapWidthPixels) / ((float) bitmapHeightPixels);
                if (ratio < ((float) dm.widthPixels) / ((float) dm.heightPixels)) {
                    this.$minScale = ((float) dm.widthPixels) / ((float) bitmapWidthPixels);
                    this.$fitsWidth = true;
                    $matrix.postTranslate(0.0f, 0.0f);
                } else {
                    this.$minScale = ((float) dm.widthPixels) / ((float) bitmapWidthPixels);
                }
            } else {
                this.$minScale = ((float) dm.heightPixels) / ((float) bitmapHeightPixels);
            }
        } else {
            this.$minScale = ((float) dm.widthPixels) / ((float) bitmapWidthPixels);
        }
        // The matrix is shrunk only when the minimum is below 1; a larger minimum limits pinches
        // but leaves the image at its natural size.
        if (this.$minScale < 1.0d) {
            $matrix.postScale(this.$minScale, this.$minScale);
        }
    }

    @Override
    public void onBackPressed() {
        // An animated exit needs both the original location and a loaded bitmap; otherwise the
        // activity finishes at once.
        if ($hasLacation && $bitmap != null) {
            this.$imageview.setOnTransformListener(new TransformEndListener(this));
            this.$imageview.transformOut();
            $btnSave.setVisibility(View.GONE);
            $btnClose.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    // 两点间距离小于100像素
    private boolean isWithinTapSlop(int x1, int y1, int x2, int y2) {
        // Compares squared distance against 100 squared. For example, dx=60 and dy=80 give exactly
        // 10000, which is not below the limit, so the points count as apart.
        return (((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2))) < 10000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.$loadImgListener != null) {
            this.$loadImgListener = null;
        }
        if (this.$displayListener != null) {
            this.$displayListener = null;
        }
        // Stops a pending long-press task from running after the activity is destroyed.
        $handler.removeCallbacks($longPressTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the exit animation only when the activity is really finishing, not on an
        // ordinary pause.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // The cases are the MotionEvent masked actions: 0 is down, 1 is up, 6 is pointer up, 2
            // is move and 5 is pointer down.
            case 0:
                // The snapshot is taken before the double-tap check because doubleTapZoom scales
                // from $savedMatrix.
                $savedMatrix.set($matrix);
                $startPoint.set(event.getX(), event.getY());
                $mode = 1;
                if (($lastUpEvent != null) && ($lastDownEvent != null)) {
                    if (isDoubleTap($lastUpEvent, event)) {
                        $doubleTapped = true;
                        $handler.removeCallbacks($longPressTask);
                        doubleTapZoom(event);
                        return true;
                    }
                    $doubleTapped = false;
                }
                // A long press is scheduled 300ms after a single-finger down; moving beyond the
                // tap slop, pinching or a double tap cancels it.
                if ((event.getPointerCount() == 1) && !$doubleTapped) {
                    $handler.postDelayed($longPressTask, 300);
                }
                $lastDownEvent = MotionEvent.obtain(event);
                break;
            case 1:
            case 6:
                $mode = 0;
                $lastUpEvent = MotionEvent.obtain(event);
                $doubleTapped = false;
                break;
            case 2:
                // Drag: re-applies the total offset from the start point to the snapshot, not the
                // offset since the last move.
                if ($mode == 1) {
                    $matrix.set($savedMatrix);
                    $matrix.postTranslate(event.getX() - $startPoint.x, event.getY() - $startPoint.y);
                    if (!isWithinTapSlop((int) $startPoint.x, (int) $startPoint.y, (int) event.getX(), (int) event.getY())) {
                        $handler.removeCallbacks($longPressTask);
                    }
                } else if ($mode == 2) {
                    float newDistance = spacing(event);
                    // Spacings of 10px or less are skipped so that a tiny divisor cannot cause a
                    // scale jump. For example, 200px growing to 300px gives a scale of 1.5 around
                    // the pinch midpoint.
                    if (newDistance > 10f) {
                        $matrix.set($savedMatrix);
                        float scale = newDistance / $oldDistance;
                        $matrix.postScale(scale, scale, $midPoint.x, $midPoint.y);
                    }
                    $handler.removeCallbacks($longPressTask);
                }
                break;
            case 5:
                $oldDistance = spacing(event);
                // Pinch mode starts only when the two fingers are more than 10px apart, which
                // keeps $oldDistance safe to divide by.
                if ($oldDistance > 10f) {
                    $savedMatrix.set($matrix);
                    computeMidPoint($midPoint, event);
                    $mode = 2;
                    break;
                }
                break;
        }
        view.setImageMatrix($matrix);
        // Every handled event ends with zoom and position clamping; the method always returns
        // true, so this view consumes the whole gesture.
        clampScale();
        return true;
    }

    private boolean isDoubleTap(MotionEvent lastUp, MotionEvent currentDown) {
        // A second down counts as a double tap only if it comes within 200ms of the last up and
        // within the 100px slop.
        if ((currentDown.getEventTime() - lastUp.getEventTime()) > 200) {
            return false;
        }
        return isWithinTapSlop((int) lastUp.getX(), (int) lastUp.getY(), (int) currentDown.getX(), (int) currentDown.getY());
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        $matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Same clamping as clampScale, except the position is constrained only when $fitsWidth is
     * false.
     */
    final void clampScaleOnFit() {
        float[] arrayOfFloat = new float[9];
        this.$matrix.getValues(arrayOfFloat);
        if (this.$mode == 2) {
            // setScale replaces the whole matrix, so the translation is lost as well;
            // constrainImage then re-centres or re-aligns the image.
            if (arrayOfFloat[Matrix.MSCALE_X] < this.$minScale) {
                this.$matrix.setScale(this.$minScale, this.$minScale);
            }
            // Going past 10x restores the snapshot from the start of the pinch, so zoom stays
            // where it was when the gesture began.
            if (arrayOfFloat[Matrix.MSCALE_X] > 10.0f) {
                this.$matrix.set(this.$savedMatrix);
            }
        }
        if (!this.$fitsWidth) {
            constrainImage();
        }
    }

    private void clampScale() {
        float[] arrayOfFloat = new float[9];
        this.$matrix.getValues(arrayOfFloat);
        if (this.$mode == 2) {
            if (arrayOfFloat[Matrix.MSCALE_X] < this.$minScale) {
                this.$matrix.setScale(this.$minScale, this.$minScale);
            }
            if (arrayOfFloat[Matrix.MSCALE_X] > 10.0f) {
                this.$matrix.set(this.$savedMatrix);
            }
        }
        constrainImage();
    }

    private void constrainImage() {
        constrainTranslation(true, true);
    }

    /**
     * Maps the bitmap bounds through the current matrix, then works out one corrective offset per
     * axis. An image smaller than the screen is centred; a larger one is pushed so that no gap
     * shows at an edge. This does nothing until $bitmap is set.
     */
    protected void constrainTranslation(boolean horizontal, boolean vertical) {
        if ($bitmap == null) {
            return;
        }

        final Matrix tempMatrix = new Matrix();
        tempMatrix.set(this.$matrix);

        final RectF edge = new RectF(0f, 0f, $bitmap.getWidth(), $bitmap.getHeight());
        tempMatrix.mapRect(edge);
        float deltaX = 0f;
        float deltaY = 0f;
        if (vertical) {
            final float currentHeight = edge.height();
            if (currentHeight < dm.heightPixels) {
                deltaY = ((dm.heightPixels - currentHeight) / 2) - edge.top;
            } else if (edge.top > 0) {
                deltaY = -edge.top;
            } else if (edge.bottom < dm.heightPixels) {
                deltaY = this.$imageview.getHeight() - edge.bottom;
            }
        }

        if (horizontal) {
            final float currentWidth = edge.width();
            if (currentWidth < dm.widthPixels) {
                // Centring example: with a width of 540 on a 1080 screen and left at 100, deltaX =
                // (1080-540)/2 - 100 = 170.
                deltaX = ((dm.widthPixels - currentWidth) / 2) - edge.left;
            } else if (edge.left > 0) {
                deltaX = -edge.left;
            } else if (edge.right < dm.widthPixels) {
                deltaX = dm.widthPixels - edge.right;
            }
        }
        $matrix.postTranslate(deltaX, deltaY);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    private void doubleTapZoom(MotionEvent event) {
        float zoom = 0.5f;
        final float scale = getCurrentScale();
        // At scale 1 or at or below the minimum, a double tap zooms in 2x around the tap point; at
        // any other scale it halves the zoom.
        if ((scale == 1) || (scale <= this.$minScale)) {
            zoom = 2f;
        }
        $matrix.set(this.$savedMatrix);
        $matrix.postScale(zoom, zoom, event.getX(), event.getY());
        this.$imageview.setImageMatrix($matrix);
        // Updates the snapshot so that a drag straight after the double tap starts from the zoomed
        // matrix.
        this.$savedMatrix.set($matrix);
        clampScale();
    }

}
