/*
 * Wraps one item view and gives it its own lifecycle, so observers registered through it are tied
 * to the view being attached to a window rather than to a screen. The View constructor records the
 * root's layout size. Unless a subclass turns it off, it then runs initViewHolder and hooks attach
 * and detach. Attach moves the registry to STARTED and runs onViewCreate, which calls
 * registerEvent; detach moves it to DESTROYED and runs onViewDestroy. setVisibility reuses the
 * recorded size so a root hidden with GONE can get its earlier width and height back.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import app.livedata.LiveDataCache;

import com.netease.cbgbase.common.LogHelper;

/**
 * 列表中所有的convertView本质上都是ViewHolder
 */
public class AbsViewHolder implements LifecycleOwner {
    public View mView;
    protected LifecycleOwner mOwner;
    protected Context mContext;
    /**
     * Owned by this holder and returned by getLifecycle; its state is only changed by
     * setStartState and setDestroyState.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Root width and height saved at construction and on each GONE, then read back on VISIBLE;
     * they stay 0 when the root had no layout params.
     */
    private int previousRootViewHeight, previousRootViewWidth;

    /**
     * Leaves mView and mContext null and sets up no attach tracking, so findViewById and
     * setVisibility need mView assigned first.
     */
    public AbsViewHolder() {

    }

    public AbsViewHolder(Context context, @LayoutRes int layoutId) {
        // Inflates without a parent, so the root usually has no layout params and the saved size
        // stays 0.
        this(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public AbsViewHolder(Context context, @LayoutRes int layoutId, ViewGroup root, boolean attachToRoot) {
        this(LayoutInflater.from(context).inflate(layoutId, root, attachToRoot));
    }

    public AbsViewHolder(View view) {
        mView = view;
        mContext = view.getContext();
        if (mView.getLayoutParams() != null) {
            previousRootViewHeight = mView.getLayoutParams().height;
            previousRootViewWidth = mView.getLayoutParams().width;
        }

        // Subclasses returning false skip both initViewHolder and attach tracking. initViewHolder
        // runs inside this constructor, before any subclass field initializers have run.
        if (enableInitViewHolder()) {
            initViewHolder();
            handleViewLifecycle();
        }
    }


    protected boolean enableInitViewHolder() {
        return true;
    }


    public void onBindViewHolder(int position) {
    }

    protected void updateViewHolder() {

    }

    protected void initViewHolder() {
    }

    protected final <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }


    /**
     * Passes this holder, not mOwner, as the owner, so the observer follows the STARTED and
     * DESTROYED states set on attach and detach.
     */
    protected <T> void register(String key, Observer<T> observer) {
        LiveDataCache.INSTANCE.observe(key, this, observer);
    }


    /**
     * Does nothing when already DESTROYED; any exception from the registry is logged and swallowed
     * so it does not escape the detach callback.
     */
    private void setDestroyState() {
        if (mLifecycleRegistry != null && mLifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            try {
                mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            } catch (Exception e) {
                LogHelper.w("set destroy state error");
            }
        }
    }

    /**
     * Does nothing when already STARTED; exceptions are logged and swallowed as in
     * setDestroyState.
     */
    private void setStartState() {
        if (mLifecycleRegistry != null && mLifecycleRegistry.getCurrentState() != Lifecycle.State.STARTED) {
            try {
                mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            } catch (Exception e) {
                LogHelper.w("set start state error");
            }
        }
    }

    /**
     * Only stored here; the lifecycle above does not read it.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        mOwner = owner;
    }

    /**
     * Static entry points that let other classes in this package drive a holder's state.
     */
    static void markDestroyed(AbsViewHolder viewHolder) {
        viewHolder.setDestroyState();
    }

    static void markStarted(AbsViewHolder viewHolder) {
        viewHolder.setStartState();
    }

    protected void onViewCreate() {
        registerEvent();
    }

    protected void registerEvent() {

    }


    protected void onViewDestroy() {
    }


    /**
     * The listener only reports later attachments, so a view that is already attached is started
     * here. Each later attach or detach repeats the pair, so onViewCreate and registerEvent can
     * run again after a reattach.
     */
    protected void handleViewLifecycle() {
        if (mView.isAttachedToWindow()) {
            setStartState();
            onViewCreate();
        }
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                markStarted(AbsViewHolder.this);
                onViewCreate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                markDestroyed(AbsViewHolder.this);
                onViewDestroy();
            }
        });
    }

    /**
     * Example: a root sized 100 by WRAP_CONTENT is hidden with GONE, which saves 100 and
     * WRAP_CONTENT and sets it to 0 by 0; VISIBLE restores 100 by WRAP_CONTENT. A saved 0 falls
     * back to MATCH_PARENT width and WRAP_CONTENT height.
     */
    public void setVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view == mView) {
                    if (visibility == View.GONE) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        previousRootViewHeight = layoutParams.height;
                        previousRootViewWidth = layoutParams.width;
                        layoutParams.width = 0;
                        layoutParams.height = 0;
                        view.setLayoutParams(layoutParams);
                    } else if (visibility == View.VISIBLE) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (previousRootViewWidth == 0) {
                            previousRootViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        }

                        if (previousRootViewHeight == 0) {
                            previousRootViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        layoutParams.height = previousRootViewHeight;
                        layoutParams.width = previousRootViewWidth;
                        view.setLayoutParams(layoutParams);
                    }
                }
                // Every listed view gets the visibility. INVISIBLE changes visibility only and
                // leaves the root's size alone.
                view.setVisibility(visibility);
            }
        }
    }
}
