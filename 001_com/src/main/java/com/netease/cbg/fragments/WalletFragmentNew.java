/*
 * Shows the user's wallet panel inside a switchable fragment with a visible help button.
 * onViewCreated sets up the toolbar and registers the fragment as a listener on the product's
 * cache source. It then builds a WalletPanelHelper and an Alipay record holder and binds both to
 * the cached user data. onNoticeChanged rebinds both to new wallet info, and a red-point
 * observation only asks the panel helper to refresh server state. Each resume refreshes the cache
 * source, and each fragment resume may fetch whether balance features are open. walletPresenter
 * and alipayRecordHolder are assigned only in onViewCreated, so the methods that read them depend
 * on it having run first; onDestroy undoes the listener registration.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.WalletPanelHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.AlipayPaymentsItemViewHolder;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import tracking.ClickEvent;

import org.json.JSONObject;

public class WalletFragmentNew extends BaseSwitchFragment implements View.OnClickListener {

    /**
     * Every method starts with the same guard. When thunder is set and canDrop accepts the
     * call, ThunderUtil.drop or dropVoid handles it and the body below is skipped. Otherwise
     * canTrace gets the method's number and the body runs.
     */
    public static Thunder thunder;

    /**
     * Panel helper for the wallet container layout; null until onViewCreated, and read by
     * onNoticeChanged, onRedPointChanged and the balance request callback.
     */
    private WalletPanelHelper walletPresenter;
    /**
     * Help button from the layout; onViewCreated makes it visible and routes its clicks to
     * onClick.
     */
    private TextView helpButton;
    /**
     * Binds the Alipay record row to wallet info; created in onViewCreated and rebound on every
     * onNoticeChanged.
     */
    private AlipayPaymentsItemViewHolder alipayRecordHolder;

    /**
     * Records the help-center click event first, then opens the help-center URL from the product's
     * guide config in a web page titled with a fixed string.
     */
    private void openHelpCenter() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14158)) {
            ThunderUtil.canTrace(14158);
            EventTracker.getInstance().track(ClickEvent.HELP_CENTER);
            // Any exception from reading the config or opening the page is printed and swallowed,
            // so a failed lookup leaves the user on this screen instead of crashing the click
            // handler.
            try {
                WebNavigator.INSTANCE.openWebPage(getActivity(), product.getConfig().guideUrlConfig.getHelpCenterUrl(), "帮助中心");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14158);
    }

    /**
     * The observed value is ignored; any emission just asks the panel helper to re-notify its
     * server state.
     */
    private void onRedPointChanged(Object it) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{it}, new Class[]{Object.class}, this, thunder, false, 14162)) {
            ThunderUtil.dropVoid(new Object[]{it}, new Class[]{Object.class}, this, thunder, false, 14162);
            return;
        }
        ThunderUtil.canTrace(14162);
        walletPresenter.notifyServerChanged();
    }

    /**
     * Static factory with no instance yet, so the guard passes null for the target and no
     * arguments are set on the fragment.
     */
    public static WalletFragmentNew newInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 14153)) {
            return (WalletFragmentNew) ThunderUtil.drop(new Object[0], null, null, thunder, true, 14153);
        }
        ThunderUtil.canTrace(14153);
        return new WalletFragmentNew();
    }

    @Override
    public void onNoticeChanged(UserWalletInfo walletInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14161)) {
            ThunderUtil.dropVoid(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14161);
            return;
        }
        ThunderUtil.canTrace(14161);
        walletPresenter.bindUserData(walletInfo);
        alipayRecordHolder.setAlipayItem(walletInfo, getNonNullProductFactory());
    }

    @Override
    public void onClick(@NonNull View it) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{it}, new Class[]{View.class}, this, thunder, false, 14160)) {
            ThunderUtil.dropVoid(new Object[]{it}, new Class[]{View.class}, this, thunder, false, 14160);
        } else {
            ThunderUtil.canTrace(14160);
            if (it.getId() == R.id.btn_help) {
                // Marks the view with CbgBaseActivity.ignoreTraceView before navigating;
                // openHelpCenter tracks its own click event.
                CbgBaseActivity.ignoreTraceView(it);
                openHelpCenter();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14154)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14154);
        }
        ThunderUtil.canTrace(14154);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_new_wallet, container, false);
    }

    @Override
    public void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14159)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14159);
        } else {
            ThunderUtil.canTrace(14159);
            super.onDestroy();
            // Removes the listener that onViewCreated added to the same cache source, after the
            // superclass teardown.
            product.getCacheSource().removeListener(this);
        }
    }

    @Override
    protected void onFragmentResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14157)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14157);
            return;
        }
        ThunderUtil.canTrace(14157);
        super.onFragmentResume();
        // The server is queried only while reduceTradeLockSwitch is enabled; with the switch off,
        // the panel keeps whatever balance state it had.
        if (product.getConfig().reduceTradeLockSwitch.isEnabled()) {
            product.getHttpClient().request("cgi/api/reduce_trade_lock_time/get_user_service_data", null, new BaseHttpCallback(getActivity()) {
                public static Thunder thunder;

                @Override
                protected void onSuccess(@NonNull JSONObject jsonObject) {
                    if (thunder != null) {
                        Class[] clsArr = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArr, this, thunder, false, 14129)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArr, this, thunder, false, 14129);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14129);
                    // optBoolean yields false when has_avail_times is missing or not a boolean, so
                    // a bare response marks the balance as not opened; the presenter is read
                    // through the static accessor at callback time.
                    WalletFragmentNew.getPresenter(WalletFragmentNew.this).setBalanceOpened(jsonObject.optBoolean("has_avail_times"));
                }

                @Override
                protected void onError(@NonNull ApiResponse apiResponse) {
                }
            });
        }
    }

    /**
     * Refreshes the cached user data on every resume, using the current activity.
     */
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14156)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14156);
        } else {
            ThunderUtil.canTrace(14156);
            super.onResume();
            product.getCacheSource().refresh(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14155)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14155);
            return;
        }
        ThunderUtil.canTrace(14155);
        // The superclass runs first; setupToolbar must come before the mToolbar uses below.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setTitle("");
        refreshHeaderVisible();
        menuHelper.createOptionsMenu(mToolbar.getMenu());
        setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon());
        // Registers before walletPresenter is built, so the order of these steps matters if the
        // cache source notifies synchronously.
        product.getCacheSource().addListener(this);
        walletPresenter = new WalletPanelHelper(findViewById(R.id.layout_wallet_container), getNonNullProductFactory());
        // Seeds the panel from the user data already cached, so content shows before any refresh
        // completes.
        walletPresenter.bindUserData(product.getCacheSource().getUserData());
        walletPresenter.refreshServerList();
        // Every value posted under this key is forwarded to onRedPointChanged.
        BikeHelper.INSTANCE.observe("KEY_WALLET_TOOLS_RED_POINT", this, (t) -> {
            this.onRedPointChanged(t);
        });
        helpButton = findViewById(R.id.btn_help);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
        // The Alipay row is looked up in the fragment's own root view and bound to the current
        // cached user data straight away.
        alipayRecordHolder = new AlipayPaymentsItemViewHolder(requireContext(), view.findViewById(R.id.layout_alipay_record));
        alipayRecordHolder.setAlipayItem(getProductFactoryChecked().getCacheSource().getUserData(), getNonNullProductFactory());
        getCbgActivity().startPageTrace();
    }

    /**
     * Static accessor that lets the anonymous HTTP callback read walletPresenter when the response
     * arrives.
     */
    static WalletPanelHelper getPresenter(WalletFragmentNew walletFragmentNew) {
        return walletFragmentNew.walletPresenter;
    }
}
