package com.netease.xyqcbg.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.condition.adapter.RecentFilterAdapter;
import com.netease.cbg.condition.adapter.RecentSelectEquipAdapter;
import com.netease.cbg.condition.adapter.RecentSelectLingshiAdapter;
import com.netease.cbg.condition.model.WjdEquip;
import com.netease.cbg.condition.model.WjdLingShi;
import com.netease.cbg.config.group.EquipTypeRelateConfigGroup;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.OcrEntryManager;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.activities.ServerListBase;
import com.netease.xyqcbg.common.RecentSelectFilterHelper;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.BroadcastSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ServerSelectCallback;

import app.config.DeepseekFilterConfig;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;

/**
 * The view is its own View.OnClickListener for the four server-scope views registered in
 * initServer, and onClick tells them apart by view id.
 */
public class AdvancedFilterView extends FilterView implements View.OnClickListener {

    private TextView mTxtTopTitle;
    private ImageView mImageViewBack;
    private TextView mTvSelectAppointServer;
    private TextView mTvCanBuyServer;
    /**
     * Shows the name of an appointed server, or an all-server label, while selectedServerType is 3
     * or 4; clicking it goes back to the stored scope through initSavedServerState.
     */
    private Button mBtnAppointedServer;
    private TextView mTvSelfServer;

    /**
     * The two views below swap visibility: the select row shows for scope types 1 and 2, and the
     * appointed row shows for types 3 and 4.
     */
    private View mViewSelectAppointServer;
    private View mViewAppointedServer;
    private View mViewSelectCanBuyServer;
    private View mViewServerGroup;
    private View mRecentSelectContainer;
    /**
     * Created in initRecentSelectViews; closeRecentMenu and isRecentMenuOpen check it for null,
     * while saveRecentSelectData uses it directly and so needs init to have run.
     */
    public RecentSelectFilterHelper mRecentHelper;
    /**
     * Reassigned on each saveRecentSelectLabels call to whichever of the two preference files
     * matches currentSearchType.
     */
    public SharedPreferences pref;

    /**
     * Set only when chooseCanBuyServer returns a concrete server, and used by
     * updateServerSelectedState and notifyServerChanged to refill a type-2 scope that arrives with
     * no server.
     */
    public ServerTypeInfo mLastCanBuyServer;
    /**
     * Read only inside initRecentSelectViews, so showRecentlySelectEntrance has to be called
     * before init for it to have any effect.
     */
    public boolean mShowRecentlySelectEntrance = true;

    /**
     * Captured the first time initBottomView runs and replaced by setConfirmBtnText; it is put
     * back on the normal button whenever the current search type does not support deep search.
     */
    private String mOriginalNormalConfirmText; // 普通搜索按钮的原始文本
    /**
     * Holds the store's args change tag as last read by initParams or written by saveArgs;
     * checkArgsChanged treats any other store value as an outside change.
     */
    private String mLastArgsChangeTag;
    /**
     * Stays null until saveServerState runs, so until then any non-null tag in the store makes
     * checkServerStateChanged reload the saved server state.
     */
    private String mLastServerChangeTag;
    /**
     * Starts false so the first onItemSelected callback of the server spinner is swallowed and
     * only later selections start a server choice.
     */
    private boolean mIsSpinnerItemClick = false;
    /**
     * Text shown in the closed server spinner; updateServerSelectedState sets it for each scope
     * type and then notifies the adapter so getView picks it up.
     */
    private String mServiceSelectText = "";
    private RecyclerView rvRecentSelect;
    private LinearLayout mRecentSelectLayout;
    private RecentFilterAdapter mRecentFilterAdapter;


    /**
     * Newest-first lists that saveRecentSelectLabels prepends to each time it parses a complete
     * selection; the stored history string, not these lists, is what showRecentSelect reads back.
     */
    private List<WjdEquip> mWjdEquipRecentSelect = new ArrayList<>();
    /**
     * Set only by the three-argument init and by setSearchType; when non-null, getArgs writes it
     * as search_type in place of getCurrentSearchType().
     */
    private String currentSearchType;
    private List<WjdLingShi> mWjdLingshiRecentSelect = new ArrayList<>();

    /**
     * Adapter for the server-scope spinner: the closed view always shows mServiceSelectText
     * whatever position is selected, while each dropdown row shows its own item text.
     */
    private ListBaseAdapter mServiceSelectAdapter = new ListBaseAdapter<String>(getContext()) {
        public static Thunder thunder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; the label is rewritten on every call, which is why
            // notifyDataSetChanged after a scope change is enough to refresh the closed spinner.
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, new Class[]{int.class, View.class, ViewGroup.class}, this, thunder, false, 25214)) {
                ThunderUtil.canTrace(25214);
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_include_search_type_item, parent, false);
                }
                TextView tvName = convertView.findViewById(R.id.txt_name);
                tvName.setText(mServiceSelectText);
                View tvDesc = convertView.findViewById(R.id.tv_desc);
                // The description line of the shared item layout is not used for this spinner and
                // is hidden on every bind.
                tvDesc.setVisibility(View.GONE);
                return convertView;
            } else {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, new Class[]{int.class, View.class, ViewGroup.class}, this, thunder, false, 25214);
            }
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, new Class[]{int.class, View.class, ViewGroup.class}, this, thunder, false, 25215)) {
                ThunderUtil.canTrace(25215);
                String serverSelectType = (String) this.getItem(position);
                // A fresh row is inflated on each call with no parent and convertView is not
                // reused, so every dropdown row is built new.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_dropdown, null);
                TextView serviceSelect = (TextView) view.findViewById(R.id.tv_label);
                View divider = view.findViewById(R.id.view_divider);
                serviceSelect.setText(serverSelectType);
                // Only the last row hides its divider; with three items, positions 0 and 1 show a
                // divider and position 2 does not.
                if (position != getDatas().size() - 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                return view;
            } else {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, new Class[]{int.class, View.class, ViewGroup.class}, this, thunder, false, 25215);
            }
        }
    };

    /**
     * While this static field is null, every guarded method in the class runs its own body; once
     * it is set and ThunderUtil.canDrop returns true for a call, ThunderUtil.drop or dropVoid
     * receives the arguments, their types and the method's integer id, and its result is returned
     * in place of the body.
     */
    public static Thunder thunder;

    public AdvancedFilterView(Context context) {
        super(context);
    }

    public AdvancedFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ServerTypeInfo getLastCanBuyServer() {
        return mLastCanBuyServer;
    }


    /**
     * Cancels each order in the response's order_list; reached from the second button of the
     * dialog shown after a lowest-price order is placed.
     */
    private void cancelOrders(JSONObject response) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25113)) {
            ThunderUtil.canTrace(25113);
            try {
                JSONArray orderListJson = response.optJSONArray("order_list");
                List<Order> orders = Order.parseList(orderListJson);
                for (int i = 0; i < orders.size(); i++) {
                    Order order = orders.get(i);
                    Map<String, String> params = new HashMap<>();
                    params.put("act", "cancel_order");
                    params.put("serverid", "" + mProductFactory.getSelectedServer().getServerId());
                    params.put("order_sn", order.orderid_to_epay);
                    // Every order gets its own callback, which on success only sends a broadcast
                    // through BroadcastSender so other screens can refresh.
                    BaseHttpCallback baseHttpCallback = new BaseHttpCallback(this.getContext()) {
                        public static Thunder thunder;

                        @Override
                        public void onSuccess(JSONObject response) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25067)) {
                                ThunderUtil.canTrace(25067);
                                BroadcastSender.notifyWithoutBundle(getContext());
                            } else {
                                ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25067);
                            }
                        }
                    };
                    // Requests go out one per order without waiting for each other, so cancels may
                    // finish in any order.
                    OrderApi.INSTANCE.cancelOrder(mProductFactory, order.orderid_to_epay, baseHttpCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25113);
        }
    }

    /**
     * Splits the stored history string on underscores into one entry per selection: "a b 3_c d 4"
     * becomes ["a b 3", "c d 4"], and a string with no underscore becomes a one-element list. The
     * split branch returns a fixed-size Arrays.asList view.
     */
    private List<String> converToList(String labels) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{labels}, new Class[]{String.class}, this, thunder, false, 25111)) {
            ThunderUtil.canTrace(25111);
            List<String> labelList = new ArrayList<>();
            if (!labels.contains("_")) {
                labelList.add(labels);
            } else {
                labelList = Arrays.asList(labels.split("_"));
            }
            return labelList;
        } else {
            return (List<String>) ThunderUtil.drop(new Object[]{labels}, new Class[]{String.class}, this, thunder, false, 25111);
        }
    }

    /**
     * Turns each space-separated history entry into a WjdEquip: three tokens go to the companion
     * factory, four tokens to the constructor, and the last token must parse as an int or
     * NumberFormatException propagates. Entries of any other length add null, so the output always
     * has the same size as the input.
     */
    private List<WjdEquip> convertToWjdEquip(List<String> labelList) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{labelList}, new Class[]{List.class}, this, thunder, false, 25109)) {
            ThunderUtil.canTrace(25109);
            List<WjdEquip> wjdEquipList = new ArrayList<>();
            for (int i = 0; i < labelList.size(); i++) {
                List<String> eachItem = Arrays.asList(labelList.get(i).split(" "));
                WjdEquip wjdEquip;
                // For example "x y 5" gives createWjdEquip("x", "y", 5), and "x y p,q 5" gives new
                // WjdEquip("x", "y", "p,q", 5), because saveRecentSelectLabels joins middle tokens
                // with commas to keep them one token.
                if (eachItem.size() == 3) {
                    wjdEquip = WjdEquip.Companion.createWjdEquip(eachItem.get(0), eachItem.get(1),
                            Integer.parseInt(eachItem.get(2)));
                } else if (eachItem.size() == 4) {
                    wjdEquip = new WjdEquip(eachItem.get(0), eachItem.get(1), eachItem.get(2),
                            Integer.parseInt(eachItem.get(3)));
                } else {
                    wjdEquip = null;
                }
                wjdEquipList.add(wjdEquip);
            }
            return wjdEquipList;
        } else {
            return (List<WjdEquip>) ThunderUtil.drop(new Object[]{labelList}, new Class[]{List.class}, this, thunder, false, 25109);
        }
    }

    /**
     * Each entry must have at least three space-separated tokens with an int third token; "x y 7"
     * becomes new WjdLingShi("x", "y", 7), and a shorter entry or a non-numeric count throws out
     * of the method.
     */
    private List<WjdLingShi> convertToWjdLingshi(List<String> labelList) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{labelList}, new Class[]{List.class}, this, thunder, false, 25110)) {
            ThunderUtil.canTrace(25110);
            List<WjdLingShi> wjdLincgshiList = new ArrayList<>();
            for (int i = 0; i < labelList.size(); i++) {
                List<String> eachItem = Arrays.asList(labelList.get(i).split(" "));
                WjdLingShi wjdEquip = new WjdLingShi(eachItem.get(0), eachItem.get(1),
                        Integer.parseInt(eachItem.get(2)));
                wjdLincgshiList.add(wjdEquip);
            }
            return wjdLincgshiList;
        } else {
            return (List<WjdLingShi>) ThunderUtil.drop(new Object[]{labelList}, new Class[]{List.class}, this, thunder, false, 25110);
        }
    }

    /**
     * Opens the activity's server chooser and, on success, switches to scope type 3 (all servers,
     * keeping the chosen open-server type) when the result is the empty server, or to type 4 with
     * the chosen server otherwise. Nothing happens when the view is not hosted by a
     * CbgBaseActivity.
     */
    private void chooseAppointServer() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25127)) {
            ThunderUtil.canTrace(25127);
            if (getContext() == null) {
                return;
            }
            if (getContext() instanceof CbgBaseActivity) {
                ((CbgBaseActivity) getContext()).chooseServerWithOptions(new ServerSelectCallback() {
                    public static Thunder thunder;

                    @Override
                    public void onSelectSuccess(Server server, int openServerType) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{server, new Integer(openServerType)}, new Class[]{Server.class, int.class}, this, thunder, false, 25065)) {
                            ThunderUtil.canTrace(25065);
                            // The choice only changes the UI and mSelectTypeInfo; it reaches the
                            // store only when a later confirm calls saveServerState, which ignores
                            // types 3 and 4.
                            if (ServerListBase.checkEmptyServer(server)) {
                                ServerTypeInfo info = new ServerTypeInfo(3);
                                info.openServerType = openServerType;
                                updateServerSelectedState(info);
                            } else {
                                updateServerSelectedState(new ServerTypeInfo(4, server));
                            }
                        } else {
                            ThunderUtil.dropVoid(new Object[]{server, new Integer(openServerType)}, new Class[]{Server.class, int.class}, this, thunder, false, 25065);
                        }
                    }
                }, true, true);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25127);
        }
    }

    /**
     * Opens the area chooser for tradable servers; an empty result becomes scope type 3 flagged
     * canBuyType, and a concrete server becomes type 2 with that server.
     */
    private void chooseCanBuyServer() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25126)) {
            ThunderUtil.canTrace(25126);
            if (getContext() == null) {
                return;
            }
            if (getContext() instanceof CbgBaseActivity) {
                ((CbgBaseActivity) getContext()).startAreaSelect(new ServerSelectCallback() {
                    public static Thunder thunder;

                    @Override
                    public void onSelectSuccess(Server server, int openServerType) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{server, new Integer(openServerType)}, new Class[]{Server.class, int.class}, this, thunder, false, 24962)) {
                            ThunderUtil.canTrace(24962);
                            if (ServerListBase.checkEmptyServer(server)) {
                                ServerTypeInfo info = new ServerTypeInfo(3);
                                info.openServerType = openServerType;
                                info.canBuyType = true;
                                updateServerSelectedState(info);
                            } else {
                                ServerTypeInfo info = new ServerTypeInfo(2, server);
                                updateServerSelectedState(info);
                                // The copy is taken after the UI update and keeps the concrete
                                // server, so a later type-2 state with no server can fall back to
                                // it.
                                mLastCanBuyServer = new ServerTypeInfo(info);
                            }
                        } else {
                            ThunderUtil.dropVoid(new Object[]{server, new Integer(openServerType)}, new Class[]{Server.class, int.class}, this, thunder, false, 24962);
                        }
                    }
                }, true, true, true);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25126);
        }
    }


    /**
     * Opens OrderConfirmActivity with the parsed orders under key_order_list; reached from the
     * first button of the lowest-price dialog.
     */
    private void confirmBuy(JSONObject response) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25114)) {
            ThunderUtil.canTrace(25114);
            try {
                JSONArray orderListJson = response.optJSONArray("order_list");
                List<Order> orderList = Order.parseList(orderListJson);
                Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                // The raw cast needs Order.parseList to return an ArrayList; anything else throws
                // ClassCastException, which the catch below logs, and no screen opens.
                intent.putParcelableArrayListExtra("key_order_list", (ArrayList) orderList);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25114);
        }
    }

    /**
     * Shared confirm path for the normal and deep-search buttons; exactly one listener is expected
     * to be non-null, and the normal one wins if both are.
     */
    private void confirmWithListener(OnConfirmListener onConfirmListener, OnDeepSeekConfirmListener deepSeekConfirmListener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{onConfirmListener, deepSeekConfirmListener}, new Class[]{OnConfirmListener.class, OnDeepSeekConfirmListener.class}, this, thunder, false, 25118)) {
            ThunderUtil.canTrace(25118);
            // checkArgs comes first so nothing is recorded or saved when the form is invalid.
            if (!checkArgs()) {
                return;
            }
            // The steps run in this order: record the recent selection, save the args under the
            // search type (which also bumps the args change tag), and persist the server scope.
            // Server args are merged only afterwards, so the saved args and history hold filter
            // fields alone while the listener receives both.
            JSONObject args = getArgs();
            saveRecentSelectData(args);
            saveArgs(getCurrentSearchType(), args);
            saveServerState();
            JsonBundleUtils.mergeJson(args, getServerArgs());

            if (onConfirmListener != null) {
                // The listener receives a copy of the scope, so later changes to mSelectTypeInfo
                // do not reach what it was given.
                onConfirmListener.onConfirm(JsonBundleUtils.jsonToBundle(args), new ServerTypeInfo(mSelectTypeInfo));
            } else if (deepSeekConfirmListener != null) {
                // 深度搜索需满足配置的最少有效筛选条件数
                JSONObject limitConfig = EquipTypeRelateConfigGroup.Companion.buildAiFilterLimit(
                        getCurrentSearchType(),
                        mProductFactory);
                // With a config of limit_count 2 and only one condition holding non-empty args,
                // the toast shows limit_tip and the deep search is not started. By this point the
                // args have already been saved and recorded. A config without limit_count reads as
                // 0 and never blocks.
                if (limitConfig != null) {
                    int limitCount = limitConfig.optInt("limit_count");
                    String limitTip = limitConfig.optString("limit_tip");
                    int validConditionCount = getValidConditionCount();
                    if (validConditionCount < limitCount) {
                        ToastUtils.showToastText(getContext(), limitTip);
                        return;
                    }
                }

                deepSeekConfirmListener.onConfirm(JsonBundleUtils.jsonToBundle(args), new ServerTypeInfo(mSelectTypeInfo));
            }
            // Cleared only after a listener has been called, so the early returns above leave the
            // flag as it was.
            mIsNeedShowMaterialFlag = false;
        } else {
            ThunderUtil.dropVoid(new Object[]{onConfirmListener, deepSeekConfirmListener}, new Class[]{OnConfirmListener.class, OnDeepSeekConfirmListener.class}, this, thunder, false, 25118);
        }
    }

    /**
     * Counts conditions whose current args are not empty JSON; three conditions of which one is
     * filled gives 1. It feeds the deep-search minimum check in confirmWithListener.
     */
    private int getValidConditionCount() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25122)) {
            ThunderUtil.canTrace(25122);
            int validConditionCount = 0;
            for (BaseCondition condition : mFilterConditions) {
                if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                    validConditionCount++;
                }
            }
            return validConditionCount;
        } else {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25122);
        }
    }

    /**
     * Looks up the JSON string stored under the search type; a missing, empty or unparsable value
     * yields a new empty object, so callers never get null and can mutate the result freely.
     */
    private JSONObject getSavedArgs(String searchType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 25147)) {
            ThunderUtil.canTrace(25147);
            String argsStr = mProductFactory.getServerListStore().getString(searchType, null);
            if (TextUtils.isEmpty(argsStr)) {
                return new JSONObject();
            }
            try {
                return new JSONObject(argsStr);
            } catch (JSONException e) {
                return new JSONObject();
            }
        } else {
            return (JSONObject) ThunderUtil.drop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 25147);
        }
    }

    /**
     * Restyles the confirm area for the current search type: if the deep-search config supports
     * it, both buttons show config texts and the deep button is wired; otherwise the deep layout
     * is hidden and the normal button gets its original text back. It runs from initView and again
     * after every switchSearchType.
     */
    private void initBottomView() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25120)) {
            ThunderUtil.canTrace(25120);
            final Button btnSearchNormal = getNormalConfirmButton();

            // The text is captured only once, before any config text replaces it, so later runs of
            // the unsupported branch can restore the real original.
            if (TextUtils.isEmpty(mOriginalNormalConfirmText)) {
                mOriginalNormalConfirmText = btnSearchNormal.getText().toString();
            }

            DeepseekFilterConfig deepseekFilterConfig = mProductFactory.getConfigLoader().aiAgentSearchConfig.getConfig();

            Button btnSearchDeepseek = getDeepSeekConfirmButton();

            View layoutDeepseekFilterConfirm = findViewById(R.id.layout_deepseek_filter_confirm);

            if (deepseekFilterConfig.isSupportedFilterSearchType(getCurrentSearchType())) {
                btnSearchNormal.setBackgroundResource(R.drawable.selector_btn_solid_black_corner);
                btnSearchNormal.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.text_color_normal_filter_button_text));
                layoutDeepseekFilterConfirm.setVisibility(View.VISIBLE);
                btnSearchDeepseek.setText(deepseekFilterConfig.getFilterDeepseekConfirmButtonText().getText());
                btnSearchNormal.setText(deepseekFilterConfig.getFilterNormalConfirmButtonText().getText());
                TextView tvLabel = (TextView) findViewById(R.id.tv_deepseek_label);
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(deepseekFilterConfig.getFilterDeepseekConfirmButtonLabelText().getText());
                // The deep button routes through confirmWithListener with only the deep-search
                // listener, which turns on the minimum-condition check.
                btnSearchDeepseek.setOnClickListener(v -> {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25152)) {
                        ThunderUtil.canTrace(25152);
                        EventTracker.getInstance().trackViewEvent(v, ClickEvent.DEEPSEEK_CONFIRM);
                        confirmWithListener(null, mOnDeepSeekConfirmListener);
                    } else {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25152);
                    }
                });

            } else {
                // The deep button keeps whatever click listener an earlier supported run set, but
                // it sits inside the hidden layout.
                layoutDeepseekFilterConfirm.setVisibility(View.GONE);
                btnSearchNormal.setBackgroundResource(R.drawable.selector_btn_solid_red_corner_new);
                btnSearchNormal.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.color_for_primary_button));
                if (!TextUtils.isEmpty(mOriginalNormalConfirmText)) {
                    btnSearchNormal.setText(mOriginalNormalConfirmText);
                }
            }

            // The normal button's listener is replaced on every run; in initView, initWjdEquipUi
            // runs after this method so its order-placing listener is the one that stays in that
            // mode.
            btnSearchNormal.setOnClickListener(v -> {
                if (thunder == null || !ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25151)) {
                    ThunderUtil.canTrace(25151);
                    EventTracker.getInstance().trackViewEvent(v, ClickEvent.NORMAL_CONFIRM);
                    confirmWithListener(mOnConfirmListener, null);
                } else {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25151);
                }
            });
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25120);
        }
    }

    /**
     * Snapshots the store's args tag at init, so checkArgsChanged reacts only to writes made after
     * this view was set up.
     */
    private void initParams() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25116)) {
            ThunderUtil.canTrace(25116);
            mLastArgsChangeTag = mProductFactory.getServerListStore().argsChangeTag.read();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25116);
        }

    }

    /**
     * Wires the recent-selection entrance icon, the OCR scan entrance and a
     * RecentSelectFilterHelper bound to the recent container for the given use type.
     */
    private void initRecentSelectViews(String mCurrentUseType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25130)) {
            ThunderUtil.canTrace(25130);
            mRecentSelectContainer = findViewById(R.id.layout_recent_container);

            View recentlySelectImg = findViewById(R.id.iv_recently_select);
            if (mShowRecentlySelectEntrance) {
                recentlySelectImg.setVisibility(View.VISIBLE);
            } else {
                recentlySelectImg.setVisibility(View.GONE);
            }
            recentlySelectImg.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24992)) {
                        ThunderUtil.canTrace(24992);
                        showRecentlySelectUI();
                        EventTracker.getInstance().track(ClickEvent.RECENT_SELECT_ENTRANCE);
                    } else {
                        ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24992);
                    }
                }
            });
            OcrEntryManager.INSTANCE.bindScanEntrance(mProductFactory, findViewById(R.id.iv_camera_ocr), ClickEvent.OCR_SCAN_ENTRANCE);

            // A new helper is made on each call, so calling init again replaces the previous
            // helper and its click listener.
            mRecentHelper = new RecentSelectFilterHelper(mProductFactory, mCurrentUseType);
            mRecentHelper.bind(mRecentSelectContainer);
            mRecentHelper.setItemClickListener(new RecentSelectFilterHelper.ItemClickListener() {
                public static Thunder thunder;


                @Override
                public void onItemClick(JSONObject args) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 24967)) {
                        ThunderUtil.canTrace(24967);
                        try {
                            // Each recorded selection carries its search_type_key; an index below
                            // zero means the spinner does not list that type, so it is set as a
                            // category search type instead of being selected in the spinner.
                            int matchCurrentSearchTypePos = getIndexBySearchType(args.optString("search_type_key"));
                            String searchType = args.optString("search_type_key");
                            if (matchCurrentSearchTypePos < 0) {
                                setCategorySearchType(searchType);
                            } else {
                                mSpinnerSearchtype.setSelection(matchCurrentSearchTypePos);
                            }
                            // The reset and apply steps run 50 ms later on the UI thread, after
                            // this handler has returned and the search-type change above has been
                            // requested; resetArgs first clears fields so values absent from the
                            // recorded args do not stay on screen.
                            mSpinnerSearchtype.postDelayed(new Runnable() {
                                public static Thunder thunder;

                                @Override
                                public void run() {
                                    if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25156)) {
                                        ThunderUtil.canTrace(25156);
                                        resetArgs();
                                        setArgs(args);
                                    } else {
                                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25156);
                                    }
                                }
                            }, 50);
                        } catch (Exception e) {
                            MainThreadErrorCatcher.reportFilterError(e);
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 24967);
                    }
                }

            });
        } else {
            ThunderUtil.dropVoid(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25130);
        }
    }


    /**
     * Rebuilds the scope from the store's currentServerSelected flag: true gives type 1, false
     * gives type 2 with no server, which updateServerSelectedState then fills from
     * mLastCanBuyServer or the selected server's name.
     */
    private void initSavedServerState() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25132)) {
            ThunderUtil.canTrace(25132);
            boolean isSelfServer = mProductFactory.getServerListStore().currentServerSelected.get();
            if (isSelfServer) {
                updateServerSelectedState(new ServerTypeInfo(1));
            } else {
                updateServerSelectedState(new ServerTypeInfo(2));
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25132);
        }
    }

    /**
     * All views must be looked up before initSavedServerState runs, since
     * updateServerSelectedState writes to each of them.
     */
    private void initServer() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25124)) {
            ThunderUtil.canTrace(25124);
            mTvSelectAppointServer = findViewById(R.id.tv_select_appoint_server);
            mBtnAppointedServer = findViewById(R.id.btn_appoint_server);
            mViewSelectAppointServer = findViewById(R.id.layout_select_appoint_server);
            mViewAppointedServer = findViewById(R.id.layout_appoint_server);
            mTvSelectAppointServer.setOnClickListener(this);
            mBtnAppointedServer.setOnClickListener(this);

            mViewServerGroup = findViewById(R.id.rg_server_scope);
            mViewSelectCanBuyServer = findViewById(R.id.layout_all_can_buy_server);
            mTvCanBuyServer = findViewById(R.id.tv_can_buy_server);
            mTvSelfServer = findViewById(R.id.tv_self_server);
            mViewSelectCanBuyServer.setOnClickListener(this);
            mTvSelfServer.setOnClickListener(this);
            initSavedServerState();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25124);
        }
    }


    /**
     * The spinner holds exactly three entries whose positions map to the switch below: 0 appoints
     * a server, 1 chooses tradable servers, 2 selects the player's own server. The entry text
     * itself is not displayed in the closed spinner, which shows mServiceSelectText.
     */
    private void initSpinnerServerSelect() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25115)) {
            ThunderUtil.canTrace(25115);
            List<String> serverSelectList = new ArrayList<>();

            serverSelectList.add("");
            serverSelectList.add("");
            serverSelectList.add("");


            mServiceSelectAdapter.setDatas(serverSelectList);
            mSpinnerServiceSelect.setAdapter(mServiceSelectAdapter);
            mSpinnerServiceSelect.setPopupBackgroundResource(R.drawable.ic_bg_spinner_dropdown);


            mSpinnerServiceSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public static Thunder thunder;

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunder, false, 25029)) {
                        ThunderUtil.canTrace(25029);
                        // Setting the adapter makes the spinner report its initial selection at
                        // position 0; without this skip, opening the panel would immediately start
                        // the appoint-server chooser.
                        if (!mIsSpinnerItemClick) {
                            mIsSpinnerItemClick = true;
                            return;
                        }
                        switch (position) {
                            case 0:
                                // 选择指定服务器
                                chooseAppointServer();
                                break;

                            case 1:
                                // 选择可交易服务器
                                chooseCanBuyServer();
                                break;

                            case 2:
                                // Position 2 switches to type 1 only in the UI and in
                                // mSelectTypeInfo; the store is updated on the next confirm.
                                updateServerSelectedState(new ServerTypeInfo(1));
                                break;
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunder, false, 25029);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // 隐藏原layout
            mTopContainer.findViewById(R.id.ll_server_container_view).setVisibility(GONE);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25115);
        }
    }

    /**
     * The title is made focusable so it can take focus away from input fields; gaining focus hides
     * the keyboard, and tapping it requests focus, which triggers that.
     */
    private void initToolBar() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25117)) {
            ThunderUtil.canTrace(25117);
            mTxtTopTitle = findViewById(R.id.txt_top_title);
            mImageViewBack = findViewById(R.id.imageview_back);

            mTxtTopTitle.setFocusable(true);
            mTxtTopTitle.setFocusableInTouchMode(true);
            mTxtTopTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static Thunder thunder;

                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{view, new Boolean(focused)}, new Class[]{View.class, boolean.class}, this, thunder, false, 25217)) {
                        ThunderUtil.canTrace(25217);
                        if (focused) {
                            hideKeyBoard(view);
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{view, new Boolean(focused)}, new Class[]{View.class, boolean.class}, this, thunder, false, 25217);
                    }
                }
            });

            mTxtTopTitle.setOnClickListener(new OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25099)) {
                        ThunderUtil.canTrace(25099);
                        v.requestFocus();
                    } else {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25099);
                    }
                }
            });
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25117);
        }
    }

    /**
     * Must run after super.init, since the steps below use mProductFactory and the views of the
     * head layout inflated into mTopContainer here.
     */
    private void initView(String mCurrentUseType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25103)) {
            ThunderUtil.canTrace(25103);
            supportIndexScrollView(true);

            View.inflate(getContext(), R.layout.layout_advanced_filter_condition_head_view, mTopContainer);

            // initServer runs before initBottomView and initSpinnerServerSelect, so
            // mSelectTypeInfo and the spinner label exist before the buttons or the spinner are
            // used; initWjdEquipUi runs last so its button setup overrides initBottomView's.
            initParams();
            initToolBar();
            initRecentSelectViews(mCurrentUseType);
            initServer();
            initBottomView();
            initSpinnerServerSelect();
            initWjdEquipUi(mCurrentUseType);

        } else {
            ThunderUtil.dropVoid(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25103);
        }
    }

    /**
     * 文具店ui设置
     */
    private void initWjdEquipUi(String mCurrentUseType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25105)) {
            ThunderUtil.canTrace(25105);
            if (TextUtils.equals(mCurrentUseType, "use_type_xyq_wjd_equip")) {
                mShowTitleBar = true;
                findViewById(R.id.layout_filter_toolbar).setVisibility(GONE);
                findViewById(R.id.rv_filter_result).setVisibility(GONE);
                findViewById(R.id.ll_clear_all_filter).setVisibility(GONE);
                findViewById(R.id.fl_index_title).setVisibility(GONE);
                findViewById(R.id.spinner_service_select).setVisibility(GONE);
                findViewById(R.id.fl_filter_result_container).setVisibility(GONE);
                findViewById(R.id.tv_wjd_tip).setVisibility(VISIBLE);
                // INVISIBLE alone would keep the spinner's space, so its height is also set to 0
                // below.
                findViewById(R.id.spinner_search_type).setVisibility(View.INVISIBLE);
                // Needs currentSearchType set beforehand, by the three-argument init, or no
                // history list is filled.
                showRecentSelect();

                AppCompatSpinner spinnerSearchType = findViewById(R.id.spinner_search_type);
                ViewGroup.LayoutParams lp = spinnerSearchType.getLayoutParams();
                lp.height = 0;
                spinnerSearchType.setLayoutParams(lp);
                getNormalConfirmButton().setText("");
                getNormalConfirmButton().setOnClickListener(new OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25059)) {
                            ThunderUtil.canTrace(25059);
                            // The click runs checkArgs, reads the args, tracks the confirm event
                            // for either wjd search type, records the recent selection and saves
                            // the args, stores the label history only when every condition is
                            // filled, refreshes the chips and then posts the order. Unlike
                            // confirmWithListener, server args are not merged and the scope is not
                            // saved.
                            if (!checkArgs()) {
                                return;
                            }

                            JSONObject args = getArgs();
                            if (TextUtils.equals(currentSearchType, "overall_wjd_equip_search")) {
                                EventTracker.getInstance().trackPopupEvent(ClickEvent.WJD_CONFIRM_SEARCH, "" + args.toString());
                            } else if (TextUtils.equals(currentSearchType, "overall_wjd_lingshi_search")) {
                                EventTracker.getInstance().trackPopupEvent(ClickEvent.WJD_CONFIRM_SEARCH, "" + args.toString());
                            }
                            saveRecentSelectData(args);
                            saveArgs(getCurrentSearchType(), args);
                            List<String> labels = getLabels();
                            // Labels of a partly filled form are not written to the history, so
                            // every stored entry has the complete token shape the converters
                            // parse.
                            if (hasAllConditionChecked()) {
                                saveRecentSelectLabels(labels);
                            }
                            showRecentSelect();

                            leastPriceToBuy(args);
                        } else {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25059);
                        }
                    }
                });
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{mCurrentUseType}, new Class[]{String.class}, this, thunder, false, 25105);
        }
    }

    /**
     * 按最低价自动下单，并弹窗确认购买或取消订单
     */
    private void leastPriceToBuy(JSONObject args) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 25112)) {
            ThunderUtil.canTrace(25112);
            HashMap<String, String> postBody = new HashMap<>();
            postBody.put("amount", String.valueOf(args.optInt("amount")));
            postBody.put("equip_level", String.valueOf(args.optInt("equip_level")));
            postBody.put("equip_type", args.optString("equip_type"));
            postBody.put("kindid", String.valueOf(args.optInt("kindid")));
            postBody.put("level", String.valueOf(args.optInt("level")));
            postBody.put("search_type", args.optString("search_type"));

            postBody.put("serverid", String.valueOf(mProductFactory.getSelectedServer().getServerId()));
            postBody.put("", "bottom_price_order");

            // The second constructor argument of this BaseHttpCallback differs from the one in
            // cancelOrders; its meaning is defined in BaseHttpCallback.
            mProductFactory.getNetworkClient().post("cgi/api/auto_add_wjd_order", postBody, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunder;

                @Override
                protected void onSuccess(final JSONObject response) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25031)) {
                        ThunderUtil.canTrace(25031);
                        // The broadcast goes out as soon as the order is created, before the user
                        // answers the dialog.
                        BroadcastSender.notifyWithoutBundle(mContext);
                        // The message joins the title with a line built from equip_name,
                        // sum_equip_count and the average and total prices, which
                        // MoneyFormatter.formatCents formats from cent values.
                        String title = response.optString("title");
                        String desc = "" + response.optString("equip_name") + "" +
                                response.optInt("sum_equip_count") + "" + MoneyFormatter.formatCents(response.optLong("average_price")) + "" + MoneyFormatter.formatCents(response.optLong("price_total"));
                        String message = title + "\n" + desc;

                        // The first button opens the order confirmation screen for the created
                        // orders and the second cancels them; both work on the same response.
                        DialogHelper.showDialogWithButtons(getContext(), message, "", "",
                                (dialog, which) -> {
                                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{response, dialog, new Integer(which)}, new Class[]{JSONObject.class, DialogInterface.class, int.class}, this, thunder, false, 25033)) {
                                        ThunderUtil.canTrace(25033);
                                        confirmBuy(response);
                                    } else {
                                        ThunderUtil.dropVoid(new Object[]{response, dialog, new Integer(which)}, new Class[]{JSONObject.class, DialogInterface.class, int.class}, this, thunder, false, 25033);
                                    }
                                },
                                (dialog, which) -> {
                                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{response, dialog, new Integer(which)}, new Class[]{JSONObject.class, DialogInterface.class, int.class}, this, thunder, false, 25032)) {
                                        ThunderUtil.canTrace(25032);
                                        cancelOrders(response);
                                    } else {
                                        ThunderUtil.dropVoid(new Object[]{response, dialog, new Integer(which)}, new Class[]{JSONObject.class, DialogInterface.class, int.class}, this, thunder, false, 25032);
                                    }
                                }
                        );
                    } else {
                        ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 25031);
                    }
                }
            });
        } else {
            ThunderUtil.dropVoid(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 25112);
        }
    }

    /**
     * A fresh random UUID is written to the store's args tag and read back into mLastArgsChangeTag
     * before the args are stored, so this view's own saves do not look like outside changes, while
     * other code comparing against an older tag sees one.
     */
    private void saveArgs(String searchType, JSONObject args) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{searchType, args}, new Class[]{String.class, JSONObject.class}, this, thunder, false, 25144)) {
            ThunderUtil.canTrace(25144);
            mProductFactory.getServerListStore().argsChangeTag.write(UUID.randomUUID().toString());
            mLastArgsChangeTag = mProductFactory.getServerListStore().argsChangeTag.read();

            // Args are keyed by search type, so each type keeps its own last form, which
            // getSavedArgs reads back.
            mProductFactory.getServerListStore().putString(searchType, args.toString());
        } else {
            ThunderUtil.dropVoid(new Object[]{searchType, args}, new Class[]{String.class, JSONObject.class}, this, thunder, false, 25144);
        }
    }

    /**
     * 历史中已包含该条件则原样返回，否则把该条件加到最前面
     */
    private String repeatCheck(String equipString, String historyString) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{equipString, historyString}, new Class[]{String.class, String.class}, this, thunder, false, 25107)) {
            ThunderUtil.canTrace(25107);
            if (historyString.contains(equipString)) {
                return historyString;
            } else if (!historyString.equals("")) {
                return equipString + "_" + historyString;
            } else {
                return equipString;
            }
        } else {
            return (String) ThunderUtil.drop(new Object[]{equipString, historyString}, new Class[]{String.class, String.class}, this, thunder, false, 25107);
        }
    }


    /**
     * Parses the labels of a complete wjd selection into a model object, prepends it to the
     * matching in-memory list, and saves a space-separated entry at the front of the
     * history_select string in that type's preference file.
     */
    private void saveRecentSelectLabels(List<String> labels) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{labels}, new Class[]{List.class}, this, thunder, false, 25106)) {
            ThunderUtil.canTrace(25106);
            if (TextUtils.equals(currentSearchType, "overall_wjd_equip_search")) {
                pref = getContext().getSharedPreferences("wjd_equip_data", 0);
                String history = pref.getString("history_select", "");
                SharedPreferences.Editor editor = pref.edit();
                // Only the first label is used here, and the text after its first colon is kept;
                // the rest applies only when that is the single label and contains spaces.
                if (labels.get(0).contains(":")) {
                    int index = labels.get(0).indexOf(":");
                    labels.set(0, labels.get(0).substring(index + 1));
                    if (labels.size() == 1 && labels.get(0).contains(" ")) {
                        String[] array = labels.get(0).split(" ");
                        // The last token may carry a decimal part and is truncated to an int, so a
                        // first label of "T:x y 3.0" becomes tokens x, y, 3 and is stored as "x y
                        // 3".
                        int num = (int) Double.parseDouble(array[array.length - 1]);
                        array[array.length - 1] = Integer.toString(num);
                        List<String> strArray = Arrays.asList(array);
                        WjdEquip wjdEquip;
                        if (strArray.size() == 3) {
                            wjdEquip = WjdEquip.Companion.createWjdEquip(strArray.get(0), strArray.get(1), Integer.parseInt(strArray.get(2)));
                            mWjdEquipRecentSelect.add(0, wjdEquip);
                            editor.putString("history_select",
                                    repeatCheck(strArray.get(0) + " " + strArray.get(1) + " " + strArray.get(2), history));
                            editor.apply();
                        } else if (strArray.size() >= 4) {
                            // With four or more tokens, the middle ones join with commas so the
                            // stored entry still splits into four tokens: tokens a, b, c, d, 5
                            // give equipOrName "c,d" and entry "a b c,d 5".
                            StringBuilder equipOrName = new StringBuilder();
                            for (int i = 2; i < strArray.size() - 1; i++) {
                                if (i != strArray.size() - 2) {
                                    equipOrName.append(strArray.get(i));
                                    equipOrName.append(",");
                                } else {
                                    equipOrName.append(strArray.get(i));
                                }
                            }
                            wjdEquip = new WjdEquip(strArray.get(0), strArray.get(1), equipOrName.toString(),
                                    Integer.parseInt(strArray.get(strArray.size() - 1)));
                            mWjdEquipRecentSelect.add(0, wjdEquip);
                            editor.putString("history_select", repeatCheck(
                                    strArray.get(0) + " " + strArray.get(1) + " " + equipOrName.toString() + " " +
                                            strArray.get(strArray.size() - 1), history));
                            editor.apply();
                        }
                    }
                }
            } else if (TextUtils.equals(currentSearchType, "overall_wjd_lingshi_search")) {
                pref = getContext().getSharedPreferences("wjd_lingshi_data", 0);
                String history = pref.getString("history_select", "");
                SharedPreferences.Editor editor = pref.edit();
                // Exactly three labels are needed; each has text up to its first colon removed, so
                // "A:x", "B:y", "C:7" give "x y 7", and the third must parse as an int.
                if (labels.size() == 3) {
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).contains(":")) {
                            int index = labels.get(i).indexOf(":");
                            labels.set(i, labels.get(i).substring(index + 1));
                        }
                    }
                    WjdLingShi wjdLingshi = new WjdLingShi(labels.get(0), labels.get(1),
                            Integer.parseInt(labels.get(2)));
                    // The in-memory list is prepended even when repeatCheck leaves the stored
                    // history unchanged.
                    mWjdLingshiRecentSelect.add(0, wjdLingshi);
                    editor.putString("history_select",
                            repeatCheck(labels.get(0) + " " + labels.get(1) + " " + labels.get(2), history));
                    editor.apply();
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{labels}, new Class[]{List.class}, this, thunder, false, 25106);
        }
    }

    /**
     * 查看可交易搜索条件
     */
    private void showCanBuyConditions() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25139)) {
            ThunderUtil.canTrace(25139);
            showConditions("can_buy");
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25139);
        }
    }

    /**
     * 查看指定服务器下搜索条件
     */
    private void showGivenConditions() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25140)) {
            ThunderUtil.canTrace(25140);
            showConditions("given");
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25140);
        }
    }

    /**
     * 查看全服务搜索条件
     */
    private void showOverallConditions() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25141)) {
            ThunderUtil.canTrace(25141);
            // updateServerSelectedState maps scope types to these three views: 1 and 4 use the
            // given conditions, 2 uses can_buy, and 3 uses overall.
            showConditions("overall");
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25141);
        }
    }

    /**
     * Rebuilds the horizontal chip list for the current wjd search type from its preference
     * history, showing at most the five newest entries since new ones are prepended. An empty
     * history hides the layout and leaves the new adapter without data; a chip click passes that
     * entry to setArgs.
     */
    private void showRecentSelect() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25108)) {
            ThunderUtil.canTrace(25108);
            mRecentSelectLayout = findViewById(R.id.layout_recent_search);
            rvRecentSelect = findViewById(R.id.rv_recent_select);
            // Views are looked up on every call, and each call creates a new adapter, so no state
            // carries over between refreshes.
            if (TextUtils.equals(currentSearchType, "overall_wjd_equip_search")) {
                mRecentSelectLayout.setVisibility(VISIBLE);
                RecentSelectEquipAdapter mRecentFilterAdapter = new RecentSelectEquipAdapter(getContext());
                String history = getContext().getSharedPreferences("wjd_equip_data", 0).getString("history_select", "");
                if (history.equals("")) {
                    mRecentSelectLayout.setVisibility(GONE);
                } else {
                    List<String> labelList = converToList(history);
                    List<WjdEquip> wjd_equip = convertToWjdEquip(labelList);
                    if (wjd_equip.size() > 5) {
                        wjd_equip = wjd_equip.subList(0, 5);
                    }
                    mRecentFilterAdapter.setDatas(wjd_equip);
                }
                mRecentFilterAdapter.setOnListItemClickListener(this::setArgs);
                rvRecentSelect.setAdapter(mRecentFilterAdapter);
                mRecentFilterAdapter.notifyDataSetChanged();
            }
            if (TextUtils.equals(currentSearchType, "overall_wjd_lingshi_search")) {
                mRecentSelectLayout.setVisibility(VISIBLE);
                RecentSelectLingshiAdapter mRecentFilterAdapter = new RecentSelectLingshiAdapter(getContext());
                String history = getContext().getSharedPreferences("wjd_lingshi_data", 0).getString("history_select", "");
                if (history.equals("")) {
                    mRecentSelectLayout.setVisibility(GONE);
                } else {
                    List<String> labelList = converToList(history);
                    List<WjdLingShi> wjd_lingshi = convertToWjdLingshi(labelList);
                    if (wjd_lingshi.size() > 5) {
                        wjd_lingshi = wjd_lingshi.subList(0, 5);
                    }
                    mRecentFilterAdapter.setDatas(wjd_lingshi);
                }
                mRecentFilterAdapter.setOnListItemClickListener(this::setArgs);
                rvRecentSelect.setAdapter(mRecentFilterAdapter);
                mRecentFilterAdapter.notifyDataSetChanged();
            }
            // The layout manager is set even when currentSearchType matches neither wjd type and
            // no adapter was attached.
            rvRecentSelect.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25108);
        }
    }

    /**
     * The helper's list is rebuilt before it is shown, so recordings made since the last open
     * appear.
     */
    private void showRecentlySelectUI() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25131)) {
            ThunderUtil.canTrace(25131);
            mRecentHelper.setupList();
            mRecentHelper.show();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25131);
        }
    }

    /**
     * Central scope update: it stores a copy of the given scope, clears the can-buy and
     * self-server highlights and the can-buy label, then sets visibility, labels, spinner text and
     * the condition set for the type. A type outside 1 to 4 gets only the copy and the reset.
     */
    private void updateServerSelectedState(ServerTypeInfo serverSelectType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{serverSelectType}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 25138)) {
            ThunderUtil.canTrace(25138);
            mSelectTypeInfo = new ServerTypeInfo(serverSelectType);

            mViewSelectCanBuyServer.setSelected(false);
            mTvCanBuyServer.setText(getContext().getString(R.string.can_buy_server));
            mTvSelfServer.setSelected(false);

            switch (serverSelectType.selectedServerType) {
                case 1:
                    mViewAppointedServer.setVisibility(GONE);
                    mViewSelectAppointServer.setVisibility(VISIBLE);
                    mViewServerGroup.setVisibility(VISIBLE);
                    mTvSelfServer.setSelected(true);
                    mServiceSelectText = "";
                    showGivenConditions();
                    break;
                case 2:
                    mViewAppointedServer.setVisibility(GONE);
                    mViewSelectAppointServer.setVisibility(VISIBLE);
                    mViewServerGroup.setVisibility(VISIBLE);

                    mViewSelectCanBuyServer.setSelected(true);
                    Server selectedServer = mProductFactory.getServerInfoStore().getSelectedServer();

                    // A type-2 state without a server borrows the last tradable server; both
                    // mSelectTypeInfo and the caller's object are updated, so the caller sees the
                    // filled server too.
                    if (serverSelectType.server == null && mLastCanBuyServer != null) {
                        mSelectTypeInfo = new ServerTypeInfo(mLastCanBuyServer);
                        serverSelectType.server = mLastCanBuyServer.server;
                    }
                    // The label prefers the scope's own server, then the product's selected
                    // server, then the plain can-buy text; with no scope server and a selected
                    // server named S, it shows can_buy_server_format with S.
                    mTvCanBuyServer.setText(
                            serverSelectType.server == null ?
                                    (selectedServer == null ? getContext().getString(R.string.can_buy_server)
                                            : getContext().getString(R.string.can_buy_server_format, selectedServer.server_name))
                                    : getContext().getString(R.string.can_buy_server_format, serverSelectType.server.server_name));

                    showCanBuyConditions();

                    mServiceSelectText = serverSelectType.server == null ?
                            (selectedServer == null ? getContext().getString(R.string.can_buy_server)
                                    : getContext().getString(R.string.can_buy_server_format, selectedServer.server_name))
                            : getContext().getString(R.string.can_buy_server_format, serverSelectType.server.server_name);
                    break;
                // Type 4 needs a non-null server, which chooseAppointServer always supplies for
                // this type.
                case 4:
                    mViewAppointedServer.setVisibility(VISIBLE);
                    mViewSelectAppointServer.setVisibility(GONE);
                    mViewServerGroup.setVisibility(GONE);
                    mBtnAppointedServer.setText(serverSelectType.server.server_name);
                    mServiceSelectText = serverSelectType.server.server_name;
                    showGivenConditions();
                    break;
                case 3:
                    mViewAppointedServer.setVisibility(VISIBLE);
                    mViewSelectAppointServer.setVisibility(GONE);
                    mViewServerGroup.setVisibility(GONE);

                    // openServerType 1, 2 and 3 choose the one-year, one-to-three-year and
                    // over-three-year all-server labels; any other value uses the plain all-server
                    // label.
                    if (serverSelectType.openServerType == 1) {
                        mBtnAppointedServer.setText(getContext().getString(R.string.all_server_one_year));
                        mServiceSelectText = getContext().getString(R.string.all_server_one_year);
                        if (serverSelectType.canBuyType) {
                            mServiceSelectText = String.format("", getContext().getString(R.string.all_server_one_year));
                        }
                    } else if (serverSelectType.openServerType == 2) {
                        mBtnAppointedServer.setText(getContext().getString(R.string.all_server_one_to_three_year));
                        mServiceSelectText = getContext().getString(R.string.all_server_one_to_three_year);
                        if (serverSelectType.canBuyType) {
                            mServiceSelectText = String.format("", getContext().getString(R.string.all_server_one_to_three_year));
                        }
                    } else if (serverSelectType.openServerType == 3) {
                        mBtnAppointedServer.setText(getContext().getString(R.string.all_server_more_than_three_year));
                        mServiceSelectText = getContext().getString(R.string.all_server_more_than_three_year);
                        if (serverSelectType.canBuyType) {
                            mServiceSelectText = String.format("", getContext().getString(R.string.all_server_more_than_three_year));
                        }
                    } else {
                        mBtnAppointedServer.setText(getContext().getString(R.string.all_server));
                        mServiceSelectText = getContext().getString(R.string.all_server);
                        if (serverSelectType.canBuyType) {
                            mServiceSelectText = String.format("", getContext().getString(R.string.all_server));
                        }
                    }

                    showOverallConditions();
                    break;
            }
            // Refreshes the closed spinner, whose getView reads mServiceSelectText.
            mServiceSelectAdapter.notifyDataSetChanged();
        } else {
            ThunderUtil.dropVoid(new Object[]{serverSelectType}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 25138);
        }
    }

    /**
     * Persists the new scope before updating the UI; saveServerState stores only types 1 and 2,
     * and for type 2 the UI step may then replace mSelectTypeInfo with the last tradable server.
     */
    public void changeSelfServerState(ServerTypeInfo serverSelectType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{serverSelectType}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 25136)) {
            ThunderUtil.canTrace(25136);
            mSelectTypeInfo = new ServerTypeInfo(serverSelectType);
            saveServerState();
            updateServerSelectedState(serverSelectType);
        } else {
            ThunderUtil.dropVoid(new Object[]{serverSelectType}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 25136);
        }
    }

    /**
     * When the store's tag differs from the one this view last saw and a search type is selected,
     * switchSearchType is run again for mCurrentPos. The local tag is not refreshed here, so the
     * check keeps reporting a change until this view calls saveArgs.
     */
    public void checkArgsChanged() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25134)) {
            ThunderUtil.canTrace(25134);
            if (!TextUtils.equals(mLastArgsChangeTag, mProductFactory.getServerListStore().argsChangeTag.read())) {
                if (mCurrentPos >= 0) {
                    switchSearchType(mCurrentPos);
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25134);
        }
    }

    /**
     * A differing server tag reloads the scope from the store's flag; the local tag is not updated
     * here, only in saveServerState.
     */
    public void checkServerStateChanged() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25133)) {
            ThunderUtil.canTrace(25133);
            if (!TextUtils.equals(mLastServerChangeTag, mProductFactory.getServerListStore().lastSelectedServerChangeTag.read())) {
                initSavedServerState();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25133);
        }
    }

    /**
     * Safe to call before init, when no helper has been created yet.
     */
    public void closeRecentMenu() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25149)) {
            ThunderUtil.canTrace(25149);
            if (mRecentHelper != null) {
                mRecentHelper.hide();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25149);
        }
    }

    /**
     * 避免搜索框占用焦点
     */
    @Override
    public void focusEmpty() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25129)) {
            ThunderUtil.canTrace(25129);
            mTxtTopTitle.requestFocus();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25129);
        }
    }

    @SuppressLint("CatchBlockNoDeal")
    @Override
    public JSONObject getArgs() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25121)) {
            ThunderUtil.canTrace(25121);
            JSONObject args = super.getArgs();
            try {
                if (currentSearchType != null) {
                    args.put("search_type", currentSearchType);
                } else {
                    args.put("search_type", getCurrentSearchType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return args;
        } else {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25121);
        }
    }

    /**
     * mSelectTypeInfo must be set first, which initServer does through initSavedServerState.
     */
    protected JSONObject getServerArgs() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25142)) {
            ThunderUtil.canTrace(25142);
            return mSelectTypeInfo.getServerArgs(ServerTypeInfo.ServerScene.ADVANCED_FILTER, mProductFactory);
        } else {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25142);
        }
    }

    /**
     * Runs the base init and then builds the panel for the given use type; passing
     * use_type_xyq_wjd_equip switches the button to order placement.
     */
    public void init(ProductContext productContext, String mCurrentUseType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{productContext, mCurrentUseType}, new Class[]{ProductContext.class, String.class}, this, thunder, false, 25100)) {
            ThunderUtil.canTrace(25100);
            super.init(productContext);
            initView(mCurrentUseType);
        } else {
            ThunderUtil.dropVoid(new Object[]{productContext, mCurrentUseType}, new Class[]{ProductContext.class, String.class}, this, thunder, false, 25100);
        }
    }

    /**
     * The single-argument init uses the use_type_common use type.
     */
    @Override
    public void init(ProductContext productContext) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{productContext}, new Class[]{ProductContext.class}, this, thunder, false, 25102)) {
            ThunderUtil.canTrace(25102);
            super.init(productContext);
            initView("use_type_common");
        } else {
            ThunderUtil.dropVoid(new Object[]{productContext}, new Class[]{ProductContext.class}, this, thunder, false, 25102);
        }
    }

    /**
     * currentSearchType is set before initView so the wjd UI and its history chips pick the right
     * type; position 0 gives the equip search, 1 the lingshi search, and any other value leaves it
     * unchanged.
     */
    public void init(ProductContext productContext, String mCurrentUseType, int searchTypePos) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{productContext, mCurrentUseType, new Integer(searchTypePos)}, new Class[]{ProductContext.class, String.class, int.class}, this, thunder, false, 25101)) {
            ThunderUtil.canTrace(25101);
            super.init(productContext);
            if (searchTypePos == 0) {
                currentSearchType = "overall_wjd_equip_search";
            } else if (searchTypePos == 1) {
                currentSearchType = "overall_wjd_lingshi_search";
            }
            initView(mCurrentUseType);
        } else {
            ThunderUtil.dropVoid(new Object[]{productContext, mCurrentUseType, new Integer(searchTypePos)}, new Class[]{ProductContext.class, String.class, int.class}, this, thunder, false, 25101);
        }
    }

    /**
     * Returns false before init, when no helper exists.
     */
    public boolean isRecentMenuOpen() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25148)) {
            ThunderUtil.canTrace(25148);
            return mRecentHelper != null && mRecentHelper.isVisible();
        } else {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25148);
        }
    }

    /**
     * Refreshes the can-buy label after the product's selected server changes, but only while the
     * scope is type 2; other types and a missing scope return at once.
     */
    public void notifyServerChanged() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25137)) {
            ThunderUtil.canTrace(25137);
            if (mSelectTypeInfo == null) {
                return;
            }
            if (mSelectTypeInfo.selectedServerType != 2) {
                return;
            }
            Server selectedServer = mProductFactory.getServerInfoStore().getSelectedServer();
            // Unlike updateServerSelectedState, the fallback here changes only the new copy in
            // mSelectTypeInfo.
            if (mSelectTypeInfo.server == null && mLastCanBuyServer != null) {
                mSelectTypeInfo = new ServerTypeInfo(mLastCanBuyServer);
                mSelectTypeInfo.server = mLastCanBuyServer.server;
            }

            // Returns before any text is set if the server views have not been looked up yet.
            if (mTvCanBuyServer == null || getContext() == null) {
                return;
            }
            mTvCanBuyServer.setText(
                    mSelectTypeInfo.server == null ?
                            (selectedServer == null ? getContext().getString(R.string.can_buy_server)
                                    : getContext().getString(R.string.can_buy_server_format, selectedServer.server_name))
                            : getContext().getString(R.string.can_buy_server_format, mSelectTypeInfo.server.server_name));

            showCanBuyConditions();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25137);
        }
    }

    /**
     * Dispatches the server-scope views: tradable servers opens the area chooser, self server
     * selects type 1, the appointed-server button returns to the stored scope, and the select text
     * opens the server chooser.
     */
    @Override
    public void onClick(View v) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25125)) {
            ThunderUtil.canTrace(25125);
            int id = v.getId();
            if (id == R.id.layout_all_can_buy_server) {
                chooseCanBuyServer();
            } else if (id == R.id.tv_self_server) {
                updateServerSelectedState(new ServerTypeInfo(1));
            } else if (id == R.id.btn_appoint_server) {
                initSavedServerState();
            } else if (id == R.id.tv_select_appoint_server) {
                chooseAppointServer();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25125);
        }
    }

    /**
     * Empty saved args leave the form unchanged instead of clearing it.
     */
    @Override
    protected void restoreArgs(String searchType) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 25145)) {
            ThunderUtil.canTrace(25145);
            JSONObject savedArgs = getSavedArgs(searchType);
            if (!JsonBundleUtils.isEmptyJson(savedArgs)) {
                setArgs(savedArgs);
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 25145);
        }
    }

    /**
     * Removes search_type_key from the caller's object, then records a copy with the current
     * labels under __local_save_labels. Because getArgs always adds search_type, a length of 1
     * means no filter is set: {"search_type": "x"} is skipped, while one more filter key makes it
     * recorded.
     */
    protected void saveRecentSelectData(JSONObject args) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 25123)) {
            ThunderUtil.canTrace(25123);
            if (args.has("search_type_key")) {
                args.remove("search_type_key");
            }
            if (args.length() > 1) {
                try {
                    // The copy is made by a string round trip, so the labels field never lands in
                    // the caller's args.
                    JSONObject localSaveArgs = new JSONObject(args.toString());
                    localSaveArgs.put("__local_save_labels", new JSONArray(getLabels()));
                    mRecentHelper.recordSelection(localSaveArgs, getCurrentSearchType());
                } catch (JSONException e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{args}, new Class[]{JSONObject.class}, this, thunder, false, 25123);
        }
    }

    /**
     * Only types 1 and 2 are stored, together with the current-server flag, and the store's server
     * tag is read back so checkServerStateChanged does not treat this save as outside; types 3 and
     * 4 leave the store untouched.
     */
    public void saveServerState() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25135)) {
            ThunderUtil.canTrace(25135);
            switch (mSelectTypeInfo.selectedServerType) {
                case 1:
                case 2:
                    mProductFactory.getServerListStore().saveLastSelectedServer(mSelectTypeInfo);
                    mProductFactory.getServerListStore().setCurrentServerSelected(mSelectTypeInfo.selectedServerType == 1);
                    mLastServerChangeTag = mProductFactory.getServerListStore().lastSelectedServerChangeTag.read();
                    break;
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25135);
        }
    }

    /**
     * Keeps the new text as the original so initBottomView restores it whenever deep search is
     * unsupported for the search type.
     */
    @Override
    public void setConfirmBtnText(String text) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, thunder, false, 25119)) {
            ThunderUtil.canTrace(25119);
            super.setConfirmBtnText(text);
            mOriginalNormalConfirmText = text;
        } else {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{String.class}, this, thunder, false, 25119);
        }
    }

    /**
     * Needs initToolBar to have run, since the back image is looked up there.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{listener}, new Class[]{View.OnClickListener.class}, this, thunder, false, 25128)) {
            ThunderUtil.canTrace(25128);
            mImageViewBack.setOnClickListener(listener);
        } else {
            ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{View.OnClickListener.class}, this, thunder, false, 25128);
        }
    }

    /**
     * Only acts when the position changes; position 0 sets the equip search type and any other
     * position the lingshi one, after switchSearchType has run for the new position.
     */
    public void setSearchType(int i) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(i)}, new Class[]{int.class}, this, thunder, false, 25150)) {
            ThunderUtil.canTrace(25150);
            if (i != mCurrentPos) {
                mCurrentPos = i;
                switchSearchType(i);
                if (i == 0) {
                    currentSearchType = "overall_wjd_equip_search";
                } else {
                    currentSearchType = "overall_wjd_lingshi_search";
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{new Integer(i)}, new Class[]{int.class}, this, thunder, false, 25150);
        }
    }

    /**
     * Returns the scope's selectedServerType (1 to 4), not a search type; mSelectTypeInfo must
     * already be set.
     */
    public int getSearchType() {
        return mSelectTypeInfo.selectedServerType;
    }

    /**
     * Read only during init, so it has to be called before init.
     */
    public void showRecentlySelectEntrance(boolean needShowEntrance) {
        mShowRecentlySelectEntrance = needShowEntrance;
    }

    /**
     * initBottomView is posted rather than called, so it runs on a later UI pass after the base
     * switch has finished.
     */
    @Override
    protected void switchSearchType(int pos) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(pos)}, new Class[]{int.class}, this, thunder, false, 25104)) {
            ThunderUtil.canTrace(25104);
            super.switchSearchType(pos);
            post(() -> initBottomView());
        } else {
            ThunderUtil.dropVoid(new Object[]{new Integer(pos)}, new Class[]{int.class}, this, thunder, false, 25104);
        }
    }

    /**
     * Applies one condition's new value to every condition with the same label and to the saved
     * args of the current type. For example, saved {level: 5, price: 10} and an update with keys
     * [level] and args {level: 7} give {price: 10, level: 7}; empty update args remove level and
     * reset the matching conditions.
     */
    public void syncCondition(BaseCondition updatedOne) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{updatedOne}, new Class[]{BaseCondition.class}, this, thunder, false, 25143)) {
            ThunderUtil.canTrace(25143);
            JSONObject savedArgs = getSavedArgs(getCurrentSearchType());

            for (FilterCondition filterCondition : mFilterConditions) {
                if (filterCondition.getLabel().equals(updatedOne.getLabel())) {
                    for (String key : updatedOne.getArgKeys()) {
                        if (savedArgs.has(key)) {
                            savedArgs.remove(key);
                        }
                    }
                    JSONObject args = updatedOne.getArgs();
                    if (JsonBundleUtils.isEmptyJson(args)) {
                        filterCondition.resetArgs();
                    } else {
                        filterCondition.setArgs(args);
                        JsonBundleUtils.mergeJson(savedArgs, updatedOne.getArgs());
                    }
                }
            }
            // Saving bumps the args tag, and recording then strips search_type_key from savedArgs
            // and adds it to the recent history when it has more than one key.
            saveArgs(getCurrentSearchType(), savedArgs);
            saveRecentSelectData(savedArgs);
        } else {
            ThunderUtil.dropVoid(new Object[]{updatedOne}, new Class[]{BaseCondition.class}, this, thunder, false, 25143);
        }
    }

    /**
     * Replaces the whole form with the bundle's values, resetting first so absent fields are
     * cleared, and shows the given scope without writing it to the store.
     */
    public void restoreArgs(Bundle bundle, ServerTypeInfo serverTypeInfo) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{bundle, serverTypeInfo}, new Class[]{Bundle.class, ServerTypeInfo.class}, this, thunder, false, 25146)) {
            ThunderUtil.canTrace(25146);
            resetArgs();
            setArgs(JsonBundleUtils.bundleToJson(bundle));
            updateServerSelectedState(serverTypeInfo);
        } else {
            ThunderUtil.dropVoid(new Object[]{bundle, serverTypeInfo}, new Class[]{Bundle.class, ServerTypeInfo.class}, this, thunder, false, 25146);
        }
    }
}
