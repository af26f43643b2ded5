/*
 * Holds one first-level group of the picker, a name and its list of SolbeLiaItem options, and
 * carries it between Intents as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the fields in the same order, name then items. mergeDuplicateItem collapses options
 * that share a name into one option whose value combines all of their values.
 */
package com.netease.cbg.condition;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级选择器的一级菜单
 */
public class SolbeLiaGroup implements Parcelable
{
    /**
     * When non-null, each method may be handed to ThunderUtil.drop or dropVoid in place of its own
     * body.
     */
    public static Thunder thunder;
    public static final Creator<SolbeLiaGroup> CREATOR = new Creator
            <SolbeLiaGroup>()
    {
        public Thunder thunder;

        @Override
        public SolbeLiaGroup createFromParcel(Parcel in)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 1837)) {
                    return (SolbeLiaGroup) ThunderUtil.drop(new Object[]{in}, argTypes, this, thunder, false, 1837);
                }
            }
            return new SolbeLiaGroup(in);
        }

        @Override
        public SolbeLiaGroup[] newArray(int size)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 1838)) {
                    return (SolbeLiaGroup[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 1838);
                }
            }
            return new SolbeLiaGroup[size];
        }
    };
    /**
     * Used by the activity as the tab title.
     */
    public String name;
    /**
     * May be null, for example after unparcelling a null list; the activity replaces null with an
     * empty list before building pages.
     */
    public List
            <SolbeLiaItem> selectItems;

    public SolbeLiaGroup()
    {
    }

    /**
     * 合并同名的二级选项，取值以"|"连接
     */
    public void mergeDuplicateItem()
    {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1839)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 1839);
                return;
            }
        }
        Map
                <String, SolbeLiaItem> mergeMap = new HashMap
                <>();
        Map
                <String, List
                        <String>> nameValueMap = new HashMap
                <>();
        List
                <SolbeLiaItem> newItems = new ArrayList
                <>();
        // Keeps the first item for each name, in first-seen order, and rewrites its value. For
        // example, (A, 2), (B, x), (A, 1) become (A, 1|2), (B, x). Values are sorted as strings,
        // so 10 sorts before 9. A null list is left as it is.
        if (selectItems != null) {
            for (SolbeLiaItem child : selectItems) {
                if (mergeMap.containsKey(child.name)) {
                    SolbeLiaItem item = mergeMap.get(child.name);
                    List
                            <String> valList = nameValueMap.get(item.name);
                    valList.add(child.value);
                    Collections.sort(valList);
                    // The value is rebuilt from the whole sorted list on every repeat, and the
                    // first item object itself is changed, so anyone holding that item sees the
                    // merged value.
                    item.value = StringUtil.join(valList, "|");
                } else {
                    List
                            <String> valList = new ArrayList
                            <>();
                    mergeMap.put(child.name, child);
                    valList.add(child.value);
                    nameValueMap.put(child.name, valList);
                    newItems.add(child);
                }
            }
            selectItems = newItems;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 1840)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 1840);
                return;
            }
        }
        // The Parcel constructor below reads the fields in this same order.
        dest.writeString(this.name);
        dest.writeTypedList(this.selectItems);
    }

    protected SolbeLiaGroup(Parcel in)
    {
        this.name = in.readString();
        // When the written list was null, writeTypedList marks it so and createTypedArrayList
        // returns null here.
        this.selectItems = in.createTypedArrayList(SolbeLiaItem.CREATOR);
    }
}
