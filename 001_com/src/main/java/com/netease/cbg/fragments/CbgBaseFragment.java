/*
 * Base fragment that ties each page to a product context taken from its "product" argument,
 * listens to that product's cache source for user notices, and holds back work until a game is
 * chosen and a role is logged in. Held-back work sits in one pendingRunnable slot:
 * runOnGameSelected and runWhenReady either run it at once or store it and open NewMainActivity
 * for a result, and onActivityResult runs the stored task on RESULT_OK if the fragment is still
 * attached. Login and server choice are handed to the hosting CbgBaseActivity, and toolbar setup
 * picks a menu helper by product type. Most methods first offer the call to ThunderUtil through
 * the static thunder field with a per-method id, and skip their own body when ThunderUtil.canDrop
 * accepts it.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.CbgMenuHelper;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LeakChecker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.common.BaseFragment;

import account.login.MenuPresenter;
import app.event.BaseLogEvent;
import app.subscribe.UserNoticeListener;
import dranera.MainThreadErrorCatcher;
import logging.CbgLog;
import login.LoginListener;
import callbacks.ServerSelectCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Implements UserNoticeListener so that setProduct can register the fragment on a product's cache
 * source, and supplies no extra tracking parameters through getPageParams.
 */
public class CbgBaseFragment extends BaseFragment implements UserNoticeListener, EventTracker.PageParamProvider {
    /**
     * While this is null, every guarded method runs its own body; once it is set,
     * ThunderUtil.canDrop decides on each call whether ThunderUtil handles the call instead.
     */
    public static Thunder thunder; // 静态变量thunder，类型为Thunder

    /**
     * runOnGameSelected and runWhenReady both use this code, and onActivityResult reacts to no
     * other request code.
     */
    public static final int HOME_LOGIN_REQUEST_CODE = 0x1234; // 静态常量，表示主页登录请求码，值为0x1234
    protected MenuHelper menuHelper; // 菜单助手对象
    /**
     * This is a single slot, so a new task replaces any earlier one and only a debug log notes the
     * overwrite; it is cleared after a RESULT_OK for HOME_LOGIN_REQUEST_CODE, or right after
     * runWhenReady runs its wrapper at once.
     */
    private Runnable pendingRunnable; // 暂存的待运行的Runnable对象
    /**
     * Assigned only in setProduct; while it is non-null, this fragment is registered as a listener
     * on its cache source.
     */
    protected ProductContext product; // ProductContext对象

    @Deprecated
    protected ProductFactory mProductFactory; // 已废弃的ProductContext对象

    protected String tag = getClass().getSimpleName(); // 当前类名

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The guard works like this: when thunder is set and canDrop accepts the arguments, their
        // types and id 14069, dropVoid takes the call and the body below, including
        // super.onCreate, is skipped.
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Bundle.class}; // 内部方法onCreate的参数类型
            if (ThunderUtil.canDrop(new Object[]{
                    savedInstanceState}, paramTypes, this, thunder, false, 14069)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        savedInstanceState}, paramTypes, this, thunder, false, 14069); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14069); // 调用ThunderUtil.canTrace生成跟踪信息

        super.onCreate(savedInstanceState);
        // A missing arguments Bundle or an empty key makes setProduct fall back to the default
        // factory; this runs in onCreate, so product is set before onViewCreated and the later
        // callbacks read it.
        setProduct(getArguments() != null ? getArguments().getString("product") :
                null); // 调用setProduct方法设置产品
    }

    /**
     * Requires the host to be a CbgBaseActivity; returns null whenever getActivity() does, for
     * example after detach.
     */
    public CbgBaseActivity getCbgActivity() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14068)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (CbgBaseActivity) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14068); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14068); // 调用ThunderUtil.canTrace生成跟踪信息

        return (CbgBaseActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{
                            view, savedInstanceState}, paramTypes, this, thunder, false,
                    14070)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        view,
                        savedInstanceState}, paramTypes, this, thunder, false, 14070); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }

        ThunderUtil.canTrace(14070); // 调用ThunderUtil.canTrace生成跟踪信息

        super.onViewCreated(view, savedInstanceState);
        // onViewReady is invoked only from here, after super.onViewCreated has returned.
        onViewReady();
    }

    protected void onViewReady() {
    } // 视图准备就绪时的回调方法，子类可重写

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14078)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14078); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14078); // 调用ThunderUtil.canTrace生成跟踪信息

        super.setupToolbar();
        // default text appearance
        if (mToolbar != null) {
            // The null check covers pages where super.setupToolbar leaves mToolbar unset;
            // setupMenuHelper checks the same way, so no menu helper is created for such pages.
            mToolbar.setTitleTextAppearance(getContext(), R.style.BaseTextColorTextAppearance);
        }
        // setupMenuHelper reads product, so the helper chosen matches the product set at the time
        // setupToolbar runs.
        setupMenuHelper();
    }

    protected void setupMenuHelper() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14079)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14079); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14079); // 调用ThunderUtil.canTrace生成跟踪信息

        if (mToolbar != null) {
            // A null product or any non-Xyq product gets CbgMenuHelper, and only an Xyq product
            // gets MenuPresenter; with no toolbar, menuHelper keeps whatever value it already had.
            if (product == null || !product.isXyq()) {
                menuHelper = new CbgMenuHelper(this);
            } else {
                menuHelper = new MenuPresenter(this);
            }
        }
    }

    /**
     * Applies the same back icon that setDisplayHomeAsUpEnabled(true) sets, but leaves the
     * home-as-up flag unchanged.
     */
    protected void setupNavigationIcon() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14080)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14080); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14080); // 调用ThunderUtil.canTrace生成跟踪信息

        if (mToolbar != null) {
            mToolbar.setNavigationIcon(EquipViewUtils.getBackIcon());
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(boolean isShown) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{
                            isShown}, paramTypes, this, thunder, false,
                    14081)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        isShown}, paramTypes, this, thunder, false, 14081); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14081); // 调用ThunderUtil.canTrace生成跟踪信息

        super.setDisplayHomeAsUpEnabled(isShown);
        // When isShown is false, the navigation icon is left untouched here.
        if (isShown) {
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(EquipViewUtils.getBackIcon());
            }
        }
    }

    // 在选择游戏后运行指定的Runnable
    public void runOnGameSelected(Runnable runnable) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Runnable.class};
            if (ThunderUtil.canDrop(new Object[]{
                            runnable}, paramTypes, this, thunder, false,
                    14083)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        runnable}, paramTypes, this, thunder, false, 14083); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14083); // 调用ThunderUtil.canTrace生成跟踪信息

        // With a non-empty default product key, the task runs at once on the caller's thread and
        // pendingRunnable is left unchanged.
        if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
            runnable.run();
            return;
        }
        // An earlier pending task is overwritten rather than queued.
        if (pendingRunnable != null) {
            CbgLog.d("loginAndChooseGame", "\u6709\u6b63\u5728\u8fdb\u884c\u7684runnable");
        }
        pendingRunnable = runnable;
        // 否则, 跳转到选择游戏的主页面
        Intent intent = new Intent(getCbgActivity(), NewMainActivity.class);
        intent.putExtra("key_show_switch", true);
        intent.putExtra("key_switch_game_in_page", true);
        // The result comes back to onActivityResult under HOME_LOGIN_REQUEST_CODE, and the stored
        // task runs only on RESULT_OK.
        startActivityForResult(intent, HOME_LOGIN_REQUEST_CODE);
    }

    // 检查是否需要登录
    public boolean checkLoginRequired() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14084)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14084); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14084); // 调用ThunderUtil.canTrace生成跟踪信息

        // Passes no follow-up task, so the result only tells whether the login flow was started.
        return checkLoginRequired(null);
    }

    // 检查是否需要登录，并在登录成功后执行指定的Runnable
    protected boolean checkLoginRequired(final Runnable loginSuccess) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Runnable.class};
            if (ThunderUtil.canDrop(new Object[]{
                            loginSuccess}, paramTypes, this, thunder, false,
                    14085)) { // 调用ThunderUtil.canDrop检查是否可以执行
                return (Boolean) ThunderUtil.drop(new Object[]{
                        loginSuccess}, paramTypes, this, thunder, false,
                        14085); // 调用ThunderUtil.drop执行操作并返回结果
            }
        }
        ThunderUtil.canTrace(14085); // 调用ThunderUtil.canTrace生成跟踪信息

        // With no logged-in role this returns true and hands loginSuccess to showLoginThenRun
        // instead of running it; with a role it runs loginSuccess synchronously and returns false,
        // and a null task also gives false.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            showLoginThenRun(loginSuccess);
            return true;
        } else if (loginSuccess != null) {
            loginSuccess.run();
            return false;
        }
        return false;
    }

    // 确保在准备就绪后运行指定的Runnable
    public void runWhenReady(final Runnable runnable) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Runnable.class};
            if (ThunderUtil.canDrop(new Object[]{
                            runnable}, paramTypes, this, thunder, false,
                    14082)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        runnable}, paramTypes, this, thunder, false, 14082); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14082); // 调用ThunderUtil.canTrace生成跟踪信息

        // The task runs at once only when a role is logged in and product is set; otherwise it is
        // wrapped so that it passes through checkLoginRequired when it finally runs.
        if (LoginInformation.getInstance().hasLoggedInRole() && product != null) {
            runnable.run();
        } else {
            if (pendingRunnable != null) {
                CbgLog.d("loginAndChooseGame", "\u6709\u6b63\u5728\u8fdb\u884c\u7684runnable");
            }
            pendingRunnable = new Runnable() {
                // The wrapper has its own static thunder, separate from the fragment's, so its run
                // method is guarded on its own under id 14706.
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this,
                            thunder, false, 14706)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14706);
                        return;
                    }
                    ThunderUtil.canTrace(14706);

                    // If a role is logged in by now, the original task runs directly; otherwise
                    // login starts and the task runs from the login success callback.
                    checkLoginRequired(runnable);
                }
            };
            // With a default product key set, the wrapper runs at once and the slot is cleared,
            // which also discards any earlier pending task; otherwise the wrapper waits in the
            // slot for the NewMainActivity result.
            if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
                pendingRunnable.run();
                pendingRunnable = null;
            } else {
                Intent intent = new Intent(getCbgActivity(), NewMainActivity.class);
                intent.putExtra("key_show_switch", true);
                intent.putExtra("key_switch_game_in_page", true);
                startActivityForResult(intent, HOME_LOGIN_REQUEST_CODE);
            }
        }
    }

    public boolean isHostReady() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14103)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14103); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14103); // 调用ThunderUtil.canTrace生成跟踪信息

        // Goes through getCbgActivity, so it needs an attached CbgBaseActivity host.
        CbgBaseActivity activity = getCbgActivity();
        return activity.isLoggedIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnIntent) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{
                            requestCode, resultCode, returnIntent}, paramTypes, this, thunder, false,
                    14101)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        requestCode, resultCode, returnIntent}, paramTypes, this, thunder, false,
                        14101); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14101); // 调用ThunderUtil.canTrace生成跟踪信息

        switch (requestCode) {
            case HOME_LOGIN_REQUEST_CODE:
                // A cancelled result keeps the pending task in its slot; the slot is cleared only
                // after a RESULT_OK.
                if (resultCode == Activity.RESULT_OK && pendingRunnable != null) {
                    // If the fragment lost its activity or was detached while the other page was
                    // open, the task is dropped and a fragment_detach misc event is tracked
                    // instead.
                    if (getActivity() != null && !isDetached()) {
                        pendingRunnable.run();
                    } else {
                        BaseLogEvent logEvent = new BaseLogEvent("misc", "", true);
                        logEvent.putString("misc_type", "fragment_detach");
                        logEvent.putString("fragment", this.getClass().getName());
                        logEvent.putString("misc_type_detail", "onActivityResult");
                        EventTracker.getInstance().track(logEvent);
                    }
                    pendingRunnable = null;
                }
                break;
        }
    }

    // 获取页面标题
    public String getTitleText() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14072)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14072); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14072); // 调用ThunderUtil.canTrace生成跟踪信息

        // Returns an empty string, never null, when there is no toolbar or no title.
        return mToolbar != null && mToolbar.getTitle() != null ? mToolbar.getTitle().toString() : "";
    }

    /**
     * 获取 {@link ProductContext}，为空则上报异常
     *
     * @return ProductContext
     * @see #getProductFactory()
     * @deprecated 直接使用可为空版本
     */
    @NonNull
    @Deprecated
    protected ProductContext getProductFactoryChecked() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14076)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (ProductContext) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14076); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14076); // 调用ThunderUtil.canTrace生成跟踪信息

        // mProductFactory is kept equal to product by setProduct.
        ProductContext checkedFactory = mProductFactory;
        if (checkedFactory == null) {
            // A missing product is reported, and the default factory is returned instead.
            MainThreadErrorCatcher.reportException(new Exception("ProductFactory\u4e3a\u7a7a"));
            checkedFactory = ProductContext.getDefaultFactory();
        }
        return checkedFactory;
    }

    @Override
    public void onNoticeChanged(UserWalletInfo walletInfo) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{
                            walletInfo}, paramTypes, this, thunder, false,
                    14100)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        walletInfo}, paramTypes, this, thunder, false, 14100); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14100); // 调用ThunderUtil.canTrace生成跟踪信息

        // Callback for the listener registration made in setProduct; it only refreshes the default
        // menu when a menu helper exists.
        if (menuHelper != null) menuHelper.showDefaultMenu();
    }

    /**
     * Gives the same value as getTitleText, including the empty-string fallback.
     */
    public String getPageTitle2() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14073)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14073); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14073); // 调用ThunderUtil.canTrace生成跟踪信息

        return getTitleText();
    }

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14097)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14097); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14097); // 调用ThunderUtil.canTrace生成跟踪信息

        super.onDestroyView();
        // Hands the fragment to LeakChecker once its view is destroyed.
        LeakChecker.INSTANCE.watch(this);
        // After this removal, notices reach the fragment again only if setProduct runs once more.
        if (product != null) {
            product.getCacheSource().removeListener(this);
        }
    }

    protected void hideKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14102)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14102); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14102); // 调用ThunderUtil.canTrace生成跟踪信息

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view's window token is used when there is one, and the decor view's
        // otherwise, so the call still has a token when nothing has focus.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        } else {
            inputManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    protected void setProduct(String product) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{
                            product}, paramTypes, this, thunder, false,
                    14075)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        product}, paramTypes, this, thunder, false, 14075); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14075); // 调用ThunderUtil.canTrace生成跟踪信息

        // Leaving the old product's listener list before switching keeps the fragment from staying
        // registered on two products after repeated calls.
        if (this.product != null) {
            this.product.getCacheSource().removeListener(this);
        }
        // A null or empty key selects the default factory, as in onCreate with no arguments.
        if (!TextUtils.isEmpty(product)) {
            this.product = ProductContext.getOrCreateFactory(product);
        } else {
            this.product = ProductContext.getDefaultFactory();
        }
        if (this.product != null) {
            this.product.getCacheSource().addListener(this);
        }
        // The cast expects each product obtained here to be a ProductFactory; a null product sets
        // mProductFactory to null.
        mProductFactory = (ProductFactory) this.product;
    }

    /**
     * Unchecked accessor that may return null, unlike getProductFactoryChecked.
     */
    @Deprecated
    protected ProductContext getProductFactory() {
        return mProductFactory;
    }

    /** The product as a ProductFactory; like getProductFactoryChecked, a missing one is reported. */
    @NonNull
    protected ProductFactory getNonNullProductFactory() {
        return (ProductFactory) getProductFactoryChecked();
    }

    protected boolean hasActiveProduct() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14077)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14077); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14077); // 调用ThunderUtil.canTrace生成跟踪信息

        // True only for a non-null Xyq product, the same test that chooses MenuPresenter in
        // setupMenuHelper.
        return product != null && product.isXyq();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{
                            isVisibleToUser}, paramTypes, this, thunder, false,
                    14074)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        isVisibleToUser}, paramTypes, this, thunder, false,
                        14074); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14074); // 调用ThunderUtil.canTrace生成跟踪信息

        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes the default menu, as onResume and onNoticeChanged also do.
        if (isVisibleToUser) {
            if(menuHelper!=null){
                menuHelper.showDefaultMenu();
            }
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14098)) { // 调用ThunderUtil.canDrop检查是否可以执行
            return (Context) ThunderUtil.drop(new Object[]{}, null, this, thunder, false,
                    14098); // 调用ThunderUtil.drop执行操作并返回结果
        }
        ThunderUtil.canTrace(14098); // 调用ThunderUtil.canTrace生成跟踪信息

        Context context = super.getContext();
        // Falls back to mActivity, which onDetach keeps across super.onDetach, so callers after
        // detach can still get a Context.
        return context == null ? mActivity : context;
    }

    @Override
    @Nullable
    public HashMap<String, String> getPageParams(BaseLogEvent logEvent) {
        // Returns null and adds no page parameters; subclasses can override this.
        return null;
    }

    @Override
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14071)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14071); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14071); // 调用ThunderUtil.canTrace生成跟踪信息

        super.onResume();
        if (menuHelper != null) {
            menuHelper.showDefaultMenu();
        }
    }

    protected boolean isViewCreated() {
        return mView != null;
    } // 检查视图是否已创建

    public boolean isViewAttached() {
        return mView != null;
    } // 检查视图是否已依附

    @Override
    public void onDetach() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false,
                14096)) { // 调用ThunderUtil.canDrop检查是否可以执行
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14096); // 调用ThunderUtil.dropVoid执行操作
            return;
        }
        ThunderUtil.canTrace(14096); // 调用ThunderUtil.canTrace生成跟踪信息

        // mActivity is saved before super.onDetach and restored after it, so getContext keeps its
        // fallback once the fragment is detached.
        Activity activity = mActivity;
        super.onDetach();
        mActivity = activity; // 保留activity引用
    }

    // 使用指定选项进行登录
    public void loginWithOptions(CbgLoginOptions option, LoginListener listener) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{CbgLoginOptions.class, LoginListener.class};
            if (ThunderUtil.canDrop(new Object[]{
                    option, listener}, paramTypes, this, thunder, false, 14092)) {
                ThunderUtil.dropVoid(new Object[]{
                        option, listener}, paramTypes, this, thunder, false, 14092);
                return;
            }
        }
        ThunderUtil.canTrace(14092);

        // Needs an attached CbgBaseActivity host; the login flow and the listener callbacks are
        // the activity's.
        getCbgActivity().loginWithOptions(option, listener);
    }

    // 登录到指定的服务器
    public void loginToServer(Server server, List<Integer> serverWhiteList, LoginListener listener) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Server.class, List.class, LoginListener.class};
            if (ThunderUtil.canDrop(new Object[]{
                    server, serverWhiteList, listener}, paramTypes, this, thunder, false, 14091)) {
                ThunderUtil.dropVoid(new Object[]{
                        server, serverWhiteList, listener}, paramTypes, this, thunder, false, 14091);
                return;
            }
        }
        ThunderUtil.canTrace(14091);

        // Builds options with only the server and the whitelist set, passing a null whitelist
        // through as given, as loginWithCurrentServer does.
        getCbgActivity().loginWithOptions(new CbgLoginOptions().setServer(server).setServerWhiteList(serverWhiteList), listener);
    }

    // 显示登录界面，然后运行指定的Runnable
    protected void showLoginThenRun(final Runnable afterLogin) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Runnable.class};
            if (ThunderUtil.canDrop(new Object[]{
                            afterLogin}, paramTypes, this, thunder, false,
                    14087)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        afterLogin}, paramTypes, this, thunder, false,
                        14087); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14087); // 调用ThunderUtil.canTrace生成跟踪信息

        // When the host is missing or is not a CbgBaseActivity nothing happens, and afterLogin
        // does not run even though checkLoginRequired has already returned true.
        if (getActivity() != null && getActivity() instanceof CbgBaseActivity) {
            ((CbgBaseActivity) getActivity()).ensureLogin(new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14671)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14671);
                        return;
                    }
                    ThunderUtil.canTrace(14671);

                    // Login can finish after the fragment has left its activity; in that case
                    // afterLogin is skipped and a fragment_detach misc event with detail login is
                    // tracked, while a null afterLogin does nothing.
                    if (getActivity() != null && !isDetached()) {
                        if (afterLogin != null) {
                            afterLogin.run();
                        }
                    } else {
                        BaseLogEvent logEvent = new BaseLogEvent("misc", "", true);
                        logEvent.putString("misc_type", "fragment_detach");
                        logEvent.putString("misc_type_detail", "login");
                        logEvent.putString("fragment", CbgBaseFragment.this.getClass().getName());
                        EventTracker.getInstance().track(logEvent);
                    }
                }
            });
        }
    }

    // 使用当前服务器进行登录
    public void loginWithCurrentServer(LoginListener listener) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{LoginListener.class};
            if (ThunderUtil.canDrop(new Object[]{
                            listener}, paramTypes, this, thunder, false,
                    14088)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        listener}, paramTypes, this, thunder, false, 14088); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14088); // 调用ThunderUtil.canTrace生成跟踪信息

        // Uses the current product's selected server with no whitelist, so product must be set.
        loginToServer(product.getServerInfoStore().getSelectedServer(), null, listener);
    }

    protected <T> void observeEvent(String action, Observer<T> observer) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{String.class, Observer.class};
            if (ThunderUtil.canDrop(new Object[]{
                    action, observer}, paramTypes, this, thunder, false, 14099)) {
                ThunderUtil.dropVoid(new Object[]{
                        action, observer}, paramTypes, this, thunder, false, 14099);
                return;
            }
        }
        ThunderUtil.canTrace(14099);

        // Hands the observer to BikeHelper with this fragment passed as the owner argument.
        BikeHelper.Companion.observe(action, this, observer);
    }

    // 选择服务器
    public void openDetailPage(ServerSelectCallback serverSelectCallback) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{ServerSelectCallback.class};
            if (ThunderUtil.canDrop(new Object[]{
                            serverSelectCallback}, paramTypes, this, thunder, false,
                    14093)) { // 调用ThunderUtil.canDrop检查是否可以执行
                ThunderUtil.dropVoid(new Object[]{
                        serverSelectCallback}, paramTypes, this, thunder, false,
                        14093); // 调用ThunderUtil.dropVoid执行操作
                return;
            }
        }
        ThunderUtil.canTrace(14093); // 调用ThunderUtil.canTrace

        // Hands server choice to the host activity, passing the callback through and false as the
        // second argument.
        getCbgActivity().chooseServerWithAll(serverSelectCallback, false);
    }
}
