/*
 * Drives one step of the jump banner's rotation. When the slide-in starts, the banner shows this
 * channel and its message. When it ends, message 111 with the next index goes to the fragment's
 * handler after 3000 ms; the lottery's message callback turns that into onChangeChannel. With one
 * channel the banner shows once and nothing follows.
 */
package com.netease.cc.roomplay.lottery;

import android.view.animation.Animation;

import com.netease.cc.roomplay.lottery.model.ChannelModel;

import java.util.List;

/** The jump banner slides in with its channel; with more channels the next one follows 3 s later. */
class ChannelSlideListener implements Animation.AnimationListener {
    private final GameLotteryDialogFragment fragment;
    private final ChannelModel channel;
    private final List<ChannelModel> channels;
    private final int position;

    ChannelSlideListener(GameLotteryDialogFragment fragment, ChannelModel channel, List<ChannelModel> channels, int position) {
        this.fragment = fragment;
        this.channel = channel;
        this.channels = channels;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.updateChannelJump(channel);
        fragment.updateGoldMessage(channel.message, "");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (channels.size() > 1) {
            // arg1 carries position + 1, which onChangeChannel receives as the channel to show
            // next.
            fragment.mHandler.sendMessageDelayed(fragment.mHandler.obtainMessage(111, position + 1, 0), 3000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
