/*
 * Lets the user pick two role listings from their collected items (storage type 4) and shows them
 * side by side in a web page comparison. onCreate reads a first pick from the intent, binds the
 * two slot cards and the collected list, starts loading that list and registers a receiver that
 * reloads it when collections change. List taps go through onItemClick, which either clears a slot
 * or fills the first free one, and updateBeginButton keeps the start button in step with how many
 * slots are filled. Starting a comparison fetches the two details one after the other and queues
 * each in a JSON array. Once the array holds two entries, the result area is replaced by a fresh
 * CustomWebView whose setup script receives that array. Every method first offers its call to
 * dispatchThunder through ThunderUtil and skips its own body when the call is taken.
 */
package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.common.DestroyHelper;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.net.JsonRequestCallback;
import com.netease.xyqcbg.net.RequestConfigFactory;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import action.TraceAction;

import app.AppSettings;
import app.TraceManager;

import equip.EquipHelper;

import equiplist.EquipListConfig;

import helper.BroadcastUtil;
import helper.EquipDataProcessor;

import image.ImageLoader;

import java.util.List;

import jsbridge.SetupScriptHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import trace.ExposureTracer;
import trace.TraceEvents;

import webhook.WebHookDispatcher;

import webview.WebViewHelper;

/**
 * Implements OnItemClickListener itself, so taps on the flow list's rows land in onItemClick
 * below.
 */
public class RoleComparePKActivity extends CbgBaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Static hook shared by all instances. When it is non-null, each method asks
     * ThunderUtil.canDrop whether to hand the call over; if so, it returns after dropVoid or drop
     * without running its own body.
     */
    public static Thunder dispatchThunder;
    private FlowListView flowListView;
    /**
     * Holds the list config: it owns the request config, binds each row, is passed to
     * flowListView.setConfig, and its getAdapter() supplies the rows that onItemClick reads by
     * position.
     */
    private EquipListConfig equipListAdapter;

    private View layoutRoleOne, layoutRoleTwo;
    private TextView tvEquipNameOne, tvEquipNameTwo, tvSubTitleOne, tvSubTitleTwo;
    private TextView tvAreaServerOne, tvAreaServerTwo;
    /**
     * Slot one of the comparison, which can be preset from the intent; null means the slot is
     * empty. Matching against list rows uses Equip.equals.
     */
    private Equip equipOne;
    private Equip equipTwo;
    private ImageView ivRoleIconOne, ivRoleIconTwo;
    private PriceTextView priceTextOne, priceTextTwo;
    private FrameLayout flDeleteRoleOne, flDeleteRoleTwo;
    private ImageView ivPkNotSelectOne, ivPkNotSelectTwo;
    private Button btnBeginPk;
    private LinearLayout llResultViewContainer, llSelectContainer;
    /**
     * Buffers for the two detail replies. equipJsonOne holds the first reply until the second
     * arrives; both are set back to null after rendering.
     */
    private JSONObject equipJsonOne, equipJsonTwo;
    /**
     * Optional page name from the intent. When it is empty, role_compare.html is used under the
     * www/ prefix.
     */
    private String compareUrl;
    /**
     * Collects the processed detail wrappers for the current pair. It is replaced by a new array
     * when it already holds two, so it never grows past two entries.
     */
    private JSONArray storageCollectList = new JSONArray();

    /**
     * Clears the first-reply buffer before requesting slot one's detail. This makes onSuccess
     * treat the next reply as the first of the pair, even if an earlier run stopped after one
     * reply.
     */
    private void loadFirstEquipDetail() {
        // Same guard as every method here: a non-null hook that accepts the call runs dropVoid in
        // place of the body.
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24890)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24890);
            return;
        }
        ThunderUtil.canTrace(24890);
        equipJsonOne = null;
        loadEquipDetail(equipOne);
    }

    /**
     * True only when both slots hold an item. It gates selection, row masking, the button state
     * and the start of a comparison.
     */
    public boolean isBothSelected() {
        return equipOne != null && equipTwo != null;
    }

    /**
     * Refreshes the button first, then starts the two-step detail load only if both slots are
     * filled. With one or no slot filled, it does nothing further.
     */
    private void beginPk() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24889)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24889);
            return;
        }
        ThunderUtil.canTrace(24889);
        updateBeginButton();

        if (isBothSelected()) {
            // 先获取第一件商品详情，回调中再获取第二件
            loadFirstEquipDetail();
        }
    }

    /**
     * The button has three states. Both slots filled enables it with a start label. No slot
     * filled, or exactly one filled, disables it with a prompt asking for two items or for one
     * more. Example: after one pick the button stays disabled and asks for one more.
     */
    private void updateBeginButton() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24908)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24908);
            return;
        }
        ThunderUtil.canTrace(24908);
        if (isBothSelected()) {
            btnBeginPk.setEnabled(true);
            btnBeginPk.setText("开始对比");
        } else {
            if (equipOne == null && equipTwo == null) {
                btnBeginPk.setEnabled(false);
                btnBeginPk.setText("选择任意2件商品开始比较");
            } else {
                btnBeginPk.setEnabled(false);
                btnBeginPk.setText("再选择1件商品开始对比");
            }
        }
    }

    /**
     * Must run before initViews, because refreshSelectedViews draws slot one from the item passed
     * in key_equip_info. A missing extra leaves slot one empty.
     */
    private void readIntentExtras() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24887)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24887);
            return;
        }
        ThunderUtil.canTrace(24887);
        equipOne = getIntent().getParcelableExtra("key_equip_info");
        compareUrl = getIntent().getStringExtra("key_compare_url");
    }

    /**
     * Builds the row config, routes taps to this activity and installs an empty-state view.
     * Loading itself starts later, from loadCollectList.
     */
    private void initListView() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24899)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24899);
            return;
        }
        ThunderUtil.canTrace(24899);
        flowListView = (FlowListView) findViewById(R.id.flow_listview);

        // Anonymous subclass, so each row's look can depend on the activity's current picks.
        equipListAdapter = new EquipListConfig(getContext(), false) {
            public static Thunder dispatchThunder;

            @Override
            public void onBindEquip(NewEquipHolder holder, int position, Equip equip) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {NewEquipHolder.class, Integer.TYPE, Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, argTypes, this, dispatchThunder, false, 24883)) {
                        ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, argTypes, this, dispatchThunder, false, 24883);
                        return;
                    }
                }
                ThunderUtil.canTrace(24883);
                super.onBindEquip(holder, position, equip);

                // Every row shows its selection indicator; setSelected below decides whether it is
                // checked.
                holder.showSelected(true);

                // A row is checked when it equals the item in either slot.
                if ((equipOne != null && equipOne.equals(equip)) || (equipTwo != null && equipTwo.equals(equip))) {
                    holder.setSelected(true);
                } else {
                    holder.setSelected(false);
                }
                // Once two are picked, every other row is masked and disabled, so a third item
                // cannot be tapped. With fewer picks, all rows stay enabled. Example: with A and B
                // picked, row C gets the mask and setEnabled(false), while A and B stay tappable
                // so they can be unpicked.
                if (isBothSelected()) {
                    if (equip.equals(equipOne) || equip.equals(equipTwo)) {
                        holder.showDisabledMask(false);
                        holder.mView.setEnabled(true);
                    } else {
                        holder.showDisabledMask(true);
                        holder.mView.setEnabled(false);
                    }
                } else {
                    holder.showDisabledMask(false);
                    holder.mView.setEnabled(true);
                }
            }

            @Override
            protected void onParseEquips(List<Equip> equips, JSONObject extras) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equips, extras}, argTypes, this, dispatchThunder, false, 24882)) {
                        ThunderUtil.dropVoid(new Object[]{equips, extras}, argTypes, this, dispatchThunder, false, 24882);
                        return;
                    }
                }
                ThunderUtil.canTrace(24882);
                // Lets the base class parse the page first, then reports the parsed items to
                // ExposureTracer against this list view.
                super.onParseEquips(equips, extras);
                ExposureTracer.INSTANCE.traceList(equips, null, flowListView);
            }

            @Override
            public void onLoadComplete() {
                if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24881)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24881);
                    return;
                }
                ThunderUtil.canTrace(24881);
                // Runs the base completion handling, then makes the start button visible if it has
                // been bound.
                super.onLoadComplete();
                if (btnBeginPk != null) {
                    btnBeginPk.setVisibility(View.VISIBLE);
                }
            }
        };

        // Turns on selection mode in the config; the taps themselves still arrive at this
        // activity's onItemClick.
        equipListAdapter.setSelectable(true);
        flowListView.setOnItemClickListener(this);

        // The empty view's icon depends on AppSettings' style flag, and its text tells the user
        // there are no other collected role items.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_empty_result, null);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_icon)).setImageResource(
                AppSettings.getInstance().isNewStyle() ? R.drawable.icon_empty_data : R.drawable.icon_empty);
        ((TextView) emptyView.findViewById(R.id.tv_empty_txt)).setText("少侠尚未收藏其他角色商品哦～");
        flowListView.setEmptyView(emptyView);
    }

    /**
     * Both cards share one layout, so each field is looked up inside its own card root; the same
     * ids resolve to separate views. Must run before initEvents and before any bindEquipCard call,
     * since those use these fields without null checks.
     */
    private void bindViews() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24898)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24898);
            return;
        }
        ThunderUtil.canTrace(24898);
        layoutRoleOne = findViewById(R.id.layout_role_one);
        layoutRoleTwo = findViewById(R.id.layout_role_two);

        tvEquipNameOne = (TextView) layoutRoleOne.findViewById(R.id.tv_equip_name);
        ivRoleIconOne = (ImageView) layoutRoleOne.findViewById(R.id.iv_role_icon);
        tvSubTitleOne = (TextView) layoutRoleOne.findViewById(R.id.tv_sub_title);
        tvAreaServerOne = (TextView) layoutRoleOne.findViewById(R.id.tv_area_server);
        priceTextOne = (PriceTextView) layoutRoleOne.findViewById(R.id.txt_price_desc);
        flDeleteRoleOne = (FrameLayout) layoutRoleOne.findViewById(R.id.fl_delete_role);

        tvEquipNameTwo = (TextView) layoutRoleTwo.findViewById(R.id.tv_equip_name);
        ivRoleIconTwo = (ImageView) layoutRoleTwo.findViewById(R.id.iv_role_icon);
        tvSubTitleTwo = (TextView) layoutRoleTwo.findViewById(R.id.tv_sub_title);
        tvAreaServerTwo = (TextView) layoutRoleTwo.findViewById(R.id.tv_area_server);
        priceTextTwo = (PriceTextView) layoutRoleTwo.findViewById(R.id.txt_price_desc);
        flDeleteRoleTwo = (FrameLayout) layoutRoleTwo.findViewById(R.id.fl_delete_role);

        ivPkNotSelectOne = (ImageView) findViewById(R.id.iv_pk_not_select_one);
        ivPkNotSelectTwo = (ImageView) findViewById(R.id.iv_pk_not_select_two);
        btnBeginPk = (Button) findViewById(R.id.btn_begin_pk);
        llResultViewContainer = (LinearLayout) findViewById(R.id.ll_result_view_container);
        llSelectContainer = (LinearLayout) findViewById(R.id.ll_select_container);
    }

    /**
     * Requests one item's detail from query.py, always sending serverid. An item with an eid uses
     * get_equip_by_eid; otherwise get_equip_detail is used, keyed by game_ordersn. Example: eid
     * empty and game_ordersn set gives act=get_equip_detail with a game_ordersn param.
     */
    private void loadEquipDetail(Equip equip) {
        if (dispatchThunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, dispatchThunder, false, 24891)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, dispatchThunder, false, 24891);
                return;
            }
        }
        ThunderUtil.canTrace(24891);
        Bundle params = new Bundle();
        params.putInt("serverid", equip.serverid);
        params.putInt("show_income_receive_mode", 1);
        String act;
        if (TextUtils.isEmpty(equip.eid)) {
            act = "get_equip_detail";
            params.putString("game_ordersn", equip.game_ordersn);
        } else {
            act = "get_equip_by_eid";
            params.putString("eid", equip.eid);
        }
        params.putString("ecpt", "1");

        // Only onSuccess is overridden. Any other outcome takes JsonRequestCallback's own path,
        // and no next request is started from here.
        mProductFactory.getHttp().request(this, "query.py?act=" + act, params, new JsonRequestCallback(this, true) {
            public static Thunder dispatchThunder;

            @Override
            protected void onSuccess(JSONObject result) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, dispatchThunder, false, 24879)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, dispatchThunder, false, 24879);
                        return;
                    }
                }
                ThunderUtil.canTrace(24879);
                try {
                    // A missing equip key throws JSONException, which is caught below and shown as
                    // a format-error toast.
                    JSONObject jsonObject = result.getJSONObject("equip");
                    EquipHelper.prepareEquipJson(jsonObject);
                    // 两件商品详情都获取后再渲染对比结果
                    if (equipJsonOne == null) {
                        equipJsonOne = jsonObject;
                        // Starts the second request from inside the first callback. The replies
                        // therefore arrive in order, and slot one's data is always added before
                        // slot two's.
                        loadEquipDetail(equipTwo);
                    } else {
                        equipJsonTwo = jsonObject;
                        addCompareItem(equipJsonOne);
                        addCompareItem(equipJsonTwo);
                        // Resets both buffers so the next run again starts with slot one.
                        equipJsonOne = null;
                        equipJsonTwo = null;
                    }
                } catch (JSONException e) {
                    RoleComparePKActivity.this.showToast("物品数据格式错误");
                }
            }
        });
    }

    /**
     * Only detail objects whose storage_type is 4 are queued; any other type is skipped, and no
     * comparison is drawn for it. Each queued object is wrapped as {data: detail} and run through
     * EquipDataProcessor first.
     */
    private void addCompareItem(JSONObject jsonObject) throws JSONException {
        if (dispatchThunder != null) {
            Class[] argTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, dispatchThunder, false, 24892)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, dispatchThunder, false, 24892);
                return;
            }
        }
        ThunderUtil.canTrace(24892);
        if (jsonObject.optInt("storage_type") == 4) {
            JSONObject collectJsonOj = new JSONObject();
            try {
                collectJsonOj.put("data", jsonObject);
                EquipDataProcessor.Companion.process(collectJsonOj, mProductFactory);
            } catch (JSONException e) {
                // If processing throws, the stack trace is printed and the wrapper is still queued
                // as built so far.
                e.printStackTrace();
            }
            // The first add of a new run finds the old pair and starts a fresh array. The second
            // add brings it back to two, which is what triggers rendering.
            if (storageCollectList.length() == 2) {
                storageCollectList = new JSONArray();
            }
            storageCollectList.put(collectJsonOj);
            // Called on both adds; renderCompareWebView does nothing until the array reaches two
            // entries.
            renderCompareWebView(storageCollectList);
        }
    }

    private void renderCompareWebView(final JSONArray array) {
        if (dispatchThunder != null) {
            Class[] argTypes = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{array}, argTypes, this, dispatchThunder, false, 24893)) {
                ThunderUtil.dropVoid(new Object[]{array}, argTypes, this, dispatchThunder, false, 24893);
                return;
            }
        }
        ThunderUtil.canTrace(24893);
        // Arrays of any other size are ignored, so the first entry of each pair is only queued.
        if (array.length() == 2) {
            // Walks the children from the end, so removeViewAt does not shift the indexes still to
            // visit, and destroys each old WebView as it is removed.
            for (int i = this.llResultViewContainer.getChildCount() - 1; i >= 0; i--) {
                View child = this.llResultViewContainer.getChildAt(i);
                this.llResultViewContainer.removeViewAt(i);
                if (child instanceof WebView) {
                    ((WebView) child).destroy();
                }
            }
            // Empties the container, shows the result area and hides the picker.
            this.llResultViewContainer.removeAllViews();
            this.llResultViewContainer.setVisibility(View.VISIBLE);
            this.llSelectContainer.setVisibility(View.GONE);

            // Example: with no compare URL the path becomes www/role_compare.html, which is passed
            // through mProductFactory.getWebUrl before loading.
            String compareHtml = TextUtils.isEmpty(compareUrl) ? "role_compare.html" : compareUrl;
            String url = "www/" + compareHtml;
            CustomWebView webView = new CustomWebView(getContext());
            // Made non-focusable in both touch and normal modes.
            webView.setFocusableInTouchMode(false);
            webView.setFocusable(false);

            WebHookDispatcher hookDispatcher = WebViewHelper.Companion.createWebHookDispatcher(webView);
            // The array captured here keeps this pair. addCompareItem replaces storageCollectList
            // with a new array rather than adding to a full one, so later runs do not change it.
            hookDispatcher.addHandler(new SetupScriptHandler(new SetupScriptHandler.ScriptProvider() {
                public static Thunder dispatchThunder;

                @Override
                public String getScript() {
                    if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24880)) {
                        return (String) ThunderUtil.drop(new Object[0], null, this, dispatchThunder, false, 24880);
                    }
                    ThunderUtil.canTrace(24880);
                    // String.format uses JSONArray.toString, so the page receives the pair as an
                    // array literal, such as setup([{"data":{...}},{"data":{...}}]).
                    String script = String.format("javascript:setup(%s);", array);
                    return script;
                }
            }));

            webView.setWebHookDispatcher(hookDispatcher);
            // The web view fills the result container in both directions.
            this.llResultViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            webView.loadUrl(mProductFactory.getWebUrl(url));
            // The web view is registered with mDestroyHelper so it is torn down when the activity
            // ends; a later render destroys it when removing it from the container.
            mDestroyHelper.add(new DestroyHelper.WebViewDestroyable(webView));

            // Logged once per rendered pair, after the page load has been started.
            logCompareAction();
        }
    }

    /**
     * Only slot one is drawn here, since only slot one can be preset from the intent. When slot
     * one is empty this draws nothing.
     */
    private void refreshSelectedViews() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24897)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24897);
            return;
        }
        ThunderUtil.canTrace(24897);
        if (equipOne != null) {
            bindEquipCard(layoutRoleOne, tvEquipNameOne, tvSubTitleOne, tvAreaServerOne,
                    ivRoleIconOne, priceTextOne, ivPkNotSelectOne, equipOne);
        }
    }

    /**
     * Builds a goods_compare trace with equip_type role and both slots' game_ordersn. It
     * dereferences both slots, which beginPk checked before the load began.
     */
    private void logCompareAction() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24894)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24894);
            return;
        }
        ThunderUtil.canTrace(24894);
        TraceAction action = new TraceAction("goods_compare", "PK日志记录", true);
        action.put("equip_type", "role");
        action.put("equip1", equipOne.game_ordersn);
        action.put("equip2", equipTwo.game_ordersn);
        TraceManager.getInstance().traceAction(action);
    }

    /**
     * Back first leaves the result view for the picker. Only a back press with the picker showing
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24910)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24910);
            return;
        }
        ThunderUtil.canTrace(24910);
        if (isResultVisible()) {
            showSelectContainer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the first empty slot, slot one before slot two, draws its card and redraws the rows so
     * checks and masks match. With both slots full it only shows a toast. It does not update the
     * button; onItemClick calls updateBeginButton after it. Example: slot one empty and slot two
     * filled sends the pick to slot one.
     */
    private void selectEquip(Equip equip) {
        if (dispatchThunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, dispatchThunder, false, 24902)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, dispatchThunder, false, 24902);
                return;
            }
        }
        ThunderUtil.canTrace(24902);
        if (isBothSelected()) {
            ToastUtil.show(this, "您已经选择两件商品了！");
            return;
        }

        if (equipOne == null) {
            equipOne = equip;
            bindEquipCard(layoutRoleOne, tvEquipNameOne, tvSubTitleOne, tvAreaServerOne,
                    ivRoleIconOne, priceTextOne, ivPkNotSelectOne, equip);
            refreshList();
        } else if (equipTwo == null) {
            equipTwo = equip;
            bindEquipCard(layoutRoleTwo, tvEquipNameTwo, tvSubTitleTwo, tvAreaServerTwo,
                    ivRoleIconTwo, priceTextTwo, ivPkNotSelectTwo, equip);
            refreshList();
        }
    }

    /**
     * Starts the collected-list load. It depends on initListView having already created the config
     * and the list view.
     */
    private void initData() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24895)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24895);
            return;
        }
        ThunderUtil.canTrace(24895);
        loadCollectList();
    }

    /**
     * Toolbar, view binding and list setup come first, because the button state and slot one's
     * card use the views bound here.
     */
    private void initViews() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24896)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24896);
            return;
        }
        ThunderUtil.canTrace(24896);
        setupToolbar();
        bindViews();
        initListView();

        updateBeginButton();
        refreshSelectedViews();
    }

    /**
     * Registers the click handlers; every view used here was bound in bindViews.
     */
    private void initEvents() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24888)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24888);
            return;
        }
        ThunderUtil.canTrace(24888);
        flDeleteRoleOne.setOnClickListener(new View.OnClickListener() {
            public static Thunder dispatchThunder;

            @Override
            public void onClick(final View v) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, dispatchThunder, false, 24874)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, dispatchThunder, false, 24874);
                        return;
                    }
                }
                ThunderUtil.canTrace(24874);
                TraceManager.getInstance().traceClick(v, TraceEvents.COMPARE_DELETE_ROLE);

                // Switches back to the picker before clearing, so the result page for the old pair
                // stops showing once one of its slots empties.
                if (isResultVisible()) {
                    showSelectContainer();
                }
                clearEquipOne();
            }
        });
        flDeleteRoleTwo.setOnClickListener(new View.OnClickListener() {
            public static Thunder dispatchThunder;

            @Override
            public void onClick(View v) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, dispatchThunder, false, 24875)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, dispatchThunder, false, 24875);
                        return;
                    }
                }
                ThunderUtil.canTrace(24875);
                TraceManager.getInstance().traceClick(v, TraceEvents.COMPARE_DELETE_ROLE);

                if (isResultVisible()) {
                    showSelectContainer();
                }
                clearEquipTwo();
            }
        });
        btnBeginPk.setOnClickListener(new View.OnClickListener() {
            public static Thunder dispatchThunder;

            @Override
            public void onClick(View v) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, dispatchThunder, false, 24876)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, dispatchThunder, false, 24876);
                        return;
                    }
                }
                ThunderUtil.canTrace(24876);
                TraceManager.getInstance().traceClick(v, TraceEvents.COMPARE_BEGIN_PK);
                // The button is only enabled with both slots filled, and beginPk checks that again
                // before loading.
                beginPk();
            }
        });
        layoutRoleOne.setOnClickListener(new View.OnClickListener() {
            public static Thunder dispatchThunder;

            @Override
            public void onClick(View v) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, dispatchThunder, false, 24877)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, dispatchThunder, false, 24877);
                        return;
                    }
                }
                ThunderUtil.canTrace(24877);
                TraceManager.getInstance().traceClick(v, TraceEvents.COMPARE_ROLE_ONE);

                // Card taps open the item's detail page only while results are showing; in the
                // picker view a card tap only logs the click.
                if (isResultVisible()) {
                    if (equipOne != null) {
                        EquipHelper.openEquipDetail(
                                getContext(), equipOne, ScanAction.ROLE_COMPARE);
                    }
                }
            }
        });
        layoutRoleTwo.setOnClickListener(new View.OnClickListener() {
            public static Thunder dispatchThunder;

            @Override
            public void onClick(View v) {
                if (dispatchThunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, dispatchThunder, false, 24878)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, dispatchThunder, false, 24878);
                        return;
                    }
                }
                ThunderUtil.canTrace(24878);
                TraceManager.getInstance().traceClick(v, TraceEvents.COMPARE_ROLE_TWO);

                // Same rule as slot one's card, applied to slot two.
                if (isResultVisible()) {
                    if (equipTwo != null) {
                        EquipHelper.openEquipDetail(getContext(), equipTwo, ScanAction.ROLE_COMPARE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (dispatchThunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, dispatchThunder, false, 24885)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, dispatchThunder, false, 24885);
                return;
            }
        }
        ThunderUtil.canTrace(24885);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_compare);

        // The order matters. The extras set slot one; initViews binds the views and the list;
        // initData starts loading through them; and initEvents attaches listeners to the views
        // bound in initViews.
        readIntentExtras();
        initViews();
        initData();
        initEvents();

        // Listens for local.collect_changed for the activity's lifetime; onDestroy unregisters it.
        BroadcastUtil.register(getContext(), collectChangedReceiver, "local.collect_changed");
    }

    /**
     * Reloads the collected list on each collect-changed broadcast, rebuilding the request config
     * every time.
     */
    private BroadcastReceiver collectChangedReceiver = new BroadcastReceiver() {
        public static Thunder dispatchThunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (dispatchThunder != null) {
                Class[] argTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, dispatchThunder, false, 24884)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, dispatchThunder, false, 24884);
                    return;
                }
            }
            ThunderUtil.canTrace(24884);
            loadCollectList();
        }
    };

    @Override
    protected void onDestroy() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24886)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24886);
            return;
        }
        ThunderUtil.canTrace(24886);
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, after the base destroy has run.
        BroadcastUtil.unregister(getContext(), collectChangedReceiver);
    }

    /**
     * The result container's visibility is the only record of which mode the screen is in. A null
     * container counts as not showing.
     */
    public boolean isResultVisible() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24911)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, dispatchThunder, false, 24911);
        }
        ThunderUtil.canTrace(24911);
        return llResultViewContainer != null && llResultViewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Tapping a picked row unpicks it; tapping any other row tries to pick it into a free slot.
     * The button is refreshed last in all three cases. Example: slot one holds A; tapping A clears
     * slot one, and the button then asks for two items.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dispatchThunder != null) {
            Class[] argTypes = {AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, dispatchThunder, false, 24913)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, dispatchThunder, false, 24913);
                return;
            }
        }
        ThunderUtil.canTrace(24913);
        // Rows are read from the config's adapter by position, and a null item is ignored.
        Equip currentSelectedEquip = (Equip) equipListAdapter.getAdapter().getItem(position);
        if (currentSelectedEquip == null) {
            return;
        }
        if (isEquipOne(currentSelectedEquip)) {
            clearEquipOne();
        } else if (isEquipTwo(currentSelectedEquip)) {
            clearEquipTwo();
        } else {
            selectEquip(currentSelectedEquip);
        }
        updateBeginButton();
    }

    public boolean isEquipOne(Equip currentSelectedEquip) {
        if (dispatchThunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{currentSelectedEquip}, argTypes, this, dispatchThunder, false, 24900)) {
                return (Boolean) ThunderUtil.drop(new Object[]{currentSelectedEquip}, argTypes, this, dispatchThunder, false, 24900);
            }
        }
        ThunderUtil.canTrace(24900);
        // Compares with Equip.equals, so a different object that equals slot one's item still
        // counts as slot one.
        return equipOne != null && equipOne.equals(currentSelectedEquip);
    }

    public boolean isEquipTwo(Equip currentSelectedEquip) {
        if (dispatchThunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{currentSelectedEquip}, argTypes, this, dispatchThunder, false, 24901)) {
                return (Boolean) ThunderUtil.drop(new Object[]{currentSelectedEquip}, argTypes, this, dispatchThunder, false, 24901);
            }
        }
        ThunderUtil.canTrace(24901);
        // Same test as isEquipOne, against slot two.
        return equipTwo != null && equipTwo.equals(currentSelectedEquip);
    }

    /**
     * Empties slot one, binding null to hide the card and show the placeholder, then redraws the
     * rows and the button. Slot two is left as it is, so the next pick fills slot one.
     */
    public void clearEquipOne() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24903)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24903);
            return;
        }
        ThunderUtil.canTrace(24903);
        equipOne = null;
        bindEquipCard(layoutRoleOne, tvEquipNameOne, tvSubTitleOne, tvAreaServerOne,
                ivRoleIconOne, priceTextOne, ivPkNotSelectOne, null);
        refreshList();
        updateBeginButton();
    }

    /**
     * Mirror of clearEquipOne for slot two; slot one keeps its item.
     */
    public void clearEquipTwo() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24904)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24904);
            return;
        }
        ThunderUtil.canTrace(24904);
        equipTwo = null;
        bindEquipCard(layoutRoleTwo, tvEquipNameTwo, tvSubTitleTwo, tvAreaServerTwo,
                ivRoleIconTwo, priceTextTwo, ivPkNotSelectTwo, null);
        refreshList();
        updateBeginButton();
    }

    /**
     * Rebinds the rows, which re-runs onBindEquip so checks, masks and enabled states follow the
     * current slots.
     */
    public void refreshList() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24906)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24906);
            return;
        }
        ThunderUtil.canTrace(24906);
        flowListView.refreshViews();
    }

    public void setTextView(TextView tvAreaServer, String content) {
        if (dispatchThunder != null) {
            Class[] argTypes = {TextView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tvAreaServer, content}, argTypes, this, dispatchThunder, false, 24907)) {
                ThunderUtil.dropVoid(new Object[]{tvAreaServer, content}, argTypes, this, dispatchThunder, false, 24907);
                return;
            }
        }
        ThunderUtil.canTrace(24907);
        tvAreaServer.setText(content);
    }

    /**
     * Points the config at user_info.py collect_list with scope=current and storage_type 4,
     * reinstalls it on the list and starts loading. Called from initData and from every
     * collect-changed broadcast.
     */
    public void loadCollectList() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24909)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24909);
            return;
        }
        ThunderUtil.canTrace(24909);
        Bundle params = new Bundle();
        params.putInt("storage_type", 4);
        equipListAdapter.setRequestConfig(RequestConfigFactory.create(mProductFactory, "user_info.py?act=collect_list&scope=current", params));
        flowListView.setConfig(equipListAdapter);
        flowListView.startLoad();
    }

    /**
     * Hides the result area and shows the picker. The web view stays in the container until the
     * next render removes and destroys it.
     */
    public void showSelectContainer() {
        if (dispatchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, dispatchThunder, false, 24912)) {
            ThunderUtil.dropVoid(new Object[0], null, this, dispatchThunder, false, 24912);
            return;
        }
        ThunderUtil.canTrace(24912);
        if (llResultViewContainer != null) {
            llResultViewContainer.setVisibility(View.GONE);
        }
        llSelectContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Draws one slot card from an item. Passing null hides the card and shows the not-selected
     * image instead.
     */
    public void bindEquipCard(View roleView, TextView tvEquipName, TextView tvSubTitle, TextView tvAreaServer, ImageView ivRoleIcon, PriceTextView priceText, ImageView ivPkNotSelect, Equip equip) {
        if (dispatchThunder != null) {
            Class[] argTypes = {View.class, TextView.class, TextView.class, TextView.class, ImageView.class, PriceTextView.class, ImageView.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{roleView, tvEquipName, tvSubTitle, tvAreaServer, ivRoleIcon, priceText, ivPkNotSelect, equip}, argTypes, this, dispatchThunder, false, 24905)) {
                ThunderUtil.dropVoid(new Object[]{roleView, tvEquipName, tvSubTitle, tvAreaServer, ivRoleIcon, priceText, ivPkNotSelect, equip}, argTypes, this, dispatchThunder, false, 24905);
                return;
            }
        }
        ThunderUtil.canTrace(24905);
        if (equip == null) {
            ivPkNotSelect.setVisibility(View.VISIBLE);
            roleView.setVisibility(View.GONE);
            return;
        }

        ivPkNotSelect.setVisibility(View.GONE);
        roleView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(ivRoleIcon, equip.icon);
        tvEquipName.setText(equip.equip_name);
        // An empty subtitle is written as empty text, so a card reused for a new pick does not
        // keep the previous item's subtitle.
        if (!TextUtils.isEmpty(equip.subtitle)) {
            tvSubTitle.setText(equip.subtitle);
        } else {
            tvSubTitle.setText("");
        }
        // Example: area_name X and server_name Y give "X-Y"; a server name alone gives "Y"; no
        // server name gives blank text even when area_name is set.
        if (TextUtils.isEmpty(equip.server_name)) {
            setTextView(tvAreaServer, "");
        } else {
            if (TextUtils.isEmpty(equip.area_name)) {
                setTextView(tvAreaServer, equip.server_name);
            } else {
                setTextView(tvAreaServer,
                        String.format("%s-%s", equip.area_name, equip.server_name));
            }
        }
        // The price value is passed to setPriceFen unchanged.
        priceText.setPriceFen(equip.price);
    }
}
