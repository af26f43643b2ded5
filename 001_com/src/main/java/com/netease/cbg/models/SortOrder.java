/*
 * Holds one sort option, made of a field, a display name, a direction and a disable flag, and
 * turns it into an order string such as "price DESC". isSameOrder compares two options by that
 * string. updateDirection picks this option's direction from a JSON object's "direction" array,
 * and can toggle away from the direction of an earlier option. Each method first checks the static
 * thunder hook, which can divert the call before the normal body runs.
 */
package com.netease.cbg.models;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortOrder {
    public String field;
    public String name;
    public String direction;
    public boolean disable;
    public static Thunder thunder;

    /**
     * Two options are the same only when both are non-null and their getOrderString results match,
     * so the name and disable fields play no part.
     */
    public static boolean isSameOrder(SortOrder sortOrderA, SortOrder sortOrderB) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{SortOrder.class, SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{sortOrderA, sortOrderB}, argTypes, null, thunder, true, 17265)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{sortOrderA, sortOrderB}, argTypes, null, thunder, true, 17265)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17265);
        if (sortOrderA == null || sortOrderB == null) {
            return false;
        }
        if (!sortOrderA.getOrderString().equals(sortOrderB.getOrderString())) {
            return false;
        }
        return true;
    }

    /**
     * Builds the order string: the field alone when direction is null or empty, otherwise field
     * and direction joined by one space.
     */
    public String getOrderString() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17263)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17263);
        }
        ThunderUtil.canTrace(17263);
        if (TextUtils.isEmpty(this.direction)) {
            return this.field;
        }
        // For field "price" and direction "DESC" this gives "price DESC".
        return String.format("%s %s", new Object[]{this.field, this.direction});
    }

    /**
     * Sets this.direction from orderDataJson's "direction" array; when isSwitch is true and the
     * array has at least two entries, it moves away from oldOrder's direction. getString can throw
     * JSONException, which is passed to the caller.
     */
    public void updateDirection(SortOrder oldOrder, JSONObject orderDataJson, boolean isSwitch) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{SortOrder.class, JSONObject.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{oldOrder, orderDataJson, new Boolean(isSwitch)}, argTypes, this, thunder, false, 17264)) {
                ThunderUtil.dropVoid(new Object[]{oldOrder, orderDataJson, new Boolean(isSwitch)}, argTypes, this, thunder, false, 17264);
                return;
            }
        }
        ThunderUtil.canTrace(17264);
        // optJSONArray gives null when the key is missing or is not an array, which leads to the
        // empty direction below.
        JSONArray directionArray = orderDataJson.optJSONArray("direction");
        String oldDirection = "";
        if (directionArray == null) {
            this.direction = oldDirection;
            return;
        }
        // Switching with two or more entries: if entry 0 equals the old direction take entry 1,
        // otherwise entry 0; one entry is always used as it is, and an empty array leaves the
        // direction empty.
        if (isSwitch) {
            if (directionArray.length() >= 2) {
                // With ["asc", "desc"], an old direction of "asc" yields "desc", while "desc" or a
                // null oldOrder yields "asc".
                if (oldOrder != null && TextUtils.equals(directionArray.getString(0), oldOrder.direction)) {
                    oldDirection = directionArray.getString(1);
                } else {
                    oldDirection = directionArray.getString(0);
                }
            } else if (directionArray.length() == 1) {
                oldDirection = directionArray.getString(0);
            }
        } else if (directionArray.length() >= 1) {
            oldDirection = directionArray.getString(0);
        }
        this.direction = oldDirection;
    }
}
