package com.netease.cbg;

import android.os.CountDownTimer;
import android.view.View;

/** The item page's cart countdown: the time left to settle, mm:ss, hidden when it runs out. */
public class RemainTimeCountDownTimer extends CountDownTimer {
    private final EquipInfoActivity2 page;

    public RemainTimeCountDownTimer(EquipInfoActivity2 page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        page.remainTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        page.remainTimeText.setVisibility(View.GONE);
    }
}
