/*
 * Reads the server id, order number and an optional AI-feedback JSON from the intent, then asks
 * EquipApi for the detail; the reply is handed to EquipDetailResponseCallback. The package-level
 * static helpers are how the callbacks in this package read and write the page's state;
 * EquipCollectCallback, for one, uses setCollected, setChangeDownPriceDesc,
 * buildChangeDownPriceDesc and getAiFeedbackText. setEquipDetail parses the JSON into equip and
 * takes its ids and collect flag, and updateViews draws the name, server, price and both collect
 * views from that state. Until a detail parses, equip is null, and updateViews and
 * toggleCollectView return at once.
 */
package com.netease.xyqcbg.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.databinding.ActivityEquipDetailBinding;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.AddToCartHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.EquipDetailControlHolder;
import com.netease.xyqcbg.viewholders.EquipDetailRecommendHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;

/**
 * The xyq equip detail page: loads the equip by server and eid (or order number) given in the
 * intent, shows it, and toggles its collect state; its bottom bar (EquipDetailControlHolder) buys,
 * adds to the cart, bargains and collects. The response handling and the collect flow live in
 * EquipDetailResponseCallback, EquipCollectCheckCallback and EquipCollectCallback.
 */
public class EquipDetailActivity extends XyqToolbarActivity implements EquipDetailControlHolder.EquipDetailActionListener {
    /**
     * Request code handed to BargainActivity.reBargain.
     */
    private static final int REQUEST_BARGAIN = 1;
    ActivityEquipDetailBinding viewBinding;
    ProductFactory apiSession;
    /**
     * Starts as an empty object, not null, so optInt and optBoolean reads in EquipCollectCallback
     * work before any detail arrives; setEquipDetail keeps it non-null.
     */
    JSONObject equipJson = new JSONObject();
    Equip equip;
    /**
     * serverId and equipId start from the intent (serverId is 0 when the extra is absent) and are
     * replaced by the parsed equip's own values in setEquipDetail.
     */
    int serverId;
    String equipId;
    private String changeDownPriceDesc;
    private JSONObject aiFeedbackInfo;
    /**
     * Mirrors equip.has_collect; setCollected writes both, and updateViews draws from this field.
     */
    private boolean collected;
    private EquipDetailControlHolder controlHolder;
    private EquipDetailRecommendHolder recommendHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityEquipDetailBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setupToolbar();
        setTitle("商品详情");
        // Must be set before the holders are built and before initView sends the request.
        apiSession = mProductFactory;
        controlHolder = new EquipDetailControlHolder(findViewById(R.id.layout_equip_detail_control), this, apiSession);
        recommendHolder = new EquipDetailRecommendHolder(findViewById(R.id.layout_equip_detail_recommend), apiSession);
        serverId = getIntent().getIntExtra("key_param_serverid", 0);
        equipId = getIntent().getStringExtra("key_param_game_ordersn");
        // Malformed JSON is only logged and leaves aiFeedbackInfo null, so the feedback event
        // after a collect is skipped.
        String feedback = getIntent().getStringExtra("key_ai_user_feedback_dialog_type");
        if (!TextUtils.isEmpty(feedback)) {
            try {
                aiFeedbackInfo = new JSONObject(feedback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initView(false);
    }

    /** Requests the detail; refresh tells the callbacks that the page is shown again. */
    private void initView(boolean refresh) {
        // Shown on every request and hidden again in onFinish.
        findViewById(R.id.progress_equip_detail).setVisibility(View.VISIBLE);
        EquipApi.INSTANCE.queryEquipDetail(apiSession, serverId, getIntent().getStringExtra("key_param_eid"), equipId, 0,
                new BaseHttpCallback(this) {
                    @Override
                    protected void onSuccess(@NonNull JSONObject data) {
                        new EquipDetailResponseCallback(EquipDetailActivity.this, refresh)
                                .onResult(data.optJSONObject("equip"));
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        findViewById(R.id.progress_equip_detail).setVisibility(View.GONE);
                    }
                }, null);
        // Set again on every initView; setOnClickListener replaces the earlier listener, so
        // refreshes do not stack handlers. checkLevel true sends a collect through the level check
        // first.
        viewBinding.favoriteText.setOnClickListener(v -> toggleCollectView(v, true));
    }

    static void setEquipDetail(EquipDetailActivity activity, JSONObject json) {
        // A null reply becomes an empty object, so equipJson is never null.
        activity.equipJson = json != null ? json : new JSONObject();
        try {
            // If parsing throws, equip keeps its earlier value: null on the first load, which
            // leads to the failure text below.
            activity.equip = Equip.parse(activity.equipJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.equip == null) {
            ((TextView) activity.findViewById(R.id.tv_equip_detail_name)).setText("商品信息获取失败");
            return;
        }
        // Later collect requests and broadcasts use the parsed equip's ids, not the intent's.
        activity.equipId = activity.equip.game_ordersn;
        activity.serverId = activity.equip.serverid;
        activity.collected = activity.equip.has_collect;
        activity.controlHolder.setEquipData(activity.equipJson);
        // The recommendations are bound once, and a refresh does not rebind them.
        if (!activity.recommendHolder.isDataBound()) {
            activity.recommendHolder.bindData(activity.equipJson);
        }
        activity.updateViews();
    }

    static void setIconBitmap(EquipDetailActivity activity, Bitmap bitmap) {
        if (bitmap != null) {
            ((ImageView) activity.findViewById(R.id.iv_equip_icon)).setImageBitmap(bitmap);
        }
    }

    /** The server's automatic description, or the equip's summary when it sends none. */
    static void updateAutoDesc(EquipDetailActivity activity, boolean refresh, String autoDesc) {
        // The summary is used only when autoDesc is empty and equip exists. With autoDesc "" and
        // equip null, the empty autoDesc is shown.
        String desc = !TextUtils.isEmpty(autoDesc) || activity.equip == null ? autoDesc : activity.equip.desc_sumup_short;
        ((TextView) activity.findViewById(R.id.tv_equip_detail_desc)).setText(desc);
    }

    static void setCollected(EquipDetailActivity activity, boolean collected) {
        activity.collected = collected;
        // Before the detail loads equip is null, and only the page flag changes.
        if (activity.equip != null) {
            activity.equip.has_collect = collected;
        }
    }

    static void setChangeDownPriceDesc(EquipDetailActivity activity, String desc) {
        activity.changeDownPriceDesc = desc;
    }

    static String buildChangeDownPriceDesc(EquipDetailActivity activity) {
        // A null description becomes "" for the tips popup.
        return activity.changeDownPriceDesc == null ? "" : activity.changeDownPriceDesc;
    }

    static JSONObject getAiFeedbackText(EquipDetailActivity activity) {
        return activity.aiFeedbackInfo;
    }

    void updateViews() {
        if (equip == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_equip_detail_name)).setText(equip.format_equip_name);
        ((TextView) findViewById(R.id.tv_equip_detail_server)).setText(equip.server_name == null ? "" : equip.server_name);
        ((TextView) findViewById(R.id.tv_equip_detail_price)).setText(String.format("¥%s", MoneyFormatter.formatCents(equip.price)));
        // The favorite text and the bottom bar's collectLayout both follow collected.
        viewBinding.favoriteText.setSelected(collected);
        viewBinding.favoriteText.setText(collected ? "已收藏" : "收藏");
        try {
            // A binding failure is only logged; the collect views below are still updated.
            controlHolder.bindEquipData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        controlHolder.collectLayout.setSelected(collected);
        controlHolder.collectText.setText(collected ? R.string.collected : R.string.collect);
    }

    @Override
    public void onCollectClick(View view, boolean isFromBottom) {
        toggleCollectView(view, true);
    }

    /** Buy now: the order preview and the confirm page; otherwise into the cart (an unpaid order). */
    @Override
    public void onAddOrder(boolean buyNow) {
        if (buyNow) {
            QuickBuyHelper.quickBuy(mProductFactory, this, equip, getScanAction());
        } else {
            // When the cart call finishes, the detail is loaded again with refresh true.
            AddToCartHelper.INSTANCE.addToCart(this, apiSession, equip, getScanAction().getRawKey(), true, () -> {
                initView(true);
                return Unit.INSTANCE;
            });
        }
    }

    /** The bargain page, with the buyer's bargain terms that came with the detail. */
    @Override
    public void onBargainClick() {
        // optJSONObject gives null when the detail carried no bargain_info.
        BargainActivity.reBargain(this, equipJson.optJSONObject("bargain_info"), equip, getScanAction(), REQUEST_BARGAIN);
    }

    @Override
    public void onRandomDrawEnd() {
        // The detail is loaded again with refresh true.
        initView(true);
    }

    @Override
    public void onSaleClick() {
    }

    @Override
    public void onOffSaleClick() {
    }

    @Override
    public void onBargainMessageClick() {
    }

    @Override
    public void onOpenBargainClick() {
    }

    @Override
    public void onDueOffSaleClick() {
    }

    /**
     * Collects or uncollects (the view's selected state tells which). With checkLevel, a collect
     * first asks whether it will count (low-level roles get a warning before it goes on).
     */
    void toggleCollectView(View view, boolean checkLevel) {
        if (equip == null) {
            return;
        }
        // Only a collect is checked: an unselected view with checkLevel goes to
        // EquipCollectCheckCallback, which calls back here with checkLevel false and so reaches
        // the add request. An uncollect is never checked.
        if (checkLevel && !view.isSelected()) {
            apiSession.getNetworkClient().request("user_info.py?act=if_add_collect_num", null,
                    new EquipCollectCheckCallback(this, this, true, view));
            return;
        }
        Bundle params = new Bundle();
        String url;
        // Selected means collected: an uncollect is keyed by order_sn and a collect by eid, and
        // both send obj_serverid.
        if (view.isSelected()) {
            url = "user_info.py?act=del_collect";
            params.putString("order_sn", equip.game_ordersn);
        } else {
            url = "user_info.py?act=add_collect_by_eid";
            params.putString("eid", equip.eid);
        }
        params.putInt("obj_serverid", equip.serverid);
        // refer is sent only when the intent carries a scan action; unlike getScanAction, there is
        // no noRefer fallback here.
        ScanAction action = getIntent().getParcelableExtra("key_scan_action");
        if (action != null) {
            params.putString("refer", action.getRawKey());
        }
        Map<String, String> query = UrlUtils.INSTANCE.bundleToStringMap(params);
        // EquipCollectCallback changes the view's selected state only after the server replies.
        apiSession.getNetworkClient().request(url, query, new EquipCollectCallback(this, this, true, view));
    }

    /** How the user came to this equip: the intent's "key_scan_action", noRefer when absent. */
    public ScanAction getScanAction() {
        ScanAction action = getIntent().getParcelableExtra("key_scan_action");
        return action != null ? action : ScanAction.noRefer;
    }

    /** The toolbar of this page stays opaque over the content. */
    public boolean isToolbarTransparent() {
        return false;
    }

    public int getToolbarHeight() {
        View toolbar = findViewById(R.id.toolbar);
        // Gives 0 when the layout has no toolbar, and also before the toolbar has been laid out.
        return toolbar == null ? 0 : toolbar.getHeight();
    }
}
