/*
 * Hosts one of three wallet fragments in a single container and forwards activity results to it.
 * onCreate sets the container layout, loads a fragment and records a page view. onPostCreate then
 * makes the status bar transparent. loadFragment chooses the fragment from the current product:
 * new product mode first, then the product config's new-wallet switch, otherwise the default
 * fragment. onGameSwitched runs loadFragment again so the shown fragment follows the product now
 * selected.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragments.WalletFragment;
import com.netease.cbg.fragments.WalletFragmentNew;
import com.netease.cbg.fragments.WalletFragmentXyq;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;

public class WalletContainerActivity extends BaseSwitchActivity {
    public static Thunder thunder;
    /**
     * Assigned only by loadFragment and read by onActivityResult, so it stays null until a
     * fragment has been loaded.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            // When thunder is set and canDrop accepts the call, dropVoid handles it and the rest
            // of onCreate, including super.onCreate, is skipped. Each method passes one id to
            // canDrop, dropVoid and canTrace.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13200)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13200);
                return;
            }
        }

        ThunderUtil.canTrace(13200);
        super.onCreate(savedInstanceState);
        // The layout must be set before loadFragment, because the transaction targets
        // R.id.layout_fragment inside it.
        setContentView(R.layout.activity_fragment_container);
        loadFragment();
        EventTracker.getInstance().trackPageViewLegacy(this, "我的钱包");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13202)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13202);
                return;
            }
        }

        ThunderUtil.canTrace(13202);
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, so the status bar styling is applied once the base class
        // has finished its own post-create work.
        EquipViewUtils.setTransparentStatusBar(this);
        EquipViewUtils.setStatusBarDark(this, false);
    }

    private void loadFragment() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13201)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13201);
                return;
            }
        }

        ThunderUtil.canTrace(13201);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The checks run in order, so new product mode wins even when newWalletSwitch is also
        // enabled.
        if (isNewProductMode()) {
            currentFragment = WalletFragmentXyq.newInstance();
        } else if (currentProduct.getProductConfig().newWalletSwitch.isEnabled()) {
            currentFragment = WalletFragmentNew.newInstance();
        } else {
            currentFragment = WalletFragment.newInstance();
        }
        // Replace rather than add, so a second call from onGameSwitched leaves only the new
        // fragment in the container.
        transaction.replace(R.id.layout_fragment, currentFragment);
        // Commits even after the activity state has been saved, instead of throwing, at the cost
        // that this change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onGameSwitched() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13203)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13203);
                return;
            }
        }

        ThunderUtil.canTrace(13203);
        // Builds a fresh fragment for the new product and drops the old one.
        loadFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 13204)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 13204);
                return;
            }
        }
        ThunderUtil.canTrace(13204);
        super.onActivityResult(requestCode, resultCode, data);
        // The activity hands results to the fragment explicitly; the null check covers results
        // that arrive before any fragment was loaded.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
