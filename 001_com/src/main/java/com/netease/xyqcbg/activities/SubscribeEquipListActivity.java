/*
 * Shows the items that match one saved subscription: a title header, two sort bars bound to the
 * same server data, and a paged list whose first page can carry one extra pinned item. onCreate
 * builds the list headers, then loads the subscription JSON. It takes it straight from the intent,
 * or, when opened from a message, fetches it from the subscription API and then looks up the item
 * named in the intent; both paths end in initSubscribeData. That method checks the subscription
 * type, then calls setupListAdapter, initEvents and applyDefaultSort in that order, because the
 * last two use the adapter the first creates. List callbacks come back through the static
 * forwarding methods at the end: each full load rebinds both sort bars, and page one may get the
 * pinned item. Returning from the edit screen either closes this screen or resets the sort and
 * refetches the subscription.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.SortOrderListener;
import app.collect.SimpleEquipListAdapter;
import app.equip.list.BaseEquipList;
import app.equip.list.NewEquipList;
import app.equip.list.SubscribeEquipList;
import app.setting.SubscribeSetting;
import tracking.ClickEvent;
import app.tracking.EmptyPageLog;

import account.login.EquipCollectCache;
import account.login.EquipHelper;
import account.login.SortHeaderController;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionUtil;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.module.subscribe.SubscribeEditFragment;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import subscribe.SubscribeConditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅模式查询界面：从订阅的商品列表
 */
public class SubscribeEquipListActivity extends CbgBaseActivity implements
        SimpleEquipListAdapter.EquipClickListener, AbsListView.OnScrollListener {
    /**
     * Subscription JSON, taken from the key_subscribe_data extra or from the API reply's
     * subscription field. Its id, subscription_type, subscription_name, icon and conditions keys
     * are read with optString or optJSONObject, which yield an empty string or null when a key is
     * absent. Each refetch replaces the whole object, so code should read it through this field
     * rather than keep an older reference.
     */
    private JSONObject subscribeData;

    private ImageView iconView;
    private TextView nameView;
    private View titleView;

    /**
     * Two controllers serve the same sort. primarySortBar sits in the list header that scrolls
     * with the items. secondarySortBar sits in the activity layout's outer container, which
     * onScroll shows once the title header has scrolled away. handleListLoaded binds both from the
     * same response, and each applies its own selection through applySort.
     */
    public SortHeaderController primarySortBar;
    public SortHeaderController secondarySortBar;
    private BaseEquipList equipAdapter;
    public FlowListView equipListView;
    private View emptyView;
    /**
     * Item looked up from the ids in the launching intent. appendEquipPage puts it at index 0 of
     * page one when that page does not already contain it. It stays null when no lookup ran or the
     * reply held no item.
     */
    private Equip pinnedEquip;

    /**
     * sortContainerOuter wraps the floating copy of the sort bar. sortContainer and
     * sortContainerInner are found by the same id: the first inside the inflated list header, the
     * second in the activity layout.
     */
    private LinearLayout sortContainerOuter;
    private LinearLayout sortContainer;
    private LinearLayout sortContainerInner;
    private LinearLayout sortContainerHeader;
    private LinearLayout headerContainer;

    private ImageView closeHideTipView;
    private boolean hideTipDismissed = false;
    /**
     * True when launched with key_from_message. It selects the fetch-by-id start path and enables
     * the toast shown when page one comes back empty.
     */
    private boolean fromMessage = false;
    private EquipCollectCache refreshHelper;
    private View contentLayout;
    /**
     * Assigned by initHideTip from inside sortContainerHeader; updateHideTipVisibility needs it
     * assigned first.
     */
    public View swipeHideTipLayout;

    /**
     * Two items count as the same only when both serverid and game_ordersn match, so one order
     * number on another server is not a match. For example, serverid 12 with ordersn A matches
     * only an entry that also has 12 and A. appendEquipPage uses this to avoid inserting the
     * pinned item twice. An empty list returns false.
     */
    private boolean containsEquip(List<Equip> equipList, Equip equip) {
        // When thunderState is set and canDrop accepts the call, ThunderUtil.drop runs with the
        // same arguments and its result is returned in place of the body. Otherwise canTrace runs
        // and the body below executes. Most methods here open with this guard; anonymous classes
        // check their own static thunder field instead.
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {List.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equipList, equip}, types, this, localThunder, false, 23907)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equipList, equip}, types, this,
                        SubscribeEquipListActivity.thunderState, false, 23907);
            }
        }
        ThunderUtil.canTrace(23907);

        for (Equip e : equipList) {
            if (e.serverid == equip.serverid && TextUtils.equals(e.game_ordersn, equip.game_ordersn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stored subscription_name is returned as is. In new-product mode an empty name is rebuilt
     * from the conditions instead. The conditions object is normalised in place, the bookmark
     * store turns the subscription into condition objects, and appendConditions joins them for the
     * subscription type. If that text is empty too, the unnamed string resource is returned.
     * Outside new-product mode an empty name stays empty.
     */
    private String getSubscriptionName() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23904)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, SubscribeEquipListActivity.thunderState,
                    false, 23904);
        }
        ThunderUtil.canTrace(23904);

        if (isNewProductMode()) {
            String name = subscribeData.optString("subscription_name");
            if (TextUtils.isEmpty(name)) {
                List<BaseCondition> conditions = new ArrayList<>();
                try {
                    JSONObject cond = subscribeData.optJSONObject("conditions");
                    if (cond != null) {
                        // Mutates the conditions object held inside subscribeData, so the
                        // normalised form is what later readers, such as the search-all handler,
                        // see.
                        ConditionUtil.fixSubscribeCondition(cond);
                    }
                    conditions = currentProduct.getBookmarkStore().createConditions(getContext(), subscribeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                name = currentProduct.getBookmarkStore()
                        .appendConditions(conditions, subscribeData.optString("subscription_type"));
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
                return ResourceUtils.getString(R.string.unnamed);
            }

            return subscribeData.optString("subscription_name");
        } else {
            return subscribeData.optString("subscription_name");
        }
    }

    /**
     * Must run before initEvents and applySort, which both use equipAdapter. Each sort bar's
     * listener reapplies the sort using its own controller. The adapter class depends on product
     * mode. Both anonymous subclasses route onListLoaded to handleListLoaded, and onPageLoaded to
     * appendEquipPage with the adapter's backing list adapter.
     */
    private void setupListAdapter() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23908)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23908);
            return;
        }
        ThunderUtil.canTrace(23908);

        primarySortBar.setListener(new SortOrderListener() {
            // This listener class keeps its own static thunder field, checked the same way as the
            // activity's thunderState.
            public static Thunder thunder;

            @Override
            public void onSortOrderChanged(SortOrder sortOrder) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] types = {SortOrder.class};
                    if (ThunderUtil.canDrop(new Object[]{sortOrder}, types, this, localThunder, false, 23122)) {
                        ThunderUtil.dropVoid(new Object[]{sortOrder}, types, this, thunder, false, 23122);
                        return;
                    }
                }
                ThunderUtil.canTrace(23122);

                applySortFrom(SubscribeEquipListActivity.this, primarySortBar);
            }
        });
        secondarySortBar.setListener(new SortOrderListener() {
            public static Thunder thunder;

            @Override
            public void onSortOrderChanged(SortOrder sortOrder) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] types = {SortOrder.class};
                    if (ThunderUtil.canDrop(new Object[]{sortOrder}, types, this, localThunder, false, 23029)) {
                        ThunderUtil.dropVoid(new Object[]{sortOrder}, types, this, thunder, false, 23029);
                        return;
                    }
                }
                ThunderUtil.canTrace(23029);

                applySortFrom(SubscribeEquipListActivity.this, secondarySortBar);
            }
        });

        if (isNewProductMode()) {
            equipAdapter = new NewEquipList(this, currentProduct, equipListView) {
                public static Thunder thunder;

                @Override
                protected void onListLoaded(@NonNull List<? extends Equip> equipList, @NonNull JSONObject data) {
                    Thunder localThunder = thunder;
                    if (localThunder != null) {
                        Class[] types = {List.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{equipList, data}, types, this, localThunder, false, 22931)) {
                            ThunderUtil.dropVoid(new Object[]{equipList, data}, types, this, thunder, false, 22931);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22931);

                    // A full load rebinds both sort bars from the response and hands the items to
                    // the empty-page helper.
                    notifyListLoaded(SubscribeEquipListActivity.this, equipList, data);
                }

                @Override
                protected void onPageLoaded(int page, @NonNull List<? extends Equip> equipList, @NonNull JSONObject data) {
                    if (thunder != null) {
                        Class[] types = {int.class, List.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(page), equipList, data}, types, this, thunder,
                                false, 22930)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(page), equipList, data}, types, this, thunder,
                                    false, 22930);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22930);

                    // getAdapter() is the list adapter the pinned item is inserted into when page
                    // one arrives.
                    forwardAppendEquipPage(SubscribeEquipListActivity.this, getAdapter(),
                            page, equipList, data);
                }
            };
        } else {
            equipAdapter = new SubscribeEquipList(this, currentProduct, equipListView) {
                public static Thunder thunder;

                @Override
                protected void onListLoaded(@NonNull List<? extends Equip> equipList, @NonNull JSONObject data) {
                    Thunder localThunder = thunder;
                    if (localThunder != null) {
                        Class[] types = {List.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{equipList, data}, types, this, localThunder, false, 23137)) {
                            ThunderUtil.dropVoid(new Object[]{equipList, data}, types, this, thunder, false, 23137);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23137);

                    notifyListLoaded(SubscribeEquipListActivity.this, equipList, data);
                }

                @Override
                protected void onPageLoaded(int page, @NonNull List<? extends Equip> equipList, @NonNull JSONObject data) {
                    if (thunder != null) {
                        Class[] types = {int.class, List.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(page), equipList, data}, types, this, thunder,
                                false, 23136)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(page), equipList, data}, types, this, thunder,
                                    false, 23136);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23136);

                    forwardAppendEquipPage(SubscribeEquipListActivity.this, getAdapter(),
                            page, equipList, data);
                }
            };
        }
        // Pull and refresh are enabled before the list view takes its configuration from the
        // adapter's list helper.
        equipAdapter.setPullEnabled(true);
        equipAdapter.setRefreshEnabled(true);
        equipListView.setConfig(equipAdapter.getListHelper());
    }

    /**
     * Start path for message launches, where the intent carries only key_subscription_id, so the
     * subscription must be fetched first. On success the item named in the intent is looked up
     * next, and that lookup then calls initSubscribeData. A reply without a subscription field
     * ends in a parameter-error toast, and the list is never set up.
     */
    private void fetchSubscription() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23901)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23901);
            return;
        }
        ThunderUtil.canTrace(23901);

        // Final so the callback can pass the same id on to fetchEquipFromIntent as the
        // subscription_id parameter.
        final String s = getIntent().getStringExtra("key_subscription_id");
        SubscribeApi.INSTANCE.queryUserOneSubscribe(currentProduct, s, new BaseHttpCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, types, this, localThunder, false, 23183)) {
                        ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 23183);
                        return;
                    }
                }
                ThunderUtil.canTrace(23183);

                if (data.has("subscription")) {
                    subscribeData = data.optJSONObject("subscription");
                    loadEquipDetail(SubscribeEquipListActivity.this, s);
                } else {
                    ToastUtils.showToastRes(getContext(), R.string.parameter_error);
                }
            }
        });
    }

    /**
     * Common end of both start paths. When present and parseable, the key_subscribe_data extra
     * replaces subscribeData; if parsing fails, a value already set by fetchSubscription is kept.
     * With no subscription at all it toasts and stops. A subscription_type the bookmark store
     * cannot find shows a dialog whose button finishes the activity. Only after both checks is the
     * content shown and the list wired.
     */
    private void initSubscribeData() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23903)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23903);
            return;
        }
        ThunderUtil.canTrace(23903);

        if (getIntent().hasExtra("key_subscribe_data")) {
            try {
                subscribeData = new JSONObject(getIntent().getStringExtra("key_subscribe_data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (subscribeData == null) {
            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
            return;
        }

        SubscribeConditions.SubscribeItem
                subscribeItem = currentProduct.getBookmarkStore()
                .findItem(subscribeData.optString("subscription_type"));
        // findItem returned null for this type. The dialog's only button finishes the screen, and
        // the return below keeps the list from being wired meanwhile.
        if (subscribeItem == null) {
            DialogHelper.showConfirmDialog(getContext(),
                    "您的版本过低，请更新到最新版本查看。", "我知道了",
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] types = {DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, thunder,
                                        false, 23048)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, thunder,
                                            false, 23048);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23048);

                            SubscribeEquipListActivity.this.finish();
                        }
                    });
            return;
        }

        // contentLayout is made visible only here, after both checks have passed.
        contentLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayWebp(iconView, subscribeData.optString("icon"));

        // Order matters: initEvents registers on equipAdapter's adapter and applyDefaultSort sets
        // its params, so the adapter must exist first.
        setupListAdapter();
        initEvents();
        applyDefaultSort();
    }

    /**
     * Wires the close button of the swipe-hide tip inside the sort header. Closing the tip records
     * it as shown in AppSettings and hides the layout. The final call applies the stored setting
     * when the screen opens.
     */
    private void initHideTip() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23899)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23899);
            return;
        }
        ThunderUtil.canTrace(23899);

        closeHideTipView = (ImageView) sortContainerHeader.findViewById(R.id.iv_close_hide_tip);
        swipeHideTipLayout = sortContainerHeader.findViewById(R.id.layout_swipe_hide_tip);
        closeHideTipView.setVisibility(View.VISIBLE);
        closeHideTipView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, localThunder, false, 22946)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 22946);
                        return;
                    }
                }
                ThunderUtil.canTrace(22946);

                EventTracker.getInstance().trackEvent(v, ClickEvent.HIDE_TIP_CLOSE);

                AppSettings.getInstance().showSwipeHideTip.markShown();
                SubscribeEquipListActivity.this.swipeHideTipLayout.setVisibility(View.GONE);
            }
        });
        updateHideTipVisibility();
    }

    /**
     * Opens the editor with request code 1, the code onActivityResult checks. New-product mode
     * starts an activity with the subscription as a JSON string extra; the other mode hands the
     * JSONObject itself to SubscribeEditFragment.
     */
    private void openSubscribeEdit(View view) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, localThunder, false, 23916)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, SubscribeEquipListActivity.thunderState,
                        false, 23916);
                return;
            }
        }
        ThunderUtil.canTrace(23916);

        if (isNewProductMode()) {
            Intent intent = new Intent(getContext(), SubscribeConditionEditActivity.class);
            intent.putExtra("key_subscribe_data", subscribeData.toString());
            startActivityForResult(intent, 1);
        } else {
            SubscribeEditFragment.Companion.launch(this, subscribeData, 1);
        }
    }

    /**
     * Builds the list query params. With no controller, or no order selected, it sorts by
     * selling_time DESC and disables load-more. Otherwise it uses the controller's order string
     * and enables load-more only when the sort field is collect_num. For example, a bar set to
     * collect_num keeps requesting further pages, while any other field does not. The subscription
     * id is always added before setExtraParams passes the map to the adapter.
     */
    private void applySort(SortHeaderController menu) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {SortHeaderController.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, types, this, localThunder, false, 23912)) {
                ThunderUtil.dropVoid(new Object[]{menu}, types, this, SubscribeEquipListActivity.thunderState,
                        false, 23912);
                return;
            }
        }
        ThunderUtil.canTrace(23912);

        HashMap<String, String> argMaps = new HashMap<>();
        if (menu == null || menu.getSortOrder() == null) {
            argMaps.put("orderby", "selling_time DESC");
            equipAdapter.setLoadMoreEnabled(false);
        } else {
            argMaps.put("orderby", menu.getOrderString());
            equipAdapter.setLoadMoreEnabled(menu.getSortOrder().field.equals("collect_num"));
        }
        argMaps.put("subscription_id", subscribeData.optString("id"));
        equipAdapter.setExtraParams(argMaps);
        equipListView.showAllLoaded();
    }

    /**
     * Looks up the item a message points to so it can be pinned. It needs key_server_id plus
     * either key_eid or key_game_ordersn; without those it goes straight to initSubscribeData with
     * no pin. The eid is used only when it is present and the product config supports eid;
     * otherwise the order number is sent. The endpoint also depends on product mode, giving four
     * possible queries.
     */
    private void fetchEquipFromIntent(String subscriptionId) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{subscriptionId}, types, this, localThunder, false, 23902)) {
                ThunderUtil.dropVoid(new Object[]{subscriptionId}, types, this, SubscribeEquipListActivity.thunderState,
                        false, 23902);
                return;
            }
        }
        ThunderUtil.canTrace(23902);

        String eid = getIntent().getStringExtra("key_eid");
        String ordersn = getIntent().getStringExtra("key_game_ordersn");
        if (TextUtils.isEmpty(getIntent().getStringExtra("key_server_id")) || (TextUtils.isEmpty(ordersn) && TextUtils.isEmpty(eid))) {
            initSubscribeData();
            return;
        }
        Bundle params = new Bundle();
        params.putString("serverid", getIntent().getStringExtra("key_server_id"));
        params.putString("subscription_id", subscriptionId);
        String urlApi;

        // For example, with both ids present and supportEid off, only game_ordersn is sent, to
        // get_equip_detail or query_by_ordersn by mode.
        if (!TextUtils.isEmpty(eid) && currentProduct.getProductConfig().supportEid) {
            params.putString("eid", eid);
            if (isNewProductMode()) {
                urlApi = "query.py?act=query_by_eid";
            } else {
                urlApi = "query.py?act=get_equip_detail_by_eid";
            }
        } else {
            params.putString("game_ordersn", ordersn);
            if (isNewProductMode()) {
                urlApi = "query.py?act=query_by_ordersn";
            } else {
                urlApi = "query.py?act=get_equip_detail";
            }
        }


        currentProduct.getHttpClient().request(urlApi, UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(this, true) {
                    public static Thunder thunder;

                    @Override
                    @SuppressLint("JSONGetValueError")
                    protected void onSuccess(JSONObject result) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, localThunder, false, 24148)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 24148);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24148);

                        // A reply with equip_list pins its first element, if any; the single equip
                        // field is the fallback. initSubscribeData still runs when neither key is
                        // present, leaving pinnedEquip unset. A parse exception skips
                        // initSubscribeData entirely and only shows the parameter-error toast.
                        try {
                            if (result.has("equip_list")) {
                                List equips = JsonBundleUtils.parseList(
                                        result.getString("equip_list"), Equip[].class);
                                if (equips.size() > 0) {
                                    setPinnedEquip(SubscribeEquipListActivity.this, (Equip) equips.get(0));
                                }
                            } else if (result.has("equip")) {
                                Equip equip = JsonBundleUtils.fromJson(result.getString("equip"), Equip.class);
                                setPinnedEquip(SubscribeEquipListActivity.this, equip);
                            }
                            reloadSubscribeData(SubscribeEquipListActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
                        }
                    }
                });
    }

    /**
     * Runs on each full list load. Both sort bars are sized and rebound from the same response, so
     * the header copy and the floating copy offer the same options. A JSONException from binding
     * shows a toast, but the empty-page helper still runs afterwards.
     */
    private void handleListLoaded(@NonNull List<Equip> equips, @NonNull JSONObject data) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equips, data}, types, this, localThunder, false, 23910)) {
                ThunderUtil.dropVoid(new Object[]{equips, data}, types, this, SubscribeEquipListActivity.thunderState,
                        false, 23910);
                return;
            }
        }
        ThunderUtil.canTrace(23910);

        try {
            primarySortBar.setTextSize(14);
            secondarySortBar.setTextSize(14);
            primarySortBar.bind(data);
            secondarySortBar.bind(data);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastRes(getContext(), R.string.error_when_set_sort);
        }
        EmptyPageLog.helper.showEmptyPage(equips, null, equipListView);
    }

    private void applyDefaultSort() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23911)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23911);
            return;
        }
        ThunderUtil.canTrace(23911);

        applySort(primarySortBar);
    }

    /**
     * Acts only on page 1; later pages pass through untouched. A non-empty first page shows the
     * header sort bar and saves a last-seen selling time under the subscription id. An empty first
     * page hides the sort bar, shows a toast for message launches, and still inserts any pinned
     * item. The product data source is flagged for reload after every non-empty first page, and
     * after an empty one that gets the pinned item.
     */
    private void appendEquipPage(ListBaseAdapter<Equip> adapter, int page,
                                 @NonNull List<Equip> equips, @NonNull JSONObject data) {
        if (thunderState != null) {
            Class[] types = {ListBaseAdapter.class, int.class, List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{adapter, new Integer(page), equips, data}, types, this, thunderState,
                    false, 23909)) {
                ThunderUtil.dropVoid(new Object[]{adapter, new Integer(page), equips, data}, types, this, thunderState,
                        false, 23909);
                return;
            }
        }
        ThunderUtil.canTrace(23909);

        if (page == 1) {
            if (equips.size() > 0) {
                sortContainerHeader.setVisibility(View.VISIBLE);
                // Example: the pinned item has selling_time T and the page lacks it, so T is saved
                // and the item becomes row 0. If T is empty, the first row's time is saved
                // instead. If the page already contains the pinned item, only the first row's time
                // is saved and nothing is inserted.
                if (pinnedEquip != null && !containsEquip(equips, pinnedEquip)) {
                    if (pinnedEquip != null) {
                        if (!TextUtils.isEmpty(pinnedEquip.selling_time)) {
                            SubscribeSetting.getInstance().saveLastTime(
                                    subscribeData.optString("id"), pinnedEquip.selling_time);
                        } else if (!TextUtils.isEmpty(equips.get(0).selling_time)) {
                            SubscribeSetting.getInstance().saveLastTime(
                                    subscribeData.optString("id"), equips.get(0).selling_time);
                        }

                        adapter.add(0, pinnedEquip);
                    }
                } else {
                    if (!TextUtils.isEmpty(equips.get(0).selling_time)) {
                        SubscribeSetting.getInstance().saveLastTime(
                                subscribeData.optString("id"), equips.get(0).selling_time);
                    }
                }
                currentProduct.getDataSource().setNeedReload(true);
            } else {
                if (fromMessage) {
                    showToast("手慢了，商品已售出，看看其他吧~");
                }
                sortContainerHeader.setVisibility(View.GONE);
                if (pinnedEquip != null) {
                    adapter.add(0, pinnedEquip);
                    if (!TextUtils.isEmpty(pinnedEquip.selling_time)) {
                        SubscribeSetting.getInstance().saveLastTime(
                                subscribeData.optString("id"), pinnedEquip.selling_time);
                    }
                    currentProduct.getDataSource().setNeedReload(true);
                }
            }
            equipListView.showLoadFailed();
        }
    }

    /**
     * Refetches the subscription by its current id after an edit. If the reply has a subscription
     * field, it replaces subscribeData and recomputes the title through getSubscriptionName;
     * otherwise both stay as they were. The list params are reset separately by applyDefaultSort
     * in onActivityResult.
     */
    private void refreshSubscription() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23906)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23906);
            return;
        }
        ThunderUtil.canTrace(23906);
        SubscribeApi.INSTANCE.queryUserOneSubscribe(
                currentProduct, subscribeData.optString("id"), new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, types, this, localThunder, false, 22923)) {
                                ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 22923);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22923);

                        if (data.has("subscription")) {
                            subscribeData = data.optJSONObject("subscription");
                            nameView.setText(SubscribeEquipListActivity.getTitleText(SubscribeEquipListActivity.this));
                        }
                    }
                });
    }

    /**
     * Called once from initSubscribeData, after the adapter exists. It sets the title text and
     * makes the title block open the editor. It attaches the same search-all listener in two
     * places: the empty view, and a footer given to setLoadingAllView.
     */
    private void initEvents() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23905)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23905);
            return;
        }
        ThunderUtil.canTrace(23905);

        nameView.setText(getSubscriptionName());
        titleView.setOnClickListener(v -> openSubscribeEdit(v));
        equipAdapter.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                Thunder localThunder = thunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23514)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23514);
                    return;
                }
                ThunderUtil.canTrace(23514);

                super.onChanged();
            }
        });
        emptyView.findViewById(R.id.tv_search_in_all_equip)
                .setOnClickListener(searchAllClickListener);
        // Inflated with the list view as parent but attachToRoot false, so the view gets layout
        // params from that parent without being added; setLoadingAllView places it.
        View bottomView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_subscribe_equip_list_bottom, equipListView.getListView(), false);
        equipListView.setLoadingAllView(bottomView);
        bottomView.findViewById(R.id.tv_search_in_all_equip)
                .setOnClickListener(searchAllClickListener);
    }

    /**
     * Opens the general item list with this subscription's conditions as its filter. It is a field
     * initialiser, so it already exists when initEvents attaches it. Nothing happens when the
     * conditions object is missing or has no keys.
     */
    private final View.OnClickListener searchAllClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        // A serverid that is absent, empty or "0" counts as no server: "0" gives true, "12" gives
        // false. The caller then removes the key so the list is not filtered by server.
        private boolean isServerIdEmpty(Bundle qargs) {
            Thunder localThunder = thunder;
            if (localThunder != null) {
                Class[] types = {Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{qargs}, types, this, localThunder, false, 22927)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{qargs}, types, this, thunder, false, 22927);
                }
            }
            ThunderUtil.canTrace(22927);

            String serverid = qargs.getString("serverid");
            return TextUtils.isEmpty(serverid) || TextUtils.equals("0", serverid);
        }

        @Override
        public void onClick(View v) {
            Thunder localThunder = thunder;
            if (localThunder != null) {
                Class[] types = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, types, this, localThunder, false, 22926)) {
                    ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 22926);
                    return;
                }
            }
            ThunderUtil.canTrace(22926);

            EventTracker.getInstance().trackEvent(v, ClickEvent.SEARCH_IN_ALL_EQUIP);
            String subscriptionType = subscribeData.optString("subscription_type");
            SubscribeConditions.SubscribeItem subscribeItem = currentProduct.getBookmarkStore().findItem(subscriptionType);

            JSONObject condJson = subscribeData.optJSONObject("conditions");
            if (JsonBundleUtils.isEmptyJson(condJson))
                return;

            Bundle qargs = JsonBundleUtils.jsonToBundle(condJson);

            if (qargs.containsKey("serverid") && isServerIdEmpty(qargs)) {
                qargs.remove("serverid");
            }
            // In new-product mode the search type comes from the bookmark item rather than the raw
            // subscription type. Server type info derived from the conditions is attached only
            // when generateServerTypeInfo returns one.
            if (isNewProductMode()) {
                Intent intent = new Intent(getContext(), EquipListActivity.class);
                if (subscribeItem != null && !TextUtils.isEmpty(subscribeItem.searchType)) {
                    qargs.putString("search_type", subscribeItem.searchType);
                }
                intent.putExtra("key_advance_search_params", qargs);
                ServerTypeInfo serverTypeInfo = ServerTypeInfo.generateServerTypeInfo(condJson, currentProduct);
                if (serverTypeInfo != null) {
                    intent.putExtra("key_current_server_type_info", serverTypeInfo);
                }
                intent.putExtra("key_sync_start_advanced_params", true);
                startActivity(intent);
            } else {
                // The older list screen gets no server keys and uses the subscription type as its
                // search type. It offers server selection only when hide_nav_server is off.
                ServerIdHelper.removeAllServerKeys(qargs);
                if (!TextUtils.isEmpty(subscriptionType)) {
                    qargs.putString("search_type", subscriptionType);
                }

                Intent intent = new Intent(getContext(), com.netease.cbg.activities.EquipListActivity.class);
                intent.putExtra("key_filer_args", qargs);
                intent.putExtra("key_show_filter", true);

                boolean serverDisabled = currentProduct.getProductConfig().hideNavServer.getValue();
                intent.putExtra("key_show_select_server", !serverDisabled);

                startActivity(intent);
            }
        }
    };

    /**
     * Marks the tapped row as selected, then opens the detail screen through the helper that
     * matches the product mode; both calls carry ScanAction.book.
     */
    @Override
    public void onEquipClick(NewEquipHolder holder, int position, Equip equip) {
        if (thunderState != null) {
            Class[] types = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, types, this, thunderState,
                    false, 23915)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, types, this, thunderState,
                        false, 23915);
                return;
            }
        }
        ThunderUtil.canTrace(23915);

        holder.setSelected(true);
        if (isNewProductMode()) {
            EquipHelper.openEquipDetail(getContext(), equip, ScanAction.book);
        } else {
            EquipInfoActivity.showEquip(getContext(), equip, ScanAction.book);
        }
    }

    /**
     * Hides the swipe tip only when showSwipeHideTip.isShown() returns false; otherwise its
     * visibility is left as it is, so this never makes the tip visible. swipeHideTipLayout must
     * already be assigned by initHideTip.
     */
    public void updateHideTipVisibility() {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23900)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeEquipListActivity.thunderState, false, 23900);
            return;
        }
        ThunderUtil.canTrace(23900);

        if (!AppSettings.getInstance().showSwipeHideTip.isShown()) {
            swipeHideTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderState != null) {
            Class[] types = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this,
                    thunderState, false, 23913)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this,
                        thunderState, false, 23913);
                return;
            }
        }
        ThunderUtil.canTrace(23913);

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code openSubscribeEdit uses for both editor variants.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // A missing "delete" extra defaults to false. Only an explicit true closes this screen
            // and forwards the edit result. Otherwise the screen stays open, re-runs the default
            // sort and refetches the subscription.
            if (data != null && data.getBooleanExtra("delete", false)) {
                setResult(RESULT_OK, data);
                this.finish();
            } else {
                setResult(RESULT_OK);
                applyDefaultSort();
                refreshSubscription();
            }
        }
    }

    /**
     * Builds the list headers before any data arrives. The title view becomes header 0, and a
     * wrapper holding the sort header becomes header 1, which is why onScroll treats
     * firstVisibleItem below 1 as the title still showing. The sort header starts hidden until
     * appendEquipPage sees items. Start-up then splits on key_from_message. initHideTip runs last,
     * right after loading starts; on the fetch path the list is wired later from a network
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, localThunder, false, 23898)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this,
                        SubscribeEquipListActivity.thunderState, false, 23898);
                return;
            }
        }
        ThunderUtil.canTrace(23898);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_equip_list);
        equipListView = (FlowListView) findViewById(R.id.flow_listview_equip);

        titleView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_subscribe_equip_title, equipListView.getListView(), false);
        sortContainerHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_sort_container, equipListView.getListView(), false);
        sortContainer = (LinearLayout) sortContainerHeader.findViewById(R.id.layout_sort_container);

        sortContainerOuter = (LinearLayout) findViewById(R.id.layout_sort_container_outer);
        sortContainerOuter.setVisibility(View.GONE);
        sortContainerInner = (LinearLayout) findViewById(R.id.layout_sort_container);

        equipListView.setExtraOnScrollListener(this);

        // The wrapper gets AbsListView layout params because it is added directly to the list as a
        // header row.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        primarySortBar = new SortHeaderController(sortContainer);
        secondarySortBar = new SortHeaderController(sortContainerInner);
        equipListView.getListView().addHeaderView(titleView);
        headerContainer.addView(sortContainerHeader);
        sortContainerHeader.setVisibility(View.GONE);
        equipListView.getListView().addHeaderView(headerContainer);

        // Icon and name are found from the inflated root before titleView is narrowed below. After
        // that, titleView refers only to the inner title block that initEvents makes clickable.
        iconView = (ImageView) titleView.findViewById(R.id.iv_subscribe_icon);
        nameView = (TextView) titleView.findViewById(R.id.tv_subscribe_name);

        titleView = titleView.findViewById(R.id.layout_subscribe_title);
        traceView(titleView, ClickEvent.SUBSCRIBE_TITLE);

        // Inflated without a parent, so its layout params are set explicitly before it becomes the
        // list's empty view.
        emptyView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_subscribe_equip_list_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        equipListView.setEmptyView(emptyView);

        contentLayout = findViewById(R.id.layout_content);

        refreshHelper = new EquipCollectCache(currentProduct);
        refreshHelper.setListener(new EquipCollectCache.CollectChangeListener() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                Thunder localThunder = thunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 23068)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23068);
                    return;
                }
                ThunderUtil.canTrace(23068);

                SubscribeEquipListActivity.this.equipListView.showLoadFailed();
            }
        });

        setupToolbar();

        // The extra defaults to false, so ordinary launches take initSubscribeData with the
        // subscription passed in the intent.
        fromMessage = getIntent().getBooleanExtra("key_from_message", false);
        if (fromMessage) {
            fetchSubscription();
        } else {
            initSubscribeData();
        }
        initHideTip();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Index 0 is the title header, so the floating sort bar appears as soon as the title scrolls
     * out. For example, firstVisibleItem 0 hides it, and 1 or more shows it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Thunder localThunder = SubscribeEquipListActivity.thunderState;
        if (localThunder != null) {
            Class[] types = {AbsListView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount),
                    new Integer(totalItemCount)}, types, this, SubscribeEquipListActivity.thunderState, false, 23914)) {
                ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount),
                        new Integer(totalItemCount)}, types, this, SubscribeEquipListActivity.thunderState, false, 23914);
                return;
            }
        }
        ThunderUtil.canTrace(23914);

        sortContainerOuter.setVisibility(firstVisibleItem < 1 ? View.GONE : View.VISIBLE);
    }

    // Hotfix hook: when set, method calls may be redirected through ThunderUtil
    public static Thunder thunderState;

    /**
     * Static bridges that let the anonymous callbacks reach private fields and methods; each one
     * only forwards to the given activity.
     */
    static TextView getNameView(SubscribeEquipListActivity activity) {
        return activity.nameView;
    }

    static void setPinnedEquip(SubscribeEquipListActivity activity, Equip equip) {
        activity.pinnedEquip = equip;
    }

    static void setSubscribeData(SubscribeEquipListActivity activity, JSONObject jsonObject) {
        activity.subscribeData = jsonObject;
    }

    static JSONObject getSubscribeData(SubscribeEquipListActivity activity) {
        return activity.subscribeData;
    }

    /**
     * refreshSubscription uses this to rebuild the title after a refetch.
     */
    static String getTitleText(SubscribeEquipListActivity activity) {
        return activity.getSubscriptionName();
    }

    /**
     * Called at the end of the pinned-item lookup, so initSubscribeData runs only after
     * pinnedEquip has been set.
     */
    static void reloadSubscribeData(SubscribeEquipListActivity activity) {
        activity.initSubscribeData();
    }

    static void applySortFrom(SubscribeEquipListActivity activity, SortHeaderController sortHeaderController) {
        activity.applySort(sortHeaderController);
    }

    static void loadEquipDetail(SubscribeEquipListActivity activity, String string) {
        activity.fetchEquipFromIntent(string);
    }

    /**
     * Raw List and ListBaseAdapter parameters let the callbacks pass their wildcard-typed lists on
     * to the typed private methods.
     */
    static void notifyListLoaded(SubscribeEquipListActivity activity, List list, JSONObject object) {
        activity.handleListLoaded(list, object);
    }

    static void forwardAppendEquipPage(SubscribeEquipListActivity activity, ListBaseAdapter listBaseAdapter,
                                       int i, List list, JSONObject jsonObject) {
        activity.appendEquipPage(listBaseAdapter, i, list, jsonObject);
    }
}
