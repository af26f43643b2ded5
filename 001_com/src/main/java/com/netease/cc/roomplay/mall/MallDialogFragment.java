/*
 * Shows a bottom-sheet dialog with a pull-to-refresh grid of bags, loaded page by page over HTTP,
 * and opens a purchase dialog for the bag the user picks. onViewCreated shows the loading state
 * and calls requestPage, which cancels any running request before it starts a new one. Results
 * reach updateBagList, which creates the adapter from the first batch. A non-null adapter
 * therefore marks the list as loaded, and showPurchaseDialog and updateBagNum depend on that.
 * Between onCreate and onDestroy the fragment is registered on EventBus and applies PurchaseEvent
 * counts from the purchase dialog to the matching grid item.
 */
package com.netease.cc.roomplay.mall;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cc.session.UserSession;
import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.constants.AppConstants;
import com.netease.cc.constants.UrlHelper;
import com.netease.cc.network.http.HttpClient;
import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.network.http.request.HttpRequest;
import com.netease.cc.roomplay.mall.adapter.BagAdapter;
import com.netease.cc.roomplay.mall.model.BagModel;
import com.netease.cc.roomplay.mall.model.PurchaseEvent;
import com.netease.cc.roomplay.mall.view.MallTipsOverlayView;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.ui.list.state.ListHelper;
import com.netease.cc.util.DialogUtils;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.widget.pulltorefresh.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.netease.cc.widget.pulltorefresh.PullToRefreshGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallDialogFragment extends BaseDialogFragment implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    PullToRefreshGridView gridView;
    BagAdapter adapter;
    ListHelper listHelper;
    /**
     * Page the shown response belongs to; updateBagList replaces the adapter data when it is 1 and
     * appends otherwise.
     */
    int page = 1;
    int state;
    MallTipsOverlayView tipsOverlayView;
    /**
     * Created with the main looper, so the messages it receives are handled on the UI thread.
     */
    Handler mHandler = new MallDialogHandler(this, Looper.getMainLooper());
    /**
     * Bag id asked for before the list had loaded; -1 means nothing is pending.
     */
    int pendingBagId = -1;
    /**
     * Handle of the latest bag-list request, kept so a refresh or onDestroy can cancel it.
     */
    private HttpRequest request;

    /**
     * Static bridge that lets other classes in this package pass a result list to the private
     * updateBagList; the raw List is passed on unchecked.
     */
    static void updateBagList(MallDialogFragment fragment, List bagList) {
        fragment.updateBagList(bagList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isLandscape = ScreenUtils.isLandscape(getActivity());
        int orientation = getActivity().getRequestedOrientation();
        boolean isOrientationUnspecified = ScreenUtils.isOrientationUnspecified(orientation);
        // When the activity asks for no specific orientation and the screen is portrait, 4 is
        // passed as the requested orientation; in every other case -1 is passed.
        int orientationLock = (!isOrientationUnspecified || isLandscape) ? -1 : 4;
        Dialog dialog = DialogUtils.setupBuilder(new BottomDialog.Builder(), isLandscape).setActivity(getActivity()).setActivityOrientation(orientation).setRequestedOrientation(orientationLock).build();
        dialog.getWindow().setSoftInputMode(35);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_game_mall_dialog, container, false);
        return DialogUtils.wrapContentView(getActivity(), contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a bag-list request that is still in flight once the fragment is destroyed.
        cancelRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        if (event != null) {
            updateBagNum(event.bagId, event.num);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tipsOverlayView = (MallTipsOverlayView) view.findViewById(R.id.mall_tips_overlay_view);
        this.gridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_bag);
        this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
        this.gridView.setOnRefreshListener(this);
        this.listHelper = new ListHelper(this.gridView);
        this.listHelper.setEmptyText(AppContext.getContext().getString(R.string.tip_bag_list_empty));
        this.listHelper.setStateListener(new ListStateListener(this));
        this.listHelper.showLoading();
        requestPage(this.page);
    }

    private void cancelRequest() {
        HttpRequest httpRequest = this.request;
        // Only a running request is cancelled and cleared; a finished one stays referenced until
        // the next requestPage replaces it.
        if (httpRequest != null && httpRequest.isRunning()) {
            this.request.cancel();
            this.request = null;
        }
    }

    private void requestPage(int page) {
        cancelRequest();
        // Pages are fixed at 20 items, and the returned handle replaces the previous one.
        this.request = requestBagList(page, 20, new BagListCallback(this));
    }

    // Opens the purchase dialog for the bag; remembers the id while the list is not loaded yet
    public void showPurchaseDialog(int bagId) {
        if (this.adapter == null) {
            this.pendingBagId = bagId;
            return;
        }
        this.pendingBagId = -1;
        BagModel bagModel = null;
        int i = 0;
        // Linear search for the first item whose bagId matches; if none matches, bagModel stays
        // null and the call does nothing.
        while (true) {
            if (i >= this.adapter.getCount()) {
                break;
            } else if (this.adapter.getItem(i).bagId == bagId) {
                bagModel = this.adapter.getItem(i);
                break;
            } else {
                i++;
            }
        }
        if (bagModel != null) {
            // A bag with no remaining stock shows the sold-out tip instead of opening the dialog.
            if (bagModel.getRemainNum() == 0) {
                this.tipsOverlayView.showResTips(R.string.tip_bag_sold_out);
                return;
            }
            String tag = MallPurchaseDialogFragment.class.getSimpleName();
            // Looking the dialog up by tag stops a second tap from stacking another purchase
            // dialog.
            if (getChildFragmentManager().findFragmentByTag(tag) == null) {
                MallPurchaseDialogFragment.newInstance(bagModel).show(getChildFragmentManager(), tag);
            }
        }
    }

    // Requests one page of bags and delivers the response to the callback
    public static HttpRequest requestBagList(int page, int limit, ResponseCallback callback) {
        // Builds a GET with the user's uid, page, size, platform fields and app version code; it
        // is executed here, so the request is already running when the handle is returned.
        HttpRequest request = HttpClient.get().url(UrlHelper.getUrl(AppConstants.BAG_LIST_URL)).addParam("uid", UserSession.getUid("")).addParam("page", String.valueOf(page)).addParam("size", String.valueOf(limit)).addParam("mobile", "1").addParam("type", "android").putParam("version", Integer.valueOf(ScreenUtils.getVersionCode(AppContext.getContext()))).build();
        request.execute(callback);
        return request;
    }

    private void updateBagList(List<BagModel> bagList) {
        // The first delivered batch creates the adapter, wires item clicks and swaps the loading
        // state for the content, so adapter != null afterwards means the list has loaded.
        if (this.adapter == null) {
            this.adapter = new BagAdapter();
            this.gridView.setAdapter(this.adapter);
            this.gridView.setOnItemClickListener(new BagItemClickListener(this));
            this.listHelper.showContent();
        }
        if (this.page == 1) {
            this.adapter.setData(bagList);
        } else {
            this.adapter.addData(bagList);
        }
        // Ends the pull indicator for both pull-down and pull-up refreshes.
        this.gridView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> base) {
        // Asks for the page that follows the current one.
        requestPage(this.page + 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> base) {
        // A pull-down always reloads from the first page.
        requestPage(1);
    }

    private void updateBagNum(int bagId, int num) {
        if (this.adapter == null) {
            return;
        }
        for (int i = 0; i < this.adapter.getCount(); i++) {
            BagModel model = this.adapter.getItem(i);
            // Only the first item with that bagId is updated, in place through the adapter; an
            // unknown id or an unloaded list leaves the grid unchanged.
            if (model.bagId == bagId) {
                model.num = num;
                this.adapter.updateItem(i, model);
                return;
            }
        }
    }
}
