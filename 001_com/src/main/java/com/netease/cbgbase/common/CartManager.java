/*
 * Drives the cart entrance badges. updateCartInfo records the unpaid count and the shortest
 * order's remaining time, measured from an elapsed-realtime stamp. scheduleCheck then pushes the
 * count and countdown to every registered ICartEntranceView and arms a main-thread message for the
 * next change. The countdown appears only once the remaining time drops to starCountTime or below.
 * When a message fires after the time has run out, the views drop the countdown and the listener
 * is told the cart changed.
 */
package com.netease.cbgbase.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.widget.ICartEntranceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车管理，计算 剩余时间和未支付数量，来更新上面的view
 */

public class CartManager {
    private Context context;

    private boolean running = true;
    private long minOrderRemainMillis;
    private long updateTime;
    private int unpaidNumber;
    /**
     * The threshold in milliseconds below which the countdown is shown; the default is 1,800,000
     * (30 minutes).
     */
    private int starCountTime = 30 * 60 * 1000;

    private List<ICartEntranceView> cartEntranceViews = new ArrayList<>();
    private OnCartChangeListener cartChangeListener;


    public interface OnCartChangeListener {
        void onCarChanged();
    }

    /**
     * Message 1 is the only message used; it is always posted with a delay and runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // If time remains, or is exactly zero, the check repeats in timer mode; once it is
                // negative, the check runs in non-timer mode, which posts nothing more, and the
                // listener is notified.
                if (getRemainingTime() >= 0) {
                    scheduleCheck(true);
                } else {
                    scheduleCheck(false);
                    if (cartChangeListener != null) {
                        cartChangeListener.onCarChanged();
                    }
                }
            }
        }
    };
    private static Singleton<CartManager> instanceHolder = new Singleton<CartManager>() {
        @Override
        protected CartManager init() {
            return create();
        }

        protected CartManager create() {
            return new CartManager(CbgBase.getContext());
        }
    };

    public static CartManager getInstance() {
        return instanceHolder.get();
    }

    private CartManager(Context context) {
        this.context = context;
    }

    /**
     * Example: for (2, 2400), the remaining time becomes 2,400,000 ms, which is above the
     * 1,800,000 threshold. The first message is therefore due in 600,000 ms, and until then the
     * views show only the count.
     */
    public void updateCartInfo(int unpaidNumber, int minOrderRemainSeconds) {
        Log.d("suntest", String.format("updateCartInfo,unpaidNumber=%s,minOrderRemainSeconds=%s", unpaidNumber, minOrderRemainSeconds));
        running = true;
        this.unpaidNumber = unpaidNumber;
        this.minOrderRemainMillis = minOrderRemainSeconds * 1000;
        // Elapsed realtime is used as the reference so that wall-clock changes do not shift the
        // countdown.
        this.updateTime = SystemClock.elapsedRealtime();
        scheduleCheck(false);
    }

    //计算剩余的时间
    private long getRemainingTime() {
        long intervalMillis = SystemClock.elapsedRealtime() - updateTime;//现在的时间 - 上次更新的时间
        return minOrderRemainMillis - intervalMillis;
    }

    //scheduleCheck只要是剩余时间大于30mins，然后每次只会更新view 上的 未付款数量
    private void scheduleCheck(boolean scheduleOnce) {
        // Clears any pending check, so at most one message is ever queued.
        handler.removeMessages(1);
        long remainingTime = getRemainingTime();//计算剩余的时间
        if (remainingTime > starCountTime) {
            //大于30分钟，发送一个message，其中的时间间隔是小于剩余时间的30分钟的。
            handler.sendEmptyMessageDelayed(1, remainingTime - starCountTime);
        } else if (remainingTime > 0) {//小于等于30分钟&&大于0 ， 发送一个剩余时间的message
            handler.sendEmptyMessageDelayed(1, remainingTime);
        } else {//小于等于0 &&scheduleOnce =true 发送一个500毫秒的msg
            //剩余时间已到，并且是定时消息触发的话，会再开启500毫秒定时器，更新购物车页面剩余支付时长
            if (scheduleOnce) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }

        // Every view receives the same remaining time that was used to schedule the next message.
        List<ICartEntranceView> views = cartEntranceViews;
        for (ICartEntranceView view : views) {
            updateEntranceView(remainingTime, view, scheduleOnce);
        }
    }

    /**
     * Passing -1 to showTimeCount means no countdown is shown. A non-positive time is still passed
     * through in timer mode, so the views show that time has run out.
     */
    private void updateEntranceView(long remainingTime, ICartEntranceView view, boolean scheduleOnce) {
        if (unpaidNumber > 0) {
            view.showUnPaidNum(unpaidNumber);

            //如果剩余时间大于30分钟
            if (remainingTime > starCountTime) {
                //只显示数量
                view.showTimeCount(-1);
            } else if (remainingTime <= 0 && !scheduleOnce) {//小于等于0 && scheduleOnce=false
                view.showTimeCount(-1);
            } else {
                view.showTimeCount(remainingTime);
            }
        } else {
            view.showTimeCount(-1);
            view.showUnPaidNum(0);
        }
    }


    /**
     * A view that is already registered is not added or attached again, but it is still refreshed.
     */
    public void addCartEntranceView(ICartEntranceView view) {
        if (!cartEntranceViews.contains(view)) {
            cartEntranceViews.add(view);
            view.onAttach();
        }
        // running starts as true, so a view added before any updateCartInfo call is refreshed with
        // zero unpaid orders.
        if (running) { // 如果正在进行就更新
            updateEntranceView(getRemainingTime(), view, false);
        }
    }

    public void removeCartEntranceView(ICartEntranceView view) {
        cartEntranceViews.remove(view);
        // onDetach is called even if the view was never registered.
        view.onDetach();
    }


    /**
     * Stops the timer and releases the singleton instance held by the holder.
     */
    public void release() {
        running = false;
        handler.removeMessages(1);
        CartManager.instanceHolder.release();
    }

    public void setOnCartChangeListener(OnCartChangeListener cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    /**
     * 单位是毫秒
     */
    public void setStarCountTime(int starCountTime) {
        this.starCountTime = starCountTime;
    }

}
