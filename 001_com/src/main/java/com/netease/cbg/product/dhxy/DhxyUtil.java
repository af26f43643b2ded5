/*
 * Static helpers that carry this game's birth-place setting through server-selection conditions
 * and request bundles. fixConditionGetArgs writes birth_place into outgoing args, plus a marker
 * flag when the condition already has args. fixConditionSetArgs reads both back to look up the
 * server and, when the marker is set, resets the condition's args. fixDhxyServerParams prunes
 * parameter bundles based on serverid and that marker.
 */
package com.netease.cbg.product.dhxy;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;

import org.json.JSONException;
import org.json.JSONObject;

public class DhxyUtil {
    public static final String KEY_DHXY_BIRTH_PLACE = "birth_place";
    /**
     * Marker that fixConditionGetArgs writes as 1; the readers here treat only the value 1 as set.
     */
    public static final String KEY_FAKE_DHXY_RELATE_SERVER = "key_dhxy_fake_relate_key";
    public static final String KEY_SERVREID = "serverid";
    public static Thunder thunder;

    public static void fixDhxyServerParams(Bundle bundle, Bundle extraBundle) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, extraBundle}, argTypes, null, thunder, true, 2902)) {
                ThunderUtil.dropVoid(new Object[]{bundle, extraBundle}, argTypes, null, thunder, true, 2902);
                return;
            }
        }
        if (bundle != null) {
            if (extraBundle != null) {
                // When extraBundle has a serverid, server_category is removed from bundle whatever
                // the marker says.
                if (extraBundle.containsKey(KEY_SERVREID) || extraBundle.containsKey(KEY_SERVREID)) {
                    bundle.remove("server_category");
                }
                if (extraBundle.containsKey(KEY_SERVREID)) {
                    // Bundle.getInt gives 0 for a missing key. Without the marker, serverid stays
                    // and birth_place is removed instead. With the marker, serverid and the marker
                    // are removed and birth_place is kept.
                    if (extraBundle.getInt(KEY_FAKE_DHXY_RELATE_SERVER) == 1) {
                        extraBundle.remove(KEY_SERVREID);
                        extraBundle.remove(KEY_FAKE_DHXY_RELATE_SERVER);
                        return;
                    }
                    extraBundle.remove(KEY_DHXY_BIRTH_PLACE);
                }
            }
        }
    }

    /**
     * baseCondition must not be null here. Example: birthPlace 2 on a condition with non-empty
     * args gives args {"birth_place":2,"key_dhxy_fake_relate_key":1}. With null or empty args,
     * only birth_place is written.
     */
    public static void fixConditionGetArgs(JSONObject args, int birthPlace, BaseCondition baseCondition) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = {JSONObject.class, Integer.TYPE, BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{args, new Integer(birthPlace), baseCondition}, argTypes, null, thunder, true, 2903)) {
                ThunderUtil.dropVoid(new Object[]{args, new Integer(birthPlace), baseCondition}, argTypes, null, thunder, true, 2903);
                return;
            }
        }
        args.put(KEY_DHXY_BIRTH_PLACE, birthPlace);
        if (baseCondition.getArgs() != null && baseCondition.getArgs().length() > 0) {
            args.put(KEY_FAKE_DHXY_RELATE_SERVER, 1);
        }
    }

    public static Server fixConditionSetArgs(JSONObject args, String serverValue, BaseCondition baseCondition) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = {JSONObject.class, String.class, BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{args, serverValue, baseCondition}, argTypes, null, thunder, true, 2904)) {
                return (Server) ThunderUtil.drop(new Object[]{args, serverValue, baseCondition}, argTypes, null, thunder, true, 2904);
            }
        }
        // A non-numeric serverValue makes Integer.parseInt throw NumberFormatException, and getInt
        // throws JSONException when args lack birth_place. So args must carry that key, as
        // fixConditionGetArgs writes it.
        Server serverByBirthPlace = ProductFactory.getCurrent().getServerListDataConfig().getServerByBirthPlace(Integer.parseInt(serverValue), args.getInt(KEY_DHXY_BIRTH_PLACE));
        // Example: args with birth_place 2 and the marker at 1, plus serverValue "15", look up
        // server 15 at birth place 2. If it is found, the condition's args are replaced by
        // {"birth_place":1}. The server, or null, is returned either way.
        if (serverByBirthPlace != null && baseCondition != null && args.optInt(KEY_FAKE_DHXY_RELATE_SERVER) == 1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_DHXY_BIRTH_PLACE, 1);
            baseCondition.setArgs(jsonObject);
        }
        return serverByBirthPlace;
    }
}
