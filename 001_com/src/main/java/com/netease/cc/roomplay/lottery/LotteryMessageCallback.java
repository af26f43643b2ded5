package com.netease.cc.roomplay.lottery;

import android.os.Message;

/**
 * The lottery dialog's messages on the main thread: 102 the lottery's state changed (its stage
 * shows), 103 a failed draw ends (the strip stops, drawing is open again), 104 an error's tip (code
 * in obj), 106 the draw's scroll reached the prize (the result shows), 107 a gift's chance comes
 * after a wait (the countdown stage), 108 a stage (in obj), 109 the countdown's seconds (obj), 110
 * the draw's request timed out, 111 the jump banner shows channel arg1, 112 the chances changed,
 * 113 the draw's result came (the strip goes to the prize).
 */
class LotteryMessageCallback implements android.os.Handler.Callback {
    private final GameLotteryDialogFragment fragment;

    LotteryMessageCallback(GameLotteryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (fragment.getView() == null) {
            return true;
        }
        switch (msg.what) {
            case 102:
                fragment.updateStage(fragment.lotteryHelper.getStage());
                break;
            case 103:
                fragment.stopLotteryAnimation();
                fragment.lotteryHelper.setStage(3);
                fragment.updateStage(3);
                break;
            case 104:
                fragment.showErrorByCode((Integer) msg.obj);
                break;
            case 106:
                fragment.onDrawFinished();
                break;
            case 107:
                fragment.lotteryHelper.setStage(2);
                fragment.updateStage(2);
                break;
            case 108:
                fragment.updateStage((Integer) msg.obj);
                break;
            case 109:
                fragment.showCountdown((Integer) msg.obj);
                break;
            case 110:
                fragment.onRequestTimeout();
                break;
            case 111:
                fragment.onChangeChannel(msg.arg1);
                break;
            case 112:
                fragment.updateChanceState();
                break;
            case 113:
                fragment.onAutoDraw();
                break;
            default:
                return false;
        }
        return true;
    }
}
