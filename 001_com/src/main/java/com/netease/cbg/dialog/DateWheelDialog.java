/*
 * Month-and-day picker dialog limited to the twelve months that end with the current month. The
 * constructor reads today's date and fills three parallel lists (year, month number and "yyyy-MM"
 * label), with the oldest month first. onCreate builds the two wheels from these lists and
 * rebuilds the day wheel whenever the month wheel moves. setDate and setTitle may be called before
 * onCreate: they store their values, and onCreate applies them once the views exist, which the
 * ready flag tracks. Confirm runs the registered listener and then dismisses, and getSelectedDate
 * joins the two wheel selections into "yyyy-MM-dd".
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BaseDialog;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.darkmode.DarkModeManager;

import wheel.WheelDataAdapter;

public class DateWheelDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static hook that methods may check first. When it is non-null and ThunderUtil.canDrop
     * accepts the arguments, ThunderUtil.drop or dropVoid supplies the result and the method body
     * is skipped. Otherwise ThunderUtil.canTrace runs and the body continues.
     */
    public static Thunder thunder;

    private WheelView wheelMonth;
    private WheelView wheelDay;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * years, months and monthLabels are filled in step, so index i of each list describes the same
     * month. The month wheel's selection index is used to read all three.
     */
    private List<Integer> years = new ArrayList<>(12);
    private List<String> monthLabels = new ArrayList<>(12);
    private List<Integer> months = new ArrayList<>(12);
    /**
     * Set at the end of onCreate. Until then the wheels and title view are not available, so
     * setDate and setTitle only store their arguments.
     */
    private boolean ready = false;
    private View.OnClickListener confirmListener;
    /**
     * Date handed to setDate before onCreate; onCreate applies it and then clears it.
     */
    private String pendingDate;
    private String title;

    public DateWheelDialog(Context context) {
        super(context);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // month in Calendar begins with 0
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The month lists are built here rather than in onCreate, so getMaxDate has data even
        // before the dialog is shown.
        initMonthItems();
    }

    /**
     * Builds zero-padded day labels "01".."N", where N comes from daysInMonth. For the current
     * month the list stops at today: on the 7th it is "01".."07".
     */
    private ArrayList<String> buildDays(int year, int month) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11947)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11947);
            }
        }
        ThunderUtil.canTrace(11947);
        ArrayList<String> result = new ArrayList<>();
        int count = daysInMonth(year, month);
        for (int i = 1; i <= count; i++) {
            result.add(String.format(Locale.US, "%02d", i));
        }
        return result;
    }

    private int daysInMonth(int year, int month) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11951)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11951);
            }
        }
        ThunderUtil.canTrace(11951);
        // The current month is cut off at today's date, which keeps future days out of the wheel.
        // Every other month gets its full length.
        if (year == currentYear && month == currentMonth) {
            return currentDay;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                return isLeapYear(year) ? 29 : 28;
            default:
                return 30;
        }
    }

    private boolean isLeapYear(int year) {

        // Gregorian rule: 2024 and 2000 are leap years and 1900 is not, so February gets 29 days
        // only in years like the first two.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    private String formatMonth(int year, int month) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11941)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(year), new Integer(month)}, parameterTypes, this, thunder, false, 11941);
            }
        }
        ThunderUtil.canTrace(11941);
        // For example, (2024, 3) gives "2024-03". This string is both the wheel label and the key
        // that setDate searches for.
        return String.format(Locale.US, "%s-%02d", year, month);
    }

    private void initMonthItems() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11940)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11940);
            return;
        }
        ThunderUtil.canTrace(11940);
        // Walks backwards from the current month. In March 2024 it records 2024-03, 2024-02 and
        // 2024-01, then wraps to 2023-12 and continues down to 2023-04, twelve entries in total.
        int currentItemMonthValue = currentMonth;
        int year = currentYear;
        for (int i = 0; i < 12; i++) {
            months.add(currentItemMonthValue);
            years.add(year);
            monthLabels.add(formatMonth(year, currentItemMonthValue));
            --currentItemMonthValue;
            // After month 1 the value wraps to 12 and the year is decremented.
            if (currentItemMonthValue <= 0) {
                year--;
                currentItemMonthValue = 12;
            }
        }
        // Reversing all three lists together puts the oldest month first and the current month
        // last, while keeping the lists aligned by index.
        Collections.reverse(months);
        Collections.reverse(years);
        Collections.reverse(monthLabels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11942)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11942);
                return;
            }
        }
        ThunderUtil.canTrace(11942);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.dialog_date_wheel);

        wheelMonth = (WheelView) this.findViewById(R.id.wv_month);
        wheelDay = (WheelView) this.findViewById(R.id.wv_day);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Each wheel gets its adapter and style before it receives data.
        styleWheel(wheelDay);
        styleWheel(wheelMonth);

        // The day wheel starts with the current month's days, which end at today.
        wheelDay.setWheelData(buildDays(currentYear, currentMonth));
        wheelMonth.setWheelData(getMonthLabels());

        wheelMonth.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onItemSelected(int index, Object o) {
                if (thunder != null) {
                    Class[] parameterTypes = {int.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(index), o}, parameterTypes, this, thunder, false, 11992)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(index), o}, parameterTypes, this, thunder, false, 11992);
                        return;
                    }
                }
                ThunderUtil.canTrace(11992);
                // index is the month wheel position, so the day list is rebuilt for the matching
                // year and month. Choosing 2024-02, for example, gives 29 entries.
                wheelDay.setWheelData(buildDays(years.get(index), months.get(index)));
            }
        });
        // ready is set only after both wheels have data, because setDate selects items in them.
        ready = true;
        if (!TextUtils.isEmpty(pendingDate)) {
            setDate(pendingDate);
            // Cleared so the stored date is not applied a second time.
            pendingDate = "";
        }
        // Applies a title stored before onCreate. ready is already true here, so the title reaches
        // the view.
        setTitle(title);
    }


    private void styleWheel(WheelView wheelView) {
        if (thunder != null) {
            Class[] parameterTypes = {WheelView.class};
            if (ThunderUtil.canDrop(new Object[]{wheelView}, parameterTypes, this, thunder, false, 11943)) {
                ThunderUtil.dropVoid(new Object[]{wheelView}, parameterTypes, this, thunder, false, 11943);
                return;
            }
        }
        ThunderUtil.canTrace(11943);
        wheelView.setWheelAdapter(new WheelDataAdapter(getContext()));
        WheelView.WheelViewStyle wvs = new WheelView.WheelViewStyle();
        // Colors are resolved through DarkModeManager.getAdaptiveColor for this context. The
        // selected row uses a larger text size, 18 against 16 for the other rows.
        wvs.backgroundColor = DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.contentAreaColor);
        wvs.selectedTextColor = DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor);
        wvs.textColor = DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor3);
        wvs.selectedTextSize = 18;
        wvs.textSize = 16;
        wheelView.setStyle(wvs);
        wheelView.setSkin(WheelView.Skin.None);
        wheelView.setWheelSize(5);
    }

    public String getSelectedDate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11944)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11944);
        }
        ThunderUtil.canTrace(11944);

        // Reads the two wheels' current items: "2024-03" and "07" make "2024-03-07". This needs
        // onCreate to have run, since the wheels are assigned there.
        return wheelMonth.getSelectionItem() + "-" + wheelDay.getSelectionItem();
    }

    public int indexOfItem(List<String> list, String result) {
        if (thunder != null) {
            Class[] parameterTypes = {List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{list, result}, parameterTypes, this, thunder, false, 11950)) {
                return (Integer) ThunderUtil.drop(new Object[]{list, result}, parameterTypes, this, thunder, false, 11950);
            }
        }
        ThunderUtil.canTrace(11950);
        // Linear search by equals. Returns the first matching index, or -1 when the string is
        // absent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(result)) {
                return i;
            }
        }
        return -1;
    }

    public String getStartDate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11946)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11946);
        }
        ThunderUtil.canTrace(11946);

        // Computes the date 30 days before today. Calendar is lenient by default, so a day below 1
        // rolls back into earlier months: on 2024-03-10 the day becomes -20, which normalizes to
        // 2024-02-09.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 30);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.US, "%s-%02d-%02d", startYear, startMonth, startDay);
    }

    public String getMaxDate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11945)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11945);
        }
        ThunderUtil.canTrace(11945);

        // The last list entry is always the current month, so combined with currentDay this gives
        // today's date as "yyyy-MM-dd".
        int last = years.size() - 1;
        int year = years.get(last);
        int month = months.get(last);
        return String.format(Locale.US, "%s-%02d-%02d", year, month, currentDay);
    }

    public void setDate(String date) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{date}, parameterTypes, this, thunder, false, 11949)) {
                ThunderUtil.dropVoid(new Object[]{date}, parameterTypes, this, thunder, false, 11949);
                return;
            }
        }
        ThunderUtil.canTrace(11949);

        // The wheels don't exist before onCreate, so the date is kept in pendingDate and replayed
        // there.
        if (!ready) {
            pendingDate = date;
            return;
        }

        try {
            // Expects "yyyy-MM-dd". A missing part or a non-number throws before any wheel
            // changes, and the exception is caught below.
            String[] items = date.split("-");
            int year = Integer.valueOf(items[0]);
            int month = Integer.valueOf(items[1]);
            int day = Integer.valueOf(items[2]);

            // Clamps the day to the month length, so "2024-02-30" becomes day 29. In the current
            // month the limit is today.
            if (day > daysInMonth(year, month)) {
                day = daysInMonth(year, month);
            }
            int index = indexOfItem(getMonthLabels(), formatMonth(year, month));
            // A month outside the twelve-month window falls back to the last entry, which is the
            // current month.
            if (index < 0) {
                index = monthLabels.size() - 1;
            }
            wheelMonth.setSelection(index);
            // Days are rebuilt from the chosen index rather than the parsed year and month,
            // because the fallback may have changed the month.
            List<String> dayList = buildDays(years.get(index), months.get(index));
            wheelDay.setWheelData(dayList);
            // Converts the 1-based day to a wheel index, so day 29 of February 2024 gives index
            // 28. A day beyond the list, possible after the fallback, selects the last day
            // instead.
            if (day > dayList.size()) {
                day = dayList.size() - 1;
            } else {
                day--;
            }
            wheelDay.setSelection(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, parameterTypes, this, thunder, false, 11948)) {
                ThunderUtil.dropVoid(new Object[]{title}, parameterTypes, this, thunder, false, 11948);
                return;
            }
        }
        ThunderUtil.canTrace(11948);
        this.title = title;

        // The title is stored either way, so onCreate can apply it later.
        if (!ready) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
    }

    private List<String> getMonthLabels() {
        return monthLabels;
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 11952)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 11952);
                return;
            }
        }
        ThunderUtil.canTrace(11952);
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // The listener runs before dismiss, so it can read getSelectedDate while the wheels
            // still hold the choice.
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
