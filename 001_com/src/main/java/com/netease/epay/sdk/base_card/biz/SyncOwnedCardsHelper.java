/*
 * Opens the owned-card sync dialogs (confirm, card list and authorisation) and holds the presenter
 * factory those dialogs can ask for. Each show method builds its fragment through the fragment's
 * own factory and hands it to one private helper that displays it with
 * LogicUtil.showFragmentKeepAll. The presenter provider lives in a static field shared by the
 * whole process: getPresenterProvider returns null until injectPresenterProvider has been called,
 * and a later injection replaces the earlier one.
 */
package com.netease.epay.sdk.base_card.biz;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.QueryIdentityInfo;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_card.presenter.SyncOwnedCardsAuthPresenter;
import com.netease.epay.sdk.base_card.presenter.SyncOwnedCardsConfirmPresenter;
import com.netease.epay.sdk.base_card.ui.OwnedCardsListDialogFragment;
import com.netease.epay.sdk.base_card.ui.SyncOwnedCardsAuthDialogFragment;
import com.netease.epay.sdk.base_card.ui.SyncOwnedCardsConfirmDialogFragment;

public class SyncOwnedCardsHelper {
    private static IPresenterProvider presenterProvider;

    /**
     * Skips quietly when the activity or fragment is null or the fragment is not an SdkFragment;
     * the fragment's simple class name is its tag, for example OwnedCardsListDialogFragment.
     */
    private static void showDialogFragment(FragmentActivity activity, Fragment fragment) {
        if (activity != null && fragment != null && fragment instanceof SdkFragment) {
            LogicUtil.showFragmentKeepAll((SdkFragment) fragment, fragment.getClass().getSimpleName(), activity);
        }
    }

    public static void showSyncOwnedCardsConfirmDialog(FragmentActivity activity, boolean isQuickReg, String code, String taskNo, String poaVideoData) {
        Fragment fragment = SyncOwnedCardsConfirmDialogFragment.newInstance(isQuickReg, code, taskNo, poaVideoData);
        showDialogFragment(activity, fragment);
    }

    public static void showSyncOwnedCardsListDialog(FragmentActivity activity, String code, String taskNo, String poaVideoPageUrl) {
        showDialogFragment(activity, OwnedCardsListDialogFragment.newInstance(code, taskNo, poaVideoPageUrl));
    }

    public static IPresenterProvider getPresenterProvider() {
        return presenterProvider;
    }

    public static void injectPresenterProvider(IPresenterProvider presenterProvider) {
        SyncOwnedCardsHelper.presenterProvider = presenterProvider;
    }

    public static void showSyncOwnedCardsAuthDialog(FragmentActivity activity, QueryIdentityInfo identityInfo) {
        showDialogFragment(activity, SyncOwnedCardsAuthDialogFragment.getInstance(identityInfo));
    }

    /**
     * Overloaded by dialog type, so each of the two dialog fragments gets its matching presenter
     * from the one injected provider.
     */
    public interface IPresenterProvider{
        SyncOwnedCardsAuthPresenter getPresenter(SyncOwnedCardsAuthDialogFragment dialogFragment);

        SyncOwnedCardsConfirmPresenter getPresenter(SyncOwnedCardsConfirmDialogFragment dialogFragment);
    }
}
