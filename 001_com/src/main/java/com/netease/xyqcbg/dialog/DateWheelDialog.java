/*
 * Builds a two-wheel date picker limited to the twelve months that end with the current one, where
 * the current month's days stop at today. The constructor captures today's date and fills three
 * parallel lists (year, month number and yyyy-MM label), oldest first. onCreate fills the month
 * wheel from the labels and the day wheel from the current month, and it rebuilds the days
 * whenever a month is selected. setSelectedDate and setTitleText calls made before onCreate are
 * stored and replayed once ready is set. getSelectedDate joins the two selections into a
 * yyyy-MM-dd string, and the confirm button runs the caller's listener before dismissing.
 */
package com.netease.xyqcbg.dialog;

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

import app.darkmode.DarkModeManager;
import wheel.WheelDataAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Date picker dialog (wheel style)
 * 日期选择弹窗 - 滚轮选择器
 */
public class DateWheelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static hook checked first by most methods; while it is null, each method runs its own body.
     */
    public static Thunder thunder;
    private WheelView monthWheel;
    private WheelView dayWheel;
    
    /**
     * Parallel lists of 12 entries each: one index names the same month in all three, as year,
     * month number 1-12 and yyyy-MM label.
     */
    private List<Integer> yearList = new ArrayList<>(12);
    private List<String> monthLabels = new ArrayList<>(12);
    private List<Integer> monthValues = new ArrayList<>(12);
    /**
     * Set at the end of onCreate; before that, setSelectedDate and setTitleText only store their
     * argument.
     */
    private boolean ready = false;
    /**
     * Date given to setSelectedDate before the wheels exist; onCreate applies it and then clears
     * it.
     */
    private String pendingDate;
    private String title;
    private View.OnClickListener confirmListener;

    private int currentYear;
    private int currentMonth;
    private int currentDay;

    public DateWheelDialog(Context context) {
        super(context);
        // Get current date
        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to keep currentMonth in 1-12 like the lists.
        this.currentMonth = calendar.get(Calendar.MONTH) + 1;
        this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Prepare month list (get last 12 months)
        initMonthLists();
    }
    
    private ArrayList<String> getDays(int year, int month) {
        if (thunder != null) {
            Class[] argTypes = {Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{year, month}, argTypes, this, thunder, false, 22408)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{year, month}, argTypes, this, thunder, false, 22408);
            }
        }
        ThunderUtil.canTrace(22408);
        ArrayList<String> days = new ArrayList<>();
        // Zero-padded labels from 01 up to the month's length, e.g. 2024-02 gives 01 to 29, and
        // the current month gives 01 to today.
        int totalDays = getDaysInMonth(year, month);
        for (int i = 1; i <= totalDays; i++) {
            days.add(String.format(Locale.US, "%02d", i));
        }
        return days;
    }
    
    private int getDaysInMonth(int year, int month) {
        if (thunder != null) {
            Class[] argTypes = {Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{year, month}, argTypes, this, thunder, false, 22411)) {
                return ((Integer) ThunderUtil.drop(new Object[]{year, month}, argTypes, this, thunder, false, 22411)).intValue();
            }
        }
        ThunderUtil.canTrace(22411);
        // The current month only offers days up to today
        if (year == this.currentYear && month == this.currentMonth) {
            return this.currentDay;
        }
        // For other months the usual lengths apply, with isLeapYear deciding February.
        if (month == 2) {
            return isLeapYear(year) ? 29 : 28;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        } else {
            return 30;
        }
    }
    
    private boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 are leap years, 1900
        // is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
    
    private String formatMonth(int year, int month) {
        if (thunder != null) {
            Class[] argTypes = {Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{year, month}, argTypes, this, thunder, false, 22402)) {
                return (String) ThunderUtil.drop(new Object[]{year, month}, argTypes, this, thunder, false, 22402);
            }
        }
        ThunderUtil.canTrace(22402);
        // The year prints unpadded and the month is padded to two digits, e.g. 2024 and 3 give
        // 2024-03; indexOfMonth lookups and getSelectedDate depend on exactly this form.
        return String.format(Locale.US, "%s-%02d", year, month);
    }
    
    private void initMonthLists() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22400)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22400);
                return;
            }
        }
        ThunderUtil.canTrace(22400);
        // Walks back 12 months from the current one, wrapping January to December of the previous
        // year; starting at 2024-03, it collects 2024-03 down to 2023-04.
        int tempYear = this.currentYear;
        int tempMonth = this.currentMonth;
        int count = 12;
        while (true) {
            int i = count - 1;
            if (count <= 0) {
                break;
            }
            this.monthValues.add(Integer.valueOf(tempMonth));
            this.yearList.add(Integer.valueOf(tempYear));
            this.monthLabels.add(formatMonth(tempYear, tempMonth));
            tempMonth--;
            if (tempMonth <= 0) {
                tempMonth = 12;
                tempYear--;
            }
            count = i;
        }
        // Fix order (show oldest to newest)
        Collections.reverse(this.monthValues);
        Collections.reverse(this.yearList);
        Collections.reverse(this.monthLabels);
    }

    private void setupWheel(WheelView wheelView) {
        if (thunder != null) {
            Class[] argTypes = {WheelView.class};
            if (ThunderUtil.canDrop(new Object[]{wheelView}, argTypes, this, thunder, false, 22404)) {
                ThunderUtil.dropVoid(new Object[]{wheelView}, argTypes, this, thunder, false, 22404);
                return;
            }
        }
        ThunderUtil.canTrace(22404);
        
        // Each wheel gets its adapter and theme-adaptive colours from DarkModeManager, text sizes
        // of 18 selected and 16 otherwise, and five visible rows.
        wheelView.setWheelAdapter(new WheelDataAdapter(getContext()));
        
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.contentAreaColor);
        style.selectedTextColor = DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor);
        style.textColor = DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor3);
        style.selectedTextSize = 18;
        style.textSize = 16;
        wheelView.setStyle(style);
        
        wheelView.setSkin(WheelView.Skin.None);
        wheelView.setWheelSize(5);
    }

    /**
     * Joins the month label and day label, e.g. 2024-03 and 07 give 2024-03-07; it reads the
     * wheels, so it works only after onCreate.
     */
    public String getSelectedDate() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22405)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22405);
            }
        }
        ThunderUtil.canTrace(22405);
        return monthWheel.getSelectionItem() + "-" + dayWheel.getSelectionItem();
    }
    
    /**
     * Linear search by equals; it returns -1 when the label is not among the 12 months shown.
     */
    public int indexOfMonth(List<String> list, String str) {
        if (thunder != null) {
            Class[] argTypes = {List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{list, str}, argTypes, this, thunder, false, 22410)) {
                return ((Integer) ThunderUtil.drop(new Object[]{list, str}, argTypes, this, thunder, false, 22410)).intValue();
            }
        }
        ThunderUtil.canTrace(22410);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(str)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Today minus 30 days: the day field is set below 1 and Calendar carries it into the month and
     * year, e.g. 2024-03-10 gives 2024-02-09. The month is 0-based in Calendar, hence the +1.
     */
    public String getDefaultDate() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22407)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22407);
            }
        }
        ThunderUtil.canTrace(22407);
        Calendar instance = Calendar.getInstance();
        instance.set(5, instance.get(5) - 30);
        return String.format(Locale.US, "%s-%02d-%02d", Integer.valueOf(instance.get(1)), Integer.valueOf(instance.get(2) + 1), Integer.valueOf(instance.get(5)));
    }

    /**
     * Takes the newest month in the lists, which is the current one, together with today's day, so
     * the result is today as yyyy-MM-dd.
     */
    public String getLastDate() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22406)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22406);
            }
        }
        ThunderUtil.canTrace(22406);
        int lastIdx = yearList.size() - 1;
        return String.format(Locale.US, "%s-%02d-%02d", yearList.get(lastIdx), monthValues.get(lastIdx), Integer.valueOf(this.currentDay));
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22412)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22412);
                return;
            }
        }
        ThunderUtil.canTrace(22412);
        // Confirm calls the caller's listener before dismissing; cancel only dismisses.
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            if (this.confirmListener != null) {
                this.confirmListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, argTypes, this, thunder, false, 22403)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, argTypes, this, thunder, false, 22403);
                return;
            }
        }
        ThunderUtil.canTrace(22403);
        super.onCreate(bundle);
        setContentView(R.layout.xyq_dialog_date_wheel);

        this.monthWheel = findViewById(R.id.wv_month);
        this.dayWheel = findViewById(R.id.wv_day);
        
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Both wheels are given their adapter and style before any data is set on them.
        setupWheel(this.dayWheel);
        setupWheel(this.monthWheel);

        // Initialize data
        this.dayWheel.setWheelData(getDays(this.currentYear, this.currentMonth));
        this.monthWheel.setWheelData(getMonthLabels());

        this.monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            // The listener's own static hook, named frTest.
            public static Thunder frTest;

            @Override
            public void onItemSelected(int i, Object obj) {
                if (frTest != null) {
                    Class[] argTypes = {Integer.TYPE, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(i), obj}, argTypes, this, frTest, false, 22538)) {
                        ThunderUtil.dropVoid(new Object[]{Integer.valueOf(i), obj}, argTypes, this, frTest, false, 22538);
                        return;
                    }
                }
                ThunderUtil.canTrace(22538);
                // Position i indexes the parallel lists, so picking a month rebuilds the day wheel
                // for that year and month.
                DateWheelDialog.this.dayWheel.setWheelData(DateWheelDialog.this.getDays(yearList.get(i), monthValues.get(i)));
            }
        });

        // ready is set only after both wheels hold data; a date or title stored earlier is then
        // applied, and the pending date is cleared so it is not applied twice.
        this.ready = true;

        if (!TextUtils.isEmpty(pendingDate)) {
            setSelectedDate(pendingDate);
            pendingDate = "";
        }
        setTitleText(title);
    }

    private List<String> getMonthLabels() {
        return monthLabels;
    }

    public void setTitleText(String str) {
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, argTypes, this, thunder, false, 22401)) {
                ThunderUtil.dropVoid(new Object[]{str}, argTypes, this, thunder, false, 22401);
                return;
            }
        }
        ThunderUtil.canTrace(22401);
        // The title is stored even before onCreate so it can be applied there; a null title shows
        // no text.
        this.title = str;
        if (!this.ready) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(str);
    }
    
    public void setSelectedDate(String dateStr) {
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{dateStr}, argTypes, this, thunder, false, 22409)) {
                ThunderUtil.dropVoid(new Object[]{dateStr}, argTypes, this, thunder, false, 22409);
                return;
            }
        }
        ThunderUtil.canTrace(22409);
        if (!this.ready) {
            this.pendingDate = dateStr;
            return;
        }

        try {
            // Format: yyyy-MM-dd
            String[] parts = dateStr.split("-");
            // Expects yyyy-MM-dd; a missing part or a non-number throws before any wheel changes
            // and is caught below.
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);

            // Clamps the day to the month's length, which for the current month is today; e.g.
            // 2024-02-31 becomes 29.
            if (day > getDaysInMonth(year, month)) {
                day = getDaysInMonth(year, month);
            }
            
            // Set month first
            String currentMonthStr = formatMonth(year, month);
            // With months 2023-04 to 2024-03 on offer, a date in 2023-03 finds no label and gets
            // -1.
            int monthIdx = indexOfMonth(this.monthLabels, currentMonthStr);
            if (monthIdx < 0) monthIdx = monthLabels.size() - 1; // Default to last one if not found
            
            this.monthWheel.setSelection(monthIdx);
            
            // Set day
            List<String> days = getDays(yearList.get(monthIdx), monthValues.get(monthIdx));
            this.dayWheel.setWheelData(days);
            
            // Turns the 1-based day into a wheel index capped at the last entry; e.g. day 15 from
            // an out-of-range date, after falling back to a current month cut at day 10, selects
            // index 9.
            if (day > days.size()) {
                day = days.size() - 1; // 0-based index
            } else {
                day -= 1; // 0-based index
            }
            
            this.dayWheel.setSelection(day);

        } catch (Exception e) {
            // Any parse or lookup failure is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Called from onClick when confirm is tapped, before the dialog dismisses; with no listener,
     * confirm only dismisses.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
