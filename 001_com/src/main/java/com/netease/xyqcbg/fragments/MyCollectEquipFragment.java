package com.netease.xyqcbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.FavorContainerXyqFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.NotificationTipHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.AdPlacementImageView;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.WebUrlUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.activities.MyCollectHistoryActivity;
import com.netease.xyqcbg.dialog.CollectEquipTypeDialog;
import com.netease.xyqcbg.dialog.CollectMemoTipsDialog;
import com.netease.xyqcbg.dialog.MyCollectFilterDialog;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.model.CollectEquip;
import com.netease.xyqcbg.model.MultiItemType;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.CollectEquipHolder;

import app.animation.FlyToCartAnimator;
import app.collect.CollectEquipAdapter;
import account.login.BroadcastSender;
import account.login.EquipHelper;
import app.setting.SettingsHolder;
import app.darkmode.DarkModeManager;
import tips.TipsCallback;
import tracking.ClickEvent;
import app.subscribe.UserHomePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 我的收藏Fragment
 * 此Fragment可独立于收藏商品容器存在或者作为子控件，放到收藏商品容器中使用。
 */
public class MyCollectEquipFragment extends CbgBaseFragment implements View.OnClickListener, CollectEquipAdapter.ItemClickListener, TipsCallback {

    /**
     * Tracks the select-all state. toggleSelectAll treats its argument as the current state:
     * passing select clears the selection, passing unSelect selects every loaded item, and
     * moreSelect re-adds items only when the stored state is already select.
     */
    public enum SelectStatus {
        select,//已经完全选中
        unSelect,//未选中状态
        moreSelect;//进入其他的选择状态

        public static Thunder thunder;
    }

    /**
     * Shared by newInstance and every instance method of this class. When it is non-null,
     * ThunderUtil.canDrop decides per call whether ThunderUtil takes over, and in that case the
     * normal body is skipped.
     */
    public static Thunder thunderState;

    private View selectAllView;

    private Button cancelButton;

    private View editBarView;

    private ImageView selectAllToggle;

    private FlowListView flowListView;

    /**
     * Filter tab for collectType 1. onTabClicked, selectTabStyle and resetTabStyles switch its
     * selected state, typeface and colour.
     */
    private TextView priceDownText;

    /**
     * Filter tab for collectType 3, styled the same way as the other two tabs.
     */
    private TextView putOnSaleText;

    /**
     * Filter tab for collectType 2.
     */
    private TextView invalidText;

    /**
     * Arrow beside the goods-type label. It points down while the type popup is open, and the
     * popup's dismiss listener turns it back up.
     */
    private ImageView sortArrow;

    /**
     * Read from the scan_action argument in onCreate. getScanAction falls back to myCollect when
     * it is null, and the result is used only when a row opens its detail page.
     */
    private ScanAction scanAction;

    /**
     * Created in initListView. loadList, removeCollectEquip, exitEditMode and others dereference
     * it without a null check, so they must run after onViewCreated.
     */
    private CollectEquipAdapter collectAdapter;

    /**
     * Set to true at the end of initListView, once the adapter and list callbacks exist.
     */
    private boolean dataLoaded = false;//列表是否已经初始化

    /**
     * Copied from the is_collect_data_load argument in onCreate.
     */
    public boolean collectDataLoad = false;

    /**
     * True between enterEditMode and exitEditMode. onItemClick uses it to choose between toggling
     * a row's selection and opening the detail page, and the row action callbacks leave edit mode
     * when it is set.
     */
    public boolean editMode = false;

    /**
     * Mirrors the select-all toggle. It becomes select when every item in allItems is selected and
     * unSelect as soon as one row is deselected.
     */
    private SelectStatus selectStatus = SelectStatus.unSelect;

    /**
     * Rows ticked in edit mode, pushed to the adapter through setSelectedEquips after each change.
     * Being a HashSet, ticking the same item twice counts once and no order is kept, so the order
     * of ids that cancelCollect sends is unspecified.
     */
    private Set<CollectEquip> selectedItems;

    /**
     * Reassigned to the adapter's items after each loaded page. Its size is compared with
     * selectedItems to detect that everything is selected.
     */
    private List<CollectEquip> allItems;

    /**
     * 收藏类型，0表示全部收藏，1表示已降价的，2表示已失效，3是已上架。
     */
    private int collectType = 0;
    /**
     * Rebuilt by every loadList call so that a changed collectType or goodsType reaches the
     * server.
     */
    private CbgRequestBuilder collectListRequest;

    /**
     * Value of the goods-type option picked in the popup, sent as goods_type. It stays 0 until an
     * option is chosen.
     */
    private int goodsType = 0;

    private View typeLayout;

    private View typeDividerView;

    private TextView allTypeText;

    /**
     * Tab titles with counts, rebuilt from each response by updateCollectCount in the order all,
     * price-down, invalid.
     */
    private List<String> sortItems = new ArrayList<>();

    /**
     * List position of the chosen goods-type option, used to preselect it when the popup opens
     * again.
     */
    private int sortType = 0;
    private ImageView returnToTopButton;
    /**
     * Latest first visible row reported by the scroll listener. It drives the return-to-top button
     * and is passed to the compare screen as its start position.
     */
    private int firstVisibleItem = 0;
    /**
     * Set when showGuide displays the try-on guide. onPageLoaded then skips the memo dialog for
     * this fragment instance.
     */
    private boolean guideShown = false;
    /**
     * From the in_tab_page argument. When true, neither the try-on guide nor onPageLoaded's memo
     * dialog is shown.
     */
    private boolean inTabPage;
    /**
     * Empty view rebuilt by createEmptyView on every loadList. adjustListMargin resizes it around
     * the ad header.
     */
    private View listContainer;
    private RelativeLayout tryOnEntrance;
    /**
     * Ad header added to the list in initListView. It stays null when no ad placement is
     * configured, and applyAdVisibility then does nothing.
     */
    private View adView;

    /**
     * Reloads the list when a collect change is broadcast, but only while this fragment is not
     * resumed. While it is resumed, its own removals have already updated the adapter directly.
     */
    private BroadcastReceiver collectChangedReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            // ThunderUtil.canDrop may take over the call; when it does, dropVoid runs instead and
            // the receiver body is skipped. The same pattern opens every callback below.
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 24634)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 24634);
                    return;
                }
            }
            ThunderUtil.canTrace(24634);
            if (!MyCollectEquipFragment.this.isFragmentResumed()) {
                MyCollectEquipFragment.this.refreshList();
            }
        }
    };

    /**
     * Listens for the login-status-invalid action and reloads the list only if a user is logged in
     * when it arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 24628)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 24628);
                    return;
                }
            }
            ThunderUtil.canTrace(24628);
            if (LoginInformation.getInstance().isLoggedIn()) {
                MyCollectEquipFragment.this.refreshList();
            }
        }
    };

    /**
     * Packs the three arguments into a Bundle. onCreate reads them back under the same keys, so
     * keys here and there must stay in step.
     */
    public static MyCollectEquipFragment newInstance(boolean collectDataLoad, boolean inTabPage, ScanAction scanAction) {
        if (thunderState != null) {
            Class[] paramTypes = {boolean.class, boolean.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(collectDataLoad), new Boolean(inTabPage), scanAction}, paramTypes, null, thunderState, true, 24518)) {
                return (MyCollectEquipFragment) ThunderUtil.drop(new Object[]{new Boolean(collectDataLoad), new Boolean(inTabPage), scanAction}, paramTypes, null, thunderState, true, 24518);
            }
        }
        ThunderUtil.canTrace(24518);
        MyCollectEquipFragment myCollectEquipFragment = new MyCollectEquipFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("in_tab_page", inTabPage);
        bundle.putBoolean("is_collect_data_load", collectDataLoad);
        bundle.putParcelable("scan_action", scanAction);
        myCollectEquipFragment.setArguments(bundle);
        return myCollectEquipFragment;
    }

    /**
     * Also true before initListView has created the adapter, not only when the adapter holds no
     * items.
     */
    public boolean isListEmpty() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24555)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 24555)).booleanValue();
        }
        ThunderUtil.canTrace(24555);
        return this.collectAdapter == null || CollectionUtils.isEmpty(this.collectAdapter.getItems());
    }

    /**
     * With force false this does nothing once the adapter holds at least one item, so
     * onFragmentResume does not reload on every resume; refreshList passes true to rebuild the
     * request. It needs flowListView and collectAdapter from onViewCreated.
     */
    public void loadList(boolean force) {
        if (thunderState != null) {
            Class[] paramTypes = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(force)}, paramTypes, this, thunderState, false, 24540)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(force)}, paramTypes, this, thunderState, false, 24540);
                return;
            }
        }
        ThunderUtil.canTrace(24540);
        if (!force && this.collectAdapter != null && this.collectAdapter.getItems().size() > 0) {
            return;
        }
        // Only collect_type and goods_type go into the request bundle, so these two fields alone
        // pick what the server returns for this list.
        Bundle bundle = new Bundle();
        bundle.putInt("collect_type", this.collectType);
        bundle.putInt("goods_type", this.goodsType);
        // A fresh empty view is built each time so its hint matches the current collectType; for
        // example, collectType 2 gives the invalid-goods hint.
        this.listContainer = createEmptyView();
        this.flowListView.setEmptyView(this.listContainer);
        this.collectListRequest = CbgRequestBuilder.newRequestFromBundle(this.product, "user_info.py?act=collect_list&scope=current", bundle);
        this.collectAdapter.setRequest(this.collectListRequest);
        this.flowListView.setConfig(this.collectAdapter);
        this.collectAdapter.setReloadTarget(this, findViewById(R.id.layout_reload_view));
        // The adapter always gets recoSimMyCollect whatever scanAction argument was passed; that
        // argument only affects detail opens from onItemClick.
        this.collectAdapter.setScanAction(ScanAction.recoSimMyCollect);
        // showAllLoaded is called only when the logged-in user has a valid role for this product's
        // key; otherwise it is left out.
        if (LoginInformation.getInstance().hasValidRole(this.product.getProductKey())) {
            this.flowListView.showAllLoaded();
        }
    }

    /**
     * Inflates the empty-state layout. The icon depends on the channel type, the text on
     * collectType through getEmptyHint, and its button opens the collect-history screen.
     */
    private View createEmptyView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24537)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 24537);
        }
        ThunderUtil.canTrace(24537);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_result_collect, null);
        ((ImageView) view.findViewById(R.id.iv_empty_icon)).setImageResource(ChannelConfig.getInstance().isTypeFive() ? R.drawable.icon_empty_data : R.drawable.icon_placeholder_not_collect);

        ((TextView) view.findViewById(R.id.tv_empty_txt)).setText(getEmptyHint());
        view.findViewById(R.id.btn_see_all).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 24694)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 24694);
                        return;
                    }
                }
                ThunderUtil.canTrace(24694);
                MyCollectEquipFragment.this.startActivity(new Intent(MyCollectEquipFragment.this.getActivity(), MyCollectHistoryActivity.class));
                // Tracked together with the clicked view, while the see-all footer tracks only the
                // event.
                EventTracker.getInstance().trackEvent(view, ClickEvent.COLLECT_HISTORY);
            }
        });
        return view;
    }

    /**
     * Footer handed to FlowListView through setLoadingAllView in initListView. Its button opens
     * the same collect-history screen as the empty view.
     */
    private View createSeeAllView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24538)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 24538);
        }
        ThunderUtil.canTrace(24538);
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_see_all_layout, null);
        Button button = (Button) view.findViewById(R.id.btn_see_all);
        button.setText("查看收藏历史");
        button.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 24458)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 24458);
                        return;
                    }
                }
                ThunderUtil.canTrace(24458);
                MyCollectEquipFragment.this.startActivity(new Intent(MyCollectEquipFragment.this.getActivity(), MyCollectHistoryActivity.class));
                EventTracker.getInstance().track(ClickEvent.COLLECT_HISTORY);
            }
        });
        return view;
    }

    /**
     * Bulk removal for edit mode. With nothing selected it just leaves edit mode; otherwise it
     * sends all selected game_ordersn values as one comma-separated order_sn and removes them
     * locally only after the server reports success.
     */
    private void cancelCollect() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24552)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24552);
            return;
        }
        ThunderUtil.canTrace(24552);
        if (this.selectedItems.size() == 0) {
            exitEditMode();
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (CollectEquip collectEquip : this.selectedItems) {
            // Each id gets a trailing comma, so ids A and B build "A,B,".
            stringBuffer.append(collectEquip.game_ordersn + ",");
        }
        Bundle bundle = new Bundle();
        // Dropping the last character removes that trailing comma, giving "A,B". The empty-set
        // case returned earlier, so the buffer holds at least one character here.
        bundle.putString("order_sn", stringBuffer.substring(0, stringBuffer.length() - 1));
        // refer always uses myCollect's legacy key, not getScanAction().
        bundle.putString("refer", ScanAction.myCollect.getLegacyKey());
        this.product.getHttpClient().post("user_info.py?act=del_collect", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24355)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 24355);
                        return;
                    }
                }
                ThunderUtil.canTrace(24355);
                ToastUtils.show(getContext(), "取消收藏成功");
                // The toast appears even after detach, but the list and edit state are touched
                // only while the fragment is still attached.
                if (MyCollectEquipFragment.this.isFragmentDetach()) {
                    return;
                }
                // selectedItems is still filled at this point and exitEditMode empties it, so the
                // removal must run first.
                MyCollectEquipFragment.this.removeCollectEquips(MyCollectEquipFragment.this.selectedItems);
                MyCollectEquipFragment.this.exitEditMode();
                // This broadcast also reaches collectChangedReceiver, which reloads only when the
                // fragment is not resumed.
                BroadcastSender.notifyCollectChanged(getContext());
            }
        });
    }

    /**
     * Sizes the empty view: full height with no top margin when fullHeight is true, otherwise
     * placed below the ad header. For example, a 1000px fragment with a 200px ad gives height 800
     * and top margin 200. It needs getView(), and the false branch needs a non-null adView.
     */
    private void adjustListMargin(boolean fullHeight) {
        if (thunderState != null) {
            Class[] paramTypes = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(fullHeight)}, paramTypes, this, thunderState, false, 24532)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(fullHeight)}, paramTypes, this, thunderState, false, 24532);
                return;
            }
        }
        ThunderUtil.canTrace(24532);
        if (this.listContainer != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.listContainer.getLayoutParams();
            if (fullHeight) {
                // Skipped when the top margin is already zero, so repeated full-height calls leave
                // the layout alone.
                if (layoutParams.topMargin != 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.height = getView().getHeight();
                    listContainer.setLayoutParams(layoutParams);
                }
            } else {
                // 空视图让出顶部广告位的高度
                layoutParams.height = getView().getHeight() - adView.getHeight();
                layoutParams.setMargins(0, adView.getHeight(), 0, 0);
                listContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Forced reload, used by both receivers, the tab and type filters and the login_state_changed
     * observer.
     */
    public void refreshList() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24539)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24539);
            return;
        }
        ThunderUtil.canTrace(24539);
        loadList(true);
    }

    /**
     * Single-item removal from a row's delete action. Unlike cancelCollect, it also sends
     * obj_serverid and removes only this one row after success.
     */
    private void cancelCollectEquip(Equip equip) {
        if (thunderState != null) {
            Class[] paramTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunderState, false, 24545)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunderState, false, 24545);
                return;
            }
        }
        ThunderUtil.canTrace(24545);
        Bundle bundle = new Bundle();
        bundle.putInt("obj_serverid", equip.serverid);
        bundle.putString("order_sn", equip.game_ordersn);
        bundle.putString("refer", ScanAction.myCollect.getLegacyKey());
        this.product.getHttpClient().post("user_info.py?act=del_collect", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24415)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 24415);
                        return;
                    }
                }
                ThunderUtil.canTrace(24415);
                ToastUtils.show(getContext(), "取消收藏成功");
                // The row is dropped locally only after the server confirms, then the change is
                // broadcast.
                MyCollectEquipFragment.this.removeCollectEquip(equip);
                BroadcastSender.notifyCollectChanged(getContext());
            }
        });
    }

    /**
     * Finds the first adapter item equal to the given Equip, removes it and pushes the list back
     * to the adapter. If that empties the list, the pending load is cancelled and a reload started
     * so the empty state comes from a fresh request. Nothing happens when the adapter list is null
     * or empty.
     */
    private void removeCollectEquip(Equip equip) {
        if (thunderState != null) {
            Class[] paramTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunderState, false, 24546)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunderState, false, 24546);
                return;
            }
        }
        ThunderUtil.canTrace(24546);
        List<CollectEquip> items = this.collectAdapter.getItems();
        if (items != null && items.size() > 0) {
            CollectEquip collectEquip;
            Iterator<CollectEquip> it = items.iterator();
            // Linear search. The loop leaves collectEquip set to the first match, or to null when
            // none is found.
            while (true) {
                if (it.hasNext()) {
                    collectEquip = it.next();
                    if (collectEquip.equals(equip)) {
                        break;
                    }
                } else {
                    collectEquip = null;
                    break;
                }
            }
            if (collectEquip != null) {
                items.remove(collectEquip);
                this.collectAdapter.replaceItems(items);
            }
            // The list was non-empty on entry, so this is true only when the removed row was the
            // last one.
            if (items.size() == 0) {
                this.flowListView.cancelLoad();
                this.flowListView.reload();
            }
        }
    }

    /**
     * Bulk form of removeCollectEquip. It gathers every adapter item equal to any selected item,
     * duplicates included, then removes them with one removeAll before notifying the adapter. The
     * cost is the selected count times the list size.
     */
    private void removeCollectEquips(Set<CollectEquip> set) {
        if (thunderState != null) {
            Class[] paramTypes = {Set.class};
            if (ThunderUtil.canDrop(new Object[]{set}, paramTypes, this, thunderState, false, 24547)) {
                ThunderUtil.dropVoid(new Object[]{set}, paramTypes, this, thunderState, false, 24547);
                return;
            }
        }
        ThunderUtil.canTrace(24547);
        if (set.size() > 0) {
            List<CollectEquip> items = this.collectAdapter.getItems();
            Iterator<CollectEquip> it = set.iterator();
            List<CollectEquip> arrayList = new ArrayList<>();
            while (it.hasNext()) {
                CollectEquip collectEquip = it.next();
                for (CollectEquip collectEquip2 : items) {
                    if (collectEquip2.equals(collectEquip)) {
                        arrayList.add(collectEquip2);
                    }
                }
            }
            // replaceItems is called only when at least one item matched.
            if (arrayList.size() > 0) {
                items.removeAll(arrayList);
                this.collectAdapter.replaceItems(items);
            }
            // Unlike removeCollectEquip, this check runs even if the adapter list was already
            // empty, provided set is non-empty, and then triggers a reload.
            if (items.size() == 0) {
                this.flowListView.cancelLoad();
                this.flowListView.reload();
            }
        }
    }

    /**
     * Called from parseItems for every response. When collect_count_info is present it rebuilds
     * sortItems in the order all, price-down, invalid; when it is absent the previous titles stay.
     */
    private void updateCollectCount(JSONObject json) {
        if (thunderState != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunderState, false, 24534)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunderState, false, 24534);
                return;
            }
        }
        ThunderUtil.canTrace(24534);
        JSONObject countInfo = json.optJSONObject("collect_count_info");
        if (countInfo != null) {
            this.sortItems.clear();
            // A missing count reads as 0 through optInt, which formatTabTitle turns into the bare
            // title.
            this.sortItems.add(formatTabTitle(countInfo.optInt("all_count"), 0));
            this.sortItems.add(formatTabTitle(countInfo.optInt("pricedown_count"), 1));
            this.sortItems.add(formatTabTitle(countInfo.optInt("invalid_count"), 2));
        }
    }

    /**
     * Acts only on page 1, and only when the ad header exists and is attached to a parent. It
     * shows the ad, then moves the empty view below it when that page came back empty, or lets the
     * empty view fill the fragment otherwise.
     */
    private void applyAdVisibility(int page, boolean listEmpty) {
        if (thunderState != null) {
            Class[] paramTypes = {Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page), new Boolean(listEmpty)}, paramTypes, this, thunderState, false, 24531)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page), new Boolean(listEmpty)}, paramTypes, this, thunderState, false, 24531);
                return;
            }
        }
        ThunderUtil.canTrace(24531);
        if (this.adView != null && this.adView.getParent() != null && page == 1) {
            this.adView.setVisibility(View.VISIBLE);
            if (listEmpty) {
                adjustListMargin(false);
            } else {
                adjustListMargin(true);
            }
        }
    }

    /**
     * Appends a count to the filter title at index. A count of 0 or less gives the bare title, 1
     * to 99 gives for example "title(5)", and anything above 99, such as 150, gives "title(99+)".
     * index must lie within MyCollectFilterDialog.items.
     */
    private String formatTabTitle(int count, int index) {
        if (thunderState != null) {
            Class[] paramTypes = {Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(count), new Integer(index)}, paramTypes, this, thunderState, false, 24535)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(count), new Integer(index)}, paramTypes, this, thunderState, false, 24535);
            }
        }
        ThunderUtil.canTrace(24535);
        if (count <= 0) {
            return MyCollectFilterDialog.items[index];
        }
        return count > 99 ? MyCollectFilterDialog.items[index] + "(99+)" : MyCollectFilterDialog.items[index] + "(" + count + ")";
    }

    /**
     * Shows step one of the try-on guide at most once per install of the setting. It runs only
     * outside the tab page and while showCollectTryOnGuide is false, and it sets that flag at once
     * so later calls skip it.
     */
    private void showGuide() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24525)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24525);
            return;
        }
        ThunderUtil.canTrace(24525);
        // Equivalent to: not in the tab page and the guide flag still false.
        if (!(this.inTabPage || AppSettings.getInstance().showCollectTryOnGuide.isTrue())) {
            guideShown = true;
            findViewById(R.id.guide_mask).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_mask).setOnClickListener(MyCollectEquipFragment::onGuideMaskClick);
            findViewById(R.id.guide_view_layout1).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_view_layout1).setOnClickListener(this::onGuideNext);
            AppSettings.getInstance().showCollectTryOnGuide.markTrue();
        }
    }

    private ScanAction getScanAction() {
        return this.scanAction == null ? ScanAction.myCollect : scanAction;
    }

    /**
     * When checkTryOnEnabled holds, it shows the try-on entrance with a count badge, loads the
     * role avatar, may show the guide and rebinds the rows; otherwise it hides the entrance. It
     * uses collectAdapter, which is why onViewCreated calls it after initListView.
     */
    private void refreshTryOnEntrance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24523)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24523);
            return;
        }
        ThunderUtil.canTrace(24523);
        if (checkTryOnEnabled()) {
            this.tryOnEntrance.setVisibility(View.VISIBLE);
            int tryOnCount = this.product.getCacheSource().getTryFitCount();
            boolean badgeHidden = this.product.getCacheSource().isTryOnDisabled();
            TextView textView = (TextView) this.tryOnEntrance.findViewById(R.id.tv_try_on_num);
            // The badge needs a positive cached count and the disabled flag off; a count of 3
            // shows "3", while 0 hides the badge.
            if (tryOnCount > 0 && !badgeHidden) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(tryOnCount));
            } else {
                textView.setVisibility(View.GONE);
            }
            // The cast assumes the product's cache source is a UserHomePresenter. The default
            // avatar is used both while loading and on error.
            ImageLoader.getInstance().load2(new ImageLoader.ImageRequest((ImageView) findViewById(R.id.iv_try_on_role_head), ((UserHomePresenter) this.product.getCacheSource()).getBigIconUrl()).setErrorRes(R.drawable.login_default_avatar).setPlaceholderRes(R.drawable.login_default_avatar));
            showGuide();
            this.collectAdapter.getAdapter2().notifyDataSetChanged();
            return;
        }
        this.tryOnEntrance.setVisibility(View.GONE);
    }

    /**
     * Adds the equip to the server-side try-on list. On success it marks the equip as trying, then
     * either updates the badge with the returned count and animates from the tapped image to the
     * entrance, or shows a toast when the try-on switch is off.
     */
    private void addTryOnRequest(Equip equip, ImageView imageView) {
        if (thunderState != null) {
            Class[] paramTypes = {Equip.class, ImageView.class};
            if (ThunderUtil.canDrop(new Object[]{equip, imageView}, paramTypes, this, thunderState, false, 24530)) {
                ThunderUtil.dropVoid(new Object[]{equip, imageView}, paramTypes, this, thunderState, false, 24530);
                return;
            }
        }
        ThunderUtil.canTrace(24530);
        EquipApi.INSTANCE.addTryFitEquip(this.product, equip.serverid, equip.game_ordersn, new BaseHttpCallback(getContext()) {
            public static Thunder thunder;

            // Opens the editable try-on list in full screen. It is the confirm action of the
            // limit-reached dialog.
            private void openTryOnList(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 24354)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 24354);
                        return;
                    }
                }
                ThunderUtil.canTrace(24354);
                WebNavigator.PageRouter.INSTANCE.openUrl(getContext(), WebUrlUtils.addFullscreenParams(MyCollectEquipFragment.this.product.getHttpClient().buildUrl("cgi/mweb/tryon/list?edit=1")), 1);
            }

            @Override
            protected void onErrorWithoutIntercepted(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24353)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 24353);
                        return;
                    }
                }
                ThunderUtil.canTrace(24353);
                // Only the add_try_equip_full error gets the dialog; every other error goes to the
                // base handler.
                if ("add_try_equip_full".equals(json.optString("error_type"))) {
                    DialogUtils.showConfirmDialog(getContext(), "试穿失败，试穿数量已达上限，请前往试穿列表调整", "立即前往", "取消", this::openTryOnList);
                    return;
                }
                super.onErrorWithoutIntercepted(json);
            }

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24352)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 24352);
                        return;
                    }
                }
                ThunderUtil.canTrace(24352);
                // Set before notifyDataSetChanged so that the rebound row shows its trying state.
                equip.is_equip_trying = true;
                // Checks only the switch, not login or role as checkTryOnEnabled does.
                if (MyCollectEquipFragment.this.product.getSwitchConfig().tryOnEnabled.isTrue()) {
                    ((TextView) MyCollectEquipFragment.this.tryOnEntrance.findViewById(R.id.tv_try_on_num)).setText(String.valueOf(json.optInt("try_fit_equip_count")));
                    // The animation runs inside the entrance's parent, from the tapped row image
                    // to the entrance view.
                    FlyToCartAnimator.INSTANCE.startFlyAnimation(getContext(), imageView, MyCollectEquipFragment.this.tryOnEntrance, (ViewGroup) MyCollectEquipFragment.this.tryOnEntrance.getParent());
                } else {
                    ToastUtils.show(getContext(), "已加入试穿");
                }
                MyCollectEquipFragment.this.collectAdapter.getAdapter2().notifyDataSetChanged();
            }
        });
    }

    // 遮罩层只拦截点击，不做处理
    private static void onGuideMaskClick(View view) {
    }

    /**
     * Try-on needs all three: a logged-in user, a valid role for this product's key, and the
     * product's tryOnEnabled switch.
     */
    private boolean checkTryOnEnabled() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24524)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 24524)).booleanValue();
        }
        ThunderUtil.canTrace(24524);
        return LoginInformation.getInstance().isLoggedIn() && LoginInformation.getInstance().hasValidRole(this.product.getProductKey()) && this.product.getSwitchConfig().tryOnEnabled.isTrue();
    }

    /**
     * Last step of the guide: hides the second layout, after which no guide view remains visible.
     */
    private void hideGuideConfirm(View view) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunderState, false, 24560)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunderState, false, 24560);
                return;
            }
        }
        ThunderUtil.canTrace(24560);
        findViewById(R.id.guide_view_layout2).setVisibility(View.GONE);
    }

    /**
     * Moves the guide from step one to step two. It hides the mask and the first layout, shows the
     * second and wires its confirm button to hideGuideConfirm.
     */
    private void onGuideNext(View view) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunderState, false, 24559)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunderState, false, 24559);
                return;
            }
        }
        ThunderUtil.canTrace(24559);
        findViewById(R.id.guide_mask).setVisibility(View.GONE);
        findViewById(R.id.guide_view_layout1).setVisibility(View.GONE);
        findViewById(R.id.guide_view_layout2).setVisibility(View.VISIBLE);
        findViewById(R.id.no_next_step_confirm_btn).setOnClickListener(this::hideGuideConfirm);
    }

    /**
     * Observer for the first key registered in onActivityCreated; it resets the empty view to full
     * height.
     */
    private void onLoginStateChanged(String str) {
        if (thunderState != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, paramTypes, this, thunderState, false, 24558)) {
                ThunderUtil.dropVoid(new Object[]{str}, paramTypes, this, thunderState, false, 24558);
                return;
            }
        }
        ThunderUtil.canTrace(24558);
        adjustListMargin(true);
    }

    /**
     * Observer for key_user_data_load. It refreshes the try-on entrance, whose count and avatar
     * come from the product's cache source.
     */
    private void onUserDataLoaded(Object obj) {
        if (thunderState != null) {
            Class[] paramTypes = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunderState, false, 24557)) {
                ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunderState, false, 24557);
                return;
            }
        }
        ThunderUtil.canTrace(24557);
        refreshTryOnEntrance();
    }

    /**
     * Tapping the selected tab clears it and falls back to collectType 0 (all). Tapping another
     * tab highlights it alone through resetTabStyles and uses its type; for example, price-down
     * sets collectType 1. Either way the list reloads with the new filter.
     */
    private void onTabClicked(int type, TextView textView) {
        if (thunderState != null) {
            Class[] paramTypes = {Integer.TYPE, TextView.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(type), textView}, paramTypes, this, thunderState, false, 24550)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(type), textView}, paramTypes, this, thunderState, false, 24550);
                return;
            }
        }
        ThunderUtil.canTrace(24550);
        if (textView.isSelected()) {
            textView.setSelected(false);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));
            this.collectType = 0;
        } else {
            resetTabStyles();
            textView.setSelected(true);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(DarkModeManager.instance.getThemeColor(R.color.colorPrimary));
            collectType = type;
            // Only selecting a tab is tracked, not clearing one.
            EventTracker.getInstance().trackPopupEvent(ClickEvent.COLLECT_FILTER_TAB, textView.getText().toString().trim());
        }
        refreshList();
    }

    /**
     * Sets up the list: the see-all footer, the scroll listener, an adapter subclass whose
     * overrides link paging back to the fragment, the row action listener and the optional ad
     * header. loadList later gives this adapter its request.
     */
    private void initListView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24529)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24529);
            return;
        }
        ThunderUtil.canTrace(24529);
        this.flowListView.setLoadingAllView(createSeeAllView());
        this.flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] paramTypes = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, paramTypes, this, thunder, false, 24627)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, paramTypes, this, thunder, false, 24627);
                        return;
                    }
                }
                ThunderUtil.canTrace(24627);
                MyCollectEquipFragment.this.firstVisibleItem = firstVisibleItem;
                // A first visible row of 2 or more shows the return-to-top button; rows 0 and 1
                // hide it.
                if (MyCollectEquipFragment.this.firstVisibleItem >= 2) {
                    MyCollectEquipFragment.this.returnToTopButton.setVisibility(View.VISIBLE);
                } else {
                    MyCollectEquipFragment.this.returnToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        this.collectAdapter = new CollectEquipAdapter(getActivity(), this.product) {
            public static Thunder thunder;

            @Override
            protected List<CollectEquip> parseItems(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24462)) {
                        return (List) ThunderUtil.drop(new Object[]{json}, paramTypes, this, thunder, false, 24462);
                    }
                }
                ThunderUtil.canTrace(24462);
                // Runs for every response before its items are parsed, so the tab titles always
                // reflect the latest counts.
                MyCollectEquipFragment.this.updateCollectCount(json);
                return super.parseItems(json);
            }

            @Override
            public void onPageLoaded(List<CollectEquip> list, JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, json}, paramTypes, this, thunder, false, 24460)) {
                        ThunderUtil.dropVoid(new Object[]{list, json}, paramTypes, this, thunder, false, 24460);
                        return;
                    }
                }
                ThunderUtil.canTrace(24460);
                super.onPageLoaded(list, json);
                if (json.optBoolean("has_onsale_collect")) {
                    BikeHelper.INSTANCE.sendEmpty("bike_open_push_item_key");
                }
                // Dialogs are shown only while the activity exists and is not finishing.
                if (MyCollectEquipFragment.this.getActivity() != null && !MyCollectEquipFragment.this.getActivity().isFinishing()) {
                    // With try-on available, the memo dialog waits until the try-on guide flag is
                    // already set and the guide was not shown by this instance. Without try-on it
                    // needs only the tab-page and shown checks. In both cases it appears once,
                    // since memoTipsShown is marked right after showing.
                    if (MyCollectEquipFragment.this.checkTryOnEnabled()) {
                        if (!MyCollectEquipFragment.this.inTabPage && AppSettings.getInstance().showCollectTryOnGuide.isTrue()
                                && !MyCollectEquipFragment.this.guideShown && !SettingsHolder.getSettings().memoTipsShown.hasShown()) {
                            new CollectMemoTipsDialog(MyCollectEquipFragment.this.getActivity()).show();
                            SettingsHolder.getSettings().memoTipsShown.markTrue();
                        }
                    } else if (!MyCollectEquipFragment.this.inTabPage && !SettingsHolder.getSettings().memoTipsShown.hasShown()) {
                        new CollectMemoTipsDialog(MyCollectEquipFragment.this.getActivity()).show();
                        SettingsHolder.getSettings().memoTipsShown.markTrue();
                    }
                }
            }

            @Override
            protected void onPageAvailable(int page, List<CollectEquip> list, JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), list, json}, paramTypes, this, thunder, false, 24459)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), list, json}, paramTypes, this, thunder, false, 24459);
                        return;
                    }
                }
                ThunderUtil.canTrace(24459);
                // super runs first so that getItems() below already includes the new page.
                super.onPageAvailable(page, list, json);
                MyCollectEquipFragment.this.allItems = getItems();
                // 全选状态下加载了更多数据，新数据也要一并选中
                if (MyCollectEquipFragment.this.editMode && MyCollectEquipFragment.this.selectStatus == SelectStatus.select) {
                    // moreSelect keeps the select status and refills the set from allItems, so
                    // rows of the new page are ticked too.
                    MyCollectEquipFragment.this.toggleSelectAll(SelectStatus.moreSelect);
                }
                // An empty page list counts as empty; for example, an empty first page moves the
                // empty view below the ad.
                MyCollectEquipFragment.this.applyAdVisibility(page, CollectionUtils.isEmpty(list));
            }

            @Override
            public void onLoadFinished() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24463)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24463);
                    return;
                }
                ThunderUtil.canTrace(24463);
                super.onLoadFinished();
                // After each load the parent's edit menu is shown or hidden to match the item
                // count.
                MyCollectEquipFragment.this.syncParentTitleState();
            }

            @Override
            protected boolean hasEnoughItems() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24461)) {
                    return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24461);
                }
                ThunderUtil.canTrace(24461);
                // Reports enough items as soon as the adapter holds one.
                return getItemCount() > 0;
            }
        };

        // Row actions: try-on starts the server request, delete leaves edit mode first and then
        // removes that one item, and the price-remind and memo actions only leave edit mode here.
        this.collectAdapter.setActionListener(new CollectEquipAdapter.CollectActionListener() {
            public static Thunder thunder;

            @Override
            public void onTryOn(Equip equip, ImageView view) {
                if (thunder != null) {
                    Class[] paramTypes = {Equip.class, ImageView.class};
                    if (ThunderUtil.canDrop(new Object[]{equip, view}, paramTypes, this, thunder, false, 24442)) {
                        ThunderUtil.dropVoid(new Object[]{equip, view}, paramTypes, this, thunder, false, 24442);
                        return;
                    }
                }
                ThunderUtil.canTrace(24442);
                MyCollectEquipFragment.this.addTryOnRequest(equip, view);
            }

            @Override
            public void onSetPriceRemind(Equip equip) {
                if (thunder != null) {
                    Class[] paramTypes = {Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 24440)) {
                        ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 24440);
                        return;
                    }
                }
                ThunderUtil.canTrace(24440);
                if (MyCollectEquipFragment.this.editMode) {
                    MyCollectEquipFragment.this.exitEditMode();
                }
            }

            @Override
            public void onDelete(Equip equip) {
                if (thunder != null) {
                    Class[] paramTypes = {Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 24439)) {
                        ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 24439);
                        return;
                    }
                }
                ThunderUtil.canTrace(24439);
                if (MyCollectEquipFragment.this.editMode) {
                    MyCollectEquipFragment.this.exitEditMode();
                }
                MyCollectEquipFragment.this.cancelCollectEquip(equip);
            }

            @Override
            public void onSetMemo(Equip equip) {
                if (thunder != null) {
                    Class[] paramTypes = {Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 24441)) {
                        ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 24441);
                        return;
                    }
                }
                ThunderUtil.canTrace(24441);
                if (MyCollectEquipFragment.this.editMode) {
                    MyCollectEquipFragment.this.exitEditMode();
                }
            }
        });
        this.collectAdapter.setItemClickListener(this);
        // Every row gets the try-on button and the status logo.
        this.collectAdapter.setTryOnEnabled(true);
        this.collectAdapter.setStatusLogoEnabled(true);
        this.dataLoaded = true;
        // The header is added only when the product config has the my_collect_ad_placement advert;
        // otherwise adView stays null.
        Advertise advertise = this.product.getConfigLoader().getAdvertise("my_collect_ad_placement");
        if (advertise != null) {
            this.adView = AdPlacementImageView.Companion.addListViewHeader(requireContext(), this.flowListView.getListView(), advertise);
        }
    }

    /**
     * Opens the compare screen with the loaded items filtered by CompareHelper, the current first
     * visible row, the number of pages loaded and the source label my_collect. It does nothing
     * without a context and activity, and it needs the adapter to exist.
     */
    public void openCompare() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24556)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24556);
            return;
        }
        ThunderUtil.canTrace(24556);
        if (getContext() != null && getActivity() != null) {
            XyqPkEquipListFragment.Companion.startWithOptions(getActivity(), this.firstVisibleItem, CompareHelper.INSTANCE.filterEquips(this.collectAdapter.getItems()), true, this.collectAdapter.loadedPage, "my_collect");
        }
    }

    /**
     * Clears bold, theme colour and selection from all three filter tabs. onTabClicked and
     * selectTabStyle call it before highlighting one tab, so at most one tab stays selected.
     */
    private void resetTabStyles() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24551)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24551);
            return;
        }
        ThunderUtil.canTrace(24551);
        this.putOnSaleText.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));
        this.priceDownText.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));
        this.invalidText.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));
        this.putOnSaleText.setTypeface(Typeface.DEFAULT);
        this.priceDownText.setTypeface(Typeface.DEFAULT);
        this.invalidText.setTypeface(Typeface.DEFAULT);
        this.invalidText.setSelected(false);
        this.priceDownText.setSelected(false);
        this.putOnSaleText.setSelected(false);
    }

    /**
     * Leaves edit mode and resets every part of the selection state: status unSelect,
     * selectedItems emptied and pushed to the adapter, cancel disabled, toggle off, edit bar
     * hidden and the parent told. Callers that still need the selection, such as cancelCollect's
     * success path, must use it before calling this.
     */
    public void exitEditMode() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24541)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24541);
            return;
        }
        ThunderUtil.canTrace(24541);
        this.selectStatus = SelectStatus.unSelect;
        this.editMode = false;
        this.selectedItems.clear();
        this.cancelButton.setEnabled(false);
        this.selectAllToggle.setSelected(false);
        this.collectAdapter.setSelectionMode(false);
        this.collectAdapter.setSelectedEquips(this.selectedItems);
        this.flowListView.showLoadFailed();
        this.editBarView.setVisibility(View.GONE);
        notifyParentEditMode(false);
    }

    /**
     * Turns on selection mode without touching selectedItems, which exitEditMode left empty. Any
     * exception thrown on the way is caught and printed.
     */
    public void enterEditMode() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24544)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24544);
            return;
        }
        ThunderUtil.canTrace(24544);
        try {
            this.editMode = true;
            this.collectAdapter.setSelectionMode(true);
            this.editBarView.setVisibility(View.VISIBLE);
            this.flowListView.showLoadFailed();
            notifyParentEditMode(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the goods-type options from the product config, skipping entries without a name and
     * using -1 for a missing value. Nothing opens when the config list is empty or every entry
     * lacks a name. Picking an option stores its position and value, shows its name and reloads
     * the list.
     */
    private void showTypeFilterPopup() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24549)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24549);
            return;
        }
        ThunderUtil.canTrace(24549);
        List<MultiItemType> arrayList = new ArrayList<>();
        List<JSONObject> goodsTypes = this.product.getConfig().getCollectFilterTypeConfigGroup().getCollectFilterTypeOptions().getList();
        if (!goodsTypes.isEmpty()) {
            for (JSONObject item : goodsTypes) {
                String str = item.optString("name");
                // -1 stands for a missing value and is still sent as goods_type if that option is
                // picked.
                int optInt = item.optInt("value", -1);
                if (!TextUtils.isEmpty(str)) {
                    MultiItemType multiItemType = new MultiItemType();
                    multiItemType.name = str;
                    multiItemType.type = optInt;
                    arrayList.add(multiItemType);
                }
            }
            if (!arrayList.isEmpty()) {
                CollectEquipTypeDialog collectEquipTypeDialog = new CollectEquipTypeDialog(getActivity(), arrayList);
                collectEquipTypeDialog.selectType(this.sortType);
                collectEquipTypeDialog.setItemSelectListener(new CollectEquipTypeDialog.OnItemSelectListener() {
                    public static Thunder thunder;

                    @Override
                    public void onItemSelected(int position, MultiItemType type) {
                        if (thunder != null) {
                            Class[] paramTypes = {int.class, MultiItemType.class};
                            if (ThunderUtil.canDrop(new Object[]{new Integer(position), type}, paramTypes, this, thunder, false, 24691)) {
                                ThunderUtil.dropVoid(new Object[]{new Integer(position), type}, paramTypes, this, thunder, false, 24691);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24691);
                        // The position is kept for preselecting; type.type is what loadList sends.
                        MyCollectEquipFragment.this.sortType = position;
                        MyCollectEquipFragment.this.goodsType = type.type;
                        MyCollectEquipFragment.this.allTypeText.setText(type.name);
                        MyCollectEquipFragment.this.refreshList();
                        EventTracker.getInstance().trackPopupEvent(ClickEvent.COLLECT_GOODS_TYPE, type.name);
                    }
                });
                collectEquipTypeDialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    public static Thunder thunder;

                    @Override
                    public void onDismiss() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24438)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24438);
                            return;
                        }
                        ThunderUtil.canTrace(24438);
                        MyCollectEquipFragment.this.sortArrow.setImageResource(R.drawable.icon_arrow_up_gray);
                        MyCollectEquipFragment.this.allTypeText.setTextColor(DarkModeManager.instance.getAdaptiveColor(MyCollectEquipFragment.this.getContext(), R.color.textColor));
                    }
                });
                // The label is highlighted and the arrow points down while the popup is open; the
                // dismiss listener restores both.
                this.allTypeText.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.colorPrimary));
                this.sortArrow.setImageResource(R.drawable.icon_arrow_down_red1);
                collectEquipTypeDialog.showPopupWindow(this.typeDividerView);
            }
        }
    }

    /**
     * Pushes the edit state to the enclosing fragments, assuming the parent is a MyCollectFragment
     * inside a FavorContainerXyqFragment. If the hierarchy differs or there is no parent, the
     * exception is caught and printed and the state stays local to this fragment.
     */
    private void notifyParentEditMode(boolean editing) {
        if (thunderState != null) {
            Class[] paramTypes = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(editing)}, paramTypes, this, thunderState, false, 24543)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(editing)}, paramTypes, this, thunderState, false, 24543);
                return;
            }
        }
        ThunderUtil.canTrace(24543);
        try {
            ((FavorContainerXyqFragment) getParentFragment().getParentFragment()).setEditMode(editing);
            ((MyCollectFragment) getParentFragment()).handleBackPress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies select-all from the given current status, then pushes the selection to the adapter.
     * For example, with 5 loaded items and status unSelect, all 5 are selected, the toggle turns
     * on and cancel is enabled; with status select the set is emptied. moreSelect refills the set
     * only when the stored status is select.
     */
    private void toggleSelectAll(SelectStatus status) {
        if (thunderState != null) {
            Class[] paramTypes = {SelectStatus.class};
            if (ThunderUtil.canDrop(new Object[]{status}, paramTypes, this, thunderState, false, 24553)) {
                ThunderUtil.dropVoid(new Object[]{status}, paramTypes, this, thunderState, false, 24553);
                return;
            }
        }
        ThunderUtil.canTrace(24553);
        // Cleared first in every branch, so the unSelect and moreSelect branches rebuild the set
        // from allItems alone.
        this.selectedItems.clear();
        if (status == SelectStatus.select) {
            this.selectAllToggle.setSelected(false);
            this.collectAdapter.setSelectedEquips(this.selectedItems);
            this.selectStatus = SelectStatus.unSelect;
            this.cancelButton.setEnabled(false);
        } else if (status == SelectStatus.unSelect) {
            this.selectAllToggle.setSelected(true);
            this.selectedItems.addAll(this.allItems);
            this.selectStatus = SelectStatus.select;
            this.cancelButton.setEnabled(true);
        } else if (this.selectStatus == SelectStatus.select) {
            this.selectedItems.addAll(this.allItems);
        }
        this.collectAdapter.setSelectedEquips(this.selectedItems);
        this.flowListView.showLoadFailed();
    }

    /** Clears the selected items (and the select-all state) without leaving edit mode. */
    public void clearSelection() {
        // Passing select takes the clearing branch of toggleSelectAll. The call is skipped before
        // the adapter exists, since toggleSelectAll uses it.
        if (this.collectAdapter != null) {
            toggleSelectAll(SelectStatus.select);
        }
    }

    private void syncParentTitleState() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24527)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24527);
            return;
        }
        ThunderUtil.canTrace(24527);
        Fragment parentFragment;
        // Acts only when the adapter exists, this page is user-visible, the channel is multi-type
        // and there is a parent. The parent is assumed to be a MyCollectFragment and shows its
        // edit menu when items exist, hiding it otherwise.
        if (this.collectAdapter != null && getUserVisibleHint() && ChannelConfig.getInstance().isMultiType() && (parentFragment = getParentFragment()) != null) {
            if (this.collectAdapter.getItems().size() != 0) {
                ((MyCollectFragment) parentFragment).showEditMenu();
            } else {
                ((MyCollectFragment) parentFragment).hideEditMenu();
            }
        }
    }

    /**
     * Reads the arguments, creates the selection collections, registers both receivers
     * (unregistered in onDestroy) and opens on the price-down filter when the launching intent has
     * tab_name price_down.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunderState, false, 24519)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunderState, false, 24519);
                return;
            }
        }
        ThunderUtil.canTrace(24519);
        super.onCreate(bundle);
        // Announces entry into the collect page before the arguments are read.
        BroadcastSender.notifyEnterCollectPage(getActivity());
        if (getArguments() != null) {
            this.collectDataLoad = getArguments().getBoolean("is_collect_data_load");
            this.scanAction = (ScanAction) getArguments().getParcelable("scan_action");
            this.inTabPage = getArguments().getBoolean("in_tab_page", false);
        }
        // Must be created here: exitEditMode, toggleSelectAll and onItemClick use these without
        // null checks.
        this.selectedItems = new HashSet<>();
        this.allItems = new ArrayList<>();
        LocalBroadcastUtil.registerReceiver2(getContext(), this.collectChangedReceiver, "local.collect_changed");
        LocalBroadcastUtil.registerReceiver2(this.mActivity, this.loginReceiver, ActionBroadcasts.deprecatedLoginStatusInvalid);
        if (getActivity() != null && "price_down".equals(getActivity().getIntent().getStringExtra("tab_name"))) {
            // onViewCreated highlights the price-down tab when collectType is 1.
            this.collectType = 1;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, thunderState, false, 24521)) {
                return (View) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, thunderState, false, 24521);
            }
        }
        ThunderUtil.canTrace(24521);
        return layoutInflater.inflate(R.layout.fragment_equip_my_collect, viewGroup, false);
    }

    /**
     * Binds views and click listeners and sets up the top tips. It then builds the list before the
     * try-on entrance, because refreshTryOnEntrance needs the adapter from initListView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, bundle}, paramTypes, this, thunderState, false, 24522)) {
                ThunderUtil.dropVoid(new Object[]{view, bundle}, paramTypes, this, thunderState, false, 24522);
                return;
            }
        }
        ThunderUtil.canTrace(24522);
        super.onViewCreated(view, bundle);
        this.selectAllView = view.findViewById(R.id.ll_all_select);
        this.cancelButton = (Button) view.findViewById(R.id.btn_collect_cancel);
        this.selectAllToggle = (ImageView) view.findViewById(R.id.toggle_selected);
        this.selectAllView.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.editBarView = view.findViewById(R.id.layout_edit_bar);
        this.flowListView = (FlowListView) view.findViewById(R.id.flow_listview);
        this.priceDownText = (TextView) view.findViewById(R.id.tv_price_down);
        this.putOnSaleText = (TextView) view.findViewById(R.id.tv_put_on_sale);
        this.invalidText = (TextView) view.findViewById(R.id.tv_invalid);
        this.typeLayout = view.findViewById(R.id.layout_All_type_view);
        this.typeDividerView = view.findViewById(R.id.view_divider_line_type);
        this.allTypeText = (TextView) view.findViewById(R.id.tv_all_type);
        this.sortArrow = (ImageView) view.findViewById(R.id.iv_sort_arrow);
        this.tryOnEntrance = (RelativeLayout) view.findViewById(R.id.try_on_entrance);
        this.returnToTopButton = (ImageView) view.findViewById(R.id.btn_return_to_top);
        this.returnToTopButton.setOnClickListener(this);
        this.typeLayout.setOnClickListener(this);
        this.invalidText.setOnClickListener(this);
        this.priceDownText.setOnClickListener(this);
        this.putOnSaleText.setOnClickListener(this);
        this.tryOnEntrance.setOnClickListener(this);
        WeChatPageFollowTipsViewHolder weChatPageFollowTipsViewHolder = new WeChatPageFollowTipsViewHolder("page_my_collect", getProductFactoryChecked(), findViewById(R.id.layout_common_top_tips));
        // When the follow tip is unavailable, push-state observation takes the tips area, and the
        // tip is tried only if that area is still GONE (8). When the tip is available but does not
        // show, push-state observation is used instead.
        if (!weChatPageFollowTipsViewHolder.isWeChatTipAvailable()) {
            NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
            if (findViewById(R.id.layout_common_top_tips).getVisibility() == 8) {
                weChatPageFollowTipsViewHolder.tryShowTips();
            }
        } else if (!weChatPageFollowTipsViewHolder.tryShowTips()) {
            NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
        }

        initListView();
        refreshTryOnEntrance();
        if (this.collectType == 1) {
            selectTabStyle(this.priceDownText);
        }
    }

    /**
     * Highlights one tab without changing collectType or reloading. It is used for the tab chosen
     * in onCreate.
     */
    private void selectTabStyle(TextView textView) {
        if (thunderState != null) {
            Class[] paramTypes = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{textView}, paramTypes, this, thunderState, false, 24526)) {
                ThunderUtil.dropVoid(new Object[]{textView}, paramTypes, this, thunderState, false, 24526);
                return;
            }
        }
        ThunderUtil.canTrace(24526);
        resetTabStyles();
        textView.setSelected(true);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(DarkModeManager.instance.getThemeColor(R.color.colorPrimary));
    }

    /**
     * Unregisters both receivers registered in onCreate.
     */
    @Override
    public void onDestroy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24520)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24520);
            return;
        }
        ThunderUtil.canTrace(24520);
        super.onDestroy();
        LocalBroadcastUtil.unregisterReceiver2(getContext(), this.collectChangedReceiver);
        LocalBroadcastUtil.unregisterReceiver2(getContext(), this.loginReceiver);
    }

    /**
     * Loads only while the list is still empty, so coming back to the page keeps the loaded items
     * and scroll state.
     */
    @Override
    protected void onFragmentResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24536)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24536);
            return;
        }
        ThunderUtil.canTrace(24536);
        super.onFragmentResume();
        loadList(false);
    }

    /**
     * Routes clicks for every view registered in onViewCreated. Each tab passes its collectType:
     * invalid 2, price-down 1, on-sale 3.
     */
    @Override
    public void onClick(View view) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunderState, false, 24548)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunderState, false, 24548);
                return;
            }
        }
        ThunderUtil.canTrace(24548);
        ClickEvent.recordClick(view);
        switch (view.getId()) {
            case R.id.ll_all_select:
                // Passes the current status, which toggleSelectAll flips.
                toggleSelectAll(this.selectStatus);
                return;
            case R.id.btn_collect_cancel:
                cancelCollect();
                return;
            case R.id.layout_All_type_view:
                showTypeFilterPopup();
                return;
            case R.id.btn_return_to_top:
                // Jumps to row 0; the scroll listener then hides the button.
                this.flowListView.getListView().setSelection(0);
                return;
            case R.id.tv_invalid:
                onTabClicked(2, this.invalidText);
                return;
            case R.id.tv_price_down:
                onTabClicked(1, this.priceDownText);
                return;
            case R.id.tv_put_on_sale:
                onTabClicked(3, this.putOnSaleText);
                return;
            case R.id.try_on_entrance:
                EventTracker.getInstance().trackEvent(view, ClickEvent.TRY_ON_ENTRANCE);
                // Passes 1 to openUrl, the same value that onActivityResult checks as requestCode.
                WebNavigator.PageRouter.INSTANCE.openUrl(requireContext(), WebUrlUtils.addFullscreenParams(this.product.getHttpClient().buildUrl("cgi/mweb/tryon")), 1);
                return;
            default:
                return;
        }
    }

    /**
     * Empty-view hint chosen by collectType; 0 and 3 share the default text.
     */
    private String getEmptyHint() {
        switch (this.collectType) {
            case 1:
                return "暂无降价商品";
            case 2:
                return "暂无失效商品";
            default:
                return "没有最近收藏的商品";
        }
    }

    /**
     * Registers three BikeHelper observers tied to this fragment. The first resets the empty view
     * size, key_user_data_load refreshes the try-on entrance, and login_state_changed reloads the
     * list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunderState, false, 24533)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunderState, false, 24533);
                return;
            }
        }
        ThunderUtil.canTrace(24533);
        super.onActivityCreated(bundle);
        BikeHelper.INSTANCE.observe("0x000001", this, this::onLoginStateChanged);
        BikeHelper.INSTANCE.observe("key_user_data_load", this, this::onUserDataLoaded);
        BikeHelper.INSTANCE.observe("login_state_changed", this, new Observer<String>() {
            public static Thunder thunder;

            @Override
            public void onChanged(String str) {
                if (thunder != null) {
                    Class[] paramTypes = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{str}, paramTypes, this, thunder, false, 24697)) {
                        ThunderUtil.dropVoid(new Object[]{str}, paramTypes, this, thunder, false, 24697);
                        return;
                    }
                }
                ThunderUtil.canTrace(24697);
                MyCollectEquipFragment.this.refreshList();
            }
        });
    }

    /**
     * Shows the memo dialog once, when try-on is unavailable or its guide flag is already set.
     * Unlike onPageLoaded, it does not check inTabPage.
     */
    @Override
    public void onShowTips() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24528)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24528);
            return;
        }
        ThunderUtil.canTrace(24528);
        if (!checkTryOnEnabled() || AppSettings.getInstance().showCollectTryOnGuide.isTrue()) {
            if (!SettingsHolder.getSettings().memoTipsShown.hasShown()) {
                new CollectMemoTipsDialog(getActivity()).show();
                SettingsHolder.getSettings().memoTipsShown.markTrue();
            }
        }
    }

    /**
     * requestCode 1 matches the value passed to openUrl for both try-on pages. Returning from
     * either shows the login dialog from the product's cache source.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (thunderState != null) {
            Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, paramTypes, this, thunderState, false, 24542)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, paramTypes, this, thunderState, false, 24542);
                return;
            }
        }
        ThunderUtil.canTrace(24542);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            this.product.getCacheSource().showLoginDialog(requireActivity());
        }
    }

    /**
     * In edit mode a tap toggles the row. Deselecting disables cancel once the set is empty and
     * always drops select-all; selecting enables cancel and turns select-all on when the set
     * reaches allItems' size, for example at the 5th of 5 items. Outside edit mode it opens the
     * detail page with a clone of the scan action carrying the row position.
     */
    @Override
    public void onItemClick(CollectEquipHolder collectEquipHolder, int position, CollectEquip collectEquip) {
        if (thunderState != null) {
            Class[] paramTypes = {CollectEquipHolder.class, Integer.TYPE, CollectEquip.class};
            if (ThunderUtil.canDrop(new Object[]{collectEquipHolder, new Integer(position), collectEquip}, paramTypes, this, thunderState, false, 24554)) {
                ThunderUtil.dropVoid(new Object[]{collectEquipHolder, new Integer(position), collectEquip}, paramTypes, this, thunderState, false, 24554);
                return;
            }
        }
        ThunderUtil.canTrace(24554);
        if (this.editMode) {
            if (collectEquipHolder.isSelected()) {
                collectEquipHolder.setSelected(false);
                this.selectedItems.remove(collectEquip);
                if (this.selectedItems.size() == 0) {
                    this.cancelButton.setEnabled(false);
                }
                this.selectAllToggle.setSelected(false);
                this.selectStatus = SelectStatus.unSelect;
            } else {
                collectEquipHolder.setSelected(true);
                this.cancelButton.setEnabled(true);
                this.selectedItems.add(collectEquip);
                // Compares sizes only, so it depends on selectedItems holding only items that are
                // also in allItems.
                if (this.selectedItems.size() == this.allItems.size()) {
                    this.selectAllToggle.setSelected(true);
                    this.selectStatus = SelectStatus.select;
                }
            }
            this.collectAdapter.setSelectedEquips(this.selectedItems);
            return;
        }
        ScanAction action = getScanAction();
        EquipHelper.openEquipDetail(getContext(), collectEquip, action.clone().setPos(position));
    }
}
