/*
 * Holds one forum thread's summary and its replies, and is Parcelable. Only tid is written to and
 * read from the parcel, so an item rebuilt from a parcel carries its tid and default values in
 * every other field.
 */
package com.netease.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ThreadItem implements Parcelable {
    public int fid;
    public int tid;
    public int typeid;
    public int readperm;
    public String author;
    public int authorid;
    public String subject;
    public String dateline;
    public int dbdateline;
    public String lastpost;
    public int dblastpost;
    public String lastposter;
    public int displayorder;
    public int digest;
    public int special;
    public int attachment;
    public String replies;
    public String views;
    public int status;
    public int replycredit;
    public List<ReplyItem> reply;

    public int recommend_add;
    public int tipriced;
    public int rushreply;

    /**
     * Reads the single int written by writeToParcel; the two must stay in step.
     */
    public ThreadItem(Parcel in) {
        tid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality rests on tid alone, the same field the parcel keeps, so an item still equals its
     * parceled copy; null fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThreadItem)) {
            return false;
        } else {
            ThreadItem item = (ThreadItem) o;
            return item.tid == this.tid;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
    }

    public static final Parcelable.Creator<ThreadItem> CREATOR = new Parcelable.Creator() {
        public ThreadItem createFromParcel(Parcel in) {
            return new ThreadItem(in);
        }

        public ThreadItem[] newArray(int size) {
            return new ThreadItem[size];
        }
    };
}
