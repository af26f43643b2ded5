/*
 * Builds a 45dp floating entry widget that counts down to the next watch-points reward. While
 * attached, it listens on EventBus for reward events and plays an animation when the widget is on
 * screen. A received model updates the shared state held in WatchLivePointManager, and
 * WatchLivePointPrefs stores close counts, hide dates and the daily shake limit. An instanceof
 * check against WatchLivePointBoxView switches between the room and main entry behavior, the event
 * type accepted and the reminder shake.
 */
package com.netease.cc.activity.watchlivepoint;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.build.config.Releasable;
import com.netease.cc.common.config.AccountConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.event.login.LoginOutEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.task.scheduler.TaskScheduler;
import com.netease.cc.task.scheduler.model.ScheduledTask;
import com.netease.cc.tracker.event.param.EventTracker;
import com.netease.cc.tracker.event.param.TrackParams;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.DateUtil;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.StringUtils;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchLivePointView extends ConstraintLayout {

    TextView tvCountdown;
    private View ivGold;
    private ProgressBar progressBar;
    /**
     * Package-visible so other code can set it. cancelPendingTask clears it on detach.
     */
    ScheduledTask pendingTask;
    View flEffectContainer;
    /**
     * Created once and then reused, so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private Runnable jitterRunnable;

    public WatchLivePointView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WatchLivePointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchLivePointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setClipChildren(false);
        // RelativeLayout params are set here, so the widget is sized 45x45dp when it is added to a
        // RelativeLayout.
        setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(45), DensityUtils.dpToPx(45)));
        initViews(context);
        // An exposure event is reported each time an instance is constructed.
        EventTracker.newEvent().setEventId(WatchLivePointHelper.REPORT_EVENT_ID)
                .setParams(new TrackParams()
                .put("name", WatchLivePointHelper.REPORT_ITEM_NAME))
                .put("N10029", WatchLivePointHelper.REPORT_ITEM_VALUE).report();
    }

    private void initViews(Context context) {
        ViewGroup.inflate(context, R.layout.layout_watch_live_point_view_lite, this);
        tvCountdown = findViewById(R.id.tv_countdown);
        ivGold = findViewById(R.id.iv_gold);
        flEffectContainer = findViewById(R.id.fl_effect_container);
        setBackground(ResourceUtil.getDrawable(R.drawable.shape_20p_black_round_rect));
        progressBar = findViewById(R.id.progress_bar_count_down);
        // The close button is wired and made visible only when Releasable.isEnabled() is true.
        if (Releasable.isEnabled()) {
            View closeButton = findViewById(R.id.btn_close_watch_live_view);
            closeButton.setOnClickListener(v -> onCloseClick(v));
            closeButton.setVisibility(View.VISIBLE);
        }
        setOnClickListener(new WatchLivePointClickListener(this));
    }

    /**
     * Each close increments a persisted counter when getCloseTimesLimit() is positive. When the
     * counter reaches the limit, the entry is hidden until a future day and the counter resets.
     * For example, with a limit of 3, hideDays of 2 and a stored count of 2, the count becomes 3,
     * which is at least 3. The next show day is set to today's day number plus 2, and the count
     * goes back to 0.
     */
    private void onCloseClick(View view) {
        recordClose();
        int closeTip = WatchLivePointManager.getInstance().getCloseTimesLimit();
        if (closeTip > 0) {
            int closeTipTimes = WatchLivePointPrefs.getCumulativeCloseTimes(0);
            closeTipTimes++;
            WatchLivePointPrefs.setCumulativeCloseTimes(closeTipTimes);
            if (closeTipTimes >= closeTip) {
                int diffDay = WatchLivePointManager.getInstance().getHideDays();
                // Dividing by 86,400,000 milliseconds gives days since the epoch, and the int cast
                // truncates the result to a whole day number.
                WatchLivePointPrefs.setNextShowTime((int) (System.currentTimeMillis() / 8.64E7 + diffDay));
                WatchLivePointPrefs.setCumulativeCloseTimes(0);
            }
        }
    }

    private void recordClose() {
        // The box view closes the room entry and records the room close time. Any other view uses
        // the main entry and the main close time.
        if (this.isBoxView()) {
            WatchLivePointManager.getInstance().closeRoomEntry();
            WatchLivePointPrefs.setWatchPointRoomCloseTime(System.currentTimeMillis());
        } else {
            WatchLivePointManager.getInstance().closeMainEntry();
            WatchLivePointPrefs.setWatchPointMainCloseTime(System.currentTimeMillis());
        }
        boolean silent = WatchLivePointPrefs.getWatchPointTipsSilent();
        // The tip is shown only if the user has not chosen to silence it and the widget's context
        // can host a dialog fragment.
        if (!silent && getContext() instanceof FragmentActivity) {
            WatchLivePointCloseTips.show((FragmentActivity) getContext());
        }
    }

    final boolean isBoxView() {
        // Returns true for WatchLivePointBoxView and any of its subclasses.
        return this instanceof WatchLivePointBoxView;
    }

    final void cancelPendingTask() {
        if (this.pendingTask != null) {
            TaskScheduler.cancel(this.pendingTask);
            this.pendingTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusRegisterUtil.register(this);
        // Detaching removes the jitter callback, so a box view that is re-attached while already
        // in the receive state restarts the shaking after 1 second.
        if (this.isBoxView() && ResourceUtil.getString(R.string.watch_live_point_receive).contentEquals(tvCountdown.getText())) {
            scheduleJitter(1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animation, event subscription, scheduled task and jitter callback are all torn down
        // before super, so nothing fires against a detached view.
        clearAnimation();
        EventBusRegisterUtil.unregister(this);
        cancelPendingTask();
        removeCallbacks(jitterRunnable);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WatchLivePointEvent modelWrapper) {
        final WatchLivePointModel model = modelWrapper.model;
        // A box view accepts only type 3 events, and any other view accepts only type 2 events.
        // Every other event is dropped.
        boolean roomEvent = this.isBoxView() && modelWrapper.type == 3;
        boolean boxEvent = !this.isBoxView() && modelWrapper.type == 2;
        if (!roomEvent && !boxEvent) {
            return;
        }
        boolean hasReceive = WatchLivePointPrefs.getWatchPointEverReceive(UserConfig.getUserUID());
        // The toast appears only for users who have received before and only when more rewards
        // remain. A nextNeedTime of -1 means the final reward.
        if (hasReceive && model.nextNeedTime != -1) {
            ToastUtil.show(this.getContext(), StringUtils.format("+%d积分，请在玩法入口>我的积分查看！", model.receivePoint), 1);
        }
        Rect mRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen. In
        // that case the model is applied immediately, with no animation.
        boolean isShowing = this.getGlobalVisibleRect(mRect);
        if (!isShowing) {
            applyModel(model);
            return;
        }
        ObjectAnimator IvBottomAnim = ObjectAnimator
                .ofFloat(this.tvCountdown, "alpha", new float[]{0.0f, 1.0f})
                .setDuration(200L);
        ObjectAnimator IvGiftAnim = ObjectAnimator
                .ofFloat(this.flEffectContainer, "alpha", new float[]{0.0f, 1.0f})
                .setDuration(200L);
        AnimatorSet animatorPre = new AnimatorSet();
        animatorPre.playTogether(new Animator[]{IvBottomAnim, IvGiftAnim});
        ObjectAnimator shakeAnim = ObjectAnimator
                .ofFloat(this.ivGold, "rotation", new float[]{0.0f, -5.0f, 15.0f, -20.0f, 20.0f, -20.0f, 10.0f, 0.0f})
                .setDuration(700L);
        ObjectAnimator fireAnim = ObjectAnimator
                .ofFloat(this.flEffectContainer.findViewById(R.id.iv_fireworks), "translationY", new float[]{0.0f, -DensityUtils.dpToPx(20)})
                .setDuration(1000L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{shakeAnim, fireAnim});
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.flEffectContainer, "alpha", new float[]{1.0f, 0.0f}).setDuration(200L);
        AnimatorSet set = new AnimatorSet();
        // The three stages run in order: a 200ms fade-in, then the gold shake (700ms) together
        // with the firework rise (1000ms), then a 200ms fade-out. That is about 1400ms in total.
        // The listener receives the event wrapper.
        set.playSequentially(new Animator[]{animatorPre, animatorSet, fadeOut});
        set.addListener(new WatchLivePointAnimatorListener(this, modelWrapper));
        set.start();
    }

    private void applyModel(WatchLivePointModel model) {
        // The first reward ever for this uid shows the congratulation dialog once, and the flag is
        // set before the dialog is shown.
        if (!WatchLivePointPrefs.getWatchPointEverReceive(AccountConfig.getUid()) && getContext() instanceof FragmentActivity) {
            WatchLivePointPrefs.setWatchPointEverReceive(AccountConfig.getUid(), true);
            WatchLivePointFirstPointTips.show((FragmentActivity) getContext(), model.receivePoint);
        }
        if (model.nextNeedTime == -1) {
            WatchLivePointManager.getInstance().onReceiveFinished();
        } else {
            DialogUtil2.setVisibility(flEffectContainer, View.GONE);
            // The countdown text is published first. The shared model is then changed in place and
            // set again so observers are notified. If no model is present yet, only the countdown
            // text changes.
            WatchLivePointManager.getCountdownText().setValue(String.valueOf(model.nextNeedTime));
            WatchLivePointModel value = WatchLivePointManager.getPointModel().getValue();
            if (value != null) {
                value.nextNeedTime = model.nextNeedTime;
                value.currentPoint = model.currentPoint;
                WatchLivePointManager.getPointModel().setValue(value);
            }
        }
    }

    public void setBoxContent(String value) {
        // Null is ignored, and a value equal to the current text changes nothing.
        if (value == null) {
            return;
        }
        if (!value.contentEquals(this.tvCountdown.getText())) {
            boolean needTransform = WatchLivePointHelper.isNumeric(value);
            if (needTransform) {
                // A numeric value is seconds remaining. It is stored in the text view but hidden,
                // and the progress bar shows the elapsed share. For example, nextNeedTime 60 and
                // time 15 give round(45 / 60 × 100) = 75.
                float time = StringUtils.toFloat(value);
                this.tvCountdown.setText(value);
                DialogUtil2.setVisibility(this.tvCountdown, View.GONE);
                if (progressBar != null) {
                    WatchLivePointModel model = WatchLivePointManager.getPointModel().getValue();
                    if (model != null) {
                        float nextNeedTime = model.nextNeedTime;
                        // This guard keeps the progress within 0 to 100. With both values at 0,
                        // the division gives NaN, and Math.round turns that into 0.
                        if (nextNeedTime >= time) {
                            progressBar.setProgress(Math.round((nextNeedTime - time) / nextNeedTime * 100.0F));
                        }
                    }
                }
            } else {
                this.tvCountdown.setText(value);
                DialogUtil2.setVisibility(this.tvCountdown, View.VISIBLE);
                // A box view that shows the receive label fills the progress bar and starts
                // shaking after 200ms.
                if (this.isBoxView() && ResourceUtil.getString(R.string.watch_live_point_receive).contentEquals(tvCountdown.getText())) {
                    scheduleJitter(200);
                    if (progressBar != null && progressBar.getProgress() != 100) {
                        progressBar.setProgress(100);
                    }
                }
            }
            // Status text uses color_f8e0ab and numeric countdowns use white.
            if (!needTransform) {
                tvCountdown.setTextColor(ResourceUtil.getColor(R.color.color_f8e0ab));
            } else {
                tvCountdown.setTextColor(ResourceUtil.getColor(R.color.white));
            }
        }
    }

    private void scheduleJitter(long delay) {
        // Clears any running animation and any queued callback first, so only one jitter loop is
        // ever pending.
        this.clearAnimation();
        removeCallbacks(jitterRunnable);
        if (jitterRunnable == null) {
            jitterRunnable = () -> tryJitter();
        }
        postDelayed(jitterRunnable, delay);
    }

    private void tryJitter() {
        if (tvCountdown != null && ResourceUtil.getString(R.string.watch_live_point_receive).contentEquals(tvCountdown.getText())) {
            // The preference holds "yyyyMMdd_count". A missing or malformed value, or one from
            // another day, starts today's count at 1.
            String jitterSeg = WatchLivePointPrefs.getTodayJitterTimes("");
            String[] split = jitterSeg.split("_");
            String day = DateUtil.formatNow("yyyyMMdd");
            if (split.length == 2 && day.equals(split[0])) {
                int times = StringUtils.toInt(split[1]);
                // A stored count above 5 stops the loop without reposting. Counts 1 through 5 each
                // lead to another shake, so the view shakes at most six times a day.
                if (times > 5) {
                    return;
                }
                WatchLivePointPrefs.setTodayJitterTimes(StringUtils.format("%s_%d", day, times + 1));
            } else {
                WatchLivePointPrefs.setTodayJitterTimes(StringUtils.format("%s_%d", day, 1));
            }
            shakeView();
            // The loop repeats every 5 seconds until the label changes or the daily limit is
            // reached.
            postDelayed(jitterRunnable, 5000L);
        }
    }

    /**
     * Rotates the whole widget through the same 700ms keyframes that onEvent uses for the gold
     * icon.
     */
    public void shakeView() {
        ObjectAnimator shakeAnim = ObjectAnimator
                .ofFloat(this, "rotation", new float[]{0.0f, -5.0f, 15.0f, -20.0f, 20.0f, -20.0f, 10.0f, 0.0f})
                .setDuration(700L);
        shakeAnim.start();
    }

    public void shakeGoldIcon() {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(ivGold, "rotation", new float[]{0.0f, -5.0f, 15.0f, -20.0f, 20.0f, -20.0f, 10.0f, 0.0f})
                .setDuration(700L);
        animator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        // On logout, the widget is reset to the default label. That label is non-numeric, so it
        // becomes visible text.
        this.setBoxContent(ResourceUtil.getString(R.string.watch_live_point_default_text));
    }
}
