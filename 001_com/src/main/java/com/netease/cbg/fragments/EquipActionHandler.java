/*
 * Routes each seller action from an equip row to a confirm dialog, a request or a page. Off sale,
 * price change and reserved off sale go through dialogs whose listener classes call requestOffSale
 * or reserveOffSale, and both requests send the same serverid and equipid parameters. Put on sale
 * first queries the real-name repair state. Callbacks reach the list through the package-visible
 * fragment field, and putOnSale starts the sale page after marking EquipFragment.needRefresh. The
 * confirmed flag, changed only through setConfirmed, lets an OFF_SALE action skip its dialog.
 */
package com.netease.cbg.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.PutOnSaleActivity;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.http.cbgapi.SellApi;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.XyqSellerEquipViewHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.activities.EquipBargainListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seller actions of EquipFragment's equips: off sale (at once or reserved), put on sale after
 * the account's real-name check, and opening bargains. Dialog buttons and request callbacks are
 * the EquipActionHandler$* classes.
 */
public class EquipActionHandler implements XyqSellerEquipViewHolder.OnEquipActionListener {
    /**
     * Request code for every sale-page start made by putOnSale.
     */
    static final int REQUEST_PUT_ON_SALE = 8;

    /**
     * Package-visible so the dialog and callback classes can reach the fragment's list, tab switch
     * and item page through the handler.
     */
    final EquipFragment fragment;
    /** True while an action runs that a confirm dialog (ActionConfirmListener) already accepted. */
    private boolean confirmed;

    /**
     * Built as a field initializer of its EquipFragment, before the fragment is attached, which is
     * why each action reads the context afresh.
     */
    EquipActionHandler(EquipFragment fragment) {
        this.fragment = fragment;
    }

    Context getContext() {
        return fragment.getContext();
    }

    /**
     * Static so classes outside this one can set the flag; while it is true, OFF_SALE goes
     * straight to the request.
     */
    static void setConfirmed(EquipActionHandler handler, boolean confirmed) {
        handler.confirmed = confirmed;
    }

    @Override
    public void onAction(XyqSellerEquipViewHolder.EquipAction action, Equip equip, Bundle extra) {
        Context context = getContext();
        // A detached fragment has no context, so the action is dropped without any message.
        if (context == null || equip == null) {
            return;
        }
        switch (action) {
            case OFF_SALE:
                // The extra bundle travels on to OffSaleCallback, where
                // EQUIP_EXTRA_ACTION_DO_ON_SALE in it puts the equip back on sale after success.
                if (confirmed || (extra != null && extra.getBoolean(XyqSellerEquipViewHolder.HIDE_DEFAULT_OFF_SALE_CONFIRM))) {
                    requestOffSale(this, equip, false, extra);
                } else {
                    // Only a confirm listener is given: cancelling just closes the dialog.
                    DialogHelper.showDialogWithButtons(context, "确定下架此物品？", "确定下架", "取消",
                            new OffSaleConfirmListener(this, equip, extra), null);
                }
                break;
            case MODIFY_PRICE:
                // Changing the price takes the equip off sale first; it is then put on sale again.
                DialogHelper.showDialogWithButtons(context, "改价需要将物品下架，是否继续？", "继续", "取消",
                        new PopupOffSaleListener(this, equip),
                        new PopupCancelListener(this, equip));
                break;
            case DUE_OFF_SALE:
                DialogHelper.showDialogWithButtons(context, "确定下架此物品？", OPERATION.DUE_OFF_SALE.tip, "取消",
                        new PopupReserveListener(this, equip),
                        new PopupCancelListener(this, equip));
                break;
            case PUT_ON_SALE:
            case PUT_ON_SALE_WITH_PROMOTION:
                // The callback gets true as its last argument only for PUT_ON_SALE_WITH_PROMOTION;
                // the sale page does not open here.
                SellApi.INSTANCE.getUrsRepairResult(fragment.getNonNullProductFactory(),
                        new RealnameCheckCallback(this, context, true, equip,
                                action == XyqSellerEquipViewHolder.EquipAction.PUT_ON_SALE_WITH_PROMOTION));
                break;
            case OPEN_BARGAIN:
                DialogHelper.showDialogWithButtons(context, fragment.getNonNullProductFactory().getConfig().openBargainTip.getValue(), OPERATION.OPEN_BARGAIN.tip, "取消",
                        new BargainConfirmListener(fragment, false, equip), null);
                break;
            case MY_BARGAIN:
                // 收到的还价: the buyers' bargains on this item
                Bundle param = new Bundle();
                param.putString("serverid", String.valueOf(equip.serverid));
                param.putString("game_ordersn", equip.game_ordersn);
                context.startActivity(new Intent(context, EquipBargainListActivity.class).putExtra("key_title", "还价消息")
                        .putExtra("key_cgi_act", CgiActions.ACT_EQUIP_BARGAIN_MSG_LIST).putExtra("key_cgi_param", param));
                break;
            // Any action not listed opens the item's page, as a tap on the row does.
            default:
                EquipFragment.openEquip(fragment, context, equip);
                break;
        }
    }

    /**
     * Forwards to putOnSale without any check of its own.
     */
    static void proceedAfterRealnameCheck(EquipActionHandler handler, Equip equip, boolean withPromotion) {
        putOnSale(handler, equip, withPromotion);
    }

    static void putOnSale(EquipActionHandler handler, Equip equip, boolean withPromotion) {
        Context context = handler.getContext();
        // With a detached fragment nothing happens, and needRefresh stays as it was.
        if (context != null) {
            // the sale page sends the item's equipid and serverid, which the basic json leaves out
            JSONObject equipJson = equip.getBasicEquipJson();
            try {
                equipJson.put("equipid", equip.equipid).put("serverid", equip.serverid);
            } catch (JSONException ignored) {
            }
            // the sale changes the item's tab: the next tab shown loads again
            EquipFragment.needRefresh = true;
            PutOnSaleActivity.start(context, equipJson, withPromotion, REQUEST_PUT_ON_SALE);
        }
    }

    /** Takes the equip off sale; putOnSaleAfter puts it on sale again once that succeeds. */
    static void requestOffSale(EquipActionHandler handler, Equip equip, boolean putOnSaleAfter, Bundle bundle) {
        Context context = handler.getContext();
        if (context == null) {
            return;
        }
        // putOnSaleAfter becomes the callback's flag: true puts the equip on sale after success,
        // false switches tab and opens the item, unless the bundle asks for re-sale. The context
        // goes in twice, once as the callback's context with loading shown and once for its toast
        // and item page.
        handler.fragment.getNonNullProductFactory().getHttp().getApi(CgiActions.ACT_OFF_SALE, equipParams(equip),
                new OffSaleCallback(handler, context, true, context, bundle, equip, putOnSaleAfter));
    }

    static void reserveOffSale(EquipActionHandler handler, Equip equip) {
        Context context = handler.getContext();
        if (context == null) {
            return;
        }
        // Same parameters as the off-sale request, but the reserved off-sale action and its own
        // callback.
        handler.fragment.getNonNullProductFactory().getHttp().getApi(CgiActions.ACT_DUE_OFFSALE, equipParams(equip),
                new ReserveOffSaleCallback(handler, context, true, context, equip));
    }

    private static Map<String, String> equipParams(Equip equip) {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(equip.serverid));
        params.put("equipid", equip.equipid);
        return params;
    }
}
