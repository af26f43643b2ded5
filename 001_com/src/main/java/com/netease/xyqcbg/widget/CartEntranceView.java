/*
 * Shows the shopping-cart entry with a count badge and a countdown for the order with the least
 * time left. update reads the count and the remaining milliseconds from a ProductContext cache,
 * and updateCartInfo stops any running countdown before choosing what to show for the current
 * mode. Once an order has 20 minutes or less left, a countdown starts after half a second; when it
 * ends, a cart-updated broadcast is sent. With more than 20 minutes left, a handler message is
 * scheduled for the moment the order enters that window, and it reloads the data through the
 * default product factory. setMode should be called before updating, because only setMode attaches
 * the end listener.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.thunder.ThunderInitializer;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.widget.CountDownTextView;

import account.login.BroadcastSender;

import app.darkmode.DarkModeManager;
import app.subscribe.UserDataManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CartEntranceView extends LinearLayout {

    /**
     * Same handoff pattern as elsewhere: when set, ThunderUtil.canDrop may route a call to
     * ThunderUtil, and the method body is then skipped.
     */
    public static Thunder thunder;

    public static final int MODE_MENU = 0;
    public static final int MODE_BOTTOM = 1;

    /**
     * 20 minutes is 1,200,000 ms; a countdown is shown only when the remaining time is above zero
     * and no more than this.
     */
    private static final int CART_COUNT_DOWN_TIME = 20 * 60 * 1000;

    /**
     * Starts in menu mode, but the count-end listener is attached only when setMode runs.
     */
    private int mMode = MODE_MENU;

    private CountDownTextView countDownTextHeader;
    private CountDownTextView countDownTextBottom;

    /**
     * Formatter for the bottom countdown: hours 1, minutes 5, seconds 3 gives "01:05:03", while
     * zero hours gives "05:03". Locale.US keeps the digits ASCII.
     */
    private CountDownTextView.TimeFormatter timeFormator = new CountDownTextView.TimeFormatter() {
        public static Thunder thunder;

        @Override
        public String formatTime(int hours, int minutes, int seconds) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, clsArray, this, thunder, false, 25213)) {
                    return (String) ThunderUtil.drop(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, clsArray, this, thunder, false, 25213);
                }
            }
            ThunderUtil.canTrace(25213);
            if (hours > 0) {
                return String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
            }
            return String.format(Locale.US, "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
        }
    };
    /**
     * Formatter for the header countdown; it produces the same output as the bottom one.
     */
    private final CountDownTextView.TimeFormatter timeFormator2 = new CountDownTextView.TimeFormatter() {
        public static Thunder thunder;

        @Override
        public String formatTime(int hours, int minutes, int seconds) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, clsArray, this, thunder, false, 25070)) {
                    return (String) ThunderUtil.drop(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, clsArray, this, thunder, false, 25070);
                }
            }
            ThunderUtil.canTrace(25070);
            if (hours > 0) {
                return String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
            }
            return String.format(Locale.US, "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
        }
    };
    private final CountDownTextView.OnCountEndListener mCountEndListener = new CountDownTextView.OnCountEndListener() {
        public static Thunder thunder;

        @Override
        public void onCountEnd() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25061)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25061);
                    return;
                }
            }
            ThunderUtil.canTrace(25061);
            // When a countdown ends, it announces an app-wide cart update through the application
            // context so listeners can reload; the view itself changes nothing here.
            BroadcastSender.notifyShopCartUpdated(ThunderInitializer.getAppContext());
        }
    };

    /**
     * Holds the most recently posted start task so the next updateCartInfo can cancel it if it is
     * still pending.
     */
    private Runnable mStartRunnable;

    private View layoutCartBottomInfo;
    private ImageView ivCartEntrance;
    private TextView tvCart;

    /**
     * Read from the first attribute of the CartEntranceView styleable; the view only stores it and
     * exposes it.
     */
    private String mFrom;

    private static final int MSG_REFRESH = 1;

    /**
     * Runs on the main looper and holds the view only weakly, so a long delayed refresh does not
     * keep a detached view alive.
     */
    private final Handler handler = new MyHandler(this);

    public CartEntranceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CartEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartEntranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        // attrs is null when the view is built in code, and then only the theme and defStyle can
        // supply the "from" value.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CartEntranceView, defStyle, 0);
        mFrom = a.getString(0);
    }

    private void initView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25016)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25016);
                return;
            }
        }
        ThunderUtil.canTrace(25016);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.xyq_widget_cart_entrance, this);
        this.countDownTextBottom = this.findViewById(R.id.tv_cart_entrance_time_left);
        this.countDownTextHeader = this.findViewById(R.id.tv_cart_entrance_time_left2);
        this.countDownTextBottom.setTimeFormator(timeFormator);
        this.countDownTextHeader.setTimeFormator(timeFormator2);
        this.ivCartEntrance = this.findViewById(R.id.iv_cart_entrance);
        this.layoutCartBottomInfo = this.findViewById(R.id.layout_cart_bottom_info);
        // The bottom countdown stays hidden until bottom mode has an order inside the 20-minute
        // window.
        countDownTextBottom.setVisibility(GONE);
        this.tvCart = this.findViewById(R.id.tv_cart);
        // A fixed cart label is set only when the layout did not supply a content description.
        if (TextUtils.isEmpty(getContentDescription())) {
            setContentDescription("购物车");
        }
    }

    public ImageView getCartImageView() {
        return ivCartEntrance;
    }

    private void updateForUserDataDelay(long delay) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Long.valueOf(delay)}, clsArray, this, thunder, false, 25019)) {
                ThunderUtil.dropVoid(new Object[]{Long.valueOf(delay)}, clsArray, this, thunder, false, 25019);
                return;
            }
        }
        ThunderUtil.canTrace(25019);
        // Dropping the earlier message keeps at most one refresh pending; the most recent delay
        // wins.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, delay);
    }

    public void setMode(int mode) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(mode)}, clsArray, this, thunder, false, 25017)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(mode)}, clsArray, this, thunder, false, 25017);
                return;
            }
        }
        ThunderUtil.canTrace(25017);
        mMode = mode;
        // Any value other than MODE_MENU takes the bottom branch here, but updateCartInfo acts
        // only on MODE_MENU or MODE_BOTTOM exactly, so other values show nothing there.
        if (mMode == MODE_MENU) {
            countDownTextHeader.setOnCountEndListener(this.mCountEndListener);
            layoutCartBottomInfo.setVisibility(GONE);
            countDownTextHeader.setBackgroundResource(R.drawable.bg_cart_entrance_count);
        } else {
            countDownTextBottom.setOnCountEndListener(this.mCountEndListener);
            layoutCartBottomInfo.setVisibility(VISIBLE);
            countDownTextHeader.setBackgroundResource(R.drawable.bg_cart_entrance_count_red);
        }
        // The tinted icon is applied only in dark mode; otherwise the icon from the layout stays
        // as it is.
        if (DarkModeManager.INSTANCE.isDarkModeEnabled(getContext())) {
            ivCartEntrance.setImageDrawable(EquipViewUtils.getTintedDrawableByContext(getContext(), R.drawable.icon_equip_detail_cart));
        }
    }

    public void update(ProductContext productContext) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, clsArray, this, thunder, false, 25020)) {
                ThunderUtil.dropVoid(new Object[]{productContext}, clsArray, this, thunder, false, 25020);
                return;
            }
        }
        ThunderUtil.canTrace(25020);
        // The cached user data supplies both the cart count and the smallest remaining order time
        // in milliseconds.
        UserDataManager userData = productContext.getCacheSource();
        this.updateCartInfo(userData.getShopcartCount(), userData.getOrderRemainMillis());
    }

    public void updateCartInfo(int count, final int minOrderRemineMilliseconds) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(count), Integer.valueOf(minOrderRemineMilliseconds)}, clsArray, this, thunder, false, 25018)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(count), Integer.valueOf(minOrderRemineMilliseconds)}, clsArray, this, thunder, false, 25018);
                return;
            }
        }
        ThunderUtil.canTrace(25018);
        // Stopping both countdowns and cancelling a pending start first keeps repeated updates
        // from running two countdowns at once.
        countDownTextBottom.stop();
        countDownTextHeader.stop();
        countDownTextHeader.removeCallbacks(mStartRunnable);
        countDownTextBottom.removeCallbacks(mStartRunnable);
        // The badge is capped at 9: a count of 3 shows "3" and a count of 12 shows "9+". No locale
        // is passed, so the device's default locale is used.
        String countText = String.format("%d%s", new Object[]{Integer.valueOf(Math.min(9, count)), count > 9 ? "+" : ""});
        if (mMode == MODE_MENU) {
            if (count > 0) {
                if (minOrderRemineMilliseconds > 0 && minOrderRemineMilliseconds <= CART_COUNT_DOWN_TIME) {
                    // The count is written only if the header is empty; otherwise it keeps its
                    // current text until the delayed start takes over.
                    if (TextUtils.isEmpty(countDownTextHeader.getText())) {
                        countDownTextHeader.setText(countText);
                    }
                    countDownTextHeader.setVisibility(VISIBLE);
                    // The countdown starts after 500 ms; the task is stored in mStartRunnable so
                    // the next update can cancel it.
                    countDownTextHeader.postDelayed(mStartRunnable = new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25027)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25027);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(25027);
                            countDownTextHeader.start(minOrderRemineMilliseconds);
                        }
                    }, 500);
                } else {
                    countDownTextHeader.setText(countText);
                    countDownTextHeader.setVisibility(VISIBLE);
                    // Example: 1,500,000 ms left schedules a refresh after 300,000 ms, exactly
                    // when the order enters the 20-minute window.
                    if (minOrderRemineMilliseconds > CART_COUNT_DOWN_TIME) {
                        updateForUserDataDelay((long) (minOrderRemineMilliseconds - CART_COUNT_DOWN_TIME));
                    }
                }
            } else {
                // With an empty cart, the badge is hidden whatever the remaining time is.
                countDownTextHeader.setVisibility(GONE);
            }
        } else if (mMode == MODE_BOTTOM) {
            if (count > 0) {
                if (minOrderRemineMilliseconds > 0 && minOrderRemineMilliseconds <= CART_COUNT_DOWN_TIME) {
                    // In bottom mode inside the window, the countdown in the bottom area replaces
                    // both the header badge and the cart label.
                    countDownTextHeader.setVisibility(GONE);
                    tvCart.setVisibility(GONE);
                    countDownTextBottom.setVisibility(VISIBLE);
                    countDownTextBottom.postDelayed(mStartRunnable = new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24966)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24966);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(24966);
                            countDownTextBottom.start(minOrderRemineMilliseconds);
                        }
                    }, 500);
                } else {
                    // Outside the window, the header shows the capped count next to the cart
                    // label, and the bottom countdown is hidden.
                    countDownTextHeader.setText(countText);
                    countDownTextHeader.setVisibility(VISIBLE);
                    tvCart.setVisibility(VISIBLE);
                    countDownTextBottom.setVisibility(GONE);
                    if (minOrderRemineMilliseconds > CART_COUNT_DOWN_TIME) {
                        updateForUserDataDelay((long) (minOrderRemineMilliseconds - CART_COUNT_DOWN_TIME));
                    }
                }
            } else {
                // With an empty cart in bottom mode, only the plain cart label stays visible.
                countDownTextHeader.setVisibility(GONE);
                tvCart.setVisibility(VISIBLE);
                countDownTextBottom.setVisibility(GONE);
            }
        }
    }

    public String getFrom() {
        return this.mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    private static class MyHandler extends Handler {

        public static Thunder thunder;

        WeakReference<CartEntranceView> cartEntranceViewWeakReference;

        public MyHandler(CartEntranceView view) {
            super(Looper.getMainLooper());
            this.cartEntranceViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Message.class};
                if (ThunderUtil.canDrop(new Object[]{msg}, clsArray, this, thunder, false, 25218)) {
                    ThunderUtil.dropVoid(new Object[]{msg}, clsArray, this, thunder, false, 25218);
                    return;
                }
            }
            ThunderUtil.canTrace(25218);
            CartEntranceView view = this.cartEntranceViewWeakReference.get();
            // Once the view has been garbage-collected, every pending message is dropped, so no
            // later refresh tries to reach it.
            if (view == null) {
                removeCallbacksAndMessages(null);
            } else {
                super.handleMessage(msg);
                if (msg.what == CartEntranceView.MSG_REFRESH) {
                    // Refreshes from the default factory, which is passed to update as a
                    // ProductContext; when no factory exists, the refresh is skipped.
                    ProductFactoryKt factory = ProductContext.getDefaultFactory();
                    if (factory != null) {
                        view.update(factory);
                    }
                }
            }
        }
    }
}
