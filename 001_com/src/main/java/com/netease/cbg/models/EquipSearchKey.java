/*
 * Search-suggestion entries built from rows of a JSON array, each holding a display name, a
 * comma-joined list of equipment types, and full and short pinyin forms. parseList turns a whole
 * JSON string into entries through parse, keeping only rows that have both a name and types. match
 * then tests an entry against typed text, and the Parcelable members carry an entry between
 * components. The parsing, matching and parceling methods first offer each call to ThunderUtil
 * through the static thunder field, and return that result instead when canDrop accepts it.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EquipSearchKey implements Parcelable, SearchKeyword {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, the method returns ThunderUtil's
     * result and skips its own body; the Parcelable creator below has a separate field of the same
     * name.
     */
    public static Thunder thunder;
    public String name;
    public String equipTypes;
    public String pinyinAll, pinyinShort;

    /**
     * Only the two-argument constructor or a parcel sets this; it switches getKeywordType between
     * "ad_keyword" and "keyword".
     */
    public boolean isKeyWordV2 = false;

    /**
     * Reads a row by position: 0 is the name, 2 an array of type strings, and 3 and 4 the pinyin
     * forms; index 1 is not read. A row with fewer than five entries throws
     * IllegalArgumentException, and a missing or mistyped entry throws JSONException.
     */
    public static EquipSearchKey parse(JSONArray kws) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{kws}, cs, null, thunder, true, 17342)) {
                return (EquipSearchKey) ThunderUtil.drop(new Object[]{kws}, cs, null, thunder, true, 17342);
            }
        }
        ThunderUtil.canTrace(17342);
        if (kws.length() < 5) {
            throw new IllegalArgumentException("this data must be wrong");
        }
        EquipSearchKey item = new EquipSearchKey();
        item.name = kws.getString(0);

        JSONArray e = kws.getJSONArray(2);
        // An empty type array leaves equipTypes null, and parseList then drops the row.
        if (e.length() > 0) {
            List<String> eq = new ArrayList<>();
            for (int i = 0; i < e.length(); i++) {
                eq.add(e.getString(i));
            }
            item.equipTypes = UrlUtils.joinNonEmpty(eq, ",");
        }
        item.pinyinAll = kws.getString(3);
        item.pinyinShort = kws.getString(4);
        // match calls startsWith and contains on both pinyin fields, so they are kept non-null
        // here.
        if (item.pinyinAll == null) {
            item.pinyinAll = "";
        }
        if (item.pinyinShort == null) {
            item.pinyinShort = "";
        }
        return item;
    }

    // 输入数据是json数组，这里返回转换结果
    public static List<EquipSearchKey> parseList(String source) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{source}, cs, null, thunder, true, 17341)) {
                return (List<EquipSearchKey>) ThunderUtil.drop(new Object[]{source}, cs, null, thunder, true, 17341);
            }
        }
        ThunderUtil.canTrace(17341);
        List<EquipSearchKey> keys = new ArrayList<>();
        if (TextUtils.isEmpty(source)) {
            return keys;
        }
        try {
            JSONArray array = new JSONArray(source);
            for (int i = 0; i < array.length(); i++) {
                EquipSearchKey key = parse(array.getJSONArray(i));
                if (!TextUtils.isEmpty(key.name) && !TextUtils.isEmpty(key.equipTypes)) {
                    keys.add(key);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return keys;
    }

    /**
     * Empty text never matches, and a substring of name always does. Otherwise a single character
     * must begin pinyinShort or pinyinAll, while longer text may appear anywhere in either. With
     * pinyinShort "abc", both "a" and "bc" match but "b" does not. name and both pinyin fields
     * must be non-null; parse ensures this, but the name-only constructors leave the pinyin fields
     * unset.
     */
    public boolean match(String keyword) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyword}, cs, this, thunder, false, 17343)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{keyword}, cs, this, thunder, false, 17343)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17343);
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        if (name.contains(keyword)) {
            return true;
        }
        if (keyword.length() == 1) {
            return pinyinShort.startsWith(keyword) || pinyinAll.startsWith(keyword);
        }
        return pinyinAll.contains(keyword) || pinyinShort.contains(keyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17340)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17340);
                return;
            }
        }
        ThunderUtil.canTrace(17340);
        dest.writeString(this.name);
        dest.writeString(this.equipTypes);
        dest.writeString(this.pinyinAll);
        dest.writeString(this.pinyinShort);
        dest.writeByte(this.isKeyWordV2 ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<EquipSearchKey> CREATOR = new Parcelable.Creator<EquipSearchKey>() {
        public static Thunder thunder;

        @Override
        public EquipSearchKey createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder, false, 17337)) {
                    return (EquipSearchKey) ThunderUtil.drop(new Object[]{source}, cs, this, thunder, false, 17337);
                }
            }
            ThunderUtil.canTrace(17337);
            return new EquipSearchKey(source);
        }

        @Override
        public EquipSearchKey[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17338)) {
                    return (EquipSearchKey[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17338);
                }
            }
            ThunderUtil.canTrace(17338);
            return new EquipSearchKey[size];
        }
    };

    public EquipSearchKey() {
    }


    public EquipSearchKey(String name) {
        this.name = name;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public EquipSearchKey(String name, Boolean isKeyWordV2) {
        this.name = name;
        this.isKeyWordV2 = isKeyWordV2;
    }

    protected EquipSearchKey(Parcel in) {
        this.name = in.readString();
        this.equipTypes = in.readString();
        this.pinyinAll = in.readString();
        this.pinyinShort = in.readString();
        this.isKeyWordV2 = in.readByte() != 0;
    }

    @Nullable
    @Override
    public String getKeywordType() {
        return isKeyWordV2 ? "ad_keyword" : "keyword";
    }

    @NonNull
    @Override
    public String getSearchWord() {
        return name;
    }
}
