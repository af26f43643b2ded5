/*
 * Turns an activity's window into a bottom sheet that can be dragged between a half-height and a
 * full-height state, or dragged down to close. attachToActivity moves the window's content into a
 * rounded wrapper inside this layout, above a dim layer and a status bar view. A GestureDetector
 * fed from onInterceptTouchEvent and onTouchEvent handles vertical drags. Normally it changes the
 * wrapper's layout height; at half height, dragging down changes its translation instead. On
 * release, settleOnRelease either snaps to half or full height with a short ValueAnimator, or
 * slides the sheet out and finishes the activity. Each height change restyles the corners and
 * status bar and reports half-screen changes to the callbacks.
 */
package com.netease.cbgbase.swipe;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.widget.RoundFrameLayout;
import com.netease.cbgbase.widget.StatusBarView;

import java.util.ArrayList;

/**
 * 统一滑动框架。<br/>
 * <p>
 * 1.(ui)半屏状态区域与全屏状态区域。<br/>
 * 2.(逻辑)半屏状态放大到全屏状态/全屏状态缩小到半屏状态的手势事件处理。<br/>
 */
public class DialogActivityLayout extends FrameLayout {

    // 半屏状态缩放比
    private float defaultHeightRatio = 0.78f;
    // 半屏状态是否发生改变,默认是半屏
    private boolean halfScreenState = true;
    // 是否正在拖动改变高度
    private boolean isScrolling = false;
    // 手势是否正在onInterceptTouchEvent中分发
    private boolean intercepting = false;
    // 当前页面是否是sticky
    private boolean isSticky = false;

    // 获得屏幕的高度
    private final int screenHeight;

    // 获得透明状态栏的高度
    private final int statusBarHeight;

    // 获取最大圆角值
    private int getMaxCornerRatio() {
        // 10dp in pixels: the full corner radius at half height, shrinking to 0 as the sheet
        // reaches full height.
        return DisplayUtil.dpToPx(getContext(), 10);
    }

    /**
     * 承载弹框的Activity。
     */
    private Activity activity;

    /**
     * 内容区域的view
     */
    private View contentView;

    /**
     * 遮罩图，实现ActionSheet的体验。
     */
    private ImageView dimView;

    /**
     * 顶部状态栏
     */
    private StatusBarView statusBar;

    // 手势分发
    private final GestureDetector gestureDetector;

    // 动效
    private Animator animator;

    /**
     * Single listener set through setDialogActivityLayoutCallBack; it alone receives onDismiss.
     */
    private DialogCallback callback;

    /**
     * Extra listeners told about half-screen changes together with callback.
     */
    private ArrayList<DialogCallback> callbacks = new ArrayList<>();


    public DialogActivityLayout(@NonNull Context context) {
        this(context, null);
    }

    public DialogActivityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Screen and status bar heights are read once here, so later size changes do not update the
     * min and max heights.
     */
    public DialogActivityLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setId(R.id.container_dialog_activity);
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());

        // 手势分发
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogHelper.logDebug("DialogActivityLayout", "onScroll:distanceX=" + distanceX + "，distanceY=" + distanceY);

                // 横向滑动优先，不处理
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    return false;
                }

                // Content drags are allowed unless the activity implements DragGuard and refuses.
                // Upward drags are handled regardless; GestureDetector reports previous minus
                // current position, so positive distanceY means the finger moved up.
                boolean isActivityLowerTop = true;

                if (activity instanceof DragGuard) {
                    isActivityLowerTop = ((DragGuard) activity).canDragContent();
                }
                if (distanceY > 0 || isActivityLowerTop) {
                    int maxHeight = getMaxHeight();
                    int minHeight = getMinHeight();
                    View contentView = DialogActivityLayout.this.contentView;
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    if (params != null) {
                        // At half height, a downward drag or an already shifted sheet moves by
                        // translation instead of height. For example, translation 0 with distanceY
                        // -30 gives 30, and it never goes below 0. isScrolling blocks this once
                        // the same gesture has begun resizing.
                        if (!isScrolling && params.height == minHeight && (distanceY < 0 || contentView.getTranslationY() != 0)) {
                            // 贴底向下滑动,由translation来控制
                            float translationY = contentView.getTranslationY();
                            translationY = translationY - distanceY;
                            translationY = Math.max(0, translationY);
                            contentView.setTranslationY(translationY);
                            // 拦截此次滑动，在settle时还原。
                            return true;
                        }
                        // Example with min 1794 and max 2300: height 2250 with distanceY 80 gives
                        // 2330, clamped to 2300; height 1800 with distanceY -40 gives 1760,
                        // clamped to 1794.
                        int targetHeight = params.height + (int) distanceY;

                        if (distanceY >= 0) {
                            // 放大
                            params.height = Math.min(maxHeight, targetHeight);
                        } else {
                            // 缩小
                            params.height = Math.max(minHeight, targetHeight);
                        }
                        isScrolling = true;
                        refreshLayoutStyle();
                        contentView.requestLayout();

                        // The clamps let heights land exactly on min or max, which
                        // notifyHalfScreenState needs in order to flip state.
                        notifyHalfScreenState(params.height, minHeight, maxHeight);
                        // 未到全屏时消费此次滑动
                        return params.height < maxHeight;
                    }
                }

                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogHelper.logDebug("DialogActivityLayout", "onFling:velocityX=" + velocityX + "，velocityY=" + velocityY);
                // 拦截阶段且本次手势未改变高度或位移时，不处理
                if (intercepting && !isScrolling && contentView != null && contentView.getTranslationY() == 0) {
                    return false;
                }
                settleOnRelease(velocityY);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LogHelper.logDebug("DialogActivityLayout", "onSingleTapConfirmed");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogHelper.logDebug("DialogActivityLayout", "onSingleTapUp");
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * 获取半屏状态高度
     */
    private int getMinHeight() {
        // Example: screen 2400, status bar 100 and ratio 0.78 give 2300 * 0.78 = 1794.
        return (int) ((screenHeight - statusBarHeight) * defaultHeightRatio);
    }

    /**
     * 获取全屏状态高度
     */
    private int getMaxHeight() {
        // The status bar height is subtracted when the status bar view is absent or visible. When
        // it is hidden, the sheet may use the full screen height, for example 2400 instead of
        // 2300.
        boolean hiddenStatusBar = statusBar == null || statusBar.getVisibility() == View.VISIBLE;
        return screenHeight - (hiddenStatusBar ? statusBarHeight : 0);
    }

    /**
     * 获取0-1的scrollScale
     *
     * @return scrollScale
     */
    private float getScrollRatio() {
        if (contentView == null) {
            return 0f;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Uses a fixed 0.78 threshold, not defaultHeightRatio. Example: height 2070 of max 2300 is
        // 0.9, giving (0.9 - 0.78) / 0.22 ≈ 0.545; heights never exceed max, so the result stays
        // within 0 to 1.
        float targetRatio = params.height * 1.0f / getMaxHeight();
        if (targetRatio <= 0.78f) {
            return 0;
        }
        return (targetRatio - 0.78f) / (1 - 0.78f);
    }

    /**
     * 根据手势刷新布局状态
     */
    private void refreshLayoutStyle() {
        float scrollRatio = getScrollRatio();
        if (statusBar != null) {
            statusBar.setAlpha(scrollRatio);
            // The status bar font colour changes only at the exact ends of the range, not on every
            // frame.
            if (scrollRatio == 0) {
                ScreenUtils.setStatusBarDarkFont(activity, false);
            } else if (scrollRatio == 1) {
                ScreenUtils.setStatusBarDarkFont(activity, !SwipeIntentUtils.isBackBlocked());
            }
        }

        // 设置圆角的动画
        if (contentView instanceof RoundFrameLayout) {
            ((RoundFrameLayout) contentView).setCornerRadius((int) (getMaxCornerRatio() * (1 - scrollRatio)));
        }
    }

    /**
     * 处理状态切换
     * 用于切换布局(全屏或取消全屏,关闭)
     */
    private void settleOnRelease(float velocityY) {
        // Cleared first so the next gesture starts with translation handling available again.
        isScrolling = false;
        if (contentView == null) {
            return;
        }
        int maxHeight = getMaxHeight();
        int minHeight = getMinHeight();
        float translationY = Math.abs(contentView.getTranslationY());
        // Cancels a running height animation so that two animators never write the layout height
        // at once; onTouchEvent can settle twice on one release.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (translationY > 0) {
            // Example: a sheet 1794 tall dismisses once dragged past 448.5 px, or on any downward
            // fling faster than 100.
            if (translationY > contentView.getHeight() / 4f || velocityY > 100f) {
                // 底部向下滑动距离超过当前view高度的1/4; 或者向下fling
                slideDownAndDismiss();
            } else {
                // 滑动反弹
                contentView.animate().translationY(0).setDuration(200).start();
            }
        } else if (velocityY > 100) {
            // 快速向下滑动，满足一定速率则切到半屏
            animateHeight(contentView, minHeight, maxHeight, false, 100);
        } else if (velocityY < -100) {
            // 快速向上滑动，满足一定速率切到全屏
            animateHeight(contentView, minHeight, maxHeight, true, 100);
        } else {
            // 根据布局当前高度被吸附到半屏或全屏状态
            int height = contentView.getHeight();
            // Example: min 1794 and max 2300 give mid 2047; a release at 2100 snaps to full
            // screen, and a release at 2000 snaps back to half.
            int mid = (maxHeight + minHeight) / 2;
            if (height >= mid) {
                animateHeight(contentView, minHeight, maxHeight, true, 100);
            } else if (contentView.getHeight() < mid) {
                animateHeight(contentView, minHeight, maxHeight, false, 100);
            }
        }
    }

    /**
     * 动画执行切换
     *
     * @param view            执行动画的view
     * @param toMax           是否切换到全屏
     * @param animateDuration 动画执行时长
     */
    private void animateHeight(View view, int minHeight, int maxHeight, boolean toMax, long animateDuration) {
        int newHeight = toMax ? maxHeight : minHeight;
        // Starts from the view's measured height, not the layout param. It is stored in animator
        // so settleOnRelease can cancel it.
        animator = ValueAnimator.ofInt(view.getHeight(), newHeight)
                .setDuration(animateDuration);
        ((ValueAnimator) animator).addUpdateListener(animation -> applyAnimatedHeight(view, minHeight, maxHeight, animation));
        animator.start();
    }

    /**
     * 根据动画状态刷新view的布局参数
     */
    private void applyAnimatedHeight(View view, int minHeight, int maxHeight, ValueAnimator animation) {
        int h = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Each frame re-applies style and state, so the half-screen callback fires when the
            // animation reaches min or max exactly.
            params.height = h;
            refreshLayoutStyle();
            view.requestLayout();
            notifyHalfScreenState(params.height, minHeight, maxHeight);
        }

    }

    /**
     * 向下滑动并关闭
     */
    private void slideDownAndDismiss() {
        if (contentView == null) {
            return;
        }
        // Slides down by the sheet's own height, then finishes the activity when the animation
        // ends.
        contentView.animate().translationY(contentView.getHeight())
                .setDuration(100)
                .withEndAction(this::finishActivity).start();
    }

    /**
     * 点击dim时dismiss界面
     */
    private void onDimClick(View view) {
        slideDownAndDismiss();
    }

    /**
     * finish弹框activity
     */
    private void finishActivity() {
        // Requires attachToActivity to have run, since activity is null before that.
        activity.finish();
    }

    /**
     * 将activity转换为dialog activity形态
     */
    public void attachToActivity(Activity activity) {
        // Decor child 0 is taken as the content, so this must run after the content is set. The
        // initial height is computed from defaultHeightRatio here, so setExtraParams must come
        // first for a custom ratio to apply.
        this.activity = activity;
        Window window = activity.getWindow();
        ScreenUtils.makeStatusBarTransparent(activity);
        // 替换window布局
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        WindowManager.LayoutParams attrs = window.getAttributes();

        if (attrs != null) {
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.dimAmount = 0.6f;
        }

        //全屏状态contentView容器形态 top only
        RoundFrameLayout roundFrameLayout = new RoundFrameLayout(getContext());
        roundFrameLayout.setRoundMode(3);
        roundFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        roundFrameLayout.setCornerRadius(getMaxCornerRatio());
        // If decor child 0 is not a ViewGroup, attachment stops here: window attributes and the
        // transparent status bar are applied, but no sheet is installed.
        contentView = decorView.getChildAt(0);
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        //移除原contentView，改为roundFrameLayout持有
        decorView.removeView(contentView);
        //relocate contentView in roundFrameLayout.
        roundFrameLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // From here on, contentView is the rounded wrapper, so height, translation and corner
        // changes act on it rather than on the original content.
        contentView = roundFrameLayout;
        int minHeight = getMinHeight();

        // available area for contentView
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, minHeight);
        contentParams.gravity = Gravity.BOTTOM;

        // dim阴影
        dimView = new ImageView(getContext());
        // 半透明黑色遮罩
        dimView.setBackgroundColor(Color.parseColor("#7f000000"));
        dimView.setAlpha(0f);
        // 点击遮罩关闭
        dimView.setOnClickListener(this::onDimClick);

        // 状态栏
        statusBar = (StatusBarView) LayoutInflater.from(getContext()).inflate(R.layout.base_layout_status_bar, this, false);
        statusBar.setAlpha(0f);
        // attach dim; 状态栏；内容区域
        this.addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The add order sets z-order: dim at the back, the status bar above it, and the content
        // sheet on top, anchored to the bottom at half height.
        this.addView(contentView, contentParams);
        // 所有contentView转换view为dialogActivityLayout
        decorView.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 延迟显示遮罩
        decorView.postDelayed(() -> showDimBackground(activity), 250);

        // 处理关闭
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setFinishListener(this::dispatchDismiss);
        }
    }

    /**
     * 分发关闭
     */
    private void dispatchDismiss() {
        // Only the single callback is told; the callbacks list does not receive onDismiss.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * 显示遮罩
     *
     * @param activity 容器
     */
    private void showDimBackground(Activity activity) {
        if (dimView != null) {
            dimView.setAlpha(1f);
        }
        ScreenUtils.setStatusBarDarkFont(activity, false);
    }

    /**
     * 关闭dim
     */
    public void hideDim() {
        if (dimView != null) {
            dimView.setAlpha(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 需要交给页面自己处理时，就不处理手势事件
        if (isSticky) {
            // Sticky pages keep FrameLayout's default handling, so all gestures go to the content.
            return super.onInterceptTouchEvent(ev);
        }
        LogHelper.logDebug("DialogActivityLayout", "onInterceptTouchEvent:action=" + ev.getAction());
        // The intercepting flag marks detector callbacks that run during interception; onFling
        // uses it to skip gestures that moved nothing.
        intercepting = true;
        // Returns true once onScroll consumes a drag, which takes the rest of the gesture away
        // from the children.
        boolean intercepted = gestureDetector.onTouchEvent(ev);
        intercepting = false;
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSticky) {
            return super.onTouchEvent(event);
        }
        LogHelper.logDebug("DialogActivityLayout", "onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogHelper.logDebug("DialogActivityLayout", "onTouchEvent ACTION_UP");
            // Settles with zero velocity before the detector sees ACTION_UP. If that release is a
            // fling, onFling settles again and its velocity decides.
            settleOnRelease(0);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 当前层数是否为半展开状态
     *
     * @return 是否为半展开状态
     */
    public boolean isHalfScreen() {
        return halfScreenState;
    }

    /**
     * 设置回调监听
     *
     * @param dialogActivityLayoutCallBack 回调
     */
    public void setDialogActivityLayoutCallBack(DialogCallback dialogActivityLayoutCallBack) {
        this.callback = dialogActivityLayoutCallBack;
    }

    /**
     * 根据当前高度更新半屏状态，状态变化时通知回调
     *
     * @param currentHeight 当前高度
     * @param minHeight     半屏高度
     * @param maxHeight     全屏高度
     */
    private void notifyHalfScreenState(int currentHeight, int minHeight, int maxHeight) {
        boolean halfScreenStateResult = this.halfScreenState;
        // The state flips only on exact min or max heights; heights in between keep the previous
        // state, so a partial drag reports nothing.
        if (!halfScreenStateResult && currentHeight == minHeight) {
            //从全屏状态到半屏状态
            halfScreenStateResult = true;
        } else if (halfScreenStateResult && currentHeight == maxHeight) {
            //从半屏状态到全屏状态
            halfScreenStateResult = false;
        }
        if (halfScreenState != halfScreenStateResult) {
            LogHelper.logInfo("DialogActivityLayout", "HalfScreenStateChanged:" + halfScreenStateResult);
            halfScreenState = halfScreenStateResult;
            if (callback != null) {
                callback.onHalfScreenChanged(halfScreenState);
            }
            for (DialogCallback callback : callbacks) {
                callback.onHalfScreenChanged(halfScreenState);
            }
        }
    }

    /**
     * 需要定制以下额外参数时可通过{@link #setExtraParams(Bundle)}传入参数
     * <p>
     * "is_dialog_sticky"
     * "dialog_default_height_ratio"
     */
    public void setExtraParams(@Nullable Bundle extraParams) {
        // Absent keys keep their current values. The ratio affects the initial height only if set
        // before attachToActivity.
        if (extraParams == null) {
            return;
        }

        if (extraParams.containsKey("is_dialog_sticky")) {
            isSticky = extraParams.getBoolean("is_dialog_sticky", false);
        }

        if (extraParams.containsKey("dialog_default_height_ratio")) {
            defaultHeightRatio = extraParams.getFloat("dialog_default_height_ratio", 0.78f);
        }
    }

    /**
     * 半屏回调接口。
     */
    public interface DialogCallback {
        // 半屏状态回调
        void onHalfScreenChanged(boolean isHalf);

        // 框架dismiss回调
        void onDismiss();
    }

    /**
     * 活动的Scroll 控制扩展接口。declare activity(or fragment?) can drag content without scroll to top.
     */
    public interface DragGuard {
        // 可以拖拽内容，无需滑动至顶部。
        boolean canDragContent();
    }

    public void setStatusBarHidden(boolean hidden) {
        if (statusBar == null) {
            return;
        }
        // Changes what getMaxHeight returns, so the full-screen height grows or shrinks by the
        // status bar height on the next gesture.
        if (hidden) {
            statusBar.setVisibility(GONE);
        } else {
            statusBar.setVisibility(VISIBLE);
        }
    }
}
