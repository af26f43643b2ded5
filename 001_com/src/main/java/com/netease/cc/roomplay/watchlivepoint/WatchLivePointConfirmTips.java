/*
 * A full-screen, non-cancelable dialog fragment that shows a confirm text with three buttons: give
 * up the reward, close, or get the reward. show() stores the text in the arguments, along with a
 * flag for whether the text contains the text_live string. onViewCreated reads that flag to label
 * the get-reward button and pick the exposure event. onClick handles the buttons: give up
 * dismisses at once and exits the room, while close and get reward fade the content out before
 * dismissing. Every tracking event picks its with-live or without-live variant from the same flag.
 */
package com.netease.cc.roomplay.watchlivepoint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.activity.watchlivepoint.WatchLivePointStat;
import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.room.RoomExitManager;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.stats.event.builder.EventTracker;
import com.netease.cc.utils.ScreenUtils;

public class WatchLivePointConfirmTips extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Both fields are set in onViewCreated and used by animateOut. They stay null when the
     * fragment has no arguments.
     */
    View contentContainer;
    View goldEffectView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // only the buttons dismiss it.
        Dialog dialog = new BottomDialog.Builder()
                .withActivity(getActivity())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setStyle(R.style.TransparentActPortraitDialog)
                .setMode(4)
                .setCancelable(false)
                .build();
        Window window = dialog.getWindow();
        if (window != null) {
            // FLAG_NOT_FOCUSABLE stops the dialog window from taking key input focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tips_watch_point_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the method returns before wiring any button, so no click handlers are
        // set.
        if (args == null) {
            return;
        }
        contentContainer = view.findViewById(R.id.cl_content_container);
        goldEffectView = view.findViewById(R.id.img_effect_gold);

        View btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        View tvGiveUp = view.findViewById(R.id.tv_give_up_reward);
        tvGiveUp.setOnClickListener(this);

        TextView tvCommit = view.findViewById(R.id.tv_get_reward);
        tvCommit.setOnClickListener(this);

        // The flag chooses the button text. When it is true the button reads text_watch_more,
        // otherwise text_get_right_now.
        boolean containsLive = args.getBoolean("key_contain_live");
        tvCommit.setText(containsLive ? getString(R.string.text_watch_more) : getString(R.string.text_get_right_now));

        TextView tvConfirmDetail = view.findViewById(R.id.tv_confirm_detail);
        tvConfirmDetail.setText(args.getCharSequence("key_confirm_text"));
        // The exposure event is sent once per view creation, with the with-live or without-live
        // variant chosen by the same flag.
        EventTracker.create()
         .event(containsLive ? WatchLivePointStat.EXPOSURE_WITH_LIVE : WatchLivePointStat.EXPOSURE_WITHOUT_LIVE)
         .param("N10029", WatchLivePointStat.TRACK_LOCATION).send();
    }

    public static void show(FragmentActivity activity, FragmentManager fm, SpannableString confirmText) {
        Bundle args = new Bundle();
        args.putCharSequence("key_confirm_text", confirmText);
        // The flag comes from the plain text of confirmText, ignoring its spans. For example, a
        // text containing the text_live string sets it to true, so the button shows
        // text_watch_more and the events use the WITH_LIVE variants.
        boolean containsLive = confirmText.toString().contains(ResourceUtil.getString(R.string.text_live));
        args.putBoolean("key_contain_live", containsLive);

        WatchLivePointConfirmTips confirmTips = new WatchLivePointConfirmTips();
        confirmTips.setArguments(args);
        DialogUtil.showDialog(activity, fm, confirmTips);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the context is invalid.
        if (ScreenUtils.isContextInvalid(getContext())) return;
        int id = v.getId();
        if (id == R.id.tv_give_up_reward) {
            // Give up dismisses without animation, logs, and then asks RoomExitManager to exit the
            // room, passing 500.
            dismissAllowingStateLoss();
            CLog.i("TAG_ENTER_EXIT_ROOM", "WatchLivePointConfirmTips");
            RoomExitManager.getInstance().exitRoom(500);

            // The give-up event is sent only when arguments exist.
            Bundle extra = getArguments();
            boolean containsLive = false;
            if (extra != null) {
                containsLive = extra.getBoolean("key_contain_live");
                EventTracker.create()
                 .event(containsLive ? WatchLivePointStat.GIVE_UP_WITH_LIVE : WatchLivePointStat.GIVE_UP_WITHOUT_LIVE)
                 .param("N10029", WatchLivePointStat.TRACK_LOCATION).send();
            }
        } else if (id == R.id.btn_close) {
            // 动画关闭
            animateOut();
        } else if (id == R.id.tv_get_reward) {
            // 动画关闭
            animateOut();

            // The get-reward event is sent right after the fade starts, not when the dialog is
            // gone.
            Bundle extra = getArguments();
            if (extra != null) {
                boolean containsLive = extra.getBoolean("key_contain_live");
                EventTracker.create()
                 .event(containsLive ? WatchLivePointStat.GET_REWARD_WITH_LIVE : WatchLivePointStat.GET_REWARD_WITHOUT_LIVE)
                 .param("N10029", WatchLivePointStat.TRACK_LOCATION).send();
            }
        }
    }

    /**
     * Updates the gold effect view's visibility, then fades the content container's alpha from 1
     * to 0 over 200 ms and dismisses when the fade ends.
     */
    private void animateOut() {
        DialogUtil2.setVisibility(goldEffectView, 0);

        ObjectAnimator anim = ObjectAnimator.ofFloat(contentContainer, "alpha", 1, 0).setDuration(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // dismissAllowingStateLoss lets the dismissal go ahead even if the activity saved
                // its state during the 200 ms fade.
                dismissAllowingStateLoss();
            }
        });
        anim.start();
    }
}
