/*
 * Page loader for wallet payment records. It turns each page's "wallet_details" array into
 * WalletPaymentItem objects and passes construction straight to the base paged loader.
 */
package app.wallet;

import android.content.Context;

import com.netease.cbg.adapter.WalletPaymentAdapter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.WalletPaymentItem;

import java.util.List;

import org.json.JSONObject;

import app.collect.PagedEquipLoader;

public class WalletDetailLoader extends PagedEquipLoader<WalletPaymentItem> {

    public static Thunder thunder;

    @Override
    protected List<WalletPaymentItem> parseItems(JSONObject json) {
        // When the static thunder is set and ThunderUtil.canDrop accepts these arguments, the list
        // comes from ThunderUtil.drop and the normal parse below is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 11922)) {
            return (List) ThunderUtil.drop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 11922);
        }
        ThunderUtil.canTrace(11922);
        return WalletPaymentItem.parseList(json.optJSONArray("wallet_details"));
    }

    public WalletDetailLoader(Context context, WalletPaymentAdapter adapter) {
        super(context, adapter);
    }
}
