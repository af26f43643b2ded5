/*
 * Plain data record for one game entry, with display, pinyin, icon and ordering fields. Two
 * entries are equal when name, identifier and isH5Entrance all match. hashCode uses the same three
 * fields, so the type behaves consistently as a map key or set element keyed on them.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.json.CbgKeep;

import java.util.List;
import java.util.Objects;

@CbgKeep
public class GameInfo {
    public String name, identifier;
    public String type;
    public String gameFlag;
    public String localLetterIndex;
    public boolean isIndexer;
    public List<String> pinyin;

    public boolean visible;
    public String icon;
    public String web_cbg_url;
    public String desc;
    public String color;

    public int sortPos = -1;
    public boolean isH5Entrance;
    public boolean recent_login;

    public GameInfo() {

    }

    public GameInfo(String name, String identifier) {
        this.name = name;
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (thunder != null) {
            Class[] cs = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{o}, cs, this, thunder, false, 17298)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{o}, cs, this, thunder, false, 17298)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17298);
        if (this == o) return true;
        // Because the classes are compared exactly, a subclass instance never equals a GameInfo,
        // even when the three fields match.
        if (o == null || getClass() != o.getClass()) return false;
        GameInfo gameInfo = (GameInfo) o;
        return isH5Entrance == gameInfo.isH5Entrance && Objects.equals(name, gameInfo.name) && Objects.equals(identifier, gameInfo.identifier);
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17299)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17299)).intValue();
        }
        ThunderUtil.canTrace(17299);
        return Objects.hash(name, identifier, isH5Entrance);
    }

    /**
     * When this is non-null and canDrop accepts, equals and hashCode return ThunderUtil's result
     * instead of comparing fields.
     */
    public static Thunder thunder;
}
