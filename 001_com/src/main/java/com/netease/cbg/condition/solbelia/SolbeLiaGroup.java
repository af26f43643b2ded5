/*
 * Holds a named list of SolbeLiaItem entries and can collapse entries that share a name into one
 * entry whose value carries all their values. mergeDuplicateItem rewrites selectItems in place.
 * writeToParcel and the Parcel constructor must keep the same field order: the name first, then
 * the typed item list.
 */
package com.netease.cbg.condition.solbelia;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled group of SolbeLiaItem entries that can be written to a Parcel.
 */
public class SolbeLiaGroup implements Parcelable {
    public String name;
    public List<SolbeLiaItem> selectItems;

    /**
     * Keeps the first item seen for each name, in the original order, and drops later ones after
     * folding their value into it. For each name the values are gathered in a list, re-sorted as
     * strings after each addition, and joined with "|" into the kept item's value. For example,
     * A="2", B="x", A="1" leaves [A, B], with A's value built from ["1","2"]. The kept item
     * objects are changed, not copied. A null selectItems is left as it is. Collections.sort needs
     * every value collected for a repeated name to be non-null.
     */
    public void mergeDuplicateItem() {
        Map<String, SolbeLiaItem> nameToSelectItemPairMap = new HashMap<>();
        Map<String, List<String>> nameToSelectValuesPairMap = new HashMap<>();
        List<SolbeLiaItem> mergedItem = new ArrayList<>();
        if (selectItems != null) {
            for (SolbeLiaItem item : selectItems) {
                if (nameToSelectItemPairMap.containsKey(item.name)) {
                    SolbeLiaItem mergedItem2 = nameToSelectItemPairMap.get(item.name);
                    List<String> mergedSelectValues = nameToSelectValuesPairMap.get(mergedItem2.name);
                    mergedSelectValues.add(item.value);
                    Collections.sort(mergedSelectValues);
                    // apply merged result to merged item select value
                    mergedItem2.value = UrlUtils.joinNonEmpty(mergedSelectValues, "|");
                } else {
                    List<String> mergedSelectValues = new ArrayList<>();
                    nameToSelectItemPairMap.put(item.name, item);
                    mergedSelectValues.add(item.value);
                    nameToSelectValuesPairMap.put(item.name, mergedSelectValues);
                    mergedItem.add(item);
                }
            }
            selectItems = mergedItem;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.selectItems);
    }

    public SolbeLiaGroup() {
    }

    protected SolbeLiaGroup(Parcel in) {
        this.name = in.readString();
        this.selectItems = in.createTypedArrayList(SolbeLiaItem.CREATOR);
    }

    public static final Parcelable.Creator<SolbeLiaGroup> CREATOR = new Parcelable.Creator<SolbeLiaGroup>() {
        @Override
        public SolbeLiaGroup createFromParcel(Parcel source) {
            return new SolbeLiaGroup(source);
        }

        @Override
        public SolbeLiaGroup[] newArray(int size) {
            return new SolbeLiaGroup[size];
        }
    };
}
