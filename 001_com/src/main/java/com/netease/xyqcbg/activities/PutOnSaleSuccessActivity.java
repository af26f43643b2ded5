/*
 * Shows the screen that follows listing an item for sale, or sending it for listing review, with a
 * share grid, an advert, a seller-note edit button and a game timeline share prompt. Static
 * starters pack extras into an Intent. onCreate reads them, binds the views, then asks query.py
 * for the item detail. The reply fills equipJson and equip, which the share grid, success ad,
 * timeline guide, edit button and price tip all read, so those steps run only from the reply.
 * Share results arrive through ShareManager while the window is attached, and each one shows a
 * toast and closes the screen.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.databinding.XyqActivityPutOnSaleSuccessBinding;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.EquipDiyInfoHelper;
import com.netease.cbg.helper.SellerAdvertiseHelper;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.helper.SuccessAdHelper;
import com.netease.cbg.http.cbgapi.AuthConfigApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.unishare.EquipShareProvider;
import com.netease.cbg.util.HtmlColorUtil;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.ps.unisharer.ShareGridChooserView;
import com.netease.ps.unisharer.ShareManager;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipShareHelper;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods here, including those in the anonymous classes, open with the same guard. When
 * hotfixThunder is non-null and ThunderUtil.canDrop returns true for that method's arguments and
 * numeric id, dropVoid is called and the rest of the body is skipped. Otherwise canTrace is called
 * with the same id and the body runs. Keep each id matched to its method when editing.
 */
public class PutOnSaleSuccessActivity extends CbgBaseActivity
        implements ShareManager.ShareListener, View.OnClickListener {
    public static Thunder hotfixThunder;

    /**
     * Passed unchanged with descData to EquipShareHelper once the detail reply arrives. These are
     * never parsed here.
     */
    private String priceData;
    private String descData;
    /**
     * Taken from the extra key_equip_serverid, defaulting to 0. It is sent as the serverid
     * parameter of the detail request even when 0, and passed to the seller-note editor.
     */
    private int serverId;
    private String equipEid;
    private ImageView shareAdImage;
    private TextView shareTitleView;
    private TextView shareDescView;
    private ImageView closeImage;
    /**
     * Null until loadEquipDetail succeeds. Every reader of this field or of equip runs from that
     * reply or from a click set up there.
     */
    private JSONObject equipJson;
    private Equip equip;
    private ShareGridChooserView shareGridView;
    private Button diyEditButton;
    private String gameOrderSn;
    private boolean showEditDiyButton;
    /**
     * 0 is the normal listing view and 1 is review mode (see startIntentForReview). Mode 1 swaps
     * the status icon and text, picks the audit advert and skips sharing and the success ad.
     */
    private int status = 0;
    private String statusDesc;
    private String statusDescV2;
    /**
     * Set only by startIntentNoShare. When true, the close button also starts HomeActivity after
     * finishing.
     */
    private boolean backToMainHome;
    private TextView successDescView;
    /**
     * When true, initViews shows the exposure-card sentence built from exposureTimes.
     */
    private boolean promotionSale;
    private boolean appointOrder;
    private int exposureTimes;
    /**
     * Text from startIntentForBatchSale. When non-empty it replaces the configured success
     * description in initViews.
     */
    private String successDesc;
    private String shareTitle;

    private XyqActivityPutOnSaleSuccessBinding binding;

    /**
     * Main starter after a listing. The optional bundle is merged last through putExtras, so any
     * key it carries replaces the value set just above. It is how these starters pass the extras
     * readIntentExtras reads but this method does not set, such as KEY_STATUS_DESC_V2,
     * key_is_promotion_sale, key_exposure_times and KEY_SHARE_TITLE.
     */
    public static void startIntent(Context context, int serverId, String gameOrderSn,
                                   String equipEid, String priceData, String descData,
                                   boolean showEditDiyButton, boolean appointOrder, Bundle bundle) {
        if (hotfixThunder != null
                && ThunderUtil.canDrop(new Object[]{context, serverId, gameOrderSn, equipEid, priceData, descData, showEditDiyButton, appointOrder, bundle}, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, Bundle.class}, null, hotfixThunder, true, 23215)) {
            ThunderUtil.dropVoid(new Object[]{context, serverId, gameOrderSn, equipEid, priceData, descData, showEditDiyButton, appointOrder, bundle}, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, Bundle.class}, null, hotfixThunder, true, 23215);
            return;
        }
        ThunderUtil.canTrace(23215);
        Intent intent = new Intent(context, PutOnSaleSuccessActivity.class);
        intent.putExtra("key_equip_price_data", priceData);
        intent.putExtra("key_equip_desc_data", descData);
        intent.putExtra("key_equip_serverid", serverId);
        intent.putExtra("key_equip_game_ordersn", gameOrderSn);
        intent.putExtra("key_equip_eid", equipEid);
        intent.putExtra("key_is_appoint_order", appointOrder);
        intent.putExtra("key_is_show_edit_diy_button", showEditDiyButton);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Sets only KEY_SUCCESS_DESC. With no eid or order serial, loadEquipDetail returns before any
     * request, so the screen shows just the status and description, with no share grid, edit
     * button or price tip.
     */
    public static void startIntentForBatchSale(Context context, String successDesc) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{context, successDesc}, new Class[]{Context.class, String.class}, null, hotfixThunder, true, 23214)) {
            ThunderUtil.dropVoid(new Object[]{context, successDesc}, new Class[]{Context.class, String.class}, null, hotfixThunder, true, 23214);
            return;
        }
        ThunderUtil.canTrace(23214);
        Intent intent = new Intent(context, PutOnSaleSuccessActivity.class);
        intent.putExtra("KEY_SUCCESS_DESC", successDesc);
        context.startActivity(intent);
    }

    /**
     * Puts key_status 1 to open review mode. desc becomes the status text, and when it is empty
     * initViews falls back to its built-in two-line review message. No item keys are sent, so no
     * detail request follows.
     */
    public static void startIntentForReview(Context context, String desc) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{context, desc}, new Class[]{Context.class, String.class}, null, hotfixThunder, true, 23216)) {
            ThunderUtil.dropVoid(new Object[]{context, desc}, new Class[]{Context.class, String.class}, null, hotfixThunder, true, 23216);
            return;
        }
        ThunderUtil.canTrace(23216);
        Intent intent = new Intent(context, PutOnSaleSuccessActivity.class);
        intent.putExtra("key_status", 1);
        intent.putExtra("key_status_desc", desc);
        context.startActivity(intent);
    }

    /**
     * Sends no eid or order serial, so the detail request never runs and the share grid stays
     * hidden. It also sets key_back_main_home so closing the screen returns to HomeActivity.
     */
    public static void startIntentNoShare(Context context, int serverid, String priceData, String descData) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{context, serverid, priceData, descData}, new Class[]{Context.class, Integer.TYPE, String.class, String.class}, null, hotfixThunder, true, 23217)) {
            ThunderUtil.dropVoid(new Object[]{context, serverid, priceData, descData}, new Class[]{Context.class, Integer.TYPE, String.class, String.class}, null, hotfixThunder, true, 23217);
            return;
        }
        ThunderUtil.canTrace(23217);
        Intent intent = new Intent(context, PutOnSaleSuccessActivity.class);
        intent.putExtra("key_equip_serverid", serverid);
        intent.putExtra("key_equip_price_data", priceData);
        intent.putExtra("key_equip_desc_data", descData);
        intent.putExtra("key_back_main_home", true);
        context.startActivity(intent);
    }

    /**
     * Reads equip.price, so it must run after the detail reply has parsed equip. It is called only
     * from that reply, after updateDiyEditButton.
     */
    private void showEquipPrice() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23220)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23220);
            return;
        }
        ThunderUtil.canTrace(23220);
        SellerAdvertiseHelper.INSTANCE.showOnSaleSuccessTip(binding.tvEnterpriseWechatEntrance, equip.price, mProductFactory);
    }

    /**
     * The button appears only when the product config has canSupportDiyDesc open and the caller
     * asked for it through key_is_show_edit_diy_button. In that case the share title is made
     * visible with a prompt about seller notes.
     */
    private void updateDiyEditButton() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23223)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23223);
            return;
        }
        ThunderUtil.canTrace(23223);
        if (mProductFactory.getConfig().canSupportDiyDesc.isOpen() && showEditDiyButton) {
            diyEditButton.setVisibility(View.VISIBLE);
            shareTitleView.setVisibility(View.VISIBLE);
            shareTitleView.setText("好的卖家说内容，可以让你的商品更快曝光");
            diyEditButton.setOnClickListener(new View.OnClickListener() {
                public static Thunder hotfixThunder;

                @Override
                public void onClick(View v) {
                    if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 23026)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 23026);
                        return;
                    }
                    ThunderUtil.canTrace(23026);
                    // Opens the editor with the item id, current sell points, order serial and
                    // server id from this screen, then finishes. The editor replaces this page
                    // rather than stacking over it.
                    EquipDiyInfoHelper.Companion.openEditor((CbgBaseActivity) getContext(), null,
                            equipJson.optString("equipid"), equip.diy_sell_points, gameOrderSn, serverId, equip);
                    finish();
                }
            });
        } else {
            diyEditButton.setVisibility(View.GONE);
        }
    }

    private void showGamePyqShareGuide() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23221)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23221);
            return;
        }
        ThunderUtil.canTrace(23221);
        // 存储类型为 3 或 4 的商品不做引导
        int storageType = equipJson.optInt("storage_type");
        if (storageType == 3 || storageType == 4) {
            return;
        }
        ProductContext product = this.requireProduct();
        // Items whose kind id the product config does not mark as timeline-supported get no prompt
        // and no auth lookup.
        int kindId = equipJson.optInt("kindid");
        if (!product.getConfig().isShareTimelineSupported(kindId)) {
            return;
        }

        // The auth config is fetched asynchronously, and the answer comes back in resumeWith on
        // this continuation. The continuation runs with an empty coroutine context.
        AuthConfigApi.INSTANCE.getAuthConfig(this, product, false, new Continuation<JSONObject>() {
            public static Thunder hotfixThunder;

            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{Object.class}, this, hotfixThunder, false, 23781)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{Object.class}, this, hotfixThunder, false, 23781);
                    return;
                }
                ThunderUtil.canTrace(23781);
                // Any result that is not a JSONObject, such as a failure value, counts as the flag
                // not being set. It therefore falls through to the prompt checks.
                boolean shared = result instanceof JSONObject && ((JSONObject) result).optBoolean("onsale_share_to_game_pyq");
                if (shared) {
                    return;
                }
                // The reply can arrive after the user has closed the screen. Showing a dialog on a
                // finishing activity is avoided here.
                if (isFinishing()) {
                    return;
                }
                // 弹窗引导用户授权分享游戏朋友圈
                String configValue = product.getServerInfoStore().getItem("onsale_share_to_game_pyq").getString();
                if (EquipShareProvider.RejectPromptStore.shouldShowPrompt(configValue, null)) {
                    ShareUtil.INSTANCE.showAuthorizeDialog(PutOnSaleSuccessActivity.this,
                            "将上架信息发送至朋友圈有机会获得更多曝光哦～授权后将自动同步后续上架信息至游戏朋友圈。",
                            "onsale_share_to_game_pyq", product, () -> requestGamePyqShare());
                }
            }

            // Posts the item's eid and serverid, both read with optString so a missing key gives
            // an empty string. The simple callback is tied to this activity.
            private void requestGamePyqShare() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23782)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23782);
                    return;
                }
                ThunderUtil.canTrace(23782);
                AuthConfigApi.INSTANCE.shareToGamePyq(requireProduct(),
                        equipJson.optString("eid"),
                        equipJson.optString("serverid"), "onsale_share_to_game_pyq",
                        new BaseHttpCallback.SimpleHttpCallback(PutOnSaleSuccessActivity.this));
            }
        });
    }

    private void showSuccessAd() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23218)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23218);
            return;
        }
        ThunderUtil.canTrace(23218);
        // This local reads serverid from the reply and hides the serverId field from the intent.
        // The ad uses the server the reply reports.
        int serverId = equipJson.optInt("serverid");
        String eid = equipJson.optString("equipid");
        // A reply with serverid 0, a negative serverid, or no equipid (for example serverid 0,
        // equipid "abc") requests no ad.
        if (serverId <= 0 || TextUtils.isEmpty(eid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("serverid", String.valueOf(serverId));
        map.put("equipid", eid);
        SuccessAdHelper.Companion
                .getAd(this, SuccessAdHelper.SCENETYPE.ON_SALE, map, false);
    }

    /**
     * Missing extras give null strings, 0 for ints and false for booleans. For example, a review
     * start leaves equipEid and gameOrderSn null and status at 1. This must run before initViews,
     * which reads status, the descriptions, promotionSale and shareTitle.
     */
    private void readIntentExtras() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23213)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23213);
            return;
        }
        ThunderUtil.canTrace(23213);
        priceData = getIntent().getStringExtra("key_equip_price_data");
        descData = getIntent().getStringExtra("key_equip_desc_data");
        serverId = getIntent().getIntExtra("key_equip_serverid", 0);
        equipEid = getIntent().getStringExtra("key_equip_eid");
        gameOrderSn = getIntent().getStringExtra("key_equip_game_ordersn");
        status = getIntent().getIntExtra("key_status", 0);
        statusDesc = getIntent().getStringExtra("key_status_desc");
        statusDescV2 = getIntent().getStringExtra("KEY_STATUS_DESC_V2");
        showEditDiyButton = getIntent().getBooleanExtra("key_is_show_edit_diy_button", false);
        backToMainHome = getIntent().getBooleanExtra("key_back_main_home", false);
        promotionSale = getIntent().getBooleanExtra("key_is_promotion_sale", false);
        exposureTimes = getIntent().getIntExtra("key_exposure_times", 0);
        appointOrder = getIntent().getBooleanExtra("key_is_appoint_order", false);
        successDesc = getIntent().getStringExtra("KEY_SUCCESS_DESC");
        shareTitle = getIntent().getStringExtra("KEY_SHARE_TITLE");
    }

    private void finishWithAnimation() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23228)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23228);
            return;
        }
        ThunderUtil.canTrace(23228);
        // The bottom-slide transition is applied right after finish so it animates this exit.
        // onClick repeats the same pair for the close button.
        finish();
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    /**
     * Target of the key_diy_pay_tips observer registered in onCreate. Each value it receives
     * replaces the share title text.
     */
    private void setShareTitleText(String text) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, hotfixThunder, false, 23231)) {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{String.class}, this, hotfixThunder, false, 23231);
            return;
        }
        ThunderUtil.canTrace(23231);
        shareTitleView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hotfixThunder, false, 23212)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hotfixThunder, false, 23212);
            return;
        }
        ThunderUtil.canTrace(23212);
        // The order matters. Extras are read before initViews uses them, and views are bound
        // before loadEquipDetail, whose reply writes into those views.
        super.onCreate(savedInstanceState);
        // The observer is bound to this activity as owner, so it stops with the activity's
        // lifecycle.
        BikeHelper.INSTANCE.observe("key_diy_pay_tips", this, (String text) -> {
            setShareTitleText(text);
        });
        setContentView(R.layout.xyq_activity_put_on_sale_success);
        readIntentExtras();
        initViews();
        loadEquipDetail();

        EventTracker.getInstance().trackPageViewLegacy(this, "上架成功页");
    }

    private void loadAdvertise() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23224)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23224);
            return;
        }
        ThunderUtil.canTrace(23224);
        final Advertise advertise;
        // Review mode takes the common ad config's audit advertise. Otherwise the product's own ad
        // loader gives the on-sale advertise.
        if (status == 1) {
            advertise = AdConfigManager.INSTANCE.getAdConfig(null).getOnsaleAuditAd();
        } else {
            advertise = mProductFactory.getConfigLoader().getOnsaleNormalAd();
        }
        // A null advert hides the image, so no click target is left without an advert behind it.
        if (advertise == null) {
            shareAdImage.setVisibility(View.GONE);
        } else {
            shareAdImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWebp(shareAdImage, advertise.icon);
            // The advert chosen above is captured as final, so a click launches exactly the advert
            // whose icon is shown.
            shareAdImage.setOnClickListener(new View.OnClickListener() {
                public static Thunder hotfixThunder;

                @Override
                public void onClick(View v) {
                    if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 22885)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 22885);
                        return;
                    }
                    ThunderUtil.canTrace(22885);
                    AdLauncher.getInstance().launch(getContext(), advertise);

                }
            });
        }
    }

    private void loadEquipDetail() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23219)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23219);
            return;
        }
        ThunderUtil.canTrace(23219);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("serverid", serverId + "");
            // Lookup by eid needs both a non-empty eid and supportEid in the product config.
            // Otherwise the order serial is used. For example, eid empty and order serial "X"
            // sends act get_equip_detail with game_ordersn X. With neither, the method returns and
            // nothing else on the page fills in.
            boolean equipEidAct = !TextUtils.isEmpty(equipEid) && mProductFactory.getConfig().supportEid;
            if (equipEidAct) {
                params.put("eid", equipEid);
                params.put("act", "get_equip_detail_by_eid");
            } else if (!TextUtils.isEmpty(gameOrderSn)) {
                params.put("act", "get_equip_detail");
                params.put("game_ordersn", gameOrderSn);
            } else {
                return;
            }

            // The second constructor argument is false. Errors that reach
            // onErrorWithoutIntercepted are ignored, so the page simply stays in its initial
            // state.
            BaseHttpCallback callback = new BaseHttpCallback(this, false) {
                public static Thunder hotfixThunder;

                @Override
                protected void onErrorWithoutIntercepted(JSONObject _json) {

                }

                @Override
                protected void onSuccess(JSONObject result) {
                    if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, hotfixThunder, false, 22729)) {
                        ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, hotfixThunder, false, 22729);
                        return;
                    }
                    ThunderUtil.canTrace(22729);
                    // optJSONObject returns null when the reply has no equip object. That null is
                    // passed straight to Equip.parse.
                    equipJson = result.optJSONObject("equip");
                    try {
                        equip = Equip.parse(equipJson);
                    } catch (JSONException e) {
                        // A parse failure is rethrown unchecked, so it is not caught by the outer
                        // try, which only wraps building and sending the request.
                        throw new RuntimeException(e);
                    }
                    // In review mode only the edit button and price tip are updated. The share
                    // grid, success ad and timeline guide are all skipped.
                    if (status != 1) {
                        // Game-channel builds keep the share title and grid hidden. In that case
                        // the success ad and timeline guide still run.
                        if (!ChannelConfig.getInstance().isGameChannel()) {
                            shareTitleView.setVisibility(View.VISIBLE);
                            shareGridView.setVisibility(View.VISIBLE);
                            // The helper builds share content from the reply plus the price and
                            // description extras, and fills the grid. Share outcomes come back
                            // through onShareResult.
                            EquipShareHelper shareHelper = new EquipShareHelper(PutOnSaleSuccessActivity.this,
                                    PutOnSaleSuccessActivity.this.requireProduct(), equipJson, priceData, descData);
                            shareHelper.setGridChooser(shareGridView);
                            shareHelper.share();
                        }
                        showSuccessAd();
                        showGamePyqShareGuide();
                    }
                    updateDiyEditButton();
                    showEquipPrice();
                }
            };
            // Binds the callback to this activity's lifecycle so the reply is tied to the screen
            // that asked for it.
            callback.setLifecycleObj(this);
            ProductFactory.getCurrent().getHttp().request("query.py", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23222)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23222);
            return;
        }
        ThunderUtil.canTrace(23222);
        // The binding is used only for the seller tip view in showEquipPrice. The other views are
        // looked up directly by id.
        binding = XyqActivityPutOnSaleSuccessBinding.bind(findViewById(R.id.layout_activity_root));
        shareGridView = (ShareGridChooserView) findViewById(R.id.gv_share);
        shareAdImage = findViewById(R.id.iv_share_ad);
        diyEditButton = findViewById(R.id.btn_diy_edit);
        shareTitleView = (TextView) findViewById(R.id.tv_share_title);
        shareDescView = findViewById(R.id.tv_share_desc);
        closeImage = findViewById(R.id.iv_close);
        successDescView = findViewById(R.id.tv_success_desc);
        closeImage.setOnClickListener(this);
        // The advert depends only on status and product config, not on the detail reply, so it
        // loads right away.
        loadAdvertise();
        TextView tvStatus = findViewById(R.id.tv_status);
        // Review text comes from statusDesc, or the built-in message when that is empty.
        if (status == 1) {
            ((ImageView) findViewById(R.id.iv_status)).setImageResource(R.drawable.icon_on_sale_review);
            if (!TextUtils.isEmpty(statusDesc)) {
                tvStatus.setText(statusDesc);
            } else {
                tvStatus.setText("已提交上架审核\n请耐心等待结果");
            }
        }
        // A non-empty KEY_STATUS_DESC_V2 overrides both the normal and the review status text,
        // since it is applied last.
        if (!TextUtils.isEmpty(statusDescV2)) {
            tvStatus.setText(statusDescV2);
        }
        // The success description is first set from product config here. The check on successDesc
        // further down can override it.
        if (mProductFactory.getConfig().putOnSaleSuccessDesc.isEmpty()) {
            successDescView.setVisibility(View.GONE);
        } else {
            successDescView.setVisibility(View.VISIBLE);
            successDescView.setText(mProductFactory.getConfig().putOnSaleSuccessDesc.getText());
        }
        if (promotionSale) {
            shareDescView.setVisibility(View.VISIBLE);
            // exposureTimes is passed through formatHighlightNumber, put into the sentence with
            // String.format, and rendered as a span. With no extra it shows 0.
            shareDescView.setText(HtmlColorUtil.toSpanned(
                    String.format("已成功使用曝光卡，预计可增加%s次曝光", HtmlColorUtil.formatHighlightNumber(exposureTimes))));
        }
        if (appointOrder) {
            // The toast text comes from appointedTradeConfig in the product config, not from the
            // intent.
            ToastUtils.showCenterToast(getContext(), mProductFactory.getConfig().appointedTradeConfig.getPutOnSuccessToast().getText());
        }
        // A non-empty successDesc wins over the config text. If both are empty the view stays
        // hidden. If only the config text exists, the earlier setting stands.
        if (!TextUtils.isEmpty(successDesc)) {
            successDescView.setVisibility(View.VISIBLE);
            successDescView.setText(successDesc);
        } else if (mProductFactory.getConfig().putOnSaleSuccessDesc.isEmpty()) {
            successDescView.setVisibility(View.GONE);
        }
        // A non-empty KEY_SHARE_TITLE shows the title even before the reply arrives. A later
        // updateDiyEditButton or key_diy_pay_tips value can replace the text.
        if (!TextUtils.isEmpty(shareTitle)) {
            shareTitleView.setText(shareTitle);
            shareTitleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onShareResult(final ShareProvider provider, int resultCode) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{provider, new Integer(resultCode)}, new Class[]{ShareProvider.class, Integer.TYPE}, this, hotfixThunder, false, 23227)) {
            ThunderUtil.dropVoid(new Object[]{provider, new Integer(resultCode)}, new Class[]{ShareProvider.class, Integer.TYPE}, this, hotfixThunder, false, 23227);
            return;
        }
        ThunderUtil.canTrace(23227);
        String result;
        switch (resultCode) {
            case 0:
                if (provider instanceof CopyUrlProvider) {
                    result = "复制成功";
                } else if (provider instanceof SaveToGallerySharer) {
                    result = "保存成功";
                } else {
                    result = "分享成功";
                }
                break;
            case 1:
                result = "分享已取消";
                break;
            case 2:
            case 4:
                if (provider instanceof SaveToGallerySharer) {
                    result = "保存失败";
                } else {
                    result = "分享失败";
                }
                break;
            default:
                result = "分享失败";
                break;
        }
        ToastUtils.showToastText(getContext(), result);
        finishWithAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23225)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23225);
            return;
        }
        ThunderUtil.canTrace(23225);
        // Adding the listener on attach and removing it on detach means share results reach this
        // screen only while its window is attached.
        super.onAttachedToWindow();
        ShareManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23226)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23226);
            return;
        }
        ThunderUtil.canTrace(23226);
        super.onDetachedFromWindow();
        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23230)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23230);
            return;
        }
        ThunderUtil.canTrace(23230);
        // The success ad is released after the default back handling. Closing through the close
        // button does not run this release.
        super.onBackPressed();
        SuccessAdHelper.Companion.releaseAd();
    }

    @Override
    public void onClick(View v) {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 23229)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, hotfixThunder, false, 23229);
            return;
        }
        ThunderUtil.canTrace(23229);
        // Only the close icon is wired to this listener. The click is tracked before finishing,
        // and HomeActivity starts after finish only for screens opened with key_back_main_home.
        if (v.getId() == R.id.iv_close) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.ON_SALE_SUCCESS_CLOSE);
            finish();
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
            if (backToMainHome) {
                HomeActivity.Companion.start(this);
            }
        }
    }
}
