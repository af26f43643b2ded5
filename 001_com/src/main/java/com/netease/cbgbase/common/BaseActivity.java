/*
 * Base activity giving each screen a main-thread handler and a background handler, both built on
 * first use, whose messages go to the overridable onUIMessage and onWorkMessage. It also sets up
 * the toolbar with an optional centered title, forwards permission results to one registered
 * callback, and tells DestroyHelper listeners when it is destroyed. On each resume it posts a
 * ViewEvent carrying getNotifyTarget's view to MessageCenter when that view exists. setupToolbar
 * must run after the layout holding the toolbar is set, and before centered titles are used, since
 * centered setTitle writes straight into the center TextView.
 */
package com.netease.cbgbase.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.netease.cbgbase.R;
import com.netease.cbgbase.swipe.SwipeBackActivity;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.PermissionHelper;

import event.MessageCenter;
import event.ViewEvent;

/**
 * 提供{@link #getUIHandler()}获取处理UI相关的Handler；子类复写{@link #onUIMessage(Message)}执行响应。
 * 提供{@link #getWorkHandler()}获取处理工作内容的Handler；子类复写{@link #onWorkMessage(Message)}执行响应
 */
public class BaseActivity extends SwipeBackActivity {
    protected Toolbar mToolbar;
    protected TextView mTvToolbarCenterTitle;
    private boolean isTitleInCenter;

    private LazyValue<Handler> uiHandlerHolder = new LazyValue<Handler>() {
        @Override
        protected Handler init() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onUIMessage(msg);
                }
            };
        }
    };
    /**
     * Each activity instance gets its own HandlerThread, started the first time this handler is
     * read and quit in onDestroy.
     */
    private LazyValue<Handler> work = new LazyValue<Handler>() {
        @Override
        protected Handler init() {
            HandlerThread handlerThread = new HandlerThread(BaseActivity.class.getSimpleName());
            handlerThread.start();
            return new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onWorkMessage(msg);
                }
            };
        }
    };


    /**
     * 用于监听生命周期事件
     */
    protected DestroyHelper mDestroyHelper = new DestroyHelper(this);

    @Override
    public void onBackPressed() {
        // Exceptions from the framework's back handling are printed and swallowed instead of
        // crashing the activity.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Listeners run before super.onDestroy, and DestroyHelper empties its list afterwards, so
        // each listener is told only once.
        mDestroyHelper.notifyDestroy();
        super.onDestroy();
        // Reading work here builds the thread if it was never used, only to quit it; quit drops
        // messages not yet handled, so work posted during destroy may never run.
        work.get().getLooper().quit();
    }

    public Context getContext() {
        return this;
    }

    protected Handler getUIHandler() {
        return uiHandlerHolder.get();
    }

    protected Handler getWorkHandler() {
        return work.get();
    }

    protected void onUIMessage(Message msg) {
    }

    protected void onWorkMessage(Message msg) {
    }

    protected void hideKeyBoard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is intercepted; when onHomeActionPressed returns false, the item
        // falls through to the default handling.
        if (item.getItemId() == android.R.id.home && onHomeActionPressed()) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * toolbar左侧返回按钮点击时
     *
     * @return true 表示已处理，不再交给 super.onOptionsItemSelected
     */
    protected boolean onHomeActionPressed() {
        onBackPressed();
        return true;
    }

    private PermissionHelper.PermissionCallback mPermissionCallBack;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for every request code go to the single callback, which must check requestCode
        // itself; setting a new callback replaces the old one.
        if (mPermissionCallBack != null) {
            mPermissionCallBack.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null target, for example before setupToolbar has run, posts no event.
        View target = getNotifyTarget();
        if (target != null) {
            ViewEvent event = new ViewEvent(target);
            MessageCenter.getInstance().post(event);
        }
    }

    /**
     * 子类可以指定 onResume 时随事件发出的 view，默认用 Toolbar
     *
     * @return 随事件发出的 view
     */
    protected View getNotifyTarget() {
        return mToolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar's own title is blanked so the text appears only once, in the center
        // TextView.
        if (isTitleInCenter) {
            super.setTitle("");
            mTvToolbarCenterTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setPermissionCallBack(PermissionHelper.PermissionCallback permissionCallBack) {
        this.mPermissionCallBack = permissionCallBack;
    }

    @Override
    public void setTitle(int titleId) {
        if (isTitleInCenter) {
            super.setTitle("");
            mTvToolbarCenterTitle.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    public void setTitleInCenter(boolean isTitleInCenter) {
        boolean wasTitleInCenter = this.isTitleInCenter;
        this.isTitleInCenter = isTitleInCenter;
        if (mTvToolbarCenterTitle != null) {
            // INVISIBLE rather than GONE, so the center view keeps its place in the toolbar
            // layout.
            mTvToolbarCenterTitle.setVisibility(isTitleInCenter ? View.VISIBLE : View.INVISIBLE);
        }
        // Re-applies the current title so it moves into the center view, or back to the toolbar
        // when centered mode is switched off.
        if (!TextUtils.isEmpty(getTitle()) && this.isTitleInCenter) {
            setTitle(getTitle());
        } else if (wasTitleInCenter && !this.isTitleInCenter && mTvToolbarCenterTitle != null
                && !TextUtils.isEmpty(mTvToolbarCenterTitle.getText())) {
            setTitle(mTvToolbarCenterTitle.getText());
        }
    }

    protected void setupToolbar() {
        // Either lookup is null when the layout lacks that id; the null check below covers only
        // the toolbar.
        mToolbar = findViewById(R.id.toolbar);
        mTvToolbarCenterTitle = findViewById(R.id.tv_toolbar_center_title);
        setSupportActionBar(mToolbar);
        //是否显示返回图标
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_black_drawable);
            mToolbar.setTitleTextAppearance(this, R.style.BaseTextColorTextAppearance);
        }
    }
}
