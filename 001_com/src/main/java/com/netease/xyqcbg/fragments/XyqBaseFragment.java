/*
 * Base fragment that resolves an AppInfo from the "product" argument when its view is created,
 * registers itself as a user-data observer on that AppInfo's user data manager, and unregisters in
 * onDestroyView. A FragmentRefresher is created only when setupToolbar finds a toolbar. It is then
 * refreshed on each resume, each time the fragment becomes visible and on each user data update.
 * Every overridden method first checks the static thunder field: when it is set and
 * ThunderUtil.canDrop returns true, the call goes to ThunderUtil.dropVoid and the rest of the
 * method is skipped.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cbg.common.AppInfo;
import com.netease.cbg.common.UserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.listener.UserDataUpdateListener;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbgbase.common.BaseFragment;
import com.netease.xyqcbg.common.FragmentRefresher;

/**
 * 此类型是用于继承的基类，提供统一的逻辑
 */
@Deprecated
public class XyqBaseFragment extends BaseFragment implements UserDataUpdateListener {
    /**
     * When null, every method below runs its normal body; when set, each method asks
     * ThunderUtil.canDrop whether to divert the call.
     */
    public static Thunder thunder;
    /**
     * Assigned in setupProduct; onViewCreated registers on whatever it holds then, and
     * onDestroyView unregisters from whatever it holds later.
     */
    protected AppInfo dataManager;
    protected View rootView;

    /**
     * Stays null when setupToolbar finds no toolbar, and then the refresh calls in onResume,
     * setUserVisibleHint and onUserDataUpdate do nothing.
     */
    protected FragmentRefresher pageRefresher;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            // The argument values and their declared types travel together to ThunderUtil, with
            // the same literal id in both the canDrop and dropVoid calls.
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 4823)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 4823);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A missing arguments Bundle or a missing "product" key both give null here, which
        // setupProduct turns into AppInfo.getDefault().
        setupProduct(getArguments() != null ? getArguments().getString("product") : null);
        // Guards against a subclass override of setupProduct that leaves dataManager unset.
        if (dataManager != null) {
            dataManager.getUserDataManager().registerObserver(this);
        }
    }

    protected void setupProduct(String product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{product}, argTypes, this, thunder, false, 4824)) {
                ThunderUtil.dropVoid(new Object[]{product}, argTypes, this, thunder, false, 4824);
                return;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default AppInfo.
        if (!TextUtils.isEmpty(product)) {
            dataManager = AppInfo.getByProduct(product);
        } else {
            dataManager = AppInfo.getDefault();
        }
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4825)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4825);
            return;
        }
        super.setupToolbar();
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(StatusBarUtil.getBackIcon());
        }

        // The refresher is tied to having a toolbar; without one no refresher exists for this
        // fragment.
        if (mToolbar != null) {
            pageRefresher = new FragmentRefresher(this);
        }
    }

    /**
     * Becomes true once onViewCreated has stored the view.
     */
    protected boolean isViewCreated() {
        return rootView != null;
    }

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4827)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4827);
            return;
        }
        super.onDestroyView();
        // Mirrors the registration made in onViewCreated, using the same null check.
        if (dataManager != null) {
            dataManager.getUserDataManager().unregisterObserver(this);
        }
    }

    @Override
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4828)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4828);
            return;
        }
        super.onResume();
        // 需要每次都刷新？？？
        if (pageRefresher != null) {
            pageRefresher.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 4829)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 4829);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Only a switch to visible triggers a refresh; becoming hidden does nothing beyond the
        // superclass call.
        if (isVisibleToUser && pageRefresher != null) {
            pageRefresher.refresh();
        }
    }

    @Override
    public void onUserDataUpdate(UserData newUserData) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserData.class};
            if (ThunderUtil.canDrop(new Object[]{newUserData}, argTypes, this, thunder, false, 4830)) {
                ThunderUtil.dropVoid(new Object[]{newUserData}, argTypes, this, thunder, false, 4830);
                return;
            }
        }
        // A user data change refreshes the page the same way a resume does.
        if (pageRefresher != null) {
            pageRefresher.refresh();
        }
    }
}
