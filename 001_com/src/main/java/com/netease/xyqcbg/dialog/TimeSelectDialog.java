/*
 * Lets the user pick two times, each made of an hour wheel and a minute wheel, and reports all
 * four values to a listener on confirm. setSelectedTime may be called before the dialog is
 * created: it stores the values and a pending flag. onCreate builds the wheels, sets wheelsReady
 * and then calls setSelectedTime again to apply them. Each wheel's position equals its value,
 * because the wheel data are the numbers 00 to 23 or 00 to 59 in order. Every method first offers
 * its call to ThunderUtil through the static thunder hook.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BaseDialog;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wheel.WheelDataAdapter;
import app.darkmode.DarkModeManager;

public class TimeSelectDialog extends BaseDialog {
    /**
     * Shared by all instances; when null, every method runs its own body without consulting
     * ThunderUtil.
     */
    public static Thunder thunder;

    private WheelView hourWheel1;
    private WheelView minuteWheel1;
    private WheelView hourWheel2;
    private WheelView minuteWheel2;

    /**
     * Last requested values, kept so onCreate can apply a selection made before the wheels
     * existed; all start at 0.
     */
    private int selectedMinute2;
    private int selectedHour2;
    private int selectedMinute1;
    private int selectedHour1;
    /**
     * True once setSelectedTime has been called; without it, onCreate leaves the wheels at their
     * initial position.
     */
    private boolean hasPendingSelection = false;
    /**
     * Set at the end of onCreate. Before that the wheel fields are null, so setSelectedTime must
     * not touch them.
     */
    private boolean wheelsReady = false;
    private OnTimeSelectListener listener;

    public TimeSelectDialog(Context context) {
        super(context);
    }

    public void setSelectedTime(int hour1, int minute1, int hour2, int minute2) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{hour1, minute1, hour2, minute2}, cs, this, thunder, false,
                    22420)) {
                ThunderUtil.dropVoid(new Object[]{hour1, minute1, hour2, minute2}, cs, this, thunder,
                        false, 22420);
                return;
            }
        }
        ThunderUtil.canTrace(22420);
        hasPendingSelection = true;
        selectedHour1 = hour1;
        selectedHour2 = hour2;
        selectedMinute1 = minute1;
        selectedMinute2 = minute2;
        // Wheels are moved only when ready, and only where the current position differs, so an
        // unchanged wheel is not set again. Positions map straight to values: hour1 = 9 selects
        // the item "09".
        if (wheelsReady) {
            if (hour1 != hourWheel1.getCurrentPosition()) {
                hourWheel1.setSelection(hour1);
            }
            if (hour2 != hourWheel2.getCurrentPosition()) {
                hourWheel2.setSelection(hour2);
            }
            if (minute1 != minuteWheel1.getCurrentPosition()) {
                minuteWheel1.setSelection(minute1);
            }
            if (minute2 != minuteWheel2.getCurrentPosition()) {
                minuteWheel2.setSelection(minute2);
            }
        }
    }

    // ==================== lifecycle ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 22419)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false,
                        22419);
                return;
            }
        }
        ThunderUtil.canTrace(22419);
        // setContentView must run before the findViewById calls below, which would otherwise find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_time_select);

        hourWheel1 = findViewById(R.id.wv_hour1);
        hourWheel2 = findViewById(R.id.wv_hour2);
        minuteWheel1 = findViewById(R.id.wv_minute1);
        minuteWheel2 = findViewById(R.id.wv_minute2);

        // Each wheel gets its adapter and style before its data is loaded.
        setupWheel(hourWheel1);
        setupWheel(hourWheel2);
        setupWheel(minuteWheel1);
        setupWheel(minuteWheel2);

        // 24 hour items and 60 minute items, so index i shows the number i.
        hourWheel1.setWheelData(buildNumbers(24));
        hourWheel2.setWheelData(buildNumbers(24));
        minuteWheel1.setWheelData(buildNumbers(60));
        minuteWheel2.setWheelData(buildNumbers(60));

        bindButtons();

        // Raised only after the wheels, data and buttons are ready. The replay below depends on
        // it, because setSelectedTime skips the wheels while it is false.
        wheelsReady = true;
        if (hasPendingSelection) {
            setSelectedTime(selectedHour1, selectedMinute1, selectedHour2, selectedMinute2);
        }
    }

    // ==================== setup ====================

    private void bindButtons() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22423)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22423);
            return;
        }
        ThunderUtil.canTrace(22423);
        // Cancel closes the dialog without calling the listener.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22497)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22497);
                        return;
                    }
                }
                ThunderUtil.canTrace(22497);
                dismiss();
            }
        });

        // Confirm reads the four current positions, which equal the chosen values, and passes them
        // in the order hour1, minute1, hour2, minute2 before dismissing. With no listener it only
        // dismisses.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22508)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22508);
                        return;
                    }
                }
                ThunderUtil.canTrace(22508);
                if (listener != null) {
                    listener.onTimeSelected(
                            hourWheel1.getCurrentPosition(),
                            minuteWheel1.getCurrentPosition(),
                            hourWheel2.getCurrentPosition(),
                            minuteWheel2.getCurrentPosition());
                }
                dismiss();
            }
        });
    }

    /**
     * Gives a wheel the shared adapter and look: colors resolved through DarkModeManager for the
     * current theme, 18 for selected text and 16 for other text, no skin, and a wheel size of 5.
     */
    private void setupWheel(WheelView wheelView) {
        if (thunder != null) {
            Class[] cs = {WheelView.class};
            if (ThunderUtil.canDrop(new Object[]{wheelView}, cs, this, thunder, false, 22422)) {
                ThunderUtil.dropVoid(new Object[]{wheelView}, cs, this, thunder, false, 22422);
                return;
            }
        }
        ThunderUtil.canTrace(22422);
        wheelView.setWheelAdapter(new WheelDataAdapter(getContext()));

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = DarkModeManager.instance.getAdaptiveColor(getContext(),
                R.color.contentAreaColor);
        style.selectedTextColor = DarkModeManager.instance.getAdaptiveColor(getContext(),
                R.color.textColor);
        style.textColor = DarkModeManager.instance.getAdaptiveColor(getContext(),
                R.color.textColor3);
        style.selectedTextSize = 18;
        style.textSize = 16;
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.None);
        wheelView.setWheelSize(5);
    }

    // ==================== helpers ====================

    private List<String> buildNumbers(int count) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{count}, cs, this, thunder, false, 22421)) {
                return (List<String>) ThunderUtil.drop(new Object[]{count}, cs, this, thunder,
                        false, 22421);
            }
        }
        ThunderUtil.canTrace(22421);
        // Produces count strings zero-padded to two digits: count 24 gives "00" through "23", and
        // count 0 gives an empty list. Locale.US keeps the digits ASCII whatever the device
        // locale.
        List<String> data = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            data.add(String.format(Locale.US, "%02d", i));
        }
        return data;
    }

    // ==================== public api ====================

    public interface OnTimeSelectListener {
        /**
         * Receives the four selected values in the order hour1, minute1, hour2, minute2, with
         * hours from 0 to 23 and minutes from 0 to 59.
         */
        void onTimeSelected(int hour1, int minute1, int hour2, int minute2);
    }

    /**
     * May be set at any time, since confirm reads the field when clicked; a null listener means
     * confirm only dismisses.
     */
    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
