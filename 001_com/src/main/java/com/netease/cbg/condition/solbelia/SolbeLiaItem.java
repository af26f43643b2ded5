/*
 * Describes one selectable entry with display text, sort pinyin, a value, a star rating and an
 * icon. It also defines the equality that selection lists use, and it is carried through a Parcel
 * field by field.
 */
package com.netease.cbg.condition.solbelia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SolbeLiaItem implements Parcelable {
    public String name;
    public String pinyin;
    public String value;
    public String groupName;
    public int star;
    public int starResId;
    public String subTitle;
    public String level;

    @Override
    public boolean equals(Object obj) {
        // An item with no value equals only itself. Otherwise name and value must both match, so
        // two separately built items with the same pair count as one selection.
        if (TextUtils.isEmpty(value)) {
            return this == obj;
        }
        if (obj instanceof SolbeLiaItem) {
            SolbeLiaItem other = (SolbeLiaItem) obj;
            return TextUtils.equals(other.value, value) && TextUtils.equals(name, other.name);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Built from name concatenated with value, so items that are equal by name and value share
        // a hash; null fields become the text "null".
        return (name + value).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeString(this.value);
        dest.writeString(this.groupName);
        dest.writeInt(this.star);
        dest.writeInt(this.starResId);
        dest.writeString(this.subTitle);
        dest.writeString(this.level);
    }

    public SolbeLiaItem() {
    }

    protected SolbeLiaItem(Parcel in) {
        this.name = in.readString();
        this.pinyin = in.readString();
        this.value = in.readString();
        this.groupName = in.readString();
        this.star = in.readInt();
        this.starResId = in.readInt();
        this.subTitle = in.readString();
        this.level = in.readString();
    }

    public static final Parcelable.Creator<SolbeLiaItem> CREATOR = new Parcelable.Creator<SolbeLiaItem>() {
        @Override
        public SolbeLiaItem createFromParcel(Parcel source) {
            return new SolbeLiaItem(source);
        }

        @Override
        public SolbeLiaItem[] newArray(int size) {
            return new SolbeLiaItem[size];
        }
    };
}
