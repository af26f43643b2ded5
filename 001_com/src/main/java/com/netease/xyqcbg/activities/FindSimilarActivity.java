/*
 * Shows one reference item at the top of the page and a server-loaded list of similar items below
 * it, in one of three modes: default, idle or collect. The static start methods pack the item (or
 * the ids needed to fetch it), the mode and a ScanAction into a Bundle and route to the
 * "find_similar" page. onCreate reads those extras back into fields. When no Equip was passed,
 * initData fetches it first, and only then do initView and loadSimilarEquips run, because both
 * need equip. Most methods first offer the call to hotfixThunder through ThunderUtil and skip
 * their own body if it is taken.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import account.login.EquipHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.collect.SimpleEquipListAdapter;

import app.router2.PageRouterHelperKt;

import tracking.ClickEvent;

import app.exposure.ExposureTracker;

import dranera.MainThreadErrorCatcher;

import xrouter.XRouter;

public class FindSimilarActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * When non-null, each guarded method asks ThunderUtil.canDrop whether to hand the call over;
     * if it agrees, dropVoid (or drop, for methods with a result) runs with the same arguments and
     * id, and the method returns without running its own body.
     */
    public static Thunder hotfixThunder;

    /**
     * Mode values stored under KEY_TYPE; readIntentExtras falls back to TYPE_DEFAULT when the
     * extra is absent.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_IDLE = 1;
    private static final int TYPE_COLLECT = 2;

    /**
     * Keys shared by the start methods, which write them, and readIntentExtras, which reads them,
     * so a rename must change both sides.
     */
    private static final String KEY_EQUIP_SN = "key_equip_sn";
    private static final String KEY_EQUIP = "key_equip";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_EQUIP_ID = "key_equip_id";
    private static final String KEY_GAME_ORDER_SN = "key_game_order_sn";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_IS_SAME_RECO_TITLE = "key_is_same_reco_title";
    private static final String KEY_SCAN_ACTION = "key_scan_action";

    /**
     * The reference item, either taken from the intent or parsed from the detail response;
     * loadSimilarEquips dereferences it without a null check.
     */
    private Equip equip;
    private String equipSn;
    private String gameOrderSn;
    /**
     * -1 marks an absent server id, both in startNormal and as the default in readIntentExtras.
     */
    private int serverId;
    private String equipId;
    private int type;
    /**
     * Never null once readIntentExtras has run, because it falls back to ScanAction.DEFAULT.
     */
    private ScanAction scanAction;
    private boolean sameRecoTitle;
    private View topEquipView;
    private FlowListView flowListView;
    private View titleView;

    /**
     * Opens the page in idle mode. A non-null equip is stored and equipSn is then ignored; if both
     * are null, no item or id is stored, and initData ends in its parameter-error branch.
     */
    public static void startIdle(Context context, @Nullable Equip equip, @Nullable String equipSn,
                                 @Nullable ScanAction action) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class, String.class, ScanAction.class};
            // The static guard passes null as the target and the argument types in cs, so the hook
            // can tell this overload apart from the others.
            if (ThunderUtil.canDrop(new Object[]{context, equip, equipSn, action}, cs, null, hotfixThunder, true, 22840)) {
                ThunderUtil.dropVoid(new Object[]{context, equip, equipSn, action}, cs, null, hotfixThunder, true, 22840);
                return;
            }
        }
        // canTrace gets the same id as the guard above it.
        ThunderUtil.canTrace(22840);
        Bundle bundle = new Bundle();
        if (equip != null) {
            bundle.putParcelable(KEY_EQUIP, equip);
        } else if (equipSn != null) {
            bundle.putString(KEY_EQUIP_SN, equipSn);
        }
        if (action != null) {
            bundle.putParcelable(KEY_SCAN_ACTION, action);
        }
        bundle.putInt(KEY_TYPE, TYPE_IDLE);
        PageRouterHelperKt.routerActivity(XRouter.INSTANCE, context, "find_similar", bundle);
    }

    /**
     * The startNormal overloads chain downward: this one passes serverId -1 and null ids, the
     * three-argument form adds the action, and both reach the six-argument form, which adds
     * isSameRecoTitle false.
     */
    public static void startNormal(Context context, @Nullable Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip}, cs, null, hotfixThunder, true, 22837)) {
                ThunderUtil.dropVoid(new Object[]{context, equip}, cs, null, hotfixThunder, true, 22837);
                return;
            }
        }
        ThunderUtil.canTrace(22837);
        startNormal(context, equip, -1, null, null, null);
    }

    public static void startNormal(Context context, @Nullable Equip equip, @Nullable ScanAction action) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip, action}, cs, null, hotfixThunder, true, 22838)) {
                ThunderUtil.dropVoid(new Object[]{context, equip, action}, cs, null, hotfixThunder, true, 22838);
                return;
            }
        }
        ThunderUtil.canTrace(22838);
        startNormal(context, equip, -1, null, null, action);
    }

    public static void startNormal(Context context, @Nullable Equip equip, int serverId,
                                   @Nullable String equipId,
                                   @Nullable String gameOrderSn,
                                   @Nullable ScanAction action) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class, int.class, String.class, String.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip, new Integer(serverId), equipId, gameOrderSn, action}, cs,
                    null, hotfixThunder, true, 22841)) {
                ThunderUtil.dropVoid(new Object[]{context, equip, new Integer(serverId), equipId, gameOrderSn, action}, cs,
                        null, hotfixThunder, true, 22841);
                return;
            }
        }
        ThunderUtil.canTrace(22841);
        startNormal(context, equip, serverId, equipId, gameOrderSn, action, false);
    }

    /**
     * When equip is non-null, the id fields are not stored at all. Otherwise serverId is stored
     * only when it is not -1, and each string only when it is non-null, so readIntentExtras sees
     * its defaults for the rest.
     */
    public static void startNormal(Context context, @Nullable Equip equip, int serverId,
                                   @Nullable String equipId,
                                   @Nullable String gameOrderSn,
                                   @Nullable ScanAction action, boolean isSameRecoTitle) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class, int.class, String.class, String.class, ScanAction.class,
                    boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip, new Integer(serverId), equipId, gameOrderSn, action,
                    new Boolean(isSameRecoTitle)}, cs, null, hotfixThunder, true, 22842)) {
                ThunderUtil.dropVoid(new Object[]{context, equip, new Integer(serverId), equipId, gameOrderSn, action,
                        new Boolean(isSameRecoTitle)}, cs, null, hotfixThunder, true, 22842);
                return;
            }
        }
        ThunderUtil.canTrace(22842);
        Bundle bundle = new Bundle();
        if (equip != null) {
            bundle.putParcelable(KEY_EQUIP, equip);
        } else {
            if (serverId != -1) {
                bundle.putInt(KEY_SERVER_ID, serverId);
            }
            if (equipId != null) {
                bundle.putString(KEY_EQUIP_ID, equipId);
            }
            if (gameOrderSn != null) {
                bundle.putString(KEY_GAME_ORDER_SN, gameOrderSn);
            }
        }
        if (action != null) {
            bundle.putParcelable(KEY_SCAN_ACTION, action);
        }
        // Always written, so on this path readIntentExtras never needs its false default.
        bundle.putBoolean(KEY_IS_SAME_RECO_TITLE, isSameRecoTitle);
        bundle.putInt(KEY_TYPE, TYPE_DEFAULT);
        PageRouterHelperKt.routerActivity(XRouter.INSTANCE, context, "find_similar", bundle);
    }

    /**
     * Collect mode stores only the item and action. A null equip reaches initData with no fetch
     * branch for TYPE_COLLECT, so it reports a parameter error.
     */
    public static void startSameKindEquipFromCollect(Context context, @Nullable Equip equip, @Nullable ScanAction action) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, Equip.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip, action}, cs, null, hotfixThunder, true, 22839)) {
                ThunderUtil.dropVoid(new Object[]{context, equip, action}, cs, null, hotfixThunder, true, 22839);
                return;
            }
        }
        ThunderUtil.canTrace(22839);
        Bundle bundle = new Bundle();
        if (equip != null) {
            bundle.putParcelable(KEY_EQUIP, equip);
        }
        if (action != null) {
            bundle.putParcelable(KEY_SCAN_ACTION, action);
        }
        bundle.putInt(KEY_TYPE, TYPE_COLLECT);
        PageRouterHelperKt.routerActivity(XRouter.INSTANCE, context, "find_similar", bundle);
    }

    /**
     * The order matters: the layout must exist before initView calls findViewById, and
     * readIntentExtras must fill the fields before initData branches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 22843)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 22843);
                return;
            }
        }
        ThunderUtil.canTrace(22843);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_similar);
        setupToolbar();
        startPageTrace();
        readIntentExtras();
        initData();
    }

    private void readIntentExtras() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22844)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22844);
            return;
        }
        ThunderUtil.canTrace(22844);
        // Missing extras give null objects, TYPE_DEFAULT, serverId -1 and sameRecoTitle false.
        equip = getIntent().getParcelableExtra(KEY_EQUIP);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_DEFAULT);
        serverId = getIntent().getIntExtra(KEY_SERVER_ID, -1);
        equipId = getIntent().getStringExtra(KEY_EQUIP_ID);
        gameOrderSn = getIntent().getStringExtra(KEY_GAME_ORDER_SN);
        equipSn = getIntent().getStringExtra(KEY_EQUIP_SN);
        scanAction = getIntent().getParcelableExtra(KEY_SCAN_ACTION);
        sameRecoTitle = getIntent().getBooleanExtra(KEY_IS_SAME_RECO_TITLE, false);
        if (scanAction == null) {
            scanAction = ScanAction.DEFAULT;
        }
    }

    private void initData() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22846)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22846);
            return;
        }
        ThunderUtil.canTrace(22846);
        // Without an Equip in the intent, the detail is loaded first, and the view and list are
        // built in the callback, once equip is set.
        if (equip == null) {
            BaseHttpCallback cb = new BaseHttpCallback(this, false) {
                public static Thunder hotfixThunder;

                @Override
                protected void onSuccess(JSONObject result) {
                    if (hotfixThunder != null) {
                        Class[] cs = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, cs, this, hotfixThunder, false, 23495)) {
                            ThunderUtil.dropVoid(new Object[]{result}, cs, this, hotfixThunder, false, 23495);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23495);
                    try {
                        // The item is read from the "equip" object of the response. initView and
                        // loadSimilarEquips run only after a successful parse; a JSONException
                        // shows a toast and leaves the list unloaded.
                        equip = Equip.parse(result.getJSONObject("equip"));
                        initView();
                        loadSimilarEquips();
                    } catch (JSONException e) {
                        FindSimilarActivity.this.showToast("物品数据格式错误");
                    }
                }
            };
            // The branches are tried in order. For example, type TYPE_DEFAULT, serverId 3, an
            // empty equipId and a gameOrderSn of "x" skip the first two branches and query by
            // order sn; when both ids are present, equipId wins.
            if (type == TYPE_IDLE && !TextUtils.isEmpty(equipSn)) {
                EquipApi.INSTANCE.getIdleEquipDetail(requireProduct(), equipSn, null, cb);
            } else if (type == TYPE_DEFAULT && serverId != -1 && !TextUtils.isEmpty(equipId)) {
                EquipApi.INSTANCE.queryEquipInfo(
                        requireProduct(), serverId, equipId, null, cb);
            } else if (type == TYPE_DEFAULT && serverId != -1 && !TextUtils.isEmpty(gameOrderSn)) {
                EquipApi.INSTANCE.queryEquipInfo(
                        requireProduct(), serverId, null, gameOrderSn, cb);
            } else {
                // Besides the toast, an exception is reported whose message is the class name
                // followed by the extras' toString, or "null" when there are no extras.
                ToastUtils.showToastText(getContext(), "参数错误");
                Bundle extras = getIntent().getExtras();
                String errorMsg = this.getClass().getCanonicalName();
                if (extras != null) {
                    errorMsg = errorMsg + "参数错误:" + extras.toString();
                } else {
                    errorMsg = errorMsg + "参数错误:null";
                }
                MainThreadErrorCatcher.reportException(new Exception(errorMsg));
            }
        } else {
            // An Equip that came from the intent skips the network call entirely.
            initView();
            loadSimilarEquips();
        }
    }

    private void initView() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22845)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22845);
            return;
        }
        ThunderUtil.canTrace(22845);
        // The top view shows the reference item through a NewEquipHolder and routes its clicks to
        // onTopEquipClick.
        topEquipView = findViewById(R.id.layout_equip_item_top);
        NewEquipHolder.createHolder(topEquipView).setEquip(equip);
        topEquipView.setOnClickListener(v -> onTopEquipClick(v));
        flowListView = findViewById(R.id.flow_listview);
        titleView = findViewById(R.id.layout_equip_item_title);
        // The empty-state text lives on the list's parent. If it is missing or not a TextView, the
        // resulting exception is only printed, so the rest of the setup still runs.
        try {
            ((TextView) ((View) flowListView.getParent()).findViewById(R.id.tv_empty_txt))
                    .setText("暂无相似推荐");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each scroll event restarts exposure tracking for the visible rows of the list.
        flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hotfixThunder != null) {
                    Class[] cs = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs, this, hotfixThunder, false,
                            23787)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs, this, hotfixThunder,
                                false, 23787);
                        return;
                    }
                }
                ThunderUtil.canTrace(23787);
                ExposureTracker.getInstance().startExposuresFor(FindSimilarActivity.this.getContext(), flowListView.getListView());
            }
        });

        // Idle mode or the sameRecoTitle flag takes precedence over collect mode; default mode
        // without the flag keeps the titles set in the layout.
        if (type == TYPE_IDLE || sameRecoTitle) {
            setTitle("同款商品");
            ((TextView) findViewById(R.id.tv_similar_reco_title))
                    .setText("同款在售参考");
        } else if (type == TYPE_COLLECT) {
            setTitle("同类收藏");
            ((TextView) findViewById(R.id.tv_similar_reco_title))
                    .setText("收藏中的同类物品");
        }
    }

    /**
     * The click is always tracked, but idle items open no detail page. Other modes open the detail
     * with ScanAction.DEFAULT rather than the page's scanAction.
     */
    private void onTopEquipClick(View view) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, hotfixThunder, false, 22850)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, hotfixThunder, false, 22850);
                return;
            }
        }
        ThunderUtil.canTrace(22850);
        EventTracker.getInstance().trackEvent(view, ClickEvent.EQUIP_TOP_CLICK);
        if (type != TYPE_IDLE) {
            EquipHelper.openEquipDetail(getContext(), equip, ScanAction.DEFAULT);
        }
    }

    /**
     * Rows with a null item are ignored. XYQ products open detail through EquipHelper and others
     * through EquipInfoActivity, both carrying the page's scanAction.
     */
    private void onSimilarEquipClick(NewEquipHolder holder, int pos, Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(pos), equip}, cs, this, hotfixThunder, false, 22849)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(pos), equip}, cs, this, hotfixThunder, false, 22849);
                return;
            }
        }
        ThunderUtil.canTrace(22849);
        if (equip != null) {
            if (requireProduct().isXyq()) {
                EquipHelper.openEquipDetail(getContext(), equip, scanAction);
            } else {
                EquipInfoActivity.showEquip(getContext(), equip, scanAction);
            }
        }
    }

    /**
     * Needs equip to be non-null and flowListView set by initView, which is why both callers run
     * initView first.
     */
    private void loadSimilarEquips() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22847)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22847);
            return;
        }
        ThunderUtil.canTrace(22847);
        SimpleEquipListAdapter adapter = new SimpleEquipListAdapter(getContext()) {
            public static Thunder hotfixThunder;

            @Override
            protected List<Equip> parseItems(JSONObject result) {
                if (hotfixThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, hotfixThunder, false, 23533)) {
                        return (List) ThunderUtil.drop(new Object[]{result}, cs, this, hotfixThunder, false, 23533);
                    }
                }
                ThunderUtil.canTrace(23533);
                List<Equip> data = null;
                try {
                    String field;
                    if (FindSimilarActivity.this.type == TYPE_COLLECT) {
                        field = FindSimilarActivity.this.requireProduct().isXyq() ? "equip_list" : "collect";
                    } else {
                        field = result.has("equips") ? "equips" : "equip_list";
                    }
                    // If the chosen field is absent, optJSONArray gives null and toString throws;
                    // the catch below turns that, or any parse failure, into a null result.
                    data = JsonBundleUtils.parseList(result.optJSONArray(field).toString(), Equip[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onPageLoaded(List<Equip> equipList, JSONObject result) {
                if (hotfixThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equipList, result}, cs, this, hotfixThunder, false, 23532)) {
                        ThunderUtil.dropVoid(new Object[]{equipList, result}, cs, this, hotfixThunder, false, 23532);
                        return;
                    }
                }
                ThunderUtil.canTrace(23532);
                // The base handling runs first. The top item and section title are then shown
                // whether the page is empty or not.
                super.onPageLoaded(equipList, result);
                topEquipView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                if (!CollectionUtils.isEmpty(equipList)) {
                    // Exposure tracking is stopped 50 ms later on the main handler, and only when
                    // the page has items.
                    ThreadUtils.getMainHandler().postDelayed(this::stopExposuresForList, 50);
                }
            }

            private void stopExposuresForList() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23534)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23534);
                    return;
                }
                ThunderUtil.canTrace(23534);
                ExposureTracker.getInstance().stopExposuresFor(FindSimilarActivity.this.getContext(), flowListView.getListView());
            }
        };
        adapter.setLoadOnce(true);
        Map<String, String> extraData = new HashMap<>();
        // Every list request carries the order sn and server id of the reference item.
        extraData.put("ref_ordersn", equip.game_ordersn);
        extraData.put("ref_equip_serversn", equip.game_serverid);
        adapter.setExtraParams(extraData);
        adapter.setKeyword(scanAction.getRawKey());
        adapter.setListener(this::onSimilarEquipClick);

        CbgRequestBuilder request;
        Bundle bundle = new Bundle();
        // Collect mode asks the collection endpoint for items of the same kind as the reference
        // item, using its order sn and server id.
        if (type == TYPE_COLLECT) {
            bundle.putString("game_ordersn", equip.game_ordersn);
            bundle.putString("equip_server_id", String.valueOf(equip.serverid));
            bundle.putString("collect_type", String.valueOf(5));
            request = CbgRequestBuilder.newRequestFromBundle(currentProduct, "user_info.py?act=get_similar_kind_collect", bundle);
        } else {
            // The equips value is a one-entry JSON array. For serverid 12 and equip_sn "abc" in
            // idle mode it is [[12,"unused_abc"]]; in other modes with game_ordersn "xyz" it is
            // [[12,"xyz"]].
            bundle.putString("equips", String.format("[[%s,\"%s\"]]",
                    String.valueOf(equip.serverid), type == TYPE_IDLE ? "unused_" + equip.equip_sn : equip.game_ordersn));
            bundle.putString("serverid", String.valueOf(equip.serverid));
            bundle.putString("cross_server", "1");
            bundle.putString("count", "15");
            bundle.putString("client_type", "android");
            bundle.putString("view_loc", scanAction.getLegacyKey());
            request = CbgRequestBuilder.newRequestFromBundle(currentProduct, "recommend.py", bundle);
            // Only the recommend request is marked encrypted; the collect request is left as
            // built.
            request.setEncrypted(true);
        }
        // setConfig hands the adapter to the list, and reload starts the first request.
        adapter.setRequest(request);
        flowListView.setConfig(adapter);
        flowListView.reload();
    }

    /**
     * Looks up the row by its adapter position and opens it the same way as onSimilarEquipClick; a
     * null item is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hotfixThunder != null) {
            Class[] cs = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, hotfixThunder, false,
                    22848)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, hotfixThunder, false, 22848);
                return;
            }
        }
        ThunderUtil.canTrace(22848);
        Equip item = (Equip) flowListView.getItem(position);
        if (item != null) {
            if (requireProduct().isXyq()) {
                EquipHelper.openEquipDetail(getContext(), item, scanAction);
            } else {
                EquipInfoActivity.showEquip(getContext(), item, scanAction);
            }
        }
    }
}
