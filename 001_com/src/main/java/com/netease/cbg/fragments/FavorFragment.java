/*
 * Shows the signed-in user's collected equipment as a paged list loaded from the user_info.py
 * collect endpoint. Users can switch between collect-type tabs, apply a kind filter, delete
 * several rows in an edit mode, and use per-row actions for remind-on-sale, memo and reminder
 * price. onViewCreated reads the arguments, builds the views and toolbar menu, and then builds an
 * EquipListLayout whose overridden createAdapter installs a FavorAdapter into the fragment; that
 * adapter renders each row through a MyFavorEquipHolder. The tab, toolbar and edit-bar handlers
 * change the shared fields collectType, editMode and selectedEquips, and the adapter reads them
 * when it binds rows. Event-bus keys observed in onActivityCreated feed login, remind and filter
 * changes back into the list, and deletions post to user_info.py and then update the adapter in
 * place.
 */
package com.netease.cbg.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.dialog.CollectActionMenu;
import com.netease.cbg.dialog.FilterPopupWindow;
import com.netease.cbg.dialog.MoreOptionPopup;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.NotificationTipHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.widget.AdPlacementImageView;
import com.netease.cbg.widget.EquipListLayout;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.common.InputTools;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.garralin.CollectDialogs;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;
import util.textview.TextViewKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for the edit bar, tab and filter views, and its own
 * item-click listener for the list. Every method here and in the nested types starts with the same
 * guard: when the static thunder field is set and ThunderUtil.canDrop accepts the arguments with
 * that method's numeric key, the body is skipped and ThunderUtil's result is returned instead.
 * Otherwise canTrace is called with the same key and the real body runs.
 */
public class FavorFragment extends BaseSwitchFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ViewGroup listContainer;
    private EquipListLayout equipListLayout;
    private ImageView editIcon;
    private FavorAdapter adapter;
    private ImageView redPointView;
    private View editBar;
    private TextView cancelTextView;
    /**
     * Holds the Equip objects picked in edit mode, tracked by HashSet equality. setupList creates
     * a fresh set, exitEditMode and toggleSelectAll clear it, and FavorAdapter.setUpdateView reads
     * it to tick row toggles.
     */
    private Set<Equip> selectedEquips;
    private Button collectCancelButton;
    private View selectAllView;
    private TextView priceDownView;
    private TextView putOnSaleView;
    private TextView invalidView;
    private TextView allView;
    private View filterItemView;
    private ImageView filterIconView;
    private TextView filterTextView;
    /**
     * Only setupEditMenu assigns this, and only on the isMultiType branch of updateMenuState. On
     * the other branch it stays null, which is why the data-set observer checks for null before
     * touching it.
     */
    private MenuItem editMenuItem;
    /**
     * This is the fragment's edit flag, read by the toolbar action view. FavorAdapter keeps its
     * own editMode, read by onItemClick and switchCollectType, and enterEditMode and exitEditMode
     * keep the two in step.
     */
    private boolean editMode;
    /**
     * Set in updateMenuState to the negation of ChannelConfig.isMultiType(). When true, the
     * toolbar shows the "more" action view with the icon and a cancel label; when false, it shows
     * a plain edit item whose title toggles.
     */
    private boolean notLoggedIn;
    private View adPlacementView;
    /**
     * The empty view created in setupList. adjustListMargin resizes it as a FrameLayout child so
     * it sits below or over the ad header.
     */
    private View listParentView;
    private View closableTipView;
    private WeChatPageFollowTipsViewHolder followTipsHolder;
    //我的收藏区分类型 0:所有, 1:降价收藏, 2:失效收藏, 3:正在出售收藏
    private int collectType = 0;
    /**
     * A false value means the next onResume must reload the list; onResume sets it back to true
     * after reloading. The ACTION_MY_FAVOR_INVALID broadcast and onSwitchSuccess set it to false.
     */
    private boolean needRefresh = true;
    /**
     * Read from the "in_tab_page" argument and defaults to false. When true, initViews turns the
     * toolbar's home-as-up off.
     */
    private boolean inTabPage;
    /**
     * Read from the "scan_action" argument and can be null; getScanActionOrDefault substitutes
     * ScanAction.DEFAULT.
     */
    private ScanAction scanAction;
    private ImageView returnToTopView;
    /**
     * Created lazily on the first filter tap and reused afterwards, so its position offset is
     * computed only once.
     */
    FilterPopupWindow filterPopup;

    public static FavorFragment newInstance() {
        // Guarded factory. The fragment is built with no arguments, so readArguments leaves
        // inTabPage false and scanAction null.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 14354)) {
            return (FavorFragment) ThunderUtil.drop(new Object[0], null, null, thunder, true, 14354);
        }
        ThunderUtil.canTrace(14354);
        return new FavorFragment();
    }

    /**
     * Static hook checked by every guard in this class; while it is null, each method runs its own
     * body.
     */
    public static Thunder thunder;

    @Override
    public String getTitleText() {
        return "我的收藏";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 14355)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 14355);
                return;
            }
        }
        ThunderUtil.canTrace(14355);
        super.onCreate(savedInstanceState);
        // When the host activity was opened with tab_name "price_down", the fragment starts on
        // collect type 1. This must happen before onViewCreated, because initViews then highlights
        // priceDownView and setupList sends collect_type "1" with the first request.
        if (getActivity() != null && "price_down".equals(getActivity().getIntent().getStringExtra("tab_name"))) {
            collectType = 1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, types, this, thunder, false, 14356)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, types, this, thunder, false, 14356);
            }
        }
        ThunderUtil.canTrace(14356);
        // Inflates without attaching, because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_favor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, types, this, thunder, false, 14357)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, types, this, thunder, false, 14357);
                return;
            }
        }
        ThunderUtil.canTrace(14357);
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. readArguments must run first because initViews reads inTabPage.
        // initViews must run before setupList because setupList adds the list into listContainer
        // along with returnToTopView, and both are looked up in initViews.
        readArguments();
        initViews();
        setupList();
    }

    private void readArguments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14358)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14358);
            return;
        }
        ThunderUtil.canTrace(14358);
        // Without arguments the defaults stay: inTabPage false and scanAction null.
        if (getArguments() != null) {
            inTabPage = getArguments().getBoolean("in_tab_page", false);
            scanAction = getArguments().getParcelable("scan_action");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 14359)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 14359);
                return;
            }
        }
        ThunderUtil.canTrace(14359);
        super.onActivityCreated(savedInstanceState);
        // The observers are bound to this fragment as lifecycle owner, so they stop delivering
        // once it is destroyed.
        BikeHelper bikeHelper = BikeHelper.INSTANCE;
        bikeHelper.observe("0x000001", this, this::onLoginEvent);
        // Delivers a changed Equip so that the matching row's remind-on-sale flag can be updated
        // without a reload.
        bikeHelper.observe("KEY_EQUIP_REMAIND_ONSALE_CHANGED", this, this::updateRemindState);
        // The same key is handed to FilterPopupWindow in showFilterDropDown, so a choice in the
        // popup comes back here as EquipSearchParams and reaches applyFilter.
        bikeHelper.observe("key_equip_filter_favor", this, this::applyFilter);
        bikeHelper.observe("login_state_changed", this, new Observer<String>() {
            public static Thunder thunder;

            @Override
            public void onChanged(String key) {
                if (thunder != null) {
                    Class[] types = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{key}, types, this, thunder, false, 14430)) {
                        ThunderUtil.dropVoid(new Object[]{key}, types, this, thunder, false, 14430);
                        return;
                    }
                }
                ThunderUtil.canTrace(14430);
                // refreshList itself checks for a valid role, so a logout does not start a
                // request.
                refreshList();
            }
        });
    }

    private void onLoginEvent(String key) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, types, this, thunder, false, 14391)) {
                ThunderUtil.dropVoid(new Object[]{key}, types, this, thunder, false, 14391);
                return;
            }
        }
        ThunderUtil.canTrace(14391);
        // Collapses the empty view's top margin so that it fills the container again.
        adjustListMargin(true);
    }

    private void setupMoreOptionMenu() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14365)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14365);
            return;
        }
        ThunderUtil.canTrace(14365);
        // Adds a "更多" (more) item with a custom action view. In normal mode the view opens a
        // popup; in edit mode its click exits edit mode instead. restoreNonEditMenu and
        // showEditMenuTitle swap the icon and the "取消" (cancel) label on it.
        MenuItem editMultiTypeMenuItem = mToolbar.getMenu().add(0, R.id.action_more_option, 0, "更多");
        View actionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_more_option, null);
        actionView.setTag(R.id.tree_click_event_log_action, ClickEvent.MORE_OPTION);
        editIcon = actionView.findViewById(R.id.iv_icon);
        EquipViewUtils.tintImageView(editIcon, DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.icon_color));
        redPointView = actionView.findViewById(R.id.iv_red_point);
        cancelTextView = actionView.findViewById(R.id.tv_option);
        cancelTextView.setText("取消");
        // The red dot is shown only while the cached new-message count is above zero, for example
        // 3 → visible and 0 → gone. showEditMenuTitle re-evaluates it after edit mode ends.
        redPointView.setVisibility(product.getCacheSource().getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
        editMultiTypeMenuItem.setActionView(actionView);
        editMultiTypeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        actionView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            private void showMoreOptionPopup(View anchor) {
                if (thunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{anchor}, types, this, thunder, false, 14307)) {
                        ThunderUtil.dropVoid(new Object[]{anchor}, types, this, thunder, false, 14307);
                        return;
                    }
                }
                ThunderUtil.canTrace(14307);
                // Builds a two-entry popup: "编辑" (edit) toggles edit mode, and "站内信" (site
                // messages) opens the message category screen. Each entry dismisses the popup
                // after acting.
                final MoreOptionPopup popup = new MoreOptionPopup(getActivity());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_more_option, null);
                View optionItem1 = view.findViewById(R.id.layout_option_1);
                MoreOptionPopup.OptionItem item1 = new MoreOptionPopup.OptionItem(optionItem1);
                item1.functionTextView.setText("编辑");
                item1.functionImageView.setImageResource(R.drawable.icon_edit);
                optionItem1.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] types = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14716)) {
                                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14716);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14716);
                        onEditMenuClick();
                        popup.dismiss();
                    }
                });
                //站内信
                View optionItem2 = view.findViewById(R.id.layout_option_2);
                MoreOptionPopup.OptionItem item2 = new MoreOptionPopup.OptionItem(optionItem2);
                item2.functionTextView.setText("站内信");
                item2.functionImageView.setImageResource(R.drawable.icon_msg);
                optionItem2.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] types = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14054)) {
                                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14054);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14054);
                        MessageCategoryActivity.openMessageCategoryActivity(getContext());
                        popup.dismiss();
                    }
                });
                // The message entry gets its own red dot, driven by the same new-message count as
                // the toolbar dot.
                item2.redPointView.setVisibility(product.getCacheSource().getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
                popup.addOptionView(view);
                popup.setFunctionWidth(115.0F);
                popup.showPopupWindow(anchor);
            }

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14306)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14306);
                        return;
                    }
                }
                ThunderUtil.canTrace(14306);
                // One view does two jobs: while editMode is true it acts as the cancel button, and
                // otherwise it opens the popup anchored to itself.
                if (editMode) {
                    exitEditMode();
                } else {
                    showMoreOptionPopup(v);
                }
            }
        });
    }

    private void setupEditMenu() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14366)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14366);
            return;
        }
        ThunderUtil.canTrace(14366);
        // Used on the isMultiType branch. The title switches between "编辑" and "取消" through
        // restoreNonEditMenu and showEditMenuTitle, and the data-set observer in setupList hides
        // the item while the list is empty.
        editMenuItem = mToolbar.getMenu().add(0, R.id.action_edit, 0, "编辑");
        editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        editMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static Thunder thunder;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (thunder != null) {
                    Class[] types = {MenuItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, types, this, thunder, false, 14117)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{item}, types, this, thunder, false, 14117);
                    }
                }
                ThunderUtil.canTrace(14117);
                onEditMenuClick();
                // Returning true consumes the click so no further menu handling runs.
                return true;
            }
        });
    }

    private void onEditMenuClick() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14382)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14382);
            return;
        }
        ThunderUtil.canTrace(14382);
        // Edit mode can be toggled only while the adapter has rows. A null adapter or an empty one
        // shows the edit_after_collect toast instead, so edit mode is never entered on an empty
        // list.
        if (adapter != null && adapter.getCount() > 0) {
            if (!editMode) {
                enterEditMode();
            } else {
                exitEditMode();
            }
        } else {
            ToastUtils.showToastText(getContext(), getContext().getResources().getString(R.string.edit_after_collect));
        }
    }

    private void setupList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14367)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14367);
            return;
        }
        ThunderUtil.canTrace(14367);
        // Clears the toolbar title text.
        setTitle("");
        Map<String, String> params = new HashMap<>();
        // The first request carries the current collect type as a string, for example collectType
        // 1 → "collect_type"="1". Later tab and filter changes update the params through putParam.
        params.put("collect_type", String.valueOf(collectType));
        // Anonymous subclass of the list layout that fetches from the user_info.py collect action
        // for the current product, with two hooks overridden.
        equipListLayout = new EquipListLayout(getActivity(), params, "user_info.py?act=collect", product) {
            public static Thunder thunder;

            @Override
            protected void createAdapter() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14266)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14266);
                    return;
                }
                ThunderUtil.canTrace(14266);
                // Stores the new adapter both in the layout's own field and in the fragment's
                // field. The rest of the fragment, including registerDataSetObserver at the end of
                // setupList, reaches the rows only through the fragment's field.
                FavorAdapter favorAdapter = new FavorAdapter(getContext());
                adapter = favorAdapter;
                FavorFragment.this.adapter = favorAdapter;
            }

            @Override
            protected void handleEquipResult(JSONObject object, int cbgPageIndex) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{object, new Integer(cbgPageIndex)}, types, this, thunder, false, 14267)) {
                        ThunderUtil.dropVoid(new Object[]{object, new Integer(cbgPageIndex)}, types, this, thunder, false, 14267);
                        return;
                    }
                }
                ThunderUtil.canTrace(14267);
                // A missing key reads as false. When it is true, an empty
                // "bike_open_push_item_key" event is sent on the bus before the page is processed.
                boolean hasOnsaleCollect = object.optBoolean("has_onsale_collect");
                if (hasOnsaleCollect) {
                    BikeHelper.INSTANCE.sendEmpty("bike_open_push_item_key");
                }
                // The superclass call adds the page to the adapter first, so the isEmpty check
                // that follows reflects the page just loaded.
                super.handleEquipResult(object, cbgPageIndex);
                onListLoaded(cbgPageIndex, adapter.isEmpty());
            }
        };
        // Creates the empty-state view with the not_collect text and placeholder image. Its
        // returned view is kept so adjustListMargin can move it below the ad header.
        listParentView = equipListLayout.createEmptyView(getString(R.string.not_collect), R.drawable.icon_placeholder_not_collect);
        // Long-pressing a row asks the user to confirm before that single collect is deleted.
        equipListLayout.setOnItemLongClickListener(new FavorItemLongClickListener());
        equipListLayout.setScanAction(ScanAction.DEFAULT);
        equipListLayout.setEquipListKey("collect");
        // Clearing the container first lets onSwitchSuccess call setupList again and replace the
        // old list. The return-to-top button is added after the list so it is drawn above it.
        listContainer.removeAllViews();
        listContainer.addView(equipListLayout);
        listContainer.addView(returnToTopView);
        // Zero divider height, so rows are not separated by list dividers.
        equipListLayout.getListView().setDividerHeight(0);
        refreshList();
        equipListLayout.flowList.setOnItemClickListener(this);
        equipListLayout.flowList.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] types = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, types, this, thunder, false, 13987)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, types, this, thunder, false, 13987);
                        return;
                    }
                }
                ThunderUtil.canTrace(13987);
                // The button appears once the first visible position reaches 2 and hides below
                // that. For example, firstVisibleItem 2 → visible and 1 → gone. This position
                // counts list header views such as the ad placement.
                if (firstVisibleItem >= 2) {
                    returnToTopView.setVisibility(View.VISIBLE);
                } else {
                    returnToTopView.setVisibility(View.GONE);
                }
            }
        });
        // When the config has an advertise entry for this placement, it is added as a list header.
        // Otherwise adPlacementView stays null and onListLoaded skips its margin work.
        Advertise advertise = product.getConfigLoader().getAdvertise("my_collect_ad_placement");
        if (advertise != null) {
            adPlacementView = AdPlacementImageView.Companion.addListViewHeader(requireContext(), equipListLayout.flowList.getListView(), advertise);
        }
        selectedEquips = new HashSet<>();
        // Keeps the edit item's visibility in step with the data: it is hidden when the adapter
        // has 0 rows and shown otherwise. The null check covers the "more" menu style, where
        // editMenuItem is never created.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13984)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13984);
                    return;
                }
                ThunderUtil.canTrace(13984);
                super.onChanged();
                if (editMenuItem != null) {
                    if (adapter.getDatas().size() == 0) {
                        editMenuItem.setVisible(false);
                    } else {
                        editMenuItem.setVisible(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onAction(String action, Intent intent) {
        if (thunder != null) {
            Class[] types = {String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, types, this, thunder, false, 14371)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, types, this, thunder, false, 14371);
                return;
            }
        }
        ThunderUtil.canTrace(14371);
        super.onAction(action, intent);
        // When this broadcast arrives, needRefresh is cleared so that the next onResume reloads
        // the list.
        if (TextUtils.equals(action, ActionBroadcasts.ACTION_MY_FAVOR_INVALID)) {
            needRefresh = false;
        }
    }

    @Override
    protected void collectActions(List<String> actions) {
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, types, this, thunder, false, 14370)) {
                ThunderUtil.dropVoid(new Object[]{actions}, types, this, thunder, false, 14370);
                return;
            }
        }
        ThunderUtil.canTrace(14370);
        super.collectActions(actions);
        // Registers the extra broadcast that onAction handles, on top of the base class's actions.
        actions.add(ActionBroadcasts.ACTION_MY_FAVOR_INVALID);
    }

    private void updateMenuState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14364)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14364);
            return;
        }
        ThunderUtil.canTrace(14364);
        // Every menu rebuild starts outside edit mode.
        editMode = false;
        notLoggedIn = !ChannelConfig.getInstance().isMultiType();
        // A non-multi-type channel gets the "more" action view; the other channel gets the plain
        // edit item. On the second branch the menu helper is also reset before its options are
        // added.
        if (notLoggedIn) {
            setupMoreOptionMenu();
            refreshHeaderVisible();
        } else {
            setupEditMenu();
            refreshHeaderVisible();
            menuHelper.resetMenu();
        }
        // Runs on both branches, after the fragment's own item has been added to the toolbar menu.
        menuHelper.createOptionsMenu(mToolbar.getMenu());
    }

    private void updateRemindState(final Equip equip) {
        if (thunder != null) {
            Class[] types = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, types, this, thunder, false, 14390)) {
                ThunderUtil.dropVoid(new Object[]{equip}, types, this, thunder, false, 14390);
                return;
            }
        }
        ThunderUtil.canTrace(14390);
        // Finds the first row whose eid equals the event's eid, with two null eids also counting
        // as equal. It copies the remind flag and rebinds; when no row matches, nothing changes.
        for (Equip item : adapter.getDatas()) {
            if (Objects.equals(item.eid, equip.eid)) {
                item.has_remind_onsale = equip.has_remind_onsale;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void applyFilter(FilterPopupWindow.EquipSearchParams filterParam) {
        if (thunder != null) {
            Class[] types = {FilterPopupWindow.EquipSearchParams.class};
            if (ThunderUtil.canDrop(new Object[]{filterParam}, types, this, thunder, false, 14389)) {
                ThunderUtil.dropVoid(new Object[]{filterParam}, types, this, thunder, false, 14389);
                return;
            }
        }
        ThunderUtil.canTrace(14389);
        // An empty first kind id means no filter: the label goes back to "筛选" (filter) with a grey
        // arrow. Otherwise the label shows the chosen value in red with a red arrow.
        // resetFilterTextColor later relies on this label text.
        if (TextUtils.isEmpty(filterParam.getKindId1())) {
            filterTextView.setText("筛选");
            filterIconView.setImageResource(R.drawable.icon_arrow_down_gray);
            filterTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor));
        } else {
            filterTextView.setText(filterParam.getValue());
            filterIconView.setImageResource(R.drawable.icon_arrow_down_red1);
            filterTextView.setTextColor(Color.parseColor("#E76464"));
        }

        HashMap<String, String> params = filterParam.buildSearchMap();
        // kindid is blanked first so a kind from an earlier filter does not linger when the new
        // map has no kindid. The map's entries are then written over it, followed by one refresh.
        equipListLayout.putParam("kindid", "");
        for (String key : params.keySet()) {
            equipListLayout.putParam(key, params.get(key));
        }
        refreshList();
    }

    private void resetFilterTextColor() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14388)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14388);
            return;
        }
        ThunderUtil.canTrace(14388);
        // The popup can be dismissed after the fragment detaches, and then there is no context to
        // resolve the adaptive colour.
        if (getContext() == null) {
            return;
        }
        // The label text is the only record of filter state. "筛选" means no filter, so the grey
        // style returns; any other text means a filter is active, so the red style returns.
        if (filterTextView.getText().equals("筛选")) {
            filterIconView.setImageResource(R.drawable.icon_arrow_down_gray);
            filterTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor));
        } else {
            filterIconView.setImageResource(R.drawable.icon_arrow_down_red1);
            filterTextView.setTextColor(Color.parseColor("#E76464"));
        }
    }

    private void showFilterDropDown(Boolean filterLinkShow) {
        if (thunder != null) {
            Class[] types = {Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{filterLinkShow}, types, this, thunder, false, 14387)) {
                ThunderUtil.dropVoid(new Object[]{filterLinkShow}, types, this, thunder, false, 14387);
                return;
            }
        }
        ThunderUtil.canTrace(14387);
        // This runs as the kinds-load callback, which can arrive after the fragment has detached.
        if (getActivity() == null) {
            return;
        }
        // While the popup is open, the label turns red with an up arrow. The dismiss listener
        // below restores the style that matches the current filter.
        filterTextView.setTextColor(Color.parseColor("#E76464"));
        filterIconView.setImageResource(R.drawable.icon_arrow_up_red);
        // The popup is built and shown only when the server group store has at least one kind.
        if (!getProductFactoryChecked().getServerGroupStore().getKinds().isEmpty()) {
            if (filterPopup == null) {
                filterPopup = new FilterPopupWindow(
                        getActivity(),
                        getProductFactoryChecked().getServerGroupStore().getKinds(),
                        FilterPopupWindow.Companion.getOffsetFromBottom(filterItemView, getActivity()),
                        "key_equip_filter_favor");
            }
            filterPopup.showAsDropDown(filterItemView);
            // The listener is set on each showing and replaces the previous one.
            filterPopup.setOnDismissListener(() -> {
                resetFilterTextColor();
            });
        }
    }

    public void enterEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14380)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14380);
            return;
        }
        ThunderUtil.canTrace(14380);
        // Sets both the fragment flag and the adapter flag, then rebinds every row so the select
        // toggles appear.
        editMode = true;
        //edit mode layout
        editBar.setVisibility(View.VISIBLE);
        // The base header is notified with false here and with true again in exitEditMode.
        notifyHeaderState(false);
        restoreNonEditMenu();
        if (adapter != null) {
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    private void exitEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14377)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14377);
            return;
        }
        ThunderUtil.canTrace(14377);
        editMode = false;
        // Leaving edit mode always discards the selection, disables the delete button, clears
        // select-all and hides the edit bar. Rows are then rebound with their toggles hidden.
        selectedEquips.clear();
        collectCancelButton.setEnabled(false);
        selectAllView.setSelected(false);
        editBar.setVisibility(View.GONE);
        showEditMenuTitle();
        notifyHeaderState(true);
        if (adapter != null) {
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void showEditMenuTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14378)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14378);
            return;
        }
        ThunderUtil.canTrace(14378);
        // In the "more" menu style, the cancel label is hidden, the icon comes back and the
        // message dot is re-checked. In the other style only the title changes.
        if (notLoggedIn) {
            cancelTextView.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            redPointView.setVisibility(product.getCacheSource().getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
        } else {
            editMenuItem.setTitle("编辑");
        }
    }

    private void restoreNonEditMenu() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14379)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14379);
            return;
        }
        ThunderUtil.canTrace(14379);
        // The cancel label replaces the icon and the dot is hidden, so a tap on the action view
        // reads as cancel.
        if (notLoggedIn) {
            cancelTextView.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            redPointView.setVisibility(View.GONE);
        } else {
            editMenuItem.setTitle("取消");
        }
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14361)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14361);
            return;
        }
        ThunderUtil.canTrace(14361);
        // The toolbar must exist before updateMenuState adds items to mToolbar's menu.
        setupToolbar();
        setDisplayHomeAsUpEnabled(!inTabPage);
        updateMenuState();
        listContainer = (ViewGroup) findViewById(R.id.layout_con);
        editBar = findViewById(R.id.layout_edit_bar);
        collectCancelButton = (Button) findViewById(R.id.btn_collect_cancel);
        collectCancelButton.setOnClickListener(this);
        // The delete button stays disabled until a row is selected.
        collectCancelButton.setEnabled(false);
        selectAllView = findViewById(R.id.ll_all_select);
        selectAllView.setOnClickListener(this);
        priceDownView = (TextView) findViewById(R.id.tv_price_down);
        putOnSaleView = (TextView) findViewById(R.id.tv_put_on_sale);
        invalidView = (TextView) findViewById(R.id.tv_invalid);
        allView = (TextView) findViewById(R.id.tv_all);
        filterItemView = findViewById(R.id.filter_item);
        filterIconView = (ImageView) findViewById(R.id.iv_filter);
        filterTextView = (TextView) findViewById(R.id.tv_filter);
        returnToTopView = (ImageView) findViewById(R.id.btn_return_to_top);
        closableTipView = findViewById(R.id.layout_closable_tip);
        // Raises the button in z-order within its parent so it stays above its siblings.
        returnToTopView.bringToFront();
        returnToTopView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14417)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14417);
                        return;
                    }
                }
                ThunderUtil.canTrace(14417);
                // Jumps straight to position 0 without animation.
                equipListLayout.flowList.getListView().setSelection(0);
            }
        });

        // The filter entry is made visible only when the collect filter switch is on; otherwise it
        // keeps its layout-defined visibility. Its click listener is attached either way.
        if (getProductFactoryChecked().getSwitchConfig().collectFilterSwitch.isOn()) {
            filterItemView.setVisibility(View.VISIBLE);
        }
        filterItemView.setOnClickListener(this);
        allView.setOnClickListener(this);
        priceDownView.setOnClickListener(this);
        putOnSaleView.setOnClickListener(this);
        invalidView.setOnClickListener(this);
        // Highlights the tab that matches the starting collect type. Only 1 gets its own tab here,
        // and any other value highlights "all".
        if (collectType == 1) {
            selectTab(priceDownView);
        } else {
            selectTab(allView);
        }
        followTipsHolder = new WeChatPageFollowTipsViewHolder("page_my_collect", getProductFactoryChecked()
                , findViewById(R.id.layout_common_top_tips));

        // Both tips share the same container. When follow tips are enabled they take priority, and
        // the push-state tip is observed only when they show nothing. When follow tips are
        // disabled, the push-state tip is observed first and follow tips are shown only if the
        // container is still gone.
        if (followTipsHolder.isFollowTipsEnabled()) {
            if (!followTipsHolder.showFollowTips()) {
                NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
            }
        } else {
            NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
            if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                followTipsHolder.showFollowTips();
            }
        }
        showTopAd();
    }

    private void showTopAd() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14362)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14362);
            return;
        }
        ThunderUtil.canTrace(14362);
        // 广告位显示
        final Advertise advertise = product
                .getConfigLoader().myCollectTopTip.get();
        // The tip shows when it has content and either it was never closed (stored time 0) or it
        // was last closed on a different day. For example, closed yesterday → shown today, while
        // closed earlier today → stays hidden until tomorrow.
        if (advertise != null && !advertise.content.isEmpty() && (AppSettings.getInstance().lastTimeCloseMyCollectTopAdvertise.getValue() == 0 || !DateUtils.isSameDay(AppSettings.getInstance().lastTimeCloseMyCollectTopAdvertise.getValue(), System.currentTimeMillis()))) {
            closableTipView.setVisibility(View.VISIBLE);
            TextView contentTextView = closableTipView.findViewById(R.id.tv_content);
            TextView closeTextView = closableTipView.findViewById(R.id.tv_close);
            TextView labelTextView = closableTipView.findViewById(R.id.tv_label);
            labelTextView.setVisibility(View.GONE);
            contentTextView.setText(advertise.content);
            closableTipView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] types = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14294)) {
                            ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14294);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14294);
                    // Tapping the tip body launches the advertise's target.
                    AdLauncher.getInstance().launch(getContext(), advertise);
                }
            });

            closeTextView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] types = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14746)) {
                            ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14746);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14746);
                    // Records the close time, which keeps the tip hidden for the rest of the same
                    // day.
                    AppSettings.getInstance().lastTimeCloseMyCollectTopAdvertise.setValue(System.currentTimeMillis());
                    closableTipView.setVisibility(View.GONE);
                }
            });
        } else if (advertise == null || advertise.content.isEmpty()) {
            // When there is no tip content, the stored close time is reset to 0.
            AppSettings.getInstance().lastTimeCloseMyCollectTopAdvertise.setValue(0L);
        }
    }

    private void selectTab(TextView textView) {
        if (thunder != null) {
            Class[] types = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{textView}, types, this, thunder, false, 14363)) {
                ThunderUtil.dropVoid(new Object[]{textView}, types, this, thunder, false, 14363);
                return;
            }
        }
        ThunderUtil.canTrace(14363);
        // Resets all four tabs to grey, normal weight and unselected, then marks the chosen one
        // bold, selected and in the primary colour. No request is sent here; switchCollectType
        // does that.
        resetTabStyles();
        textView.setSelected(true);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        textView.setTextColor(DarkModeManager.INSTANCE.getThemeColor(R.color.colorPrimary));
    }

    private void resetTabStyles() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14375)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14375);
            return;
        }
        ThunderUtil.canTrace(14375);
        putOnSaleView.setTextColor(getResources().getColor(R.color.textGrayColor));
        priceDownView.setTextColor(getResources().getColor(R.color.textGrayColor));
        invalidView.setTextColor(getResources().getColor(R.color.textGrayColor));
        allView.setTextColor(getResources().getColor(R.color.textGrayColor));
        putOnSaleView.setTypeface(Typeface.DEFAULT);
        priceDownView.setTypeface(Typeface.DEFAULT);
        invalidView.setTypeface(Typeface.DEFAULT);
        allView.setTypeface(Typeface.DEFAULT);
        invalidView.setSelected(false);
        priceDownView.setSelected(false);
        putOnSaleView.setSelected(false);
        allView.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14373)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14373);
                return;
            }
        }
        ThunderUtil.canTrace(14373);
        int id = v.getId();
        // Dispatches by view id. The four tab ids map to collect types 1, 3, 2 and 0 and log the
        // tab text first, while the filter id loads kinds and then opens the drop-down.
        if (id == R.id.btn_collect_cancel) {
            deleteSelectedCollects();
        } else if (id == R.id.ll_all_select) {
            toggleSelectAll();
        } else if (id == R.id.tv_price_down) {
            if (v instanceof TextView) {
                EventTracker.getInstance().trackEvent(
                        v, ClickEvent.COLLECT_TYPE_TAB.clone().setText(((TextView) v).getText().toString()));
            }
            switchCollectType(1, priceDownView);
        } else if (id == R.id.tv_put_on_sale) {
            if (v instanceof TextView) {
                EventTracker.getInstance().trackEvent(
                        v, ClickEvent.COLLECT_TYPE_TAB.clone().setText(((TextView) v).getText().toString()));
            }
            switchCollectType(3, putOnSaleView);
        } else if (id == R.id.tv_invalid) {
            if (v instanceof TextView) {
                EventTracker.getInstance().trackEvent(
                        v, ClickEvent.COLLECT_TYPE_TAB.clone().setText(((TextView) v).getText().toString()));
            }
            switchCollectType(2, invalidView);
        } else if (id == R.id.tv_all) {
            if (v instanceof TextView) {
                EventTracker.getInstance().trackEvent(
                        v, ClickEvent.COLLECT_TYPE_TAB.clone().setText(((TextView) v).getText().toString()));
            }
            switchCollectType(0, allView);
        } else if (id == R.id.filter_item) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.COLLECT_FILTER);
            // The drop-down opens only in the load callback, after the server group store has its
            // kinds.
            getProductFactoryChecked().getServerGroupStore().load(this::showFilterDropDown);
        }
    }

    private void switchCollectType(int targetCollectType, TextView textView) {
        if (thunder != null) {
            Class[] types = {int.class, TextView.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(targetCollectType), textView}, types, this, thunder, false, 14374)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(targetCollectType), textView}, types, this, thunder, false, 14374);
                return;
            }
        }
        ThunderUtil.canTrace(14374);
        // Tapping the tab that is already selected does nothing, so no duplicate request is sent.
        if (textView.isSelected()) {
            return;
        }
        if (adapter.editMode) {
            exitEditMode();
        }
        resetTabStyles();
        // The selection is discarded on every tab switch, because the selected rows belong to the
        // old list.
        exitEditMode();
        textView.setSelected(true);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(DarkModeManager.INSTANCE.getThemeColor(R.color.colorPrimary));
        // Stores the new type and sends it with the next request, then refreshes. For example,
        // tapping the invalid tab gives collectType 2 and collect_type "2".
        collectType = targetCollectType;
        equipListLayout.putParam("collect_type", String.valueOf(collectType));
        refreshList();
    }

    private void refreshList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14360)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14360);
            return;
        }
        ThunderUtil.canTrace(14360);
        // The list is refreshed only when the user has a valid role for this product; otherwise
        // the current rows stay as they are.
        if (LoginInformation.getInstance().hasValidRole(product.getIdentifier())) {
            equipListLayout.refresh();
        }
    }

    private void onListLoaded(int cbgPageIndex, boolean isEmpty) {
        if (thunder != null) {
            Class[] types = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(cbgPageIndex), new Boolean(isEmpty)}, types, this, thunder, false, 14368)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(cbgPageIndex), new Boolean(isEmpty)}, types, this, thunder, false, 14368);
                return;
            }
        }
        ThunderUtil.canTrace(14368);
        // Runs only for page 1 and only when the ad header exists and is attached. An empty first
        // page moves the empty view below the ad, and a non-empty one collapses it.
        if (adPlacementView != null && adPlacementView.getParent() != null && cbgPageIndex == 1) {
            adPlacementView.setVisibility(View.VISIBLE);
            if (isEmpty) {
                adjustListMargin(false);
            } else {
                adjustListMargin(true);
            }
        }
    }

    private void adjustListMargin(boolean needCollapse) {
        if (thunder != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(needCollapse)}, types, this, thunder, false, 14369)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(needCollapse)}, types, this, thunder, false, 14369);
                return;
            }
        }
        ThunderUtil.canTrace(14369);
        // Stays null until setupList has built the empty view.
        if (listParentView == null) {
            return;
        }
        // The cast assumes the empty view's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listParentView.getLayoutParams();
        if (needCollapse) {
            // The collapse is applied only when a top margin is still set, so repeated calls do
            // not re-layout the view. The height is reset to the full container height.
            if (layoutParams.topMargin != 0) {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = listContainer.getHeight();
                listParentView.setLayoutParams(layoutParams);
            }
        } else {
            // Shrinks the empty view by the ad height and pushes it down by the same amount. For
            // example, a 1200px container with a 200px ad gives height 1000 and top margin 200.
            layoutParams.height = listContainer.getHeight() - adPlacementView.getHeight();
            layoutParams.setMargins(0, adPlacementView.getHeight(), 0, 0);
            listParentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 删除收藏 批量
     */
    private void deleteSelectedCollects() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14376)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14376);
            return;
        }
        ThunderUtil.canTrace(14376);
        // With nothing selected, the call only leaves edit mode and sends no request.
        if (selectedEquips.size() == 0) {
            exitEditMode();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "del_collect");
        // Joins the selected game_ordersn values with commas and drops the trailing comma. For
        // example, "a" and "b" become "a,b". The set is non-empty here, so at least one character
        // can be removed.
        StringBuffer sb = new StringBuffer();
        for (Equip selectedEquip : selectedEquips) {
            sb.append(selectedEquip.game_ordersn + "");
            sb.append(',');
        }
        final String gameOrdersns = sb.substring(0, sb.length() - 1);
        params.put("game_ordersn", gameOrdersns);
        params.put("type", "3");

        BaseHttpCallback httpCallback = new BaseHttpCallback(getContext()) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 14431)) {
                        ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 14431);
                        return;
                    }
                }
                ThunderUtil.canTrace(14431);
                // On success the rows are removed locally rather than reloaded: any row whose
                // game_ordersn is in the comma-split list is dropped through the iterator, which
                // lets it be removed while iterating.
                List<Equip> equips = adapter.getDatas();
                for (Iterator<Equip> iterator = equips.iterator(); iterator.hasNext(); ) {
                    Equip equip = iterator.next();
                    if (Arrays.asList(gameOrdersns.split(",")).contains(equip.game_ordersn)) {
                        iterator.remove();
                    }
                }
                // The pruned list is set back, the rows are rebound, and edit mode is left, which
                // also clears the selection.
                adapter.setDatas(equips);
                adapter.notifyDataSetChanged();
                exitEditMode();
                ToastUtils.showToastText(getContext(), "操作成功");
            }
        };
        // A "处理中..." (processing) dialog is shown while the request runs.
        httpCallback.setDialog("处理中...", false);
        product.getHttp().post("user_info.py", params, httpCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] types = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this, thunder, false, 14383)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this, thunder, false, 14383);
                return;
            }
        }
        ThunderUtil.canTrace(14383);
        // Converts the list position, which counts header views such as the ad placement, into an
        // adapter index before the row is looked up.
        final int realPosition = ViewUtils.getRealPosition(
                equipListLayout.getListView(), position);
        Equip equip = adapter.getItem(realPosition);
        // In edit mode a tap toggles the row's selection. Otherwise it opens the equipment detail
        // with the argument scan action, or DEFAULT when there is none.
        if (adapter.editMode) {
            toggleEquipSelection(view, equip);
        } else {
            ScanAction scanAction = getScanActionOrDefault();
            EquipInfoActivity.showEquip(getActivity(), equip, scanAction);
        }
    }

    private ScanAction getScanActionOrDefault() {
        // Falls back to DEFAULT when the fragment was created without a "scan_action" argument.
        return scanAction != null ? scanAction : ScanAction.DEFAULT;
    }

    private void toggleEquipSelection(View convertView, Equip equip) {
        if (thunder != null) {
            Class[] types = {View.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{convertView, equip}, types, this, thunder, false, 14384)) {
                ThunderUtil.dropVoid(new Object[]{convertView, equip}, types, this, thunder, false, 14384);
                return;
            }
        }
        ThunderUtil.canTrace(14384);
        // The toggle's current selected state on the row view decides which way to flip, and
        // selectedEquips is updated to match.
        ImageView toggleSelected = convertView.findViewById(R.id.toggle_selected);
        if (toggleSelected.isSelected()) {
            toggleSelected.setSelected(false);
            selectedEquips.remove(equip);
            // The delete button is disabled only when the last selection is removed. Any removal
            // also clears select-all.
            if (selectedEquips.size() == 0) {
                collectCancelButton.setEnabled(false);
            }
            selectAllView.setSelected(false);
        } else {
            toggleSelected.setSelected(true);
            selectedEquips.add(equip);
            collectCancelButton.setEnabled(true);
            // Select-all lights up once the set size equals the row count; for example, with 3
            // rows it turns on at the 3rd selection.
            if (selectedEquips.size() == adapter.getDatas().size()) {
                selectAllView.setSelected(true);
            }
        }
    }

    private void toggleSelectAll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14381)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14381);
            return;
        }
        ThunderUtil.canTrace(14381);
        // The set is always rebuilt: it is emptied, and then refilled with every row when
        // select-all turns on. Rebinding then updates every toggle.
        selectedEquips.clear();
        if (selectAllView.isSelected()) {
            selectAllView.setSelected(false);
            collectCancelButton.setEnabled(false);
        } else {
            selectAllView.setSelected(true);
            collectCancelButton.setEnabled(true);
            selectedEquips.addAll(adapter.getDatas());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchSuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14385)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14385);
            return;
        }
        ThunderUtil.canTrace(14385);
        // With an active product nothing is rebuilt. Otherwise the list is set up again, emptied,
        // and marked for a reload on the next onResume.
        if (hasActiveProduct()) {
            return;
        }
        setupList();
        adapter.setDatas(new ArrayList<Equip>());
        adapter.notifyDataSetChanged();
        needRefresh = false;
    }

    @Override
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14372)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14372);
            return;
        }
        ThunderUtil.canTrace(14372);
        super.onResume();
        // Reloads at most once per invalidation and then re-arms the flag.
        if (!needRefresh) {
            equipListLayout.reload();
            needRefresh = true;
        }
    }

    /**
     * An inner class, so binding can read the fragment's selectAllView and selectedEquips
     * directly.
     */
    public class FavorAdapter extends ViewHolderAdapter<Equip, MyFavorEquipHolder> {
        /**
         * The fragment writes this directly in enterEditMode and exitEditMode. Bound rows show
         * their select toggle only while it is true.
         */
        private boolean editMode;

        public FavorAdapter(Context context) {
            super(context);
        }

        public static Thunder thunder;

        @Override
        protected MyFavorEquipHolder createViewHolder(int viewType, ViewGroup parent) {
            if (thunder != null) {
                Class[] types = {int.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(viewType), parent}, types, this, thunder, false, 14235)) {
                    return (MyFavorEquipHolder) ThunderUtil.drop(new Object[]{new Integer(viewType), parent}, types, this, thunder, false, 14235);
                }
            }
            ThunderUtil.canTrace(14235);
            MyFavorEquipHolder holder = new MyFavorEquipHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item_collect, parent, false)
            );
            // Each new row is marked selectable and put in collect and favor display mode, with
            // its view location set from the current scan action.
            holder.selectable = true;
            holder.equipView.getDisplayOptions().collectMode = true;
            holder.equipView.getDisplayOptions().favorMode = true;
            holder.equipView.getDisplayOptions().viewLoc = getScanActionOrDefault().getRawKey();
            // AbsListView layout params are set so the row fills the list width and wraps its
            // content height.
            holder.mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        protected void setUpdateView(MyFavorEquipHolder holder, int position) {
            if (thunder != null) {
                Class[] types = {MyFavorEquipHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, types, this, thunder, false, 14236)) {
                    ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, types, this, thunder, false, 14236);
                    return;
                }
            }
            ThunderUtil.canTrace(14236);
            Equip equip = getItem(position);
            // The last row is flagged so its bottom view can be hidden.
            holder.setData(equip, position == getCount() - 1, position);
            holder.setSelectVisible(editMode);
            if (editMode) {
                // While select-all is on, every toggle shows as ticked. Otherwise a toggle is
                // ticked only when its Equip is in selectedEquips.
                if (selectAllView.isSelected()) {
                    holder.selectToggle.setSelected(true);
                } else {
                    holder.selectToggle.setSelected(selectedEquips.contains(equip));
                }
            }
        }
    }

    /**
     * Binds one collected item. It wraps the shared equipment view created per product and adds
     * the status, coupon, memo, reminder-price, remind-on-sale, more and select controls around
     * it.
     */
    public class MyFavorEquipHolder extends AbsViewHolder {
        public static Thunder thunder;
        public BaseEquipViewHolder equipView;
        public View bottomCollectView;
        public TextView statusText;
        public View memoLayout;
        public TextView memoText;
        public TextView remindPriceText;
        public ImageView selectToggle;
        public TextView couponTipsText;
        public TextView onsaleRemindButton;
        public TextView hasRemindButton;
        public ImageView moreButton;
        public int position;
        public boolean selectable;

        public void setData(final Equip equip, boolean isLast, final int position) {
            if (thunder != null) {
                Class[] types = {Equip.class, boolean.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{equip, new Boolean(isLast), new Integer(position)}, types, this, thunder, false, 14134)) {
                    ThunderUtil.dropVoid(new Object[]{equip, new Boolean(isLast), new Integer(position)}, types, this, thunder, false, 14134);
                    return;
                }
            }
            ThunderUtil.canTrace(14134);
            this.position = position;
            equipView.setData(equip, true, position);
            // For status 0 or 7 the time left is forced to zero.
            if (equip.status == 0 || equip.status == 7) {
                equipView.setTimeLeft(0L);
            }
            // Statuses 0, 7, 5, 4, 1 and 6 dim the row and its status text to alpha 0.6; any other
            // status, such as 2, is drawn at full alpha. Both branches set alpha so that a
            // recycled row never keeps the wrong value.
            if (equip.status == 0 || equip.status == 7 || equip.status == 5 || equip.status == 4 || equip.status == 1 || equip.status == 6) {
                EquipViewUtils.setAlphaAll(.6f, statusText);
                EquipViewUtils.setAlphaAll(.6f, equipView.mView);
            } else {
                EquipViewUtils.setAlphaAll(1f, statusText);
                EquipViewUtils.setAlphaAll(1f, equipView.mView);
            }
            if (isLast) {
                bottomCollectView.setVisibility(View.GONE);
            } else {
                bottomCollectView.setVisibility(View.VISIBLE);
            }
            updateStatus(equip);
            equipView.bindExtraInfo(equip);
            // The coupon tip shows only when a default coupon exists and has a non-empty display
            // name; otherwise it is hidden.
            if (equip.default_coupon != null) {
                if (!TextUtils.isEmpty(equip.default_coupon.display_name)) {
                    couponTipsText.setVisibility(View.VISIBLE);
                    couponTipsText.setText(equip.default_coupon.display_name);
                } else {
                    couponTipsText.setVisibility(View.GONE);
                }
            } else {
                couponTipsText.setVisibility(View.GONE);
            }
            // Both remind buttons are hidden first because rows are recycled. At most one of them
            // is then shown below.
            onsaleRemindButton.setVisibility(View.GONE);
            hasRemindButton.setVisibility(View.GONE);
            //下架通知按钮
            final CollectDialogs collectDialogs = new CollectDialogs(FavorFragment.this.getContext(), getProductFactoryChecked());
            // When the product supports it, an item not yet reminded shows the clickable remind
            // button, and an item already reminded shows the static "has reminded" button.
            if (equip.isSupportRemindOnsale(product.getProductConfig())) {
                if (!equip.has_remind_onsale) {
                    onsaleRemindButton.setVisibility(View.VISIBLE);
                    onsaleRemindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remindOnsale(equip, v);
                        }
                    });
                } else {
                    hasRemindButton.setVisibility(View.VISIBLE);
                }
            }
            //更多按钮
            moreButton.setVisibility(View.GONE);
            // The more button, the memo and the reminder price appear only when the collect-more
            // switch is on. With the switch off they stay in whatever state the layout or an
            // earlier bind left them.
            if (getProductFactoryChecked().getSwitchConfig().collectMoreSwitch.isOn()) {
                moreButton.setVisibility(View.VISIBLE);
                setMemo(equip, collectDialogs, equip.memo);
                // A reminder price above 0 is shown with a tinted right arrow and opens the price
                // editor when tapped. A value of 0 or below hides it.
                if (equip.remindful_price > 0) {
                    remindPriceText.setVisibility(View.VISIBLE);
                    showRemindPrice(equip.remindful_price);
                    TextViewKt.updateRightDrawable(remindPriceText, R.drawable.icon_arrow_right_gray_1, Color.parseColor("#99EC842B"));
                    remindPriceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemindPriceEditor(collectDialogs, equip, v);
                        }
                    });
                } else {
                    remindPriceText.setVisibility(View.GONE);
                }
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreOptions(equip, collectDialogs, position, v);
                    }
                });
            }
            // Notifies the factory, keyed by product identifier, that this row was bound in favor
            // mode.
            EquipViewHolderFactory.notifyFavor(product.getIdentifier(), this);
        }

        private void remindOnsale(final Equip equip, View v) {
            if (thunder != null) {
                Class[] types = {Equip.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{equip, v}, types, this, thunder, false, 14148)) {
                    ThunderUtil.dropVoid(new Object[]{equip, v}, types, this, thunder, false, 14148);
                    return;
                }
            }
            ThunderUtil.canTrace(14148);
            // Logs the click with the page name and the item's game_ordersn before the request is
            // sent.
            EventTracker.getInstance().track(ClickEvent.REMIND_ONSALE.clone()
                    .putString("page_id", "我的收藏").putString("game_ordersn", equip.game_ordersn));
            Map<String, String> params = new HashMap<>();
            // serverid is sent as a string, together with the item's game_ordersn.
            params.put("serverid", equip.serverid + "");
            params.put("game_ordersn", equip.game_ordersn);
            product
                    .getHttp()
                    .post("app-api/user_trade.py?act=remind_onsale", params,
                            new BaseHttpCallback(mContext, true) {
                                public static Thunder thunder;

                                @Override
                                protected void onSuccess(JSONObject result) {
                                    if (thunder != null) {
                                        Class[] types = {JSONObject.class};
                                        if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 14588)) {
                                            ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 14588);
                                            return;
                                        }
                                    }
                                    ThunderUtil.canTrace(14588);
                                    ToastUtils.showToastText(mContext, "卖家已收到您的提醒，重新上架后会通知您");
                                    // On success the item is marked as reminded and the list
                                    // rebound, so the remind button is replaced by the "has
                                    // reminded" one.
                                    equip.has_remind_onsale = true;
                                    adapter.notifyDataSetChanged();
                                }
                            });
        }

        private void showRemindPriceEditor(CollectDialogs collectDialogs, final Equip equip, View v) {
            if (thunder != null) {
                Class[] types = {CollectDialogs.class, Equip.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{collectDialogs, equip, v}, types, this, thunder, false, 14146)) {
                    ThunderUtil.dropVoid(new Object[]{collectDialogs, equip, v}, types, this, thunder, false, 14146);
                    return;
                }
            }
            ThunderUtil.canTrace(14146);
            EventTracker.getInstance().trackEvent(v, ClickEvent.REMIND_PRICE);
            // The dialog needs a live activity, so a detached fragment just returns. The click has
            // already been logged at that point.
            if (getActivity() == null) {
                return;
            }
            // When a price is confirmed, onRemindPriceChanged stores it on the Equip and updates
            // this row's text.
            collectDialogs.showPriceDownDialogV2(equip, price -> onRemindPriceChanged(equip, price));
        }

        private void onRemindPriceChanged(Equip equip, long price) {
            if (thunder != null) {
                Class[] types = {Equip.class, long.class};
                if (ThunderUtil.canDrop(new Object[]{equip, new Long(price)}, types, this, thunder, false, 14147)) {
                    ThunderUtil.dropVoid(new Object[]{equip, new Long(price)}, types, this, thunder, false, 14147);
                    return;
                }
            }
            ThunderUtil.canTrace(14147);
            // The new price is kept on the Equip, so later rebinds show it. The keyboard opened by
            // the dialog is then hidden.
            equip.remindful_price = price;
            showRemindPrice(price);
            InputTools.hideKeyboardFromView(getActivity().getWindow().getDecorView());
        }

        private void showMoreOptions(final Equip equip, final CollectDialogs collectDialogs, final int position, View v) {
            if (thunder != null) {
                Class[] types = {Equip.class, CollectDialogs.class, int.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{equip, collectDialogs, new Integer(position), v}, types, this, thunder, false, 14141)) {
                    ThunderUtil.dropVoid(new Object[]{equip, collectDialogs, new Integer(position), v}, types, this, thunder, false, 14141);
                    return;
                }
            }
            ThunderUtil.canTrace(14141);
            if (getActivity() == null) {
                return;
            }
            // Opens the per-row action menu anchored at the more button. Saving a memo updates the
            // memo row, saving a price updates the reminder text, and cancel removes the collect
            // at this row's bound position.
            final CollectActionMenu collectActionMenu = new CollectActionMenu(getActivity(), equip, collectDialogs);
            collectActionMenu.setMemoSuccessAction(memo -> onMemoSaved(equip, collectDialogs, memo));
            collectActionMenu.setPriceSuccessAction(price -> onPriceSaved(equip, price));
            collectActionMenu.setCancelAction(() -> cancelFromMenu(position, collectActionMenu));
            collectActionMenu.show(v);
        }

        private Unit onMemoSaved(Equip equip, CollectDialogs collectDialogs, String memo) {
            if (thunder != null) {
                Class[] types = {Equip.class, CollectDialogs.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14145)) {
                    return (Unit) ThunderUtil.drop(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14145);
                }
            }
            ThunderUtil.canTrace(14145);
            setMemo(equip, collectDialogs, memo);
            // These menu callbacks return Unit. Null is returned once the row has been
            // updated.
            return null;
        }

        private Unit onPriceSaved(Equip equip, Long price) {
            if (thunder != null) {
                Class[] types = {Equip.class, Long.class};
                if (ThunderUtil.canDrop(new Object[]{equip, price}, types, this, thunder, false, 14144)) {
                    return (Unit) ThunderUtil.drop(new Object[]{equip, price}, types, this, thunder, false, 14144);
                }
            }
            ThunderUtil.canTrace(14144);
            // The text is made visible even if it was hidden before, because the price may have
            // been 0 when the row was bound.
            equip.remindful_price = price;
            remindPriceText.setVisibility(View.VISIBLE);
            showRemindPrice(price);
            InputTools.hideKeyboardFromView(getActivity().getWindow().getDecorView());
            return null;
        }

        private void onCollectCanceled(CollectActionMenu collectActionMenu, JSONObject result) {
            if (thunder != null) {
                Class[] types = {CollectActionMenu.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{collectActionMenu, result}, types, this, thunder, false, 14143)) {
                    ThunderUtil.dropVoid(new Object[]{collectActionMenu, result}, types, this, thunder, false, 14143);
                    return;
                }
            }
            ThunderUtil.canTrace(14143);
            // Runs after a successful delete: the menu is closed and a success toast is shown.
            collectActionMenu.dismiss();
            ToastUtils.showToastText(FavorFragment.this.getContext(), "取消收藏成功");
        }

        private Unit cancelFromMenu(int position, CollectActionMenu collectActionMenu) {
            if (thunder != null) {
                Class[] types = {int.class, CollectActionMenu.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), collectActionMenu}, types, this, thunder, false, 14142)) {
                    return (Unit) ThunderUtil.drop(new Object[]{new Integer(position), collectActionMenu}, types, this, thunder, false, 14142);
                }
            }
            ThunderUtil.canTrace(14142);
            // Deletes through the shared cancelCollect path. Its success callback dismisses this
            // menu after the row has been removed.
            cancelCollect(position, (ResultCallback2<JSONObject>) result -> onCollectCanceled(collectActionMenu, result));
            return null;
        }

        private void setMemo(Equip equip, final CollectDialogs collectDialogs, String memo) {
            if (thunder != null) {
                Class[] types = {Equip.class, CollectDialogs.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14135)) {
                    ThunderUtil.dropVoid(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14135);
                    return;
                }
            }
            ThunderUtil.canTrace(14135);
            // The memo is stored on the Equip even when empty. An empty memo hides the memo row; a
            // non-empty one shows the text and opens the memo editor when tapped.
            equip.memo = memo;
            if (!TextUtils.isEmpty(memo)) {
                memoLayout.setVisibility(View.VISIBLE);
                memoText.setText(memo);
                memoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMemoEditor(collectDialogs, equip, v);
                    }
                });
            } else {
                memoLayout.setVisibility(View.GONE);
            }
        }

        private void showRemindPrice(long price) {
            if (thunder != null) {
                Class[] types = {long.class};
                if (ThunderUtil.canDrop(new Object[]{new Long(price)}, types, this, thunder, false, 14136)) {
                    ThunderUtil.dropVoid(new Object[]{new Long(price)}, types, this, thunder, false, 14136);
                    return;
                }
            }
            ThunderUtil.canTrace(14136);
            // Renders "提醒价格 ¥" (reminder price) followed by the value formatted by MoneyFormatter.
            remindPriceText.setText(String.format("提醒价格 ¥%s", MoneyFormatter.formatCentsWithComma(price, true)));
        }

        private void showMemoEditor(final CollectDialogs collectDialogs, final Equip equip,
                                    View v) {
            if (thunder != null) {
                Class[] types = {CollectDialogs.class, Equip.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{collectDialogs, equip, v}, types, this, thunder, false, 14139)) {
                    ThunderUtil.dropVoid(new Object[]{collectDialogs, equip, v}, types, this, thunder, false, 14139);
                    return;
                }
            }
            ThunderUtil.canTrace(14139);
            if (getActivity() == null) {
                return;
            }
            // A confirmed memo goes through onMemoEdited, which reuses setMemo and then hides the
            // keyboard.
            collectDialogs.showMemoDialog(equip, memo -> onMemoEdited(equip, collectDialogs, memo));
        }

        private void onMemoEdited(Equip equip, CollectDialogs collectDialogs, String memo) {
            if (thunder != null) {
                Class[] types = {Equip.class, CollectDialogs.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14140)) {
                    ThunderUtil.dropVoid(new Object[]{equip, collectDialogs, memo}, types, this, thunder, false, 14140);
                    return;
                }
            }
            ThunderUtil.canTrace(14140);
            setMemo(equip, collectDialogs, memo);
            InputTools.hideKeyboardFromView(getActivity().getWindow().getDecorView());
        }

        public void updateStatus(Equip equip) {
            if (thunder != null) {
                Class[] types = {Equip.class};
                if (ThunderUtil.canDrop(new Object[]{equip}, types, this, thunder, false, 14138)) {
                    ThunderUtil.dropVoid(new Object[]{equip}, types, this, thunder, false, 14138);
                    return;
                }
            }
            ThunderUtil.canTrace(14138);
            // Status 2 or a buyable item hides the status line; any other case shows the
            // server-supplied status description.
            if (equip.status == 2 || equip.can_buy) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setText(equip.status_desc);
                statusText.setVisibility(View.VISIBLE);
            }
        }

        public MyFavorEquipHolder(View view) {
            super(view);
            selectToggle = (ImageView) findViewById(R.id.toggle_selected);
            ViewGroup equipTagLayout = view.findViewById(R.id.layout_equip);
            // The inner equipment view is created for the current product and added into the row's
            // equipment container.
            equipView = EquipViewHolder.create(equipTagLayout, product.getIdentifier());
            equipTagLayout.addView(equipView.mView);
            bottomCollectView = view.findViewById(R.id.view_bottom_collect);
            statusText = (TextView) findViewById(R.id.tv_status_equip);
            memoLayout = findViewById(R.id.rl_memo);
            memoText = (TextView) findViewById(R.id.tv_memo);
            remindPriceText = (TextView) findViewById(R.id.tv_remind_price);
            couponTipsText = (TextView) findViewById(R.id.tv_coupon_tips);
            onsaleRemindButton = (TextView) findViewById(R.id.btn_onsale_remind);
            hasRemindButton = (TextView) findViewById(R.id.btn_has_remind);
            moreButton = (ImageView) findViewById(R.id.iv_more);

            RoundLinearLayout layout = (RoundLinearLayout) findViewById(R.id.content_layout_without_divider);
            // The rounded layout is optional in the row layout; when present, its corners are
            // squared off.
            if (layout != null) {
                layout.setCornerRadius(0);
            }
        }

        public void setSelectVisible(boolean visible) {
            if (thunder != null) {
                Class[] types = {boolean.class};
                if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, types, this, thunder, false, 14137)) {
                    ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, types, this, thunder, false, 14137);
                    return;
                }
            }
            ThunderUtil.canTrace(14137);
            // The toggle view may be absent from the row layout, in which case this does nothing.
            if (selectToggle == null) {
                return;
            }
            selectToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private class FavorItemLongClickListener implements AdapterView.OnItemLongClickListener {
        public static Thunder thunder;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (thunder != null) {
                Class[] types = {AdapterView.class, View.class, int.class, long.class};
                if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this, thunder, false, 14466)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this, thunder, false, 14466);
                }
            }
            ThunderUtil.canTrace(14466);
            // The adapter index is computed before the dialog opens and captured, so the confirm
            // handler deletes the row that was pressed.
            final int realPosition = ViewUtils.getRealPosition(equipListLayout.getListView(), position);
            // Asks "确认要删除这条收藏吗？" (delete this collect?) with "删除" (delete) and "暂不" (not now). The
            // supplied listener calls cancelCollect with no extra callback.
            DialogHelper.showThreeButtonDialog(getContext(), "确认要删除这条收藏吗？",
                    "删除",
                    "暂不",
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] types = {DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 14119)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 14119);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(14119);
                            cancelCollect(realPosition, null);
                        }
                    });
            // Returning true consumes the long press, so the item click handler does not also
            // fire.
            return true;
        }
    }

    private void cancelCollect(final int position, final ResultCallback2<JSONObject> additionalCallback) {
        if (thunder != null) {
            Class[] types = {int.class, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), additionalCallback}, types, this, thunder, false, 14386)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position), additionalCallback}, types, this, thunder, false, 14386);
                return;
            }
        }
        ThunderUtil.canTrace(14386);
        // The row is looked up by adapter index on the list layout before the product check.
        Equip equip = equipListLayout.getEquip(position);
        if (product == null) {
            ToastUtils.showToastText(getContext(), "获取产品相关配置错误");
            return;
        }
        // Posts the same del_collect action as the batch delete, but for a single serverid and
        // game_ordersn, with the same "type" value of "3".
        Map<String, String> params = new HashMap<>();
        params.put("act", "del_collect");
        params.put("serverid", equip.serverid + "");
        params.put("game_ordersn", equip.game_ordersn);
        params.put("type", "3");
        BaseHttpCallback httpCallback = new BaseHttpCallback(getActivity()) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 14492)) {
                        ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 14492);
                        return;
                    }
                }
                ThunderUtil.canTrace(14492);
                // On success the row at the captured position is removed from the list layout
                // first. The optional callback runs after that, for example to close the action
                // menu.
                equipListLayout.removeItem(position);
                if (additionalCallback != null) {
                    additionalCallback.onResult(result);
                }
            }
        };
        httpCallback.setDialog("处理中...", false);
        product.getHttp().post("user_info.py", params, httpCallback);
    }
}
