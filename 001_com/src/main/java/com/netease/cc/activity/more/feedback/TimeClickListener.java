/*
 * Opens a bottom picker for the day, hour and minute the problem happened, writes the picked time
 * into the fragment's time text, then rechecks the commit button.
 */
package com.netease.cc.activity.more.feedback;

import android.view.Gravity;
import android.view.View;

import com.netease.cc.utils.DateUtil;
import com.netease.cc.widget.picker.PickerPopupWindow;

import java.util.Calendar;

/** Picks when the problem happened (day of the last week, hour, minute); the text follows the wheels. */
class TimeClickListener implements View.OnClickListener {
    private final FeedBackUploadFragment fragment;

    TimeClickListener(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        int[][] ranges = {{-6, 0, 0}, {0, 23, now.get(Calendar.HOUR_OF_DAY)}, {0, 59, now.get(Calendar.MINUTE)}};
        fragment.popupWindow = new PickerPopupWindow(v.getContext(), ranges, values -> {
            Calendar picked = Calendar.getInstance();
            // The day wheel's value is added to today as days, while hour and minute are set
            // outright: values {-1, 9, 5} give yesterday at 09:05, and the seconds stay current
            // but the format drops them.
            picked.add(Calendar.DAY_OF_MONTH, values[0]);
            picked.set(Calendar.HOUR_OF_DAY, values[1]);
            picked.set(Calendar.MINUTE, values[2]);
            fragment.timeText.setText(DateUtil.format(picked.getTime(), "yyyy-MM-dd HH:mm"));
            fragment.updateCommitButton();
        });
        fragment.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
