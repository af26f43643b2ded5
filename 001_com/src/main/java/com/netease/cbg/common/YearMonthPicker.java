/*
 * Shows a dialog where the user picks a year and a month with two number pickers that start at the
 * current date, and passes the pair to a listener when the confirm button is pressed. show builds
 * a fresh dialog through build and displays it. build inflates the layout, applies the static
 * ranges and wires the positive button. Both methods, and the button handler, first let
 * ThunderUtil take over the call when the static thunder field is set and canDrop agrees.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Calendar;

public class YearMonthPicker {

    public static Thunder thunder;
    /**
     * Static bounds, so every picker instance offers the same year range.
     */
    private static int minYear = 1970;
    private static int maxYear = 2099;

    /**
     * Months are 1-based, to match the +1 applied to Calendar.MONTH in build.
     */
    private static int minMonth = 1;
    private static int maxMonth = 12;

    private String title;
    private Activity activity;
    private OnYearMonthSetListener listener = null;

    public YearMonthPicker(Activity activity, String title, OnYearMonthSetListener listener) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;

    }

    public AlertDialog build() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1794)) {
                return (AlertDialog) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1794);
            }
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_year_month_picker, null);
        final NumberPicker yearPicker = view.findViewById(R.id.number_picker_year);
        final NumberPicker monthPicker = view.findViewById(R.id.number_picker_month);

        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);

        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);

        Calendar calendar = Calendar.getInstance();
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so March (2) is shown as 3, inside the 1 to 12 range.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 1793)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 1793);
                        return;
                    }
                }
                // With no listener, pressing confirm only closes the dialog.
                if (listener != null) {
                    // The values are read at click time, so they reflect whatever the user
                    // scrolled to after the dialog was built.
                    listener.onSet(yearPicker.getValue(), monthPicker.getValue());
                }
            }
        });
        return builder.create();
    }

    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1795)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1795);
                return;
            }
        }
        // Each call builds a new dialog, so pickers always reopen on the current month rather than
        // on the last choice.
        AlertDialog dialog = build();
        dialog.show();
    }

    public interface OnYearMonthSetListener {
        void onSet(int year, int month);
    }
}
