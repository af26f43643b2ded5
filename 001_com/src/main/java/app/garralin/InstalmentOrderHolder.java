/*
 * Binds the instalment-payment banner inside an order view and keeps its payment countdown text
 * current. The constructor finds the banner, its icon and a CountDownTextView in the container,
 * and wires a tap on the banner to InstalmentActivity with the stored epay order id.
 * updateFromJson then shows either the banner or the placeholder view; when showing the banner it
 * loads the icon and restarts the countdown from pay_remain_seconds. setPlaceholderView swaps in
 * the view toggled opposite the banner.
 */
package app.garralin;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.xyqcbg.activities.InstalmentActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 分期代付款订单支付信息
 */
public class InstalmentOrderHolder {
    /**
     * Taken from instalment_info.orderid_to_epay by updateFromJson. It stays null until an update
     * finds a non-empty instalment_info.
     */
    private String epayOrderId;
    View instalmentOrderView;
    ImageView iconView;
    CountDownTextView countDownView;
    /**
     * Toggled opposite the banner by updateFromJson.
     */
    View placeholderView;

    public InstalmentOrderHolder(View container) {
        bindViews(container);
    }

    private void bindViews(final View container) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{container}, argTypes, this, thunderState, false, 25821)) {
                ThunderUtil.dropVoid(new Object[]{container}, argTypes, this, thunderState, false, 25821);
                return;
            }
        }
        ThunderUtil.canTrace(25821);
        // Default placeholder, created here and added to no layout, so updateFromJson has a
        // non-null view to toggle even if setPlaceholderView is never called.
        placeholderView = new View(container.getContext());
        instalmentOrderView = container.findViewById(R.id.layout_instalment_order);
        instalmentOrderView.setOnClickListener(new View.OnClickListener() {
            // 跳转分期代办支付界面
            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 25928)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 25928);
                        return;
                    }
                }
                ThunderUtil.canTrace(25928);
                // Casts the container's Context to Activity, so the container must sit in an
                // Activity context or the cast throws ClassCastException.
                InstalmentActivity.forward((Activity) container.getContext(), epayOrderId, false);
            }

            /* THUNDER_START */
            public static Thunder thunderState;
            /* THUNDER_END */
        });
        iconView = (ImageView) container.findViewById(R.id.iv_instalment_order);


        countDownView = (CountDownTextView) container.findViewById(R.id.tv_instalment_order);

    }

    /**
     * Chooses one of three displays. Up to 60 seconds shows a fixed one-minute prompt. Above 86400
     * shows a fixed days/hours/minutes prompt that does not tick. Anything from 61 to 86400
     * inclusive gets a live countdown.
     */
    private void startCountDown(final long seconds) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds)}, argTypes, this, thunderState, false, 25823)) {
                ThunderUtil.dropVoid(new Object[]{new Long(seconds)}, argTypes, this, thunderState, false, 25823);
                return;
            }
        }
        ThunderUtil.canTrace(25823);
        // Stops the view's countdown before choosing a display, which matters when updateFromJson
        // is called again on the same holder.
        countDownView.stop();
        if (seconds <= 60) {
            countDownView.setText(Html.fromHtml("请在<font color='#E76464'>" + 1 + "</font>分钟内支付剩余尾款"));
        } else if (seconds > 86400) {
            // Example: 90061 seconds gives days 1, hours (90061 - 86400) / 3600 = 1, and minutes
            // (90061 - 86400 - 3600) / 60 = 1. The leftover seconds are dropped.
            long days = seconds / 86400;
            long hours = (seconds - days * 24 * 60 * 60) / 3600;
            long minutes = (seconds - days * 24 * 60 * 60 - hours * 60 * 60) / 60;

            countDownView.setText(Html.fromHtml("请在<font color='#E76464'>" + days + "</font>天<font color='#E76464'>" + hours + "</font>小时<font color='#E76464'>" + minutes + "</font>分内支付剩余尾款"));

        } else {
            // Formats each tick of the live countdown as hours, minutes and seconds with the
            // numbers highlighted.
            countDownView.setTimeFormator(new CountDownTextView.TimeFormatter() {
                @Override
                public CharSequence formatTime(int hour, int minute, int second) {
                    if (thunderState != null) {
                        Class[] argTypes = new Class[]{int.class, int.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(hour), new Integer(minute), new Integer(second)}, argTypes, this, thunderState, false, 25818)) {
                            return (CharSequence) ThunderUtil.drop(new Object[]{new Integer(hour), new Integer(minute), new Integer(second)}, argTypes, this, thunderState, false, 25818);
                        }
                    }
                    ThunderUtil.canTrace(25818);
                    // Below one minute in total, the ticking text falls back to the fixed
                    // one-minute prompt. For example, 0h 0m 59s sums to 59.
                    if (hour * 60 * 60 + minute * 60 + second < 60) {
                        return Html.fromHtml("请在<font color='#E76464'>" + 1 + "</font>分钟内支付剩余尾款");
                    }
                    // Locale.US keeps %d as ASCII digits whatever the device locale.
                    return Html.fromHtml(String.format(Locale.US, "请在<font color='#E76464'>" + "%d</font>小时<font color='#E76464'>" + "%d</font>分<font color='#E76464'>" + "%d</font>秒内支付剩余尾款", hour, minute, second));
                }

                /* THUNDER_START */
                public static Thunder thunderState;
                /* THUNDER_END */
            });
            // When the countdown finishes, the text is left at the same one-minute prompt instead
            // of zeros.
            countDownView.setOnCountEndListener(new CountDownTextView.OnCountEndListener() {
                @Override
                public void onCountEnd() {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25820)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25820);
                        return;
                    }
                    ThunderUtil.canTrace(25820);
                    countDownView.setText(Html.fromHtml("请在<font color='#E76464'>" + 1 + "</font>分钟内支付剩余尾款"));
                }

                /* THUNDER_START */
                public static Thunder thunderState;
                /* THUNDER_END */
            });
            // Starts 500 ms after posting, using the captured seconds converted to milliseconds;
            // for example, 3600 becomes start(3600000).
            countDownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25856)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25856);
                        return;
                    }
                    ThunderUtil.canTrace(25856);
                    countDownView.start(seconds * 1000);
                }

                /* THUNDER_START */
                public static Thunder thunderState;
                /* THUNDER_END */
            }, 500L);
        }

    }

    /**
     * Returns true only when the banner is shown with a non-empty instalment_info; every other
     * path shows the placeholder and returns false.
     */
    public boolean updateFromJson(JSONObject order) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{order}, argTypes, this, thunderState, false, 25822)) {
                return (Boolean) ThunderUtil.drop(new Object[]{order}, argTypes, this, thunderState, false, 25822);
            }
        }
        ThunderUtil.canTrace(25822);
        // A null order, or one without the instalment_info key, hides the banner at once.
        if (order == null || !order.has("instalment_info")) {
            instalmentOrderView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            return false;
        }
        JSONObject instalmentInfo = order.optJSONObject("instalment_info");
        // If the key holds a non-object value or an empty object, the else branch gives the same
        // hidden result as a missing key.
        if (instalmentInfo != null && instalmentInfo.length() > 0) {
            placeholderView.setVisibility(View.GONE);
            instalmentOrderView.setVisibility(View.VISIBLE);
            long payRemainSeconds = instalmentInfo.optLong("pay_remain_seconds");
            epayOrderId = instalmentInfo.optString("orderid_to_epay");
            String iconUrl = instalmentInfo.optString("icon");
            ImageLoader.getInstance().displayWebp(iconView, iconUrl);
            startCountDown(payRemainSeconds);
            return true;
        } else {
            instalmentOrderView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Replaces the view toggled opposite the banner. Call it before updateFromJson, because the
     * default placeholder is never touched again once replaced.
     */
    public void setPlaceholderView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    /* THUNDER_START */
    public static Thunder thunderState;
    /* THUNDER_END */
}
