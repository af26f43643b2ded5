/*
 * Shows a dialog whose text comes from the "content" argument, with the tip and its arrow moved by
 * margins to line up with an anchor view on screen. newInstance puts the text in the arguments and
 * passes the anchor to setAnchorView. onViewCreated then picks the arrow for the current
 * orientation, sets the text and calls updatePosition, which needs tipsText and arrowView already
 * assigned. Tapping layout_root closes it.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.TextFormatter;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.dialog.DialogHelper;

public class SevenDayRankTipsDialogFragment extends BaseDialogFragment {

    private TextView tipsText;
    private ImageView arrowView;
    /**
     * Kept only in this field, not in the arguments. When it is null, updatePosition returns at
     * once and the layout's own margins stay.
     */
    private View anchorView;

    public static SevenDayRankTipsDialogFragment newInstance(String content, View anchorView) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        SevenDayRankTipsDialogFragment fragment = new SevenDayRankTipsDialogFragment();
        fragment.setArguments(bundle);
        fragment.setAnchorView(anchorView);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SevenDayRankTip);
        DialogHelper.setCancelable(dialog, false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pop_win_seven_day_rank_tips, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.layout_root)
                .setOnClickListener(v -> dismissTips(v));
        // 箭头
        ImageView arrowBelow = view.findViewById(R.id.iv_arrow_below);
        ImageView arrowUp = view.findViewById(R.id.iv_arrow_up);
        // Portrait keeps the lower arrow, because the tip sits above the anchor. Landscape keeps
        // the upper one, whose top margin later places it under the anchor. The unused arrow is
        // set GONE.
        if (ScreenUtils.isPortrait(AppContext.getChannelId())) {
            arrowView = arrowBelow;
            arrowUp.setVisibility(View.GONE);
        } else {
            arrowView = arrowUp;
            arrowBelow.setVisibility(View.GONE);
        }
        tipsText = view.findViewById(R.id.tv_tips);
        if (getArguments() != null) {
            String content = getArguments().getString("content");
            tipsText.setText(TextFormatter.format(content));
        }

        updatePosition();
    }

    private void dismissTips(View view) {
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    private void updatePosition() {
        if (anchorView == null) {
            return;
        }
        // 以锚点为中心对齐提示和箭头
        final int translate = View.MeasureSpec
                .makeMeasureSpec(ScreenUtils.getScreenWidth(AppContext.getContext()), View.MeasureSpec.UNSPECIFIED);
        tipsText.measure(translate, translate);
        arrowView.measure(translate, translate);

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);

        // Centres the tip on the anchor. With anchor x 100, anchor width 40 and tip width 200: 100
        // - (200 - 40) / 2 = 20. If the tip would pass the right screen edge, it is pulled back,
        // e.g. on a 1080 screen a left of 950 becomes 880.
        int realLeft = position[0] - (tipsText.getMeasuredWidth() - anchorView.getMeasuredWidth()) / 2;
        if (realLeft + tipsText.getMeasuredWidth() > ScreenUtils.getScreenWidth()) {
            realLeft = ScreenUtils.getScreenWidth() - tipsText.getMeasuredWidth();
        }
        int realTop;
        int arrowLeft;
        int arrowTop;
        if (ScreenUtils.isPortrait(AppContext.getChannelId())) {
            // 竖屏 在上方
            arrowTop = 0;
            // The tip's top is the anchor's y, minus the tip height, minus half the anchor height.
            realTop = position[1] - tipsText.getMeasuredHeight() - anchorView.getHeight() / 2;
            arrowLeft = position[0] - (arrowView.getMeasuredWidth() - anchorView.getMeasuredWidth()) / 2;
        } else {
            // 横屏 在下方
            realTop = 0;
            arrowTop = position[1] + anchorView.getMeasuredHeight();
            arrowLeft = position[0] - (arrowView.getMeasuredWidth() - anchorView.getMeasuredWidth()) / 2;
        }

        // These casts need tipsText's parent to give margin layout params and arrowView's parent
        // to be a LinearLayout; otherwise they throw ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipsText.getLayoutParams();
        lp.setMargins(realLeft, realTop, 0, 0);
        tipsText.setLayoutParams(lp);

        LinearLayout.LayoutParams alp = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        alp.setMargins(arrowLeft, arrowTop, 0, 0);
        arrowView.setLayoutParams(alp);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
