/*
 * Shows the user's wallet panel inside a switchable fragment, without a help button or page trace.
 * onViewCreated sets up the toolbar only when it exists, resets and rebuilds the options menu, and
 * sets a badge icon on it. It then builds a WalletPanelHelper and an Alipay record holder bound to
 * the cached user data. onNoticeChanged rebinds both, while red-point emissions only trigger a
 * server-state refresh. Resumes refresh the cache source and, when a config switch allows, fetch
 * whether balance features are open. The EpayCallBack result is accepted and ignored.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.WalletPanelHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.viewholder.AlipayPaymentsItemViewHolder;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class WalletFragmentXyq extends BaseSwitchFragment implements EpayCallBack {

    /**
     * Same guard as the other methods: a non-null thunder that canDrop accepts sends the call
     * to ThunderUtil and skips the body.
     */
    public static Thunder thunder;

    /**
     * Panel helper for the wallet container; null until onViewCreated, and read by
     * onNoticeChanged, onRedPointChanged and the balance callback.
     */
    private WalletPanelHelper walletPresenter;
    /**
     * Alipay record row binder, created in onViewCreated and rebound on each wallet-info notice.
     */
    private AlipayPaymentsItemViewHolder alipayRecordHolder;

    /**
     * The emitted value is not used; any emission just asks the panel helper to re-notify server
     * state.
     */
    private void onRedPointChanged(Object it) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{it}, new Class[]{Object.class}, this, thunder, false, 14415)) {
            ThunderUtil.dropVoid(new Object[]{it}, new Class[]{Object.class}, this, thunder, false, 14415);
            return;
        }
        ThunderUtil.canTrace(14415);
        walletPresenter.notifyServerChanged();
    }

    /**
     * Static factory; no arguments bundle is attached to the new fragment.
     */
    public static WalletFragmentXyq newInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 14408)) {
            return (WalletFragmentXyq) ThunderUtil.drop(new Object[0], null, null, thunder, true, 14408);
        }
        ThunderUtil.canTrace(14408);
        return new WalletFragmentXyq();
    }

    @Override
    public void onNoticeChanged(UserWalletInfo walletInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14413)) {
            ThunderUtil.dropVoid(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14413);
            return;
        }
        ThunderUtil.canTrace(14413);
        walletPresenter.bindUserData(walletInfo);
        alipayRecordHolder.setAlipayItem(walletInfo, getNonNullProductFactory());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14409)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14409);
        }
        ThunderUtil.canTrace(14409);
        // Inflates without attaching to the container; the fragment framework attaches the
        // returned view.
        return inflater.inflate(R.layout.activity_new_wallet, container, false);
    }

    @Override
    protected void onFragmentResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14412)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14412);
            return;
        }
        ThunderUtil.canTrace(14412);
        super.onFragmentResume();
        // The balance-availability query runs only while reduceTradeLockSwitch is enabled.
        if (product.getConfig().reduceTradeLockSwitch.isEnabled()) {
            product.getHttpClient().request("cgi/api/reduce_trade_lock_time/get_user_service_data", null, new BaseHttpCallback(getActivity()) {
                public static Thunder thunder;

                @Override
                protected void onSuccess(@NonNull JSONObject jsonObject) {
                    if (thunder != null) {
                        Class[] clsArr = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArr, this, thunder, false, 14684)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArr, this, thunder, false, 14684);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14684);
                    // optBoolean gives false when has_avail_times is absent or not a boolean, so
                    // the balance is then marked not opened.
                    WalletFragmentXyq.getPresenter(WalletFragmentXyq.this).setBalanceOpened(jsonObject.optBoolean("has_avail_times"));
                }

                @Override
                protected void onError(@NonNull ApiResponse apiResponse) {
                }
            });
        }
    }

    /**
     * Refreshes cached user data each time the fragment resumes.
     */
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14411)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14411);
        } else {
            ThunderUtil.canTrace(14411);
            super.onResume();
            product.getCacheSource().refresh(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14410)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14410);
            return;
        }
        ThunderUtil.canTrace(14410);
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Title, home-as-up and the white back icon are applied only when setupToolbar produced a
        // toolbar.
        if (mToolbar != null) {
            setTitle("");
            setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon());
        }
        // The menu is reset before header visibility is refreshed and the options menu is rebuilt,
        // so items from earlier creation are cleared first.
        menuHelper.resetMenu();
        refreshHeaderVisible();
        // Options menu creation needs the toolbar's menu, so it is skipped when there is no
        // toolbar.
        if (mToolbar != null) {
            menuHelper.createOptionsMenu(mToolbar.getMenu());
        }
        // Sets the badge count using the white message-icon drawable, whether or not a toolbar
        // exists.
        menuHelper.setBadgeCount(R.drawable.icon_menu_msg_white);
        walletPresenter = new WalletPanelHelper(findViewById(R.id.layout_wallet_container), getNonNullProductFactory());
        // Binds the panel to already cached user data so it has content before any refresh.
        walletPresenter.bindUserData(product.getCacheSource().getUserData());
        walletPresenter.refreshServerList();
        // Each value posted under this key is forwarded to onRedPointChanged.
        BikeHelper.INSTANCE.observe("KEY_WALLET_TOOLS_RED_POINT", this, (t) -> {
            this.onRedPointChanged(t);
        });
        // The Alipay row view is looked up in this fragment's root view and bound to the current
        // cached user data.
        alipayRecordHolder = new AlipayPaymentsItemViewHolder(requireContext(), view.findViewById(R.id.layout_alipay_record));
        alipayRecordHolder.setAlipayItem(getProductFactoryChecked().getCacheSource().getUserData(), getNonNullProductFactory());
    }

    /**
     * Static accessor that the anonymous HTTP callback uses to reach walletPresenter at response
     * time.
     */
    static WalletPanelHelper getPresenter(WalletFragmentXyq walletFragmentXyq) {
        return walletFragmentXyq.walletPresenter;
    }

    @Override
    public void result(EpayEvent epayEvent) {
    }
}
