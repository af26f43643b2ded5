/*
 * A dialog that stacks a play fragment and, when entrances exist, a feature fragment inside a
 * rounded, themed panel. newInstance stores the style and active id as arguments, and
 * onViewCreated reads them back, shapes the corners and adds the play fragment. It then watches an
 * activity-scoped EntranceViewModel, so the feature area and its divider appear only for a
 * non-empty entrance list. It re-themes on room refresh events and dismisses itself on a
 * configuration change, a game type change or a tap on the transparent area.
 */
package com.netease.cc.roomplay.playentrance;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.dialogs.base.CCDialog;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.env.event.RoomGameTypeChangeEvent;
import com.netease.cc.env.theme.RoomThemeListener;
import com.netease.cc.env.theme.RoomThemeUtil;
import com.netease.cc.env.theme.event.RoomRefreshEvent;
import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;
import com.netease.cc.roomplay.playentrance.base.BaseEntranceModel;
import com.netease.cc.roomplay.playentrance.featureentrance.MoreActFeatureFragment;
import com.netease.cc.roomplay.playentrance.viewmodel.EntranceViewModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.system.SystemBarUtil;
import com.netease.cc.widget.RoundRectFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreActivityDialogFragment extends BaseDialogFragment implements RoomThemeListener {

    private View containerView;
    private MoreActPlayFragment playFragment;
    private View transparentArea;
    private FrameLayout featureContainer;
    private FrameLayout playContainer;
    private MoreActFeatureFragment featureFragment;
    /**
     * Converted to pixels once, when the fragment is constructed.
     */
    private int cornerRadius = DensityUtils.dpToPx(10);
    private View dividerView;
    /**
     * Read from the arguments in onViewCreated and handed to both child fragments.
     */
    private String activeId;

    /**
     * The style value is stored under the key orientation; onViewCreated passes different corner
     * flags for 0 and for any other value.
     */
    public static MoreActivityDialogFragment newInstance(int playFragmentStyle, String activeId) {
        Bundle bundle = new Bundle();
        MoreActivityDialogFragment fragment = new MoreActivityDialogFragment();
        bundle.putString("showingActiveId", activeId);
        bundle.putInt("orientation", playFragmentStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until onViewCreated has found the container. The child is created once and gets
     * activeId only then, while addFragment runs on every non-empty entrance update.
     */
    private void addFeatureFragment() {
        if (featureContainer != null) {
            if (featureFragment == null) {
                featureFragment = new MoreActFeatureFragment();
                featureFragment.setActiveId(activeId);
            }
            DialogUtil.addFragment(getChildFragmentManager(), R.id.fl_primitive, featureFragment);
        }
    }

    private void addPlayFragment() {
        if (playContainer != null) {
            if (playFragment == null) {
                playFragment = new MoreActPlayFragment();
            }
            // Unlike the feature fragment, the play fragment gets activeId on every call, before
            // it is added, because MoreActPlayFragment reads it when its view is created.
            playFragment.setActiveId(activeId);
            DialogUtil.addFragment(getChildFragmentManager(), R.id.fl_play, playFragment);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The dialog is closed instead of adapting, since its style and orientation are chosen
        // only in onCreateDialog.
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is picked from the current screen orientation at creation time.
        Dialog dialog = new CCDialog(getActivity(),
                ScreenUtils.isLandscape(getActivity()) ? R.style.ActLandscapeDialog : R.style.TransparentShareDialog);
        SystemBarUtil.applyLightMode(dialog, !AppEnvironment.getRoomTheme().isChatDark());
        dialog.setCanceledOnTouchOutside(true);

        boolean landscape = ScreenUtils.isLandscapeOrientation(getActivity());
        boolean orientationFixed = AppEnvironment.getRoomState().isOrientationFixed();
        // -1 means the dialog's orientation is left untouched. Only a non-landscape screen with an
        // unfixed room orientation switches to sensor orientation.
        int screenOrientation = -1;
        if (!landscape && !orientationFixed) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        if (screenOrientation != -1) {
            DialogUtils.setOrientation(dialog, screenOrientation);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so both event handlers are active only
        // between those calls.
        EventBus.getDefault().register(this);
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more_actvitiy_dialog, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomGameTypeChangeEvent event) {
        CLog.i("TAG_GAME_TYPE_CHANGE", "MoreActvitiyDialogFragment, RoomGameTypeChangeEvent");
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //圆角layout
        RoundRectFrameLayout rounderRectLayout =
                (RoundRectFrameLayout) view.findViewById(R.id.rrf_more_act);

        // Defaults to 0, and activeId stays null when no arguments were set; newInstance always
        // sets both.
        int orientation = 0;
        if (getArguments() != null) {
            orientation = getArguments().getInt("orientation");
            activeId = getArguments().getString("showingActiveId", null);
        }

        if (orientation == 0) {
            int radius = cornerRadius;
            rounderRectLayout.setRoundCorners(radius, true, false, true, false);
        } else {
            int radius = cornerRadius;
            rounderRectLayout.setRoundCorners(radius, true, true, false, false);
        }

        featureContainer = view.findViewById(R.id.fl_primitive);
        playContainer = view.findViewById(R.id.fl_play);
        transparentArea = view.findViewById(R.id.view_transparent_area);
        transparentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransparentAreaClick(v);
            }
        });

        dividerView = view.findViewById(R.id.line);
        containerView = view.findViewById(R.id.layout_more_activity_container);
        // Runs after the containers are looked up, since both add methods skip their work while
        // the container is null.
        addPlayFragment();

        // The view model is shared at activity scope and observed with this fragment as lifecycle
        // owner; the cast fails if the view's context is not a FragmentActivity.
        ViewModelProviders.of((FragmentActivity) view.getContext()).get(EntranceViewModel.class)
                .observeEntrances(this, result -> updateEntranceVisibility(result));

        // Applied last because applyTheme colours containerView and dividerView, which are found
        // above.
        applyTheme(AppEnvironment.getRoomTheme());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomRefreshEvent event) {
        applyTheme(event.theme);
    }

    private void onTransparentAreaClick(View v) {
        dismissAllowingStateLoss();
    }

    private void updateEntranceVisibility(ArrayList<BaseEntranceModel> result) {
        // An empty result hides the divider and the feature area but does not remove a feature
        // fragment that was already added.
        if (CollectionUtils.isEmpty(result)) {
            DialogUtil2.setVisibility(dividerView, View.GONE);
            DialogUtil2.setVisibility(featureContainer, View.GONE);
        } else {
            DialogUtil2.setVisibility(dividerView, View.VISIBLE);
            DialogUtil2.setVisibility(featureContainer, View.VISIBLE);

            addFeatureFragment();
        }
    }

    @Override
    public void applyTheme(@Nullable RoomTheme theme) {
        // A null theme changes nothing. The status bar uses light mode exactly when the chat theme
        // is not dark, matching onCreateDialog.
        if (theme != null) {
            RoomThemeUtil.applyBackgroundColor(containerView, theme.bottom.panelBgColor);
            RoomThemeUtil.applyColor(dividerView, theme.bottom.dividerColor);

            SystemBarUtil.applyLightMode(getDialog(), !theme.isChatDark());
        }
    }
}
