/*
 * Shows the detail page of one listed item and the actions its viewer may take on it. The page is
 * opened with either an Equip or a string map, which is reduced to a product, server id and order
 * serial. A get_equip_detail request to query.py returns the item, which is flattened into
 * mDetailEquipInfo. afterGetDetailInfo then fills the header, the detail web view or category
 * menu, the seller rows and the buttons. Buttons depend on is_my_equip and status: other users can
 * buy, collect and bargain, while the owner can put the item on sale, take it off sale or take it
 * back. Each change ends in refreshEquipDetailInfo, which rebuilds the page from a fresh fetch.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.AddOrderActivity;
import com.netease.cbg.BargainActivity;
import com.netease.cbg.EquipDescItemActivity;
import com.netease.cbg.EquipDescScrollView;
import com.netease.cbg.MeFragment;
import com.netease.cbg.MyEquipActivity;
import com.netease.cbg.MyFavorActivity;
import com.netease.cbg.PutOnSaleActivity;
import com.netease.cbg.R;
import com.netease.cbg.UnpaidOrderFragment;
import com.netease.cbg.common.LatestBrowseManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.AsyncHttpWrap;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.StringUtil;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CaptchaDialog;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.ClientWebView;
import com.netease.cbg.widget.CommonArrayAdapter;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import login.LoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method that fills views after the fetch reads mDetailEquipInfo and mStorageType, so they
 * may run only after DetailInfoFetcherHandler has stored a response.
 */
public class EquipInfoActivity extends CbgBaseActivity {
    /**
     * The extra holds either an Equip or a Map<String, String> with product, equip_serverid and
     * game_ordersn keys; getEquipDetailParam accepts both shapes.
     */
    public static final String KEY_EQUIP_INFO = "equip_info";
    /**
     * Parcelable extra read back by getScanAction; it is left out of the intent when no action is
     * given.
     */
    public static final String KEY_SCAN_ACTION = "key_scan_action";

    /**
     * Opens the page with no entry action and no extra bundle.
     */
    public static void showEquip(Context context, Equip equip) {
        showEquip(context, equip, null, null);
    }

    public static void showEquip(Context context, Equip equip, ScanAction action) {
        showEquip(context, equip, action, null);
    }

    public static void showEquip(Context context, Equip equip, Bundle extras) {
        showEquip(context, equip, null, extras);
    }

    /**
     * Opens the equip's page: the equip goes in as equip_info (read back by getEquipDetailParam),
     * with the entry it was opened from and any extras the caller adds.
     */
    public static void showEquip(Context context, Equip equip, ScanAction action, Bundle extras) {
        Intent intent = new Intent(context, EquipInfoActivity.class);
        intent.putExtra("product", equip.product);
        intent.putExtra(KEY_EQUIP_INFO, (Serializable) equip);
        if (action != null) {
            intent.putExtra(KEY_SCAN_ACTION, action);
        }
        // Caller extras are added last, so any key they share with the ones set above, such as
        // product, replaces the value set here.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an Activity, such as an application context, can only start an
        // activity when FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as showEquip with an action and no extras.
     */
    public static void start(Activity activity, Equip equip, ScanAction action) {
        showEquip(activity, equip, action, null);
    }

    /**
     * Server id, order serial and product that name one item for the detail request. toBundle and
     * parseBundle use the same three keys, and the bundle is handed to the order and put-on-sale
     * screens as equip_detail_param.
     */
    public static class EquipDetailParam {
        public String product;
        public int serverid;
        public String game_ordersn;

        /**
         * Bundle.getInt yields 0 when serverid is absent, and getString yields null for the two
         * string keys.
         */
        public static EquipDetailParam parseBundle(Bundle param) {
            return new EquipDetailParam(param.getString("product"),
                    param.getInt("serverid"),
                    param.getString("game_ordersn"));
        }

        public EquipDetailParam(String p, int s, String o) {
            product = p;
            serverid = s;
            game_ordersn = o;
        }

        public Bundle toBundle() {
            Bundle b = new Bundle();
            b.putString("product", product);
            b.putInt("serverid", serverid);
            b.putString("game_ordersn", game_ordersn);
            return b;
        }
    }

    /**
     * Resolved from the product in onCreate and used for the HTTP client, the Config flags and the
     * identifier. When it cannot be resolved, no views are set up and no request is sent.
     */
    private ProductFactory mProductFactory;

    /* 信息类别：详细信息、详细信息菜单 */
    public static final int INFO_TYPE_MENU = 2;
    public static final int INFO_TYPE_DETAIL = 1;

    /**
     * Null until the first successful fetch, then replaced whole on each refresh. A key whose JSON
     * value was null maps to a Java null here.
     */
    private Map<String, String> mDetailEquipInfo = null;
    /**
     * Holds -1 until a fetch succeeds. A value of 4 selects the role menu and 2 selects the pet
     * menu when their classify lists are non-empty; any other value shows the web view.
     */
    private int mStorageType = -1;
    private Button mBuyBtn = null;
    private Button mCollectBtn = null;
    private Button mSaleBtn = null;
    private Button btnTakeback = null;
    private TextView mStatusTv = null;

    /**
     * Local copy of has_collect. CollectHandler flips it on success, so the next collect call
     * chooses add or del from it without fetching again.
     */
    private boolean mHasCollect = false;

    private EquipDetailParam mEquipDetailParam;
    private ListView mMenuLv;
    /**
     * Defaults to 6 unless the intent carries order_refer; it is only passed on to the order
     * screen.
     */
    private int mOrderRefer = 6;

    private ViewGroup mLayoutSellerInfo;
    private ViewGroup mLayoutDetailCon;

    /**
     * Static handler that reaches the page through mActivity. Both the first fetch and every
     * refresh use it, so each success runs the whole afterGetDetailInfo pass again.
     */
    private static class DetailInfoFetcherHandler extends CbgAsyncHttpResponseHandler {

        public DetailInfoFetcherHandler(Activity activity) {
            super(activity);
        }

        /**
         * Runs after success and after failure alike, so the inline progress bar never stays on
         * screen.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            ((EquipInfoActivity) mActivity).findViewById(R.id.get_detail_info_progress_bar).setVisibility(View.GONE);
        }

        /**
         * Copies each key of response.equip into a string map. A JSON null becomes a Java null
         * rather than the text "null". Nested arrays and objects are kept as their JSON text;
         * selling_info is parsed again later by initSellerInfoTab.
         */
        @Override
        public void onvalidResult(JSONObject response) {
            EquipInfoActivity activity = (EquipInfoActivity) mActivity;
            Map<String, String> detailEquipInfo = new HashMap<String, String>();
            try {
                JSONObject equipJO = response.getJSONObject("equip");
                Iterator<?> equipJOIter = equipJO.keys();
                while (equipJOIter.hasNext()) {
                    String key = (String) equipJOIter.next();
                    if (equipJO.isNull(key)) {
                        detailEquipInfo.put(key, null);
                    } else {
                        detailEquipInfo.put(key, equipJO.getString(key));
                    }
                }
            } catch (JSONException e) {
                // A malformed response shows a toast and leaves the earlier map and the views as
                // they were.
                ViewUtils.showToast(activity, "数据格式有误");
                return;
            }
            // Integer.parseInt requires storage_type to be present and numeric. It is stored
            // before afterGetDetailInfo because initEquipDetailInfoTab and showEquipInWebview
            // branch on mStorageType.
            activity.mStorageType = Integer.parseInt(detailEquipInfo.get("storage_type"));
            // The field is set before the view pass because helpers such as checkIsMyEquip read
            // the field rather than the argument.
            activity.mDetailEquipInfo = detailEquipInfo;
            activity.afterGetDetailInfo(detailEquipInfo);
        }

        @Override
        public void onInvalidResult(JSONObject response) {
            super.onInvalidResult(response);
        }

        /**
         * After the user enters the captcha, the detail request is sent again through
         * refreshEquipDetailInfo, which shows a loading dialog.
         */
        @Override
        public void onNeedCaptcha(JSONObject response) {
            CaptchaDialog dialog = new CaptchaDialog(mActivity, ((EquipInfoActivity) mActivity).mProductFactory.getIdentifier(), new CaptchaDialog.CaptchaDialogListener() {
                @Override
                public void onCaptchaDialogPositiveClick(CaptchaDialog dialog) {
                    ((EquipInfoActivity) mActivity).refreshEquipDetailInfo();
                }
            });
            dialog.setTitle("请输入验证码");
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 7 and 8 match the startActivityForResult calls in asyncBuy and putOnSale. Any
        // other code, or a result other than RESULT_OK, changes nothing.
        switch (requestCode) {
            //addOrderActivity
            case 7:
                if (resultCode == RESULT_OK) {
                    // A placed order changes the item's state, so the page is fetched again and
                    // the unpaid order list is told its data is stale.
                    refreshEquipDetailInfo();
                    Intent intent = new Intent(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID);
                    LocalBroadcastManager.getInstance(EquipInfoActivity.this).sendBroadcast(intent);
                }
                break;
            //putOnSaleActivity
            case 8:
                if (resultCode == RESULT_OK) {
                    // After a listing is made, the page is fetched again and the my-equip list is
                    // told to reload.
                    refreshEquipDetailInfo();
                    Intent broadcastIntent = new Intent(MyEquipActivity.ACTION_MYEQUIP_INVALID);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                }
                break;
        }

    }

    /**
     * Order matters here: the parameters come first, then the product factory, and only when both
     * exist are the views bound and the fetch sent. On either failure a toast or alert is shown
     * and the page stays empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info);
        mEquipDetailParam = getEquipDetailParam();
        if (mEquipDetailParam == null) {
            ViewUtils.showToast(this, "基础参数错误");
        } else {
            mProductFactory = ProductFactory.getProduct(mEquipDetailParam.product);
            if (mProductFactory == null) {
                CbgAlertDialog dialog = new CbgAlertDialog(this, "提示", "获取产品配置错误", "确定");
                dialog.show();
            } else {
                // Read before the fetch so that the buy flow can forward it to the order screen.
                mOrderRefer = getIntent().getIntExtra("order_refer", 6);
                initBasicInfoView();
                getEquipDetailInfo();
                setTitle("商品详情");
            }
        }


    }

    /**
     * For an Equip, all three fields must be set and serverid must be above zero. For a map, the
     * server id comes from equip_serverid, not serverid. Example: {product: "p", equip_serverid:
     * "12", game_ordersn: "s1"} gives (p, 12, s1), while equip_serverid "0" gives null.
     */
    private EquipDetailParam getEquipDetailParam() {
        Serializable extra = getIntent().getSerializableExtra(KEY_EQUIP_INFO);
        if (extra instanceof Equip) {
            Equip equip = (Equip) extra;
            return equip.serverid > 0 && !StringUtil.checkEmpty(equip.product) && !StringUtil.checkEmpty(equip.game_ordersn)
                    ? new EquipDetailParam(equip.product, equip.serverid, equip.game_ordersn) : null;
        }
        // Any extra that is not an Equip is read as a string map; addToLatestBrowse writes a map
        // in this same shape.
        Map<String, String> equipInfo = (Map<String, String>) extra;
        String product = equipInfo.get("product");
        int serverid = Integer.parseInt(equipInfo.get("equip_serverid"));
        String game_ordersn = equipInfo.get("game_ordersn");
        if (!StringUtil.checkEmpty(product) && serverid > 0 && !StringUtil.checkEmpty(game_ordersn))
            return new EquipDetailParam(product, serverid, game_ordersn);
        else
            return null;
    }

    /**
     * Caches the views that later steps toggle. The detail and seller layouts are made visible
     * only in afterGetDetailInfo.
     */
    private void initBasicInfoView() {
        ((TextView) findViewById(R.id.txt_product)).setText(mProductFactory.getGameName());

        mLayoutSellerInfo = (ViewGroup) findViewById(R.id.layout_seller_info);
        mLayoutDetailCon = (ViewGroup) findViewById(R.id.layout_detail_con);
        btnTakeback = (Button) findViewById(R.id.btn_takeback);
        mSaleBtn = (Button) findViewById(R.id.btn_sale);
    }

    /**
     * Stores a short record of the item. It uses the product, equip_serverid and game_ordersn keys
     * that the map branch of getEquipDetailParam reads, plus six display fields copied from the
     * detail map. The record is added again after every successful fetch.
     */
    private void addToLatestBrowse() {
        String[] keys = new String[]{"equip_name", "price_desc", "icon",
                "desc_sumup_short", "level_desc", "pass_fair_show"};
        Map<String, String> equipInfo = new HashMap<String, String>();
        equipInfo.put("product", mEquipDetailParam.product);
        equipInfo.put("equip_serverid",
                String.valueOf(mEquipDetailParam.serverid));
        equipInfo.put("game_ordersn", mEquipDetailParam.game_ordersn);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            equipInfo.put(key, mDetailEquipInfo.get(key));
        }
        LatestBrowseManager.getInstance().addEquipInfo(this, equipInfo);
    }

    /**
     * Sends no dialog; the inline progress bar stands for the load until
     * DetailInfoFetcherHandler.onFinish hides it.
     */
    private void getEquipDetailInfo() {
        String game_ordersn = mEquipDetailParam.game_ordersn;
        int serverId = mEquipDetailParam.serverid;

        RequestParams params = new RequestParams();
        params.put("act", "get_equip_detail");
        params.put("serverid", serverId);
        params.put("game_ordersn", game_ordersn);
        mProductFactory.Http.get("query.py", params,
                new DetailInfoFetcherHandler(this));
    }

    /**
     * Sends the same request as getEquipDetailInfo but sets a loading dialog on the handler,
     * because it is used after user actions while the page is already filled.
     */
    private void refreshEquipDetailInfo() {
        String game_ordersn = mEquipDetailParam.game_ordersn;
        int serverId = mEquipDetailParam.serverid;

        RequestParams params = new RequestParams();
        params.put("act", "get_equip_detail");
        params.put("serverid", serverId);
        params.put("game_ordersn", game_ordersn);
        CbgAsyncHttpResponseHandler handler = new DetailInfoFetcherHandler(this);
        handler.setDialog("正在刷新物品信息...", false);
        mProductFactory.Http.get("query.py", params,
                handler);
    }

    /**
     * Reads every field from the freshly stored map. Header texts come first, then the status, the
     * detail tab and the seller rows, then the button areas and buttons, then the two containers
     * are shown and the browse record is written.
     */
    private void afterGetDetailInfo(Map<String, String> detailEquipInfo) {

        ImageView ivEquipImg = (ImageView) findViewById(R.id.equip_info_img);
        String imgUrl = detailEquipInfo.get("icon");
        ImageLoader.getInstance().displayImage(imgUrl, ivEquipImg);

        TextView nameTv = (TextView) findViewById(R.id.equip_desc);
        nameTv.setText(detailEquipInfo.get("equip_name"));

        TextView levelTv = (TextView) findViewById(R.id.equip_sub_desc);
        levelTv.setText(detailEquipInfo.get("level_desc"));

        TextView tvDescSumup = (TextView) findViewById(R.id.desc_sumup);
        tvDescSumup.setText(detailEquipInfo.get("desc_sumup_short"));

        ((TextView) findViewById(R.id.txt_server_info)).setText(getServerNameInfo());

        // A value of 0 makes the public-showing mark visible. Any other value leaves the mark as
        // the layout set it, and the value must parse as an integer.
        int passFairShow = Integer
                .parseInt(detailEquipInfo.get("pass_fair_show"));
        if (passFairShow == 0) {
            findViewById(R.id.mark_gongshi).setVisibility(View.VISIBLE);
        }

        TextView tvDetailTitleDesc = (TextView) findViewById(R.id.detail_title_desc);
        tvDetailTitleDesc.setText(detailEquipInfo.get("detail_title_desc"));

        initEquipStatus();
        initEquipDetailInfoTab(detailEquipInfo);
        initSellerInfoTab(detailEquipInfo);
        initBtnArea();

        initBuyBtn();
        initCollectBtn();
        initBargainBtn();
        initSaleBtn();
        initBtnTakeBack();

        mLayoutDetailCon.setVisibility(View.VISIBLE);
        mLayoutSellerInfo.setVisibility(View.VISIBLE);

        addToLatestBrowse();

    }

    /**
     * For example, area "A" with server "S" gives "(A-S)". With Config.isNoArea set, it gives just
     * "S" without parentheses.
     */
    private String getServerNameInfo() {
        if (mProductFactory.Config.isNoArea) {
            return mDetailEquipInfo.get("server_name");
        } else {
            return String.format("(%s-%s)", mDetailEquipInfo.get("area_name"),
                    mDetailEquipInfo.get("server_name"));
        }
    }

    /**
     * Status 2 is the state in which buying and bargaining are offered, and it hides the label.
     * Every other status shows status_desc.
     */
    private void initEquipStatus() {
        mStatusTv = (TextView) findViewById(R.id.status);
        if (Integer.parseInt(mDetailEquipInfo.get("status")) == 2) {
            mStatusTv.setVisibility(View.GONE);
        } else {
            mStatusTv.setText(mDetailEquipInfo.get("status_desc"));
            mStatusTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The buy area is shown only for another user's item. The sale area is shown only for one's
     * own item with status 1 or 2, the two states initSaleBtn handles.
     */
    private void initBtnArea() {
        View buyBtnArea = findViewById(R.id.buy_btn_area);
        View saleBtnArea = findViewById(R.id.sale_btn_area);
        //如果是自己的物品
        if (checkIsMyEquip()) {
            buyBtnArea.setVisibility(View.GONE);
        } else {
            buyBtnArea.setVisibility(View.VISIBLE);
        }
        int status = Integer.parseInt(mDetailEquipInfo.get("status"));
        if (checkIsMyEquip() && (status == 1 || status == 2)) {
            saleBtnArea.setVisibility(View.VISIBLE);
        } else {
            saleBtnArea.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with storage_type 4 and three role categories in Config, a three-row menu is shown
     * and the web view stays as it was. With storage_type 2 and an empty pet list, the web view is
     * shown instead.
     */
    private void initEquipDetailInfoTab(Map<String, String> detailEquipInfo) {
        int type;
        List<String> equipMenuListInfo = null;
        if (mStorageType == 4) {
            if (mProductFactory.Config.roleInfoClassify.size() > 0) {
                type = INFO_TYPE_MENU;
                equipMenuListInfo = mProductFactory.Config.roleInfoClassify;
            } else {
                type = INFO_TYPE_DETAIL;
            }
        } else if (mStorageType == 2) {
            if (mProductFactory.Config.petInfoClassify.size() > 0) {
                type = INFO_TYPE_MENU;
                equipMenuListInfo = mProductFactory.Config.petInfoClassify;
            } else {
                type = INFO_TYPE_DETAIL;
            }
        } else {
            type = INFO_TYPE_DETAIL;
        }

        switch (type) {
            case INFO_TYPE_DETAIL: {
                WebView webView = showEquipInWebview(mDetailEquipInfo);
                webView.setVisibility(View.VISIBLE);
                break;
            }
            case INFO_TYPE_MENU: {
                // Rows open detail screens through OnMenuItemClickListener, which maps the row
                // position back to the same classify list used here.
                mMenuLv = (ListView) findViewById(R.id.submenu_list);
                CommonArrayAdapter adapter = new CommonArrayAdapter(this,
                        R.layout.equip_menu_item, R.id.text1, equipMenuListInfo);
                mMenuLv.setAdapter(adapter);
                mMenuLv.setOnItemClickListener(new OnMenuItemClickListener());
                findViewById(R.id.equip_desc_menu_list)
                        .setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * selling_info is a JSON array of [name, value] pairs. For example, [["a","1"],["b","2"]]
     * gives two rows.
     */
    private void initSellerInfoTab(Map<String, String> equipInfo) {
        // The rows are cleared first so a refresh does not add them twice. On a parse error, the
        // section stays empty and the move below is skipped.
        mLayoutSellerInfo.removeAllViews();
        String selling_info = equipInfo.get("selling_info");
        List<String[]> attrList = new ArrayList<String[]>();
        if (selling_info != null) {
            try {
                JSONArray jsonArray = new JSONArray(selling_info);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray infoArray = jsonArray.getJSONArray(i);
                    String[] attr = new String[]{infoArray.getString(0), infoArray.getString(1)};
                    attrList.add(attr);
                }
            } catch (JSONException e) {
                ViewUtils.showToast(this, "物品信息解析错误");
                return;
            }
        }

        int attrLen = attrList.size();

        for (int i = 0; i < attrLen; i++) {
            LinearLayout attrLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.equip_info_header2_item, null);
            TextView tvName1 = (TextView) attrLayout
                    .findViewById(R.id.info_name_1);
            TextView tvValue1 = (TextView) attrLayout
                    .findViewById(R.id.info_value_1);
            tvName1.setText(attrList.get(i)[0]);
            tvValue1.setText(attrList.get(i)[1]);
            mLayoutSellerInfo.addView(attrLayout);
        }

        // 自己的物品时，将卖家信息区块移到父布局的第4个位置
        if (checkIsMyEquip()) {
            // The container is removed before it is added at index 3. On a repeat call, where it
            // already sits at 3, it ends up in the same place.
            ViewGroup con = (ViewGroup) mLayoutSellerInfo.getParent();
            ViewGroup parent = (ViewGroup) con.getParent();
            parent.removeView(con);
            parent.addView(con, 3);
        }
    }

    /**
     * Builds the setup payload from the detail map. Pets send the fixed name "pet" instead of
     * equip_name. The page file is loaded from the product's www folder, and the setup call is
     * handed to the view through LoadedJavascriptGetter rather than run here.
     */
    private WebView showEquipInWebview(Map<String, String> equipDetail) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("desc", equipDetail.get("equip_desc"));
            if (mStorageType == 2)
                jsonData.put("name", "pet");
            else
                jsonData.put("name", equipDetail.get("equip_name"));

            jsonData.put("type_desc", equipDetail.get("equip_type_desc"));
            jsonData.put("storage_type",
                    Integer.parseInt(equipDetail.get("storage_type")));
        } catch (JSONException e) {
            ViewUtils.showToast(this, "系统繁忙，请稍后再试");
            return null;
        }
        // The result has the form javascript:setup({...}); with the JSON object inlined. It is
        // final so the anonymous getter below can capture it.
        final String loadingJavaScript = String.format("javascript:setup(%s);",
                jsonData.toString());

        ClientWebView view = (ClientWebView) findViewById(R.id.equip_desc_webview);

        //添加对装备的js处理
        view.setOnJsMethodListener(new ClientWebView.EquipDetailJsMethodListener(this, mProductFactory.getIdentifier()));
        view.setLoadeJSGetter(new ClientWebView.LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return loadingJavaScript;
            }
        });
        String filePath = String.format("%s/www/equip_desc.html", mProductFactory.getIdentifier());
        view.loadFile(filePath, mProductFactory.getIdentifier());
        view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A color of 0 is fully transparent, so the layout behind the web view shows through.
        view.setBackgroundColor(0);
        return view;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; a null or any other value
     * counts as not the user's own item.
     */
    private boolean checkIsMyEquip() {
        return Boolean.valueOf(mDetailEquipInfo.get("is_my_equip"));
    }

    /**
     * The button is shown only when the item is not the user's own, status is 2, and either
     * pass_fair_show is 1 or pass_fair_show is 0 with Config.hasFairShowBuy equal to 1. Example:
     * pass_fair_show 0 with hasFairShowBuy 0 hides it. INVISIBLE keeps the button's space in the
     * row.
     */
    private void initBuyBtn() {
        mBuyBtn = (Button) findViewById(R.id.btn_buy);
        int status = Integer.parseInt(mDetailEquipInfo.get("status"));
        if (checkIsMyEquip()
                || status != 2
                || (!(Integer.parseInt(mDetailEquipInfo.get("pass_fair_show")) == 0 && mProductFactory.Config.hasFairShowBuy == 1) && !(Integer
                .parseInt(mDetailEquipInfo.get("pass_fair_show")) == 1))) {
            mBuyBtn.setVisibility(View.INVISIBLE);
            return;
        }
        mBuyBtn.setVisibility(View.VISIBLE);
        mBuyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startBuyEquip();
            }
        });
    }


    /**
     * has_collect is read again here on each fetch, so a refresh resets the button from the
     * server's value.
     */
    private void initCollectBtn() {
        mCollectBtn = (Button) findViewById(R.id.btn_collect);
        //如果不是我的装备
        if (!checkIsMyEquip()) {
            mCollectBtn.setVisibility(View.VISIBLE);
            mHasCollect = Boolean.valueOf(mDetailEquipInfo.get("has_collect"));
            setCollectBtnStatus();
            mCollectBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    collect();
                }
            });
        } else {
            mCollectBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only for another user's item with status 2 and allow_bargain set to true. If the user
     * is not logged in, the login listener clicks the button again after login, which repeats the
     * same check.
     */
    private void initBargainBtn() {
        final Button bargainBtn = (Button) findViewById(R.id.bargain_btn);
        if (checkIsMyEquip() || !isAcceptBargain()) {
            bargainBtn.setVisibility(View.GONE);
        } else {
            bargainBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkLogin(new MpayWraper.OnMpayLoginListener() {
                        @Override
                        public void onLoginSuccess(String urs) {
                            bargainBtn.performClick();
                        }
                    })) {

                        Intent intent = new Intent(EquipInfoActivity.this, BargainActivity.class);
                        intent.putExtra("product", mProductFactory.getIdentifier());
                        intent.putExtra("serverid", mEquipDetailParam.serverid);
                        intent.putExtra("equipid", mDetailEquipInfo.get("equipid"));
                        intent.putExtra("price_desc", mDetailEquipInfo.get("price_desc"));
                        startActivity(intent);
                    }
                }
            });
            bargainBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setCompoundDrawables draws nothing until bounds are set, so each drawable is sized to its
     * minimum width and height.
     */
    private final Drawable getCompounadDrawable(int resId) {
        Drawable dw = this.getResources().getDrawable(resId);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        return dw;
    }

    /**
     * The text and icon follow mHasCollect, so the method is called again after each successful
     * toggle.
     */
    private void setCollectBtnStatus() {
        if (mHasCollect) {
            mCollectBtn.setText("已收藏");
            mCollectBtn.setCompoundDrawables(getCompounadDrawable(R.drawable.icon_collected), null, null, null);
        } else {
            mCollectBtn.setText("收藏");
            mCollectBtn.setCompoundDrawables(getCompounadDrawable(R.drawable.icon_uncollected), null, null, null);
        }
    }

    /**
     * Status 1 offers putting the item on sale and status 2 offers taking it off sale after a
     * confirm dialog. Any other status leaves the button's text and listener as they were, and
     * initBtnArea hides the sale area in that case.
     */
    private void initSaleBtn() {
        if (checkIsMyEquip()) {
            int status = Integer.parseInt(mDetailEquipInfo.get("status"));
            if (status == 1) {
                mSaleBtn.setText("上架");
                mSaleBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        putOnSale();
                    }
                });
            } else if (status == 2) {
                mSaleBtn.setText("下架");
                mSaleBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the right button, labelled as the confirmation, sends the off-sale
                        // request; the left button just closes the dialog.
                        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {
                            @Override
                            public void onLeftButtonClick() {
                            }

                            @Override
                            public void onRightButtonClick() {
                                putOffSale();
                            }
                        };
                        CbgConfirmDialog dialog = new CbgConfirmDialog(EquipInfoActivity.this, "提示", "确定下架此物品？", "取消", "确定下架");
                        dialog.setClickListener(confirmDialogListener);
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Requires Config.canTakeBack, the user's own item and status 1 or 2. Every other case hides
     * the button.
     */
    private void initBtnTakeBack() {
        if (mProductFactory.Config.canTakeBack
                && checkIsMyEquip()) {
            int status = Integer.parseInt(mDetailEquipInfo.get("status"));
            if (status == 1 || status == 2) {
                btnTakeback.setVisibility(View.VISIBLE);
                btnTakeback.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {
                            @Override
                            public void onLeftButtonClick() {
                            }

                            @Override
                            public void onRightButtonClick() {
                                takeback();
                            }
                        };
                        CbgConfirmDialog dialog = new CbgConfirmDialog(EquipInfoActivity.this, "提示", "物品将从藏宝阁退回游戏内，如需再次出售，请在游戏中重新寄售，确定取回此物品吗？", "取消", "确定取回");
                        dialog.setClickListener(confirmDialogListener);
                        dialog.show();
                    }
                });
            } else {
                btnTakeback.setVisibility(View.GONE);
            }
        } else {
            btnTakeback.setVisibility(View.GONE);
        }
    }

    /**
     * Bargaining needs status 2, and allow_bargain must parse as true; a null value counts as
     * false.
     */
    private boolean isAcceptBargain() {
        if (Integer.parseInt(mDetailEquipInfo.get("status")) != 2)
            return false;
        return Boolean.parseBoolean(mDetailEquipInfo.get("allow_bargain"));
    }

    /**
     * Adapts a listener that expects a login name to the LoginListener form, passing the current
     * login URS. Callers go ahead only on true and otherwise wait for the listener, which calls
     * their method again.
     */
    private boolean checkLogin(final MpayWraper.OnMpayLoginListener listener) {
        return checkLogin(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                listener.onLoginSuccess(LoginInformation.getLoginUrs());
            }
        });
    }

    /**
     * Prices are in fen. Example: price "10000" with poundage "500" gives 100 + 5 = 105.00 yuan in
     * the message. A null or non-numeric price or poundage shows an alert and the purchase stops.
     */
    private void startBuyEquip() {
        if (checkLogin(new MpayWraper.OnMpayLoginListener() {
            @Override
            public void onLoginSuccess(String urs) {
                startBuyEquip();
            }
        })) {
            String price = (String) mDetailEquipInfo.get("price");
            String tipMsg;
            if (Integer.parseInt(mDetailEquipInfo.get("pass_fair_show")) == 0) {

                float total_price;
                String fairshowPoundage = mDetailEquipInfo.get("fair_show_poundage");
                try {
                    total_price = Float.parseFloat(price) / 100
                            + Float.parseFloat(fairshowPoundage) / 100;
                } catch (Exception e) {
                    CbgAlertDialog fairshowPoundageErrorDialog = new CbgAlertDialog(
                            this, "提示", "信息费错误，请稍候重试", "确定");
                    fairshowPoundageErrorDialog.show();
                    return;
                }
                String totalPriceStr = String
                        .format("%.2f",total_price);
                tipMsg = String
                        .format("该商品仍在公示期，需要额外支付预订信息费￥%s元，共计￥%s元，公示期结束后交易自动完成",
                                StringUtil.fen2yuan(fairshowPoundage), totalPriceStr);

            } else {
                tipMsg = String.format("确定以￥%s元的价格购买？",
                        StringUtil.fen2yuan(price));

            }
            asyncBuy(tipMsg);
        }
    }

    /**
     * Opens the order screen with the parameter bundle, the full detail map and order_refer.
     * Request code 7 is handled by onActivityResult.
     */
    private void asyncBuy(String tipMsg) {
        Intent intent = new Intent(this, AddOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBundle("equip_detail_param", mEquipDetailParam.toBundle());
        bundle.putSerializable("detail_equip_info", (Serializable) mDetailEquipInfo);
        bundle.putInt("order_refer", mOrderRefer);
        intent.putExtras(bundle);
        startActivityForResult(intent, 7);
    }

    /**
     * The action is chosen from mHasCollect: a collected item sends del_collect and any other item
     * sends add_collect. The order serial here is taken from the detail map rather than from
     * mEquipDetailParam.
     */
    private void collect() {
        if (checkLogin(new MpayWraper.OnMpayLoginListener() {
            @Override
            public void onLoginSuccess(String urs) {
                collect();
            }
        })) {
            String act;
            if (mHasCollect) {
                act = "del";
            } else {
                act = "add";
            }

            RequestParams params = new RequestParams();
            if (act.equals("add")) {
                params.put("act", "add_collect");
            } else if (act.equals("del")) {
                params.put("act", "del_collect");
            } else {
                return;
            }

            params.put("serverid", mEquipDetailParam.serverid);
            params.put("game_ordersn", mDetailEquipInfo.get("game_ordersn"));
            params.put("type", "3");
            CbgAsyncHttpResponseHandler collectHandler = new CollectHandler(
                    this, act);
            collectHandler.setDialog("处理中，请稍候...", false);
            mProductFactory.Http.get("user_info.py", params, collectHandler);
        }
    }

    /**
     * The button is disabled from onStart to onFinish so that a second tap cannot send a
     * conflicting toggle while one is pending. On success, the local flag is flipped without a new
     * fetch.
     */
    private class CollectHandler extends CbgAsyncHttpResponseHandler {
        private String mAct;

        public CollectHandler(Activity activity, String act) {
            super(activity);
            mAct = act;
        }


        @Override
        public void onStart() {
            super.onStart();
            mCollectBtn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mCollectBtn.setEnabled(true);
        }

        @Override
        public void onvalidResult(JSONObject response) {
            if (mAct.equals("add")) {
                mHasCollect = true;
            } else if (mAct.equals("del")) {
                mHasCollect = false;
            }
            setCollectBtnStatus();
            // Tells the favorites list that its data is stale, since an item was added or removed.
            LocalBroadcastManager.getInstance(EquipInfoActivity.this).sendBroadcast(new Intent(MyFavorActivity.ACTION_MY_FAVOR_INVALID));
        }
    }

    /**
     * Needs a non-empty last_price_desc. Without one, a toast explains that the first listing
     * cannot be made from the phone, and no screen is opened.
     */
    private void putOnSale() {

        String lastPriceDesc = mDetailEquipInfo.get("last_price_desc");
        if (lastPriceDesc == null || lastPriceDesc.equals("")) {
            ViewUtils.showToast(this, "首次上架操作不可在手机上执行");
            return;
        }
        Intent intent = new Intent(this,
                PutOnSaleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBundle("equip_detail_param", mEquipDetailParam.toBundle());
        bundle.putSerializable("detail_equip_info", (Serializable) mDetailEquipInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 8);
    }

    /**
     * Runs only after the confirm dialog in initSaleBtn. On success, it marks the my-equip list
     * and the login status as stale, then fetches the page again.
     */
    private void putOffSale() {
        RequestParams params = new RequestParams();
        params.put("act", "offsale");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("equipid", mDetailEquipInfo.get("equipid"));
        AsyncHttpWrap httpWrap = new AsyncHttpWrap(mProductFactory.Http, "user_trade.py", params);
        CbgAsyncHttpResponseHandler putOffHandler = new CbgAsyncHttpResponseHandler(this, "处理中...", httpWrap) {

            @Override
            public void onvalidResult(JSONObject response) {
                Intent broadcastIntent = new Intent(MyEquipActivity.ACTION_MYEQUIP_INVALID);
                LocalBroadcastManager.getInstance(EquipInfoActivity.this).sendBroadcast(broadcastIntent);
                LocalBroadcastManager.getInstance(EquipInfoActivity.this).sendBroadcast(new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID));
                refreshEquipDetailInfo();
            }
        };
        httpWrap.run(putOffHandler);
    }

    /**
     * Runs only after the confirm dialog in initBtnTakeBack. On success, the my-equip list is
     * marked stale and the page is fetched again, which updates the buttons for the item's new
     * status.
     */
    private void takeback() {
        RequestParams params = new RequestParams();
        params.put("act", "take_back");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("equipid", mDetailEquipInfo.get("equipid"));
        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(
                this, "处理中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                Intent broadcastIntent = new Intent(MyEquipActivity.ACTION_MYEQUIP_INVALID);
                LocalBroadcastManager.getInstance(EquipInfoActivity.this).sendBroadcast(broadcastIntent);
                refreshEquipDetailInfo();
            }

        };
        mProductFactory.Http.get("user_info.py", params, handler);
    }

    private class OnMenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Header rows count in position, so they are subtracted to index the classify list.
            int idx = position - mMenuLv.getHeaderViewsCount();
            if (mStorageType == 4) {
                // For roles, one entry is built per category, all pointing at role.html, so the
                // scroll view gets every page and opens the tapped one at currentIdx.
                List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                List<String> menuList = mProductFactory.Config.roleInfoClassify;
                for (int i = 0; i < menuList.size(); ++i) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("index", String.valueOf(i));
                    data.put("title", menuList.get(i));
                    data.put("file", "role.html");
                    data.put("desc", "");
                    data.put("create_time",
                            mDetailEquipInfo.get("create_time"));
                    dataList.add(data);
                }

                Intent intent = new Intent(EquipInfoActivity.this, EquipDescScrollView.class);
                Bundle args = new Bundle();
                args.putInt("currentIdx", idx);
                args.putInt("storage_type", mStorageType);
                args.putString("public_equip_desc", mDetailEquipInfo.get("equip_desc"));
                args.putSerializable("data_list", (Serializable) dataList);
                args.putString("product", mProductFactory.getIdentifier());
                intent.putExtras(args);
                startActivity(intent);
            } else if (mStorageType == 2) {
                // For pets, only the tapped category is sent as one page of pet.html, with the
                // full equip_desc as its content.
                Bundle args = new Bundle();
                Map<String, String> data = new HashMap<String, String>();
                List<String> menuList = mProductFactory.Config.petInfoClassify;
                data.put("file", "pet.html");
                data.put("desc", mDetailEquipInfo.get("equip_desc"));
                data.put("title", menuList.get(idx));
                data.put("create_time", mDetailEquipInfo.get("create_time"));
                args.putSerializable("data", (Serializable) data);
                args.putInt("currentIdx", idx);
                args.putString("product", mProductFactory.getIdentifier());
                Intent intent = new Intent(EquipInfoActivity.this, EquipDescItemActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
    }

    /** The entry this page was opened from (no_refer when none was passed). */
    public ScanAction getScanAction() {
        ScanAction action = getIntent().getParcelableExtra(KEY_SCAN_ACTION);
        return action != null ? action : ScanAction.noRefer;
    }

    /** The toolbar of this page stays opaque over the content. */
    public boolean isToolbarTransparent() {
        return false;
    }

    /**
     * Returns 0 when the layout has no toolbar view, and also before the first layout pass, when
     * the height is still 0.
     */
    public int getToolbarHeight() {
        View toolbar = findViewById(R.id.toolbar);
        return toolbar == null ? 0 : toolbar.getHeight();
    }

    /** The buyer booked the equip during its public showing: its state on the page is loaded again. */
    public void onFairShowPreorderShown() {
        refreshEquipDetailInfo();
    }
}
