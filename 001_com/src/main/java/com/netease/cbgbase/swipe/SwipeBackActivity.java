/*
 * Base activity that lets screens close by a swipe gesture through a SwipeBackHelper, records
 * whether it closed by gesture or by finish, and remembers the last intent it started. onCreate
 * builds the helper, enables swiping unless dontNeedSwipeBack returns true, and registers itself
 * as the layout's pre-finish listener, so onSwipeBackPreFinish can mark a gesture close before
 * finish runs. Intents flagged as dialog mode get a bottom enter animation when started and a
 * bottom exit animation when this activity finishes.
 */
package com.netease.cbgbase.swipe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.ActivityUtils;
import com.netease.cbgbase.utils.ThreadUtils;

import app.AppGlobals;

/**
 * 支持右滑返回的activity
 *
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackLayout.PreFinishListener {
    public static final int BACK_FLAG_NORMAL = 1;//调用了finish
    public static final int BACK_FLAG_SWIPE_BACK = BACK_FLAG_NORMAL + 1;//通过手势关闭
    private Intent lastestStartIntent;
    private int mFinishFlag;//finish方式，可能为BACK_FLAG_NORMAL或BACK_FLAG_SWIPE_BACK
    private SwipeBackHelper mHelper;
    private FinishListener finishListener;

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the window are looked up through the helper; this fallback is skipped
        // until onCreate assigns mHelper.
        if (v == null && mHelper != null) {
            return mHelper.findSwipeBackView(id);
        }
        return (T) v;
    }

    @Override
    public void finish() {
        // Only an unset flag becomes BACK_FLAG_NORMAL, so a BACK_FLAG_SWIPE_BACK written earlier
        // by onSwipeBackPreFinish is kept.
        if (mFinishFlag == 0) {
            mFinishFlag = BACK_FLAG_NORMAL;
        }
        if (mHelper != null) {
            mHelper.release();
        }
        super.finish();
        // Checks this activity's own start intent, and the exit animation is applied after
        // super.finish.
        if (SwipeIntentUtils.isDialogMode(getIntent())) {
            overridePendingTransition(0, R.anim.comm_bottom_exit);
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper is created and initialised before super.onCreate, so it exists for any
        // findViewById or finish call made during creation.
        ActivityUtils.setup(this);
        mHelper = new SwipeBackHelper(this);
        mHelper.init();
        super.onCreate(savedInstanceState);
        boolean supportSwipeBack = !dontSupportSwipeBack();
        mHelper.setSwipeBackEnabled(supportSwipeBack);
        if (supportSwipeBack && mHelper.getSwipeBackLayout() != null) {
            mHelper.getSwipeBackLayout().setPreFinishListener(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (dontSupportSwipeBack()) {
            return;
        }
        mHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so getLastestStartIntent returns only an intent started since
        // this activity last came to the foreground, and null otherwise.
        this.lastestStartIntent = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // With orientation locked, only fixed landscape or portrait requests are dropped; any
        // other value still reaches super.
        if (ActivityUtils.isOrientationLocked(this)
                && (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void setSwipeBackEnable(boolean enable) {
        if (dontSupportSwipeBack()) {
            return;
        }
        if (mHelper.getSwipeBackLayout() != null) {
            mHelper.getSwipeBackLayout().setEnableGesture(enable);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        if (AppGlobals.getSwipeBackCallback() != null) {
            AppGlobals.getSwipeBackCallback().onStartActivityForResult(this, intent, requestCode, options);
        }
        super.startActivityForResult(intent, requestCode, options);
        // Recorded after the start call so it stays set while this activity is in the background,
        // until the next onResume clears it.
        this.lastestStartIntent = intent;
        if (SwipeIntentUtils.isDialogMode(intent)) {
            overridePendingTransition(R.anim.comm_bottom_enter, 0);
        }
    }

    /**
     * 当前activity不要支持右滑返回。
     * 在onCreate中生效
     */
    private boolean dontSupportSwipeBack() {
        return dontNeedSwipeBack();
    }

    /**
     * 当前activity不需要支持右滑返回。
     * 在onCreate中生效
     */
    protected boolean dontNeedSwipeBack() {
        return false;
    }

    public void finishInFuture(long delay) {
        // finish runs on the main thread after delay milliseconds; the posted task is never
        // removed here.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    /**
     * activity关闭的方式，可能是finish调用或者是通过手势关闭。
     * @return BACK_FLAG_NORMAL 或 BACK_FLAG_SWIPE_BACK
     */
    public int getFinishFlag() {
        return mFinishFlag;
    }

    @Nullable
    public Intent getLastestStartIntent() {
        return lastestStartIntent;
    }

    /**
     * activity窗口是否是半屏窗口。
     * @return true 半屏窗口
     */
    public boolean isInHalfScreen() {
        return mHelper != null && mHelper.isHalfScreen();
    }

    /**
     * 在关闭activity之前调用
     */
    @Override
    public void onSwipeBackPreFinish() {
        // Set before finish runs, so finish keeps this value instead of BACK_FLAG_NORMAL.
        mFinishFlag = BACK_FLAG_SWIPE_BACK;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    interface FinishListener {
        void onFinish();
    }

    public interface ActivityStartListener {
        void onStartActivityForResult(Activity activity, Intent intent, int requestCode,
                                      @Nullable Bundle options);
    }
}
