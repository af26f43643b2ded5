/*
 * Holds one selectable option with a name, pinyin, value, group name and star count, which can
 * travel between Android components in a Parcel and is matched by name and value. writeToParcel
 * and the Parcel constructor move the five fields in one fixed order, and CREATOR rebuilds items
 * through that constructor. In equals, hashCode, writeToParcel and both CREATOR methods, a
 * non-null static Thunder field lets ThunderUtil.canDrop claim the call, in which case
 * ThunderUtil.drop supplies the result and the body below does not run.
 */
package com.netease.cbg.condition;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class SolbeLiaItem implements Parcelable {
    public static Thunder thunder;
    public String name;
    public String pinyin;
    public String value;
    public String groupName;
    public int star;

    @Override
    public boolean equals(Object o) {
        if (thunder != null) {
            Class[] cs = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{o}, cs, this, thunder, false, 1843)) {
                return (Boolean) ThunderUtil.drop(new Object[]{o}, cs, this, thunder, false, 1843);
            }
        }
        // An item with a null or empty value equals only itself, even when another item has the
        // same name.
        if(TextUtils.isEmpty(value)){
            return this == o;
        }
        if(o instanceof SolbeLiaItem){
            SolbeLiaItem other=(SolbeLiaItem)o;
            // Pinyin, groupName and star are ignored; TextUtils.equals counts two nulls as equal,
            // so two items whose names are both null still match on value.
            return TextUtils.equals(other.value,value)&&TextUtils.equals(name,other.name);
        }else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1844)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1844);
        }
        // Items equal by name and value build the same string, so they share a hash; a null field
        // becomes the text "null", so name "A" with value null hashes "Anull".
        return (name+value).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 1845)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 1845);
                return;
            }
        }

        // The Parcel constructor reads these fields back in this same order, so both sides must
        // change together or every later field is read wrongly.
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(value);
        dest.writeString(groupName);
        dest.writeInt(star);
    }

    public SolbeLiaItem() {
    }

    protected SolbeLiaItem(Parcel in) {
        name = in.readString();
        pinyin = in.readString();
        value = in.readString();
        groupName = in.readString();
        star = in.readInt();
    }

    public static final Creator<SolbeLiaItem> CREATOR = new Creator<SolbeLiaItem>() {
        public static Thunder thunder;

        @Override
        public SolbeLiaItem createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, cs, this, thunder, false, 1841)) {
                    return (SolbeLiaItem) ThunderUtil.drop(new Object[]{in}, cs, this, thunder, false, 1841);
                }
            }
            return new SolbeLiaItem(in);
        }

        @Override
        public SolbeLiaItem[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 1842)) {
                    return (SolbeLiaItem[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 1842);
                }
            }
            return new SolbeLiaItem[size];
        }
    };
}
