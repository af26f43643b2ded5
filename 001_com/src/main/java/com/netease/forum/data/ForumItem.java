/*
 * Holds one forum's details and passes them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR hands the parcel to the Parcel
 * constructor, which reads them back in that same order. Copies are made field by field through
 * copy, and identity rests on fid alone.
 */
package com.netease.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumItem implements Parcelable {
    public int fid;
    public String name;
    public int displayorder; // the order of display
    public String domain; // the domain of the Forum
    public int threads; // the total count of threads in this forum
    public int posts; // the total count of posts in this forum
    public int todayposts; // the total count of posts in this forum today
    public String description;
    public String icon;
    public String redirect; // alternate URL for this forum

    public ForumItem() {
    }

    /**
     * Reads must follow the exact sequence of writeToParcel, with ints and strings in the same
     * positions; reordering either side shifts every later value into the wrong field.
     */
    public ForumItem(Parcel in) {
        fid = in.readInt();
        name = in.readString();
        displayorder = in.readInt();
        threads = in.readInt();
        posts = in.readInt();
        todayposts = in.readInt();
        description = in.readString();
        icon = in.readString();
        redirect = in.readString();
    }

    /**
     * Shallow copy: the new item shares the same String references, which cannot change since
     * strings are immutable.
     */
    protected ForumItem copy() {
        ForumItem clone = new ForumItem();
        clone.fid = this.fid;
        clone.name = this.name;
        clone.displayorder = this.displayorder;
        clone.threads = this.threads;
        clone.posts = this.posts;
        clone.todayposts = this.todayposts;
        clone.description = this.description;
        clone.icon = this.icon;
        clone.redirect = this.redirect;
        return clone;
    }

    /**
     * Builds the copy through copy rather than super.clone, so no Cloneable check runs and no
     * CloneNotSupportedException can arise.
     */
    @Override
    protected Object clone() {
        return copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two items are equal when their fid values match, whatever their names or counts; null or
     * another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else if (!(o instanceof ForumItem)) {
            return false;
        } else {
            ForumItem item = (ForumItem) o;
            return item.fid == this.fid;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(name);
        dest.writeInt(displayorder);
        dest.writeInt(threads);
        dest.writeInt(posts);
        dest.writeInt(todayposts);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(redirect);
    }

    public static final Parcelable.Creator<ForumItem> CREATOR = new Parcelable.Creator() {
        public ForumItem createFromParcel(Parcel in) {
            return new ForumItem(in);
        }

        public ForumItem[] newArray(int size) {
            return new ForumItem[size];
        }
    };
}
