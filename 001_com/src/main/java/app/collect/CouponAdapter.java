/*
 * Wraps a ListBaseAdapter of Coupon items and turns the "coupon_list" string of a JSON result into
 * the list of coupons.
 */
package app.collect;

import android.content.Context;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.Coupon;

import java.util.List;

import org.json.JSONObject;

public class CouponAdapter extends DroppableListAdapter<Coupon> {
    public CouponAdapter(Context context, ListBaseAdapter<Coupon> adapter) {
        super(context, adapter);
    }

    public static Thunder thunderState;

    /**
     * Any exception from reading or parsing "coupon_list" is printed and reported through
     * EventTracker.trackAppException, then the method returns null, so callers must handle a null
     * list.
     */
    @Override
    protected List parseItems(JSONObject result) {

        if (thunderState != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunderState, false, 22353)) {
                return (List) ThunderUtil.drop(new Object[]{result}, cs, this, thunderState, false, 22353);
            }
        }

        ThunderUtil.canTrace(22353);
        try {
            return JsonBundleUtils.parseList(result.getString("coupon_list"), Coupon[].class);

        } catch (Exception e) {
            e.printStackTrace();
            EventTracker.getInstance().trackAppException(e);
        }

        return null;
    }

}
