/*
 * Holds several Gson JsonElement blocks, a parsed list of BasicAttrs, some strings and flags, and
 * an ExtraAttributeLoader for typed extra attributes. JSON input arrives through appendParse,
 * which forwards it to the loader and rebuilds basicAttrsList from basic_attrs. getAttribute and
 * copyBasicAttrsList then expose the results. For Parcel transport, writeJsonElement writes each
 * JsonElement as a presence byte plus its JSON text and readJsonElement rebuilds it, and the
 * constructor must read every field in the order writeToParcel writes it. Most methods first offer
 * the call to ThunderUtil through a static thunder hook.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.stzb.StzbOtherInfo;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbgbase.utils.json.ExtraAttribute;
import com.netease.cbgbase.utils.json.ExtraAttributeLoader;
import com.netease.cbgbase.utils.json.JsonAppendParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquipOtherInfo implements Parcelable, JsonAppendParser {
    public static Thunder thunder;
    /**
     * This is the raw source for basicAttrsList; appendParse converts it only when it is a JSON
     * array.
     */
    public JsonElement basic_attrs;
    public JsonElement top_mounts;
    public JsonElement top_heros;
    public JsonElement top_skins;
    public JsonElement top_soul_hunter;
    public JsonElement top_cards;
    public JsonElement top_clothes;
    public JsonElement custom_top_show;
    public JsonElement top_icon_list;
    public String icon_background_image;
    /**
     * Filled from basic_attrs by appendParse or read back from a Parcel; it may be null, which
     * copyBasicAttrsList turns into an empty list.
     */
    public List<BasicAttrs> basicAttrsList;
    public String extra_desc_sumup_short;
    public JsonElement variation_info;
    public JsonElement xlw_info;
    public boolean can_quick_buy;
    public boolean can_add_cart;
    public String equip_tips;
    public String desc_sumup_new;

    /**
     * Its own static thunder field shadows EquipOtherInfo.thunder inside the two methods.
     */
    public static final Parcelable.Creator<EquipOtherInfo> CREATOR = new Parcelable.Creator<EquipOtherInfo>() {
        public static Thunder thunder;

        @Override
        public EquipOtherInfo createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] clsArr = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, clsArr, this, thunder, false, 17167)) {
                    return (EquipOtherInfo) ThunderUtil.drop(new Object[]{in}, clsArr, this, thunder, false, 17167);
                }
            }
            ThunderUtil.canTrace(17167);
            return new EquipOtherInfo(in);
        }

        @Override
        public EquipOtherInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArr = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17168)) {
                    return (EquipOtherInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17168);
                }
            }
            ThunderUtil.canTrace(17168);
            return new EquipOtherInfo[size];
        }
    };

    /*************************  Parcel区 *************************/
    public static JsonElement readJsonElement(Parcel parcel) {
        // Reads one value written by writeJsonElement: a byte, then the JSON text only when that
        // byte is 1. The string is read before parsing, so a parse failure still consumes it,
        // prints the stack trace and returns null without shifting later reads. Any other byte
        // yields null with nothing more consumed.
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null) {
            Class[] clsArr = {Parcel.class};
            if (ThunderUtil.canDrop(new Object[]{parcel}, clsArr, null, thunder, true, 17367)) {
                return (JsonElement) ThunderUtil.drop(new Object[]{parcel}, clsArr, null, EquipOtherInfo.thunder, true, 17367);
            }
        }
        ThunderUtil.canTrace(17367);
        if (parcel.readByte() == 1) {
            try {
                return new JsonParser().parse(parcel.readString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes a presence byte and, for a non-null element, its JSON text. For example, a JsonArray
     * [1,2] becomes byte 1 followed by the string "[1,2]", while null becomes a lone 0 byte.
     */
    public static void writeJsonElement(JsonElement json, Parcel dest) {
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null) {
            Class[] clsArr = {JsonElement.class, Parcel.class};
            if (ThunderUtil.canDrop(new Object[]{json, dest}, clsArr, null, thunder, true, 17366)) {
                ThunderUtil.dropVoid(new Object[]{json, dest}, clsArr, null, EquipOtherInfo.thunder, true, 17366);
                return;
            }
        }
        ThunderUtil.canTrace(17366);
        dest.writeByte((byte) (json != null ? 1 : 0));
        if (json != null) {
            dest.writeString(json.toString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the wire format, and each entry must be matched at the same position by the
     * matching read call in the Parcel constructor. basicAttrsList goes through writeList, so its
     * elements must be types a Parcel can write. The loader is written as a Parcelable with the
     * same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null) {
            Class[] clsArr = {Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, clsArr, this, thunder, false, 17365)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, clsArr, this, EquipOtherInfo.thunder, false, 17365);
                return;
            }
        }
        ThunderUtil.canTrace(17365);
        writeJsonElement(basic_attrs, dest);
        writeJsonElement(top_mounts, dest);
        writeJsonElement(top_heros, dest);
        writeJsonElement(top_skins, dest);
        writeJsonElement(top_soul_hunter, dest);
        writeJsonElement(top_cards, dest);
        writeJsonElement(top_clothes, dest);
        writeJsonElement(custom_top_show, dest);
        writeJsonElement(top_icon_list, dest);
        dest.writeString(icon_background_image);
        dest.writeList(this.basicAttrsList);
        dest.writeString(extra_desc_sumup_short);
        writeJsonElement(variation_info, dest);
        writeJsonElement(xlw_info, dest);
        dest.writeByte((byte) (this.can_quick_buy ? 1 : 0));
        dest.writeByte((byte) (this.can_add_cart ? 1 : 0));
        dest.writeString(equip_tips);
        dest.writeParcelable(extraAttributeLoader, flags);
        dest.writeString(desc_sumup_new);
    }

    /**
     * Starts with a loader that has StzbOtherInfo.class added, then reads the fields in
     * writeToParcel's order; the loader read near the end replaces that first one.
     */
    protected EquipOtherInfo(Parcel in) {
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(StzbOtherInfo.class);
        this.basic_attrs = readJsonElement(in);
        this.top_mounts = readJsonElement(in);
        this.top_heros = readJsonElement(in);
        this.top_skins = readJsonElement(in);
        this.top_soul_hunter = readJsonElement(in);
        this.top_cards = readJsonElement(in);
        this.top_clothes = readJsonElement(in);
        this.custom_top_show = readJsonElement(in);
        this.top_icon_list = readJsonElement(in);
        this.icon_background_image = in.readString();
        // Element classes are resolved with this class's class loader, and the resulting raw list
        // is assigned as List<BasicAttrs> without a check.
        this.basicAttrsList = in.readArrayList(getClass().getClassLoader());
        this.extra_desc_sumup_short = in.readString();
        this.variation_info = readJsonElement(in);
        this.xlw_info = readJsonElement(in);
        this.can_quick_buy = in.readByte() != 0;
        this.can_add_cart = in.readByte() != 0;
        this.equip_tips = in.readString();
        this.extraAttributeLoader = (ExtraAttributeLoader) in.readParcelable(getClass().getClassLoader());
        this.desc_sumup_new = in.readString();
    }

    /*************************  JSON区 *************************/
    protected transient ExtraAttributeLoader extraAttributeLoader;

    /**
     * Starts with an ExtraAttributeLoader that has StzbOtherInfo.class added, the same setup the
     * Parcel constructor begins with. appendParse and getAttribute both dereference this field.
     */
    public EquipOtherInfo() {
        extraAttributeLoader = new ExtraAttributeLoader();
        extraAttributeLoader.addAttributeClass(StzbOtherInfo.class);
    }

    /**
     * The loader sees the input first. Then, if basic_attrs is already set and is a JSON array,
     * its Gson text is reparsed as an org.json JSONArray and passed to
     * AttrsParser.parseBasicAttrs. Any exception is reported through CrashReportManager and
     * basicAttrsList keeps its previous value. A null or non-array basic_attrs also leaves the
     * list unchanged.
     */
    @Override
    public void appendParse(JSONObject appendInfo, JsonElement otherInfo) {
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null) {
            Class[] clsArr = {JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{appendInfo, otherInfo}, clsArr, this, thunder, false, 17368)) {
                ThunderUtil.dropVoid(new Object[]{appendInfo, otherInfo}, clsArr, this, EquipOtherInfo.thunder, false, 17368);
                return;
            }
        }
        ThunderUtil.canTrace(17368);
        extraAttributeLoader.appendParse(appendInfo, otherInfo);
        try {
            if (basic_attrs != null && basic_attrs.isJsonArray()) {
                basicAttrsList = AttrsParser.parseBasicAttrs(new JSONArray(basic_attrs.toString()));
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * Returns a new ArrayList holding the same BasicAttrs objects, or an empty one when
     * basicAttrsList is null. Callers can reorder or trim the result without touching this
     * instance's list, but the elements themselves are shared.
     */
    public List<BasicAttrs> copyBasicAttrsList() {
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17370)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, EquipOtherInfo.thunder, false, 17370);
        }
        ThunderUtil.canTrace(17370);
        ArrayList<BasicAttrs> arrayList = new ArrayList<>();
        List<BasicAttrs> list = this.basicAttrsList;
        if (list != null) {
            arrayList.addAll(list);
        }
        return arrayList;
    }

    /**
     * Delegates to the loader and casts its result to T without a check, so whatever the loader
     * returns for cls, including null, is passed on.
     */
    public <T extends ExtraAttribute> T getAttribute(Class<T> cls) {
        Thunder thunder = EquipOtherInfo.thunder;
        if (thunder != null) {
            Class[] clsArr = {Class.class};
            if (ThunderUtil.canDrop(new Object[]{cls}, clsArr, this, thunder, false, 17369)) {
                return (T) ThunderUtil.drop(new Object[]{cls}, clsArr, this, EquipOtherInfo.thunder, false, 17369);
            }
        }
        ThunderUtil.canTrace(17369);
        return (T) extraAttributeLoader.getAttribute(cls);
    }
}
