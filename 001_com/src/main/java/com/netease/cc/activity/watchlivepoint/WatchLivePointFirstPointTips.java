/*
 * Shows a one-time congratulation dialog after the first watch-points reward. The point count
 * travels in the fragment arguments and is drawn inside a styled message. The "look at my points"
 * button dismisses the dialog before opening the points page through WatchLivePointHelper.
 */
package com.netease.cc.activity.watchlivepoint;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;

public class WatchLivePointFirstPointTips extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The point count is passed through the arguments, so onViewCreated can read it even after the
     * fragment is recreated.
     */
    public static void show(FragmentActivity activity, int point) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_point", point);
        WatchLivePointFirstPointTips tips = new WatchLivePointFirstPointTips();
        tips.setArguments(bundle);
        DialogUtil.show(activity, tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_look_my_point) {
            // The dialog is dismissed first and the points page is opened afterwards.
            dismissAllowingStateLoss();
            WatchLivePointHelper.openMyPointPage();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomDialog.Builder()
                .setActivity(getActivity())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setTheme(R.style.Black80PActPortraitDialog)
                .setCancelable(false)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tips_watch_point_first_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the method returns before binding any listeners or setting any text.
        if (args == null) {
            return;
        }
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_look_my_point).setOnClickListener(this);
        int point = args.getInt("key_point");
        TextView tvDetail = view.findViewById(R.id.tv_point_detail);
        // StringUtils.format inserts the point count into a fixed message. The spans below are
        // placed using the string's character offsets.
        SpannableString spannableString = new SpannableString(StringUtils.format("恭喜获得 %d 积分，积分可兑换道具和红包哦", point));
        // color
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_af4f22));
        // The whole message gets the base color first. The number's span is added later, so the
        // number's own color applies to its range.
        spannableString.setSpan(colorSpan1, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Finds the first place the digits appear. For example, point 120 formatted into the
        // message gives the range where "120" sits, and that range gets color_fe7d41 and bold.
        int pointStartIndex = spannableString.toString().indexOf(String.valueOf(point));
        int pointEndIndex = pointStartIndex + String.valueOf(point).length();
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_fe7d41));
        spannableString.setSpan(colorSpan2, pointStartIndex, pointEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), pointStartIndex, pointEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDetail.setText(spannableString);
    }

}
