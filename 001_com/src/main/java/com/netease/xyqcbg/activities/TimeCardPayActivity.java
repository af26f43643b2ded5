/*
 * Drives a screen for buying game time-card points: the user picks a point type, a point count and
 * a charge account, sees the amount due, and pays either from the wallet balance or through a
 * separate cashier screen. onCreate loads the ad config and the cached balance, then builds the
 * type grid, the count grid and the pay-type rows, and last requests the special-account list,
 * whose reply can insert a special type and rebuild the count list. Every count change goes
 * through setNum, which recomputes the price, calls refreshPayState to allow or block wallet
 * payment, and updates the price label and pay button. The pay button checks the account and
 * count, may ask to confirm a non-login account, and then goes through pay to either
 * loadBuyInfo/payByWallet or goToDesk.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.TimeCardDeskActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.fragment.SelectChargeAccountFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.HttpClient;
import com.netease.xyqcbg.dialog.ChargeTypeDialog;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.net.request.JSONHttpRequest;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbg.widget.LoadingDialog;
import tracking.ClickEvent;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PriceUtil;
import com.netease.cbgbase.utils.ResUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.common.UrlRouter;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.adapter.TimeCardNumAdapter;
import com.netease.xyqcbg.adapter.TimeCardTypeAdapter;
import com.netease.xyqcbg.model.TimeCardNum;
import com.netease.xyqcbg.model.TimeCardType;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeCardPayActivity extends CbgBaseActivity implements TimeCardNumAdapter.OnNumInputListener, View.OnClickListener {
    /**
     * Checked at the top of every method here and in the nested classes: when it is non-null and
     * ThunderUtil.canDrop accepts the call, the arguments are handed to ThunderUtil.dropVoid (or
     * to drop, whose result is returned) and the method body is skipped.
     */
    public static Thunder thunder;

    //选中的充值类型
    private TimeCardType selectedType;
    //充值类型列表
    private TimeCardTypeAdapter typeAdapter;
    //充值类型表格
    private GridView typeGrid;
    //充值点数
    private int num;
    /**
     * Holds the preset counts from buildNumList plus a trailing free-input entry; this activity is
     * its OnNumInputListener, so typed counts arrive through onNumChanged and the other input
     * callbacks below.
     */
    private TimeCardNumAdapter numAdapter;
    private GridView numGrid;
    //充值金额
    private long price;
    //充值方式
    private CardPayType payType = CardPayType.WALLET_PAY;
    /**
     * Created in initPayTypes even when the config disallows the wallet and the row is never added
     * to payTypeLayout; refreshPayState writes its description in either case.
     */
    private PayTypeHolder walletPayHolder;
    private PayTypeHolder otherPayHolder;
    private RoundLinearLayout payTypeLayout;
    private View timeCardView;
    /**
     * setNum hides this label, keeping its space, whenever the count or the price is negative.
     */
    private TextView needPayPriceText;
    /**
     * Its enabled state is recomputed only in setNum, not when the pay type, account or balance
     * alone changes.
     */
    private Button payButton;
    /**
     * Shows the chosen charge account; the placeholder written in initViews doubles as the
     * nothing-chosen marker that hasSelectedAccount compares against, so both strings must stay
     * identical.
     */
    private TextView ursText;
    //绑定的手机号
    private String mobile;
    //钱包余额
    private long balance;
    //专用点账号标识符
    private List<TimeCardType> specialTypes = new ArrayList<>();
    /**
     * Same entries as specialTypes, keyed by each entry's cbg_product identifier; a repeated
     * identifier replaces the map entry while the list keeps both.
     */
    private Map<String, TimeCardType> specialTypeMap = new HashMap<>();
    //是否已加载购买信息
    private boolean hasBoundAccount = false;

    /**
     * Pay-type config for time cards from loadAdvertise; when it is null the tip, the help link,
     * the other-pay description and the per-count ad texts are all left out.
     */
    private Advertise advertise;

    /**
     * Selects the path pay() takes: WALLET_PAY goes through loadBuyInfo and payByWallet, OTHER_PAY
     * opens the cashier screen through goToDesk.
     */
    enum CardPayType {
        WALLET_PAY, OTHER_PAY;

        public static Thunder thunder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 11638)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 11638);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Without a product factory the activity shows a toast, reports the product key and
        // finishes before any layout is set, since every later step reads config from the factory.
        if (mProductFactory == null) {
            ToastUtil.show(this, "请选择游戏后重试");
            EventTracker.getInstance().trackException("product_factory_null", "TimeCardPayActivity:Identifier=" + ProductFactory.getDefaultProductKey());
            finish();
            return;
        }
        setContentView(R.layout.activity_time_card_pay);
        setupToolbar();

        // Order matters: loadAdvertise sets advertise and balance, which initViews reads, and
        // loadSpecialAccounts runs after initViews because its reply writes into typeAdapter and
        // numAdapter.
        loadAdvertise();
        initViews();
        loadSpecialAccounts();

        EventTracker.getInstance().trackPageView(this, "点卡充值");
    }

    private void loadAdvertise() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11643)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11643);
            return;
        }
        // Takes the time_card pay-type config and a snapshot of the cached wallet balance; later
        // only onNoticeChanged refreshes the balance field.
        advertise = mProductFactory.getProductAdvertiseLoader().getPayTypeConfig("time_card");
        balance = mProductFactory.getCacheSource().getUserData().getBalance();
    }

    private void initViews() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11639)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11639);
                return;
            }
        }
        timeCardView = findViewById(R.id.layout_time_card_view);
        needPayPriceText = (TextView) findViewById(R.id.tv_need_pay_price);
        payButton = (Button) findViewById(R.id.btn_time_card_pay);
        payButton.setOnClickListener(this);
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        // The tip text is set only from the ad config; without it the view keeps whatever text the
        // layout gives it.
        if (advertise != null) {
            tipText.setText(advertise.extraConfig.getString("time_card_tip"));
        }
        ursText = (TextView) findViewById(R.id.tv_urs_desc);
        findViewById(R.id.layout_urs).setOnClickListener(this);
        // The charge account defaults to the login account when it matches the pattern in
        // isValidEmail; otherwise the placeholder marks that no account is chosen yet.
        String account = getSelectedAccount();
        if (isValidEmail(account)) {
            ursText.setText(account);
        } else {
            ursText.setText("请选择");
        }
        View helpView = (View) findViewById(R.id.tv_qa);
        // INVISIBLE rather than GONE, so the help entry keeps its space when no help_url is
        // configured.
        helpView.setVisibility(advertise == null || TextUtils.isEmpty(advertise.extraConfig.getString("help_url")) ? View.INVISIBLE : View.VISIBLE);
        helpView.setOnClickListener(view -> onHelpClick(view));

        // initTypeGrid must come first because buildNumList reads selectedType, and initNumGrid
        // must precede initPayTypes because the pay rows are chosen by comparing the balance with
        // the price it sets.
        initTypeGrid();
        initNumGrid();

        initPayTypes();
    }

    private void initPayTypes() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11645)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11645);
                return;
            }
        }
        payTypeLayout = (RoundLinearLayout) findViewById(R.id.layout_pay_type);
        // The rows sit in a rounded container with a 10 dp corner radius, converted to pixels for
        // this screen.
        payTypeLayout.setCornerRadius(DimenUtil.dip2px(getContext(), 10.0F));
        otherPayHolder = new PayTypeHolder(getContext());
        otherPayHolder.setTitle("其他方式支付");
        if (advertise != null) {
            otherPayHolder.setDesc(advertise.extraConfig.getString("pay_method_ad"));
        }
        walletPayHolder = new PayTypeHolder(getContext());
        walletPayHolder.setTitle("钱包余额支付");
        walletPayHolder.mView.setOnClickListener(view -> onWalletPayClick(view));
        otherPayHolder.mView.setOnClickListener(view -> onOtherPayClick(view));
        // Three outcomes: without wallet support only the other-pay row is added and selected;
        // with it, both rows are added and the wallet is preselected when the balance covers the
        // initial price, for example balance 2000 against price 1000, otherwise other-pay is
        // preselected.
        if (!mProductFactory.getConfig().canUseCbgWallet.value()) {
            payTypeLayout.addView(otherPayHolder.mView);
            setPayType(CardPayType.OTHER_PAY);
        } else if (balance >= price) {
            payTypeLayout.addView(walletPayHolder.mView);
            payTypeLayout.addView(otherPayHolder.mView);
            refreshPayState();
            setPayType(CardPayType.WALLET_PAY);
        } else {
            payTypeLayout.addView(walletPayHolder.mView);
            payTypeLayout.addView(otherPayHolder.mView);
            refreshPayState();
            setPayType(CardPayType.OTHER_PAY);
        }
        // Reruns the whole count pipeline for the initial count, so the price label, the wallet
        // row state and the pay button reflect the current account and balance; this needs
        // walletPayHolder, which refreshPayState writes to, to exist already.
        setNum(num);
    }

    private void onWalletPayClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 11673)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 11673);
                return;
            }
        }
        // Only changes the selection and its checkmarks; the pay button state is not recomputed
        // until the next setNum call.
        setPayType(CardPayType.WALLET_PAY);
    }

    private void onOtherPayClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 11672)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 11672);
                return;
            }
        }
        setPayType(CardPayType.OTHER_PAY);
    }

    private void initTypeGrid() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11647)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11647);
                return;
            }
        }
        typeGrid = (GridView) findViewById(R.id.gv_time_card_type);

        // General points are always offered and consignment points only when the config enables
        // them; parseSpecialTypes may later insert a special entry at index 0.
        List<TimeCardType> typeList = new ArrayList<>();
        typeList.add(new TimeCardType(1, "通用点", "normal"));
        if (mProductFactory.getConfig().consignEnabled.value()) {
            typeList.add(new TimeCardType(2, "寄售点", "consign"));
        }
        typeAdapter = new TimeCardTypeAdapter(this);
        typeAdapter.setDatas(typeList);

        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 11619)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 11619);
                        return;
                    }
                }
                TimeCardType data = typeAdapter.getItem(position);
                EventTracker.getInstance().trackEvent(view, ClickEvent.TIME_CARD_TYPE.clone().setText(data.name));
                // Type 4 is the special entry that parseSpecialTypes inserts at index 0. In a game
                // channel it is selected directly; elsewhere a dialog lists every special type,
                // preselecting the current selectedType when it is one of them and the first
                // special type otherwise, and the selection changes only when the dialog is
                // confirmed.
                if (data.type == 4) {
                    if (ChannelConfig.getInstance().isGameChannel()) {
                        typeAdapter.setSelectedPosition(position);
                        selectedType = data;
                    } else {
                        ChargeTypeDialog dialog = new ChargeTypeDialog(getContext());
                        dialog.setOnConfirmListener(view1 -> onTypeConfirm(dialog, view1));
                        dialog.show();
                        dialog.setTypes(specialTypes);
                        // specialTypes is not empty here, because parseSpecialTypes inserts a type
                        // 4 entry only after finding at least one special type.
                        TimeCardType firstType = specialTypeMap.containsKey(selectedType.cbgIdentifier) ? selectedType : specialTypes.get(0);
                        dialog.setSelectedIdentifier(firstType.cbgIdentifier);
                    }
                } else {
                    typeAdapter.setSelectedPosition(position);
                    selectedType = data;
                }
                // Runs in every branch, including the dialog branch where nothing has changed yet,
                // so the count list's ad texts follow selectedType.
                typeAdapter.notifyDataSetChanged();
                refreshNumAdapter();
            }

            // Copies the chosen special type into the index-0 entry so the grid shows its game,
            // while selectedType points at the dialog's own object, whose fields gotoVerifyMessage
            // and goToDesk read.
            private void onTypeConfirm(ChargeTypeDialog dialog, View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ChargeTypeDialog.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, view}, argTypes, this, thunder, false, 11620)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, view}, argTypes, this, thunder, false, 11620);
                        return;
                    }
                }
                TimeCardType type = dialog.getSelectedType();
                typeAdapter.getItem(0).update(type);
                selectedType = type;
                typeAdapter.setSelectedPosition(0);
                typeAdapter.notifyDataSetChanged();
                refreshNumAdapter();
            }
        });
        // The first item, general points, starts selected; if parseSpecialTypes later inserts an
        // entry it moves this selection itself.
        typeAdapter.setSelectedPosition(0);
        selectedType = typeAdapter.getItem(0);
        typeGrid.setAdapter(typeAdapter);
    }

    private void initNumGrid() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11641)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11641);
                return;
            }
        }
        numGrid = (GridView) findViewById(R.id.gv_time_card_num);
        numGrid.setTag(R.id.tree_click_event_log_action, ClickEvent.TIME_CARD_NUM);

        numAdapter = new TimeCardNumAdapter(this, mProductFactory);
        numAdapter.setListener(this);
        numAdapter.setDatas(buildNumList());
        // Item 0 starts selected; if the configured count list is empty, item 0 is the trailing
        // free-input entry with count 0.
        numAdapter.setSelectedPosition(0);
        numGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};

                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 11617)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 11617);
                        return;
                    }
                }
                // The last entry is the free-input one: it shows the input item, clears the grid
                // selection and sets the count to -1, which hides the price and disables the pay
                // button until a value is typed.
                if (position == numAdapter.getCount() - 1) {
                    numAdapter.setShowInputItem(true);
                    numAdapter.setSelectedPosition(-1);
                    setNum(-1);
                    // The keyboard is opened 50 ms later on the view inside the grid that holds
                    // focus, or on the grid itself when none does.
                    HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                Class[] argTypes = null;
                                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11616)) {
                                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11616);
                                    return;
                                }
                            }
                            KeyboardUtils.showKeyboard(numGrid.findFocus() != null ? numGrid.findFocus() : numGrid);
                        }
                    }, 50);
                } else {
                    // A preset count hides the input item and the keyboard and takes that entry's
                    // count.
                    numAdapter.setSelectedPosition(position);
                    numAdapter.setShowInputItem(false);
                    setNum(((TimeCardNum) numAdapter.getItem(position)).num);
                    hideKeyBoard();
                }
                numAdapter.notifyDataSetChanged();
            }
        });
        numGrid.setAdapter(numAdapter);
        // Set directly rather than through setNum, because setNum calls refreshPayState, which
        // writes to walletPayHolder, and that holder only exists after initPayTypes; a first count
        // of 100 gives 100 / 10 * 100 = 1000.
        num = ((TimeCardNum) numAdapter.getItem(0)).num;
        price = num / 10 * 100;
    }

    private void loadSpecialAccounts() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11651)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11651);
                return;
            }
        }
        // The loading dialog stays up until the reply or the failure is handled on the main
        // thread.
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), "加载中...");
        loadingDialog.show();
        // The URL is built by TimeCardDeskActivity. It is sent with the app's cookies.
        JSONHttpRequest request = new JSONHttpRequest(TimeCardDeskActivity.Companion.buildUrl("/script/special_ac_list")) {
            public static Thunder thunder;

            @Override
            public void onException(Throwable e) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Throwable.class};
                    if (ThunderUtil.canDrop(new Object[]{e}, argTypes, this, thunder, false, 11624)) {
                        ThunderUtil.dropVoid(new Object[]{e}, argTypes, this, thunder, false, 11624);
                        return;
                    }
                }
                // Both callbacks post their view work to the main handler instead of touching
                // views from the request callback.
                super.onException(e);
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            Class[] argTypes = null;
                            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11622)) {
                                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11622);
                                return;
                            }
                        }
                        // A late reply after the activity started finishing does nothing, so no
                        // view of a closing screen is touched.
                        if (TimeCardPayActivity.this.isFinishing()) return;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // On failure no special types are added, but the card view is still shown
                        // so the general and consignment types stay usable.
                        timeCardView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 11623)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 11623);
                        return;
                    }
                }
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            Class[] argTypes = null;
                            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11621)) {
                                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11621);
                                return;
                            }
                        }
                        if (TimeCardPayActivity.this.isFinishing()) return;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Special types are parsed before the card view becomes visible, so the
                        // grid first appears with any special entry already in place.
                        parseSpecialTypes(result);
                        timeCardView.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        HttpClient.getCookieClient().enqueue(request);
    }

    private void parseSpecialTypes(JSONObject json) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 11650)) {
                ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunder, false, 11650);
                return;
            }
        }
        // Only the key names of the data object are used; their values are ignored.
        JSONObject data = json.optJSONObject("data");
        List<String> sourceTypes = new ArrayList<>();
        if (!JsonUtils.isEmpty(data)) {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                sourceTypes.add(iterator.next());
            }
        }
        // Returns without changes when the reply has no keys or the remote config list is empty,
        // leaving the type grid as initTypeGrid built it.
        if (CollectionUtil.isEmpty(sourceTypes)) {
            return;
        }
        List<String> remoteTypes = mProductFactory.getConfig().specialAccountConfigs.value();
        if (CollectionUtil.isEmpty(remoteTypes)) {
            return;
        }
        JSONObject item;
        // Each config entry is a JSON string with key, name and cbg_product; an entry whose key is
        // among the reply's keys becomes a type 4 item with game from name, cbgIdentifier from
        // cbg_product and timeCardIdentifier from key. An entry that fails to parse is printed and
        // skipped, and the loop goes on.
        for (String type : remoteTypes) {
            try {
                item = new JSONObject(type);
                String key = item.optString("key");
                if (sourceTypes.contains(key)) {
                    String name = item.optString("name");
                    String identifier = item.optString("cbg_product");
                    TimeCardType timeCardType = new TimeCardType(4, "专用点", "special");
                    timeCardType.game = name;
                    timeCardType.cbgIdentifier = identifier;
                    timeCardType.timeCardIdentifier = key;
                    specialTypeMap.put(identifier, timeCardType);
                    specialTypes.add(timeCardType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (CollectionUtil.isEmpty(specialTypes)) {
            return;
        }
        // When the current product has a special type, a copy of it is inserted at index 0 and
        // selected while selectedType keeps the map's own object. Otherwise, outside game
        // channels, a bare type 4 entry is inserted at index 0 and the selection moves to index 1,
        // the item that was first before the insert. In a game channel without a match nothing is
        // inserted.
        if (specialTypeMap.containsKey(mProductFactory.getIdentifier())) {
            TimeCardType type = specialTypeMap.get(mProductFactory.getIdentifier());
            TimeCardType normalType = new TimeCardType(4, "专用点", "special");
            normalType.update(type);
            typeAdapter.add(0, normalType);
            selectedType = type;
            typeAdapter.setSelectedPosition(0);
        } else if (!ChannelConfig.getInstance().isGameChannel()) {
            TimeCardType normalType = new TimeCardType(4, "专用点", "special");
            typeAdapter.add(0, normalType);
            selectedType = typeAdapter.getItem(1);
            typeAdapter.setSelectedPosition(1);
        }
        // Reached after either insert or neither; the count list is rebuilt so its ad texts match
        // the current selectedType.
        typeAdapter.notifyDataSetChanged();
        refreshNumAdapter();
    }

    private void refreshNumAdapter() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11648)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11648);
                return;
            }
        }
        // Replaces the count entries with a fresh list for the current selectedType; num and price
        // are left as they were.
        numAdapter.setDatas(buildNumList());
        numAdapter.notifyDataSetChanged();
    }

    private List<TimeCardNum> buildNumList() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11642)) {
                return (List<TimeCardNum>) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 11642);
            }
        }
        List<TimeCardNum> timeCardNumList = new ArrayList<>();
        // One entry per configured count, labelled with the count followed by the points suffix.
        for (int num : mProductFactory.getConfig().timeCardNums.value()) {
            TimeCardNum card = new TimeCardNum();
            card.numDesc = String.format("%s点", num);
            card.num = num;
            if (advertise != null) {
                try {
                    // The ad text comes from the point_ad JSON object under a key built from the
                    // count and the selected type's key, so count 100 with key normal reads
                    // point_ad_100_normal. A missing key leaves ad unset, and a parse failure only
                    // skips the ad for that entry; the object is parsed again for each count.
                    String json = advertise.extraConfig.getString("point_ad");
                    JSONObject obj = new JSONObject(json);
                    String key = String.format("point_ad_%s_%s", num, selectedType.key);
                    String desc = obj.optString(key);
                    if (!TextUtils.isEmpty(desc)) {
                        card.ad = desc;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            timeCardNumList.add(card);
        }
        // The trailing free-input entry has count 0; initNumGrid's click listener recognises it by
        // its last position, not by this value.
        TimeCardNum card = new TimeCardNum();
        card.numDesc = "其他点数";
        card.num = 0;
        timeCardNumList.add(card);
        return timeCardNumList;
    }

    @Override
    public void onNumChanged(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 11655)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 11655);
                return;
            }
        }
        // The argument from numAdapter is passed unchanged to setNum as the point count.
        setNum(position);
    }

    @Override
    public void onInputEmpty() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11656)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11656);
                return;
            }
        }
        // -1 hides the amount and disables paying, the same state as right after the free-input
        // entry is tapped.
        setNum(-1);
    }

    @Override
    public void onBelowMin() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11653)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11653);
                return;
            }
        }
        // 0 keeps the amount visible as zero and leaves the button enabled, but onClick rejects a
        // count of 0 or less with a toast.
        setNum(0);
    }

    @Override
    public void onNotMultiple() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11654)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11654);
                return;
            }
        }
        // Handled exactly like a value below the minimum.
        setNum(0);
    }

    @Override
    public void onReachMax() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11652)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11652);
                return;
            }
        }
        // The count is clamped to the configured maximum and the price follows it.
        setNum(mProductFactory.getConfig().timeCardMaxNum.value());
    }

    private void setNum(int num) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(num)}, argTypes, this, thunder, false, 11657)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(num)}, argTypes, this, thunder, false, 11657);
                return;
            }
        }
        this.num = num;
        // The price is count / 10 * 100 in floating point, truncated to an int: 100 gives 1000, 55
        // gives 550 and -1 gives -10.
        double priceD = num / 10.0 * 100;
        try {
            price = Long.parseLong(String.valueOf(Double.valueOf(priceD).intValue()));
        } catch (NumberFormatException ignored) {
            price = num / 10 * 100;
            ignored.printStackTrace();
        }

        // refreshPayState may switch payType to OTHER_PAY, so it must run before the button check
        // below reads payType.
        refreshPayState();

        // The amount is formatted by PriceUtil.formatPrice and hidden, not removed, while the
        // count or price is negative.
        needPayPriceText.setVisibility(price < 0 || num < 0 ? View.INVISIBLE : View.VISIBLE);
        needPayPriceText.setText(Html.fromHtml("应付金额： <font color='#E74E4B'><b>¥" + PriceUtil.formatPrice(price) + "</b></font>"));

        // The button needs a non-negative count and price plus either other-pay or a wallet
        // balance covering the price; this check reads the cached balance directly rather than the
        // balance field.
        payButton.setEnabled(((payType == CardPayType.WALLET_PAY && mProductFactory.getCacheSource().getUserData().getBalance() >= price) || payType == CardPayType.OTHER_PAY) && !(price < 0 || num < 0));
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 11661)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 11661);
                return;
            }
        }
        int id = view.getId();
        // The account row opens the account picker for result with request code 10, passing the
        // current account when one is chosen; onActivityResult takes the answer.
        if (id == R.id.layout_urs) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.TIME_CARD_URS);
            Bundle args = new Bundle();
            if (hasSelectedAccount()) {
                args.putString("key_urs", ursText.getText().toString());
            }
            ContainerActivity.showFragmentForResult(this, SelectChargeAccountFragment.class, args, 10);
        } else if (id == R.id.btn_time_card_pay) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.TIME_CARD_PAY);
            // The button is disabled for a while by ViewUtils.disableTemporarily, and the checks
            // below then stop with a toast when no account is chosen or the count is 0 or less.
            ViewUtils.disableTemporarily(view);
            if (!hasSelectedAccount()) {
                ToastUtil.show(getContext(), "请选择充值账号");
                return;
            }
            if (num <= 0) {
                ToastUtil.show(this, "请输入点卡充值数量");
                return;
            }
            // An account other than the login account needs an extra confirmation dialog that
            // shows it, and confirming goes on to pay through onBindDialogConfirm; refreshPayState
            // has already forced other-pay for such an account.
            if (isAccountChanged()) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.textColor));
                textView.setText(String.format("请确认充值账号\n%s", ursText.getText()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.getDimen(R.dimen.text_size_XL));
                DialogUtil.confirm(getContext(), textView, "确认充值", (dialogInterface, i) -> onBindDialogConfirm(dialogInterface, i));
            } else {
                pay();
            }
        }
    }

    private void onHelpClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 11674)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 11674);
                return;
            }
        }
        if (advertise != null) {
            // Opens help_url through UrlRouter; the help view is only visible when that URL is
            // non-empty.
            UrlRouter.INSTANCE.open(getContext(), advertise.extraConfig.getString("help_url"));
        }
    }

    private void pay() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11662)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11662);
                return;
            }
        }
        // The first wallet payment loads buy info, and its success handler calls pay again, which
        // then goes on to payByWallet; other-pay goes straight to the cashier screen.
        if (payType == CardPayType.WALLET_PAY) {
            if (!hasBoundAccount) {
                loadBuyInfo();
            } else {
                payByWallet();
            }
        } else {
            goToDesk();
        }
    }

    private void payByWallet() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11664)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11664);
                return;
            }
        }
        // A non-empty mobile from the buy info counts as a bound bank card and leads to message
        // verification.
        if (hasBankCard()) {
            gotoVerifyMessage();
        } else {
            DialogUtil.confirm(getContext(),
                    "为了保障您的资金安全，请绑定一张银行卡，绑定后即可使用钱包余额继续支付",
                    "立即绑定",
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11626)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11626);
                                    return;
                                }
                            }
                            // After bank-card binding is started, a second dialog appears 2000 ms
                            // later; confirming it reloads the buy info, which refreshes mobile
                            // and re-enters pay.
                            EpayPayHelper.bindBankCard(TimeCardPayActivity.this, mProductFactory);
                            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                public static Thunder thunder;

                                @Override
                                public void run() {
                                    if (thunder != null) {
                                        Class[] argTypes = null;
                                        if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11625)) {
                                            ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11625);
                                            return;
                                        }
                                    }
                                    showBindDialog();
                                }
                            }, 2000);
                        }
                    });
        }
    }

    private void showBindDialog() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11668)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11668);
                return;
            }
        }
        DialogUtil.confirm(getContext(),
                "已完成网易支付银行卡的绑定并继续支付验证？",
                "已绑定并继续支付",
                new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11627)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11627);
                                return;
                            }
                        }
                        loadBuyInfo();
                    }
                });
    }

    public boolean hasBankCard() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11670)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 11670)).booleanValue();
            }
        }
        // Depends only on mobile as filled by loadBuyInfo; before any successful load it is null
        // and this returns false.
        return !TextUtils.isEmpty(mobile);
    }

    private void loadBuyInfo() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11644)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11644);
                return;
            }
        }
        // The request sends an empty parameter map; only the act in the query string selects what
        // is queried.
        HashMap<String, String> params = new HashMap<>();
        mProductFactory.getHttp().post("app-api/ecard.py?act=query_buy_ecard_info", params, new BaseHttpCallback(getContext(), "加载中...") {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject response) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 11618)) {
                        ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 11618);
                        return;
                    }
                }
                try {
                    // hasBoundAccount is set after any successful reply, even with an empty
                    // mobile, so later wallet payments skip this request and payByWallet decides
                    // from mobile alone.
                    hasBoundAccount = true;
                    mobile = response.optString("mobile");
                    // Exceptions thrown anywhere in the pay chain started here are caught and only
                    // printed.
                    pay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void gotoVerifyMessage() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11669)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11669);
                return;
            }
        }
        try {
            Intent intent = new Intent();
            intent.setClass(this, TimeCardVerifyMessageActivity.class);
            // The verification screen receives the bound phone, the selected type code, its
            // timeCardIdentifier and the count; a failure to start it is only printed.
            intent.putExtra("key_phone_number", mobile);
            intent.putExtra("key_time_pay_type", selectedType.type);
            intent.putExtra("key_time_pay_game", selectedType.timeCardIdentifier);
            intent.putExtra("key_time_pay_num", num);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToDesk() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11663)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11663);
                return;
            }
        }
        try {
            // Passes the account shown in ursText, the selected type, the count and the price
            // computed by setNum to the cashier screen; failures are only printed.
            TimeCardDeskActivity.Companion.start(getContext(), ursText.getText().toString(), selectedType, num, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBindDialogConfirm(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11671)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 11671);
                return;
            }
        }
        // Once a non-login account is confirmed, payment proceeds exactly as it would without the
        // dialog.
        pay();
    }

    private void setPayType(CardPayType payType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CardPayType.class};
            if (ThunderUtil.canDrop(new Object[]{payType}, argTypes, this, thunder, false, 11646)) {
                ThunderUtil.dropVoid(new Object[]{payType}, argTypes, this, thunder, false, 11646);
                return;
            }
        }
        // Both checkmarks are updated to match, then the choice is stored for pay() and setNum to
        // read.
        if (payType == CardPayType.OTHER_PAY) {
            otherPayHolder.setChecked(true);
            if (walletPayHolder != null) {
                walletPayHolder.setChecked(false);
            }
        } else if (payType == CardPayType.WALLET_PAY) {
            otherPayHolder.setChecked(false);
            if (walletPayHolder != null) {
                walletPayHolder.setChecked(true);
            }
        }
        this.payType = payType;
    }

    private boolean isAccountChanged() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11659)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 11659)).booleanValue();
            }
        }
        // True only when a real account is chosen and it differs from the login account; the
        // placeholder never counts as a change.
        return hasSelectedAccount() && !TextUtils.equals(getSelectedAccount(), ursText.getText());
    }

    private boolean hasSelectedAccount() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11658)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 11658)).booleanValue();
            }
        }
        // Compares the shown text with the placeholder written by initViews.
        return !TextUtils.equals(ursText.getText(), "请选择");
    }

    private String getSelectedAccount() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11640)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 11640);
            }
        }
        // The login account is the reference both for the default shown account and for
        // isAccountChanged.
        return LoginInformation.getLoginAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 11665)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 11665);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply, whatever its request code, takes key_urs as the new account and
        // reruns refreshPayState, which blocks the wallet when that account is not the login one.
        if (resultCode == RESULT_OK) {
            String selectedUrs = data.getStringExtra("key_urs");
            ursText.setText(selectedUrs);
            refreshPayState();
        }
    }

    private boolean isValidEmail(String source) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 11660)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 11660)).booleanValue();
            }
        }
        // The whole string must match: 1 to 32 letters, digits, dots, hyphens or underscores, an
        // @, another 1 to 32 of the same, then a dot and a 2 to 4 letter ending.
        return !TextUtils.isEmpty(source) && source.matches("[a-zA-Z0-9.\\-_]{1,32}@[a-zA-Z0-9.\\-_]{1,32}\\.[A-Za-z]{2,4}");
    }

    private void refreshPayState() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11666)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11666);
                return;
            }
        }
        // A non-login account or a balance below the price disables the wallet row, forces
        // other-pay and shows the reason, for example balance 500 against price 1000; otherwise
        // the row is enabled and shows the balance through the time_card_price_can_buy format. It
        // only ever selects other-pay, so after the balance rises the user must tap the wallet row
        // again.
        if (isAccountChanged()) {
            setWalletPayEnabled(false);
            setPayType(CardPayType.OTHER_PAY);
            walletPayHolder.setDesc("暂不支持跨账号充值");
        } else if (balance < price) {
            setWalletPayEnabled(false);
            setPayType(CardPayType.OTHER_PAY);
            walletPayHolder.setDesc("当前余额不足");
        } else {
            setWalletPayEnabled(true);
            walletPayHolder.setDesc(String.format(getResources().getString(R.string.time_card_price_can_buy), PriceUtil.formatPrice(balance)));
        }
    }

    private void setWalletPayEnabled(boolean canPay) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(canPay)}, argTypes, this, thunder, false, 11667)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(canPay)}, argTypes, this, thunder, false, 11667);
                return;
            }
        }
        if (walletPayHolder != null) {
            // A blocked wallet row is drawn at 30% opacity and disabled; the null check covers
            // calls before initPayTypes creates the holder.
            walletPayHolder.setViewAlpha(canPay ? 1.0f : 0.3f);
            walletPayHolder.setViewEnabled(canPay);
        }
    }

    @Override
    public void onNoticeChanged(UserWalletInfo event) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{event}, argTypes, this, thunder, false, 11649)) {
                ThunderUtil.dropVoid(new Object[]{event}, argTypes, this, thunder, false, 11649);
                return;
            }
        }
        // On a wallet notice the cached balance is reread and refreshPayState rerun; the pay
        // button itself is not recomputed until the next setNum call.
        super.onNoticeChanged(event);
        balance = mProductFactory.getCacheSource().getUserData().getBalance();
        refreshPayState();
    }

    /**
     * One pay-type row inflated from layout_item_time_card_pay_type; the activity keeps one holder
     * per pay type and adds its mView to payTypeLayout.
     */
    private static class PayTypeHolder extends AbsViewHolder {
        public static Thunder thunder;
        public TextView titleText;
        public ImageView checkbox;
        public TextView descText;

        public PayTypeHolder(Context context) {
            super(context, R.layout.layout_item_time_card_pay_type);
        }

        @Override
        protected void initViewHolder() {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 11628)) {
                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 11628);
                    return;
                }
            }
            // Binds the row's checkbox, title and description views that the setters below write
            // to.
            checkbox = (ImageView) findViewById(R.id.checkbox);
            titleText = (TextView) findViewById(R.id.tv_title);
            descText = (TextView) findViewById(R.id.tv_desc);
            ImageView arrowDownView = (ImageView) findViewById(R.id.iv_arrow_down);
        }

        public void setTitle(String title) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{title}, argTypes, this, thunder, false, 11629)) {
                    ThunderUtil.dropVoid(new Object[]{title}, argTypes, this, thunder, false, 11629);
                    return;
                }
            }
            titleText.setText(title);
        }

        public void setDesc(String desc) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{desc}, argTypes, this, thunder, false, 11630)) {
                    ThunderUtil.dropVoid(new Object[]{desc}, argTypes, this, thunder, false, 11630);
                    return;
                }
            }
            descText.setText(desc);
        }

        public void setChecked(boolean isChecked) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Boolean.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Boolean(isChecked)}, argTypes, this, thunder, false, 11634)) {
                    ThunderUtil.dropVoid(new Object[]{new Boolean(isChecked)}, argTypes, this, thunder, false, 11634);
                    return;
                }
            }
            // The checkbox is an image swapped between the red check icon and the default icon,
            // not a checkable widget.
            checkbox.setImageResource(isChecked ? R.drawable.icon_check_red : R.drawable.icon_check_default);
        }

        public void setViewEnabled(boolean enabled) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Boolean.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Boolean(enabled)}, argTypes, this, thunder, false, 11633)) {
                    ThunderUtil.dropVoid(new Object[]{new Boolean(enabled)}, argTypes, this, thunder, false, 11633);
                    return;
                }
            }
            // Acts on the whole row view, which is the view carrying the click listener set in
            // initPayTypes.
            mView.setEnabled(enabled);
        }

        public void setViewAlpha(float alpha) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Float.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Float(alpha)}, argTypes, this, thunder, false, 11635)) {
                    ThunderUtil.dropVoid(new Object[]{new Float(alpha)}, argTypes, this, thunder, false, 11635);
                    return;
                }
            }
            mView.setAlpha(alpha);
        }
    }
}
