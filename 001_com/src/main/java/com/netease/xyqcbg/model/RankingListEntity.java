/*
 * Builds ranking-list entries from JSON. parseList walks a JSONArray and hands each element to
 * parse. parse copies the rankid, icon and name strings and decodes the equips string into a list
 * of Equip through JsonBundleUtils. Both static methods can instead be answered by
 * ThunderUtil.drop when the static thunder field is set and canDrop agrees.
 */
package com.netease.xyqcbg.model;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜 实体类
 */
public class RankingListEntity {
    public static Thunder thunder;
    public String mRankid;
    public String mIcon;
    public String mName;
    /**
     * Stays null when the equips value cannot be decoded.
     */
    public List<Equip> mEquipList;

    public static RankingListEntity parse(JSONObject obj) {
        if (thunder != null) {
            Class[] argClasses = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, argClasses, null, thunder, true, 25786)) {
                return (RankingListEntity) ThunderUtil.drop(new Object[]{obj}, argClasses, null, thunder, true, 25786);
            }
        }
        ThunderUtil.canTrace(25786);
        RankingListEntity entity = new RankingListEntity();
        // optString yields an empty string rather than null when a key is missing.
        entity.mRankid = obj.optString("rankid");
        entity.mIcon = obj.optString("icon");
        entity.mName = obj.optString("name");
        try {
            // The equips value is read as a string and then decoded as an Equip array. On failure
            // the exception is only printed, and the entity is still returned with mEquipList
            // null.
            entity.mEquipList = JsonBundleUtils.parseList(obj.optString("equips"), Equip[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static List<RankingListEntity> parseList(JSONArray array) {
        if (thunder != null) {
            Class[] argClasses = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{array}, argClasses, null, thunder, true, 25785)) {
                return (List<RankingListEntity>) ThunderUtil.drop(new Object[]{array}, argClasses, null, thunder, true, 25785);
            }
        }
        ThunderUtil.canTrace(25785);
        List<RankingListEntity> list = new ArrayList<RankingListEntity>();
        // A null array gives an empty list, never null.
        if (null == array) {
            return list;
        }
        // The try wraps the whole loop, so the first element that is not an object stops parsing.
        // Entries before it are kept and later ones are lost: for example, [obj, 5, obj] yields
        // one entry.
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(RankingListEntity.parse(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
