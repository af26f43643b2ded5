/*
 * Routes an incoming Uri to a screen. A Uri with host share and path /equip_detail is checked
 * through its product, serverid and game_ordersn query parameters. It then either opens
 * EquipInfoActivity with an Equip built from those values or, in the main-activity variant,
 * selects that product and enters its game. checkAndJump hands any other Uri to InnerActionHelper,
 * while checkAndJumpForNewMain returns false for it. A failed check shows a toast and stops, and
 * each method first lets ThunderUtil take the call when the static thunder field is set.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.Serializable;

public class SchemaOpen {
    public static Thunder thunder;

    /**
     * Returns true whenever the share branch is taken, even when a check inside openShareWithCheck
     * fails and only a toast is shown. For any other Uri the result is whatever
     * InnerActionHelper.perform reports for its string form.
     */
    public static boolean checkAndJump(Context context, Uri uri) {
        if (thunder != null) {
            Class[] paramsType = {Context.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{context, uri}, paramsType, null, thunder, true, 1657)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, uri}, paramsType, null, thunder, true, 1657);
            }
        }
        if (uri == null) {
            return false;
        }
        if ("share".equals(uri.getHost()) && "/equip_detail".equals(uri.getPath())) {
            openShareWithCheck(context, uri);
            return true;
        }
        return InnerActionHelper.getInstance().perform(context, uri.toString());
    }

    /**
     * Handles only the share form. False tells the caller the Uri was not consumed, and no other
     * action is tried.
     */
    public static boolean checkAndJumpForNewMain(NewMainActivity activity, Uri uri) {
        if (thunder != null) {
            Class[] paramsType = {NewMainActivity.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{activity, uri}, paramsType, null, thunder, true, 1658)) {
                return (boolean) ThunderUtil.drop(new Object[]{activity, uri}, paramsType, null, thunder, true, 1658);
            }
        }
        if (uri == null) {
            return false;
        }
        if ("share".equals(uri.getHost()) && "/equip_detail".equals(uri.getPath())) {
            openShareForNewMain(activity, uri);
            return true;
        }
        return false;
    }

    public static void openShareWithCheck(Context context, Uri uri) {
        if (thunder != null) {
            Class[] paramsType = {Context.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{context, uri}, paramsType, null, thunder, true, 1659)) {
                ThunderUtil.dropVoid(new Object[]{context, uri}, paramsType, null, thunder, true, 1659);
                return;
            }
        }
        // getQueryParameter gives null for an absent parameter, and isEmptyString treats that the
        // same as an empty value.
        String product = uri.getQueryParameter("product");
        String serverId = uri.getQueryParameter("serverid");
        String ordersn = uri.getQueryParameter("game_ordersn");
        // The OR short-circuits, so isInteger runs only once all three values are present.
        // serverid must parse as an int: "12" passes, while "12a" fails, and so does "99999999999"
        // because it is beyond int range.
        if (isEmptyString(product) || isEmptyString(serverId) || isEmptyString(ordersn) || !isInteger(serverId)) {
            ToastUtils.show(context, "分享内容错误");
            return;
        }
        // The product must be a key of the auto-config game map and must also have its product
        // data in place; each failure shows its own toast.
        if (!AutoConfig.get().mGameMap.containsKey(product)) {
            ToastUtils.show(context, "分享的产品不存在");
            return;
        }
        if (!CbgAppUtil.checkHasProductData(product)) {
            ToastUtils.show(context, "分享的产品尚未初始化");
            return;
        }
        // Integer.valueOf repeats a parse that isInteger already accepted. Any exception from
        // building the Equip or the Intent, or from starting the activity, is only printed.
        try {
            Equip equip = new Equip();
            equip.product = product;
            equip.serverid = Integer.valueOf(serverId);
            equip.game_ordersn = ordersn;

            Intent intent = new Intent(context, EquipInfoActivity.class);
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("equip_info", (Serializable) equip);
            context.startActivity(intent);
        } catch (Exception tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Runs the same three checks as openShareWithCheck, but instead of opening the detail screen
     * it selects the product on the main activity and enters it. The product object comes from
     * ProductFactory.getProduct; serverid and game_ordersn are checked but not passed on.
     */
    private static void openShareForNewMain(NewMainActivity activity, Uri uri) {
        if (thunder != null) {
            Class[] paramsType = {NewMainActivity.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{activity, uri}, paramsType, null, thunder, true, 1660)) {
                ThunderUtil.dropVoid(new Object[]{activity, uri}, paramsType, null, thunder, true, 1660);
                return;
            }
        }
        String product = uri.getQueryParameter("product");
        String serverId = uri.getQueryParameter("serverid");
        String ordersn = uri.getQueryParameter("game_ordersn");
        if (isEmptyString(product) || isEmptyString(serverId) || isEmptyString(ordersn) || !isInteger(serverId)) {
            ToastUtils.show(activity, "分享内容错误");
            return;
        }
        if (!AutoConfig.get().mGameMap.containsKey(product)) {
            ToastUtils.show(activity, "分享的产品不存在");
            return;
        }
        if (!CbgAppUtil.checkHasProductData(product)) {
            ToastUtils.show(activity, "分享的产品尚未初始化");
            return;
        }

        activity.setDefaultSelectServer(ProductFactory.getProduct(product));
        activity.enterGame(product, 1);
    }

    private static boolean isEmptyString(String str) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, paramsType, null, thunder, true, 1661)) {
                return (boolean) ThunderUtil.drop(new Object[]{str}, paramsType, null, thunder, true, 1661);
            }
        }
        // Only null and the empty string count as empty; a blank value such as " " passes.
        return str == null || "".equals(str);
    }

    private static boolean isInteger(String str) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, paramsType, null, thunder, true, 1662)) {
                return (boolean) ThunderUtil.drop(new Object[]{str}, paramsType, null, thunder, true, 1662);
            }
        }
        // parseInt accepts a leading sign, so "-3" and "+3" both count as integers. A null string
        // throws NumberFormatException and returns false, though both callers rule out empty
        // values first.
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
