/*
 * Builds a notification card from layout_app_notification and routes its three user actions to
 * callbacks set from outside. A tap on the main area records NOTIFICATION_CLICK and forwards to
 * clickListener, and a tap on the close icon records NOTIFICATION_CLOSE and calls cancelCallback.
 * Scrolling the card's scroll view past 30% of the main area's height calls cancelCallback after
 * 50 ms. Both callbacks are read when an event fires, so they may be set after construction, and a
 * null one is skipped.
 */
package com.netease.cbg.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.ScrollViewCompat;
import com.netease.cbgbase.adapter.AbsViewHolder;

import tracking.ClickEvent;

public class AppNotificationViewHolder extends AbsViewHolder {
    /**
     * Used by the two text setters; each anonymous listener below declares its own thunder field
     * instead of sharing this one.
     */
    public static Thunder thunder;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView iconView;

    /**
     * Kept as a field because its height sets the scroll threshold at scroll time.
     */
    private View mainLayout;

    private View.OnClickListener clickListener;

    /**
     * The layout must contain every id looked up here with a matching view type; scroll_view must
     * be a ScrollViewCompat or the cast throws.
     */
    public AppNotificationViewHolder(Context context) {
        super(context, R.layout.layout_app_notification);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        mainLayout = findViewById(R.id.layout_notification_main);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{ v }, argTypes, this, thunder, false, 15363)) {
                        ThunderUtil.dropVoid(new Object[]{ v }, argTypes, this, thunder, false, 15363);
                        return;
                    }
                }
                ThunderUtil.canTrace(15363);
                // The event is recorded before the outside listener runs, and is recorded even
                // when no listener is set.
                EventTracker.getInstance().trackEvent(v, ClickEvent.NOTIFICATION_CLICK);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        ScrollViewCompat scrollView = (ScrollViewCompat) findViewById(R.id.scroll_view);
        scrollView.setCompatOnScrollChangeListener(new ScrollViewCompat.ScrollViewChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, int.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{ v, scrollX, scrollY, oldScrollX, oldScrollY }, argTypes, this, thunder, false, 15382)) {
                        ThunderUtil.dropVoid(new Object[]{ v, scrollX, scrollY, oldScrollX, oldScrollY }, argTypes, this, thunder, false, 15382);
                        return;
                    }
                }
                ThunderUtil.canTrace(15382);
                // The threshold is 30% of the main area's current height: at 200 px, a scrollY of
                // 61 triggers and 60 does not. Each scroll event above it posts its own delayed
                // run, so the callback has to cope with being called several times in one gesture.
                if(scrollY > mainLayout.getHeight() * 0.3){
                    v.postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15500)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15500);
                                return;
                            }
                            ThunderUtil.canTrace(15500);
                            // cancelCallback is read when the delayed run executes, so a callback
                            // cleared during the 50 ms wait is not called.
                            if (cancelCallback != null) {
                                cancelCallback.onCancel();
                            }
                        }
                    }, 50);

                }
            }
        });

        //关闭按钮
        View ivClose = findViewById(R.id.iv_close);
        // Tracking comes first, then the same cancelCallback that the scroll path uses.
        ivClose.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{ v }, argTypes, this, thunder, false, 15827)) {
                        ThunderUtil.dropVoid(new Object[]{ v }, argTypes, this, thunder, false, 15827);
                        return;
                    }
                }
                ThunderUtil.canTrace(15827);
                EventTracker.getInstance().trackEvent(v, ClickEvent.NOTIFICATION_CLOSE);
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
    }

    public void setContentText(CharSequence content) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{ content }, argTypes, this, thunder, false, 15376)) {
                ThunderUtil.dropVoid(new Object[]{ content }, argTypes, this, thunder, false, 15376);
                return;
            }
        }
        ThunderUtil.canTrace(15376);
        contentView.setText(content);
    }

    public void setTitleText(CharSequence text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{ text }, argTypes, this, thunder, false, 15375)) {
                ThunderUtil.dropVoid(new Object[]{ text }, argTypes, this, thunder, false, 15375);
                return;
            }
        }
        ThunderUtil.canTrace(15375);
        titleView.setText(text);
    }

    /**
     * Shared by the close button and the scroll threshold; while it is null, a close tap only
     * records its tracking event.
     */
    private CancelCallback cancelCallback;


    /**
     * Called from both the close tap and the scroll path with no arguments, so the implementation
     * cannot tell which one fired.
     */
    public interface CancelCallback {
        void onCancel();
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Can be set at any time, including to null, because the main-area listener reads the field on
     * each tap.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
