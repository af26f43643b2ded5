/*
 * Carries a room colour scheme: a scheme name, a theme string and a nested Chat set of text
 * colours. Both classes are Parcelable. Each writeToParcel writes its fields in a fixed order, and
 * the matching protected constructor reads them back in that same order through its CREATOR. The
 * outer model writes the Chat as a nested parcelable.
 */
package com.netease.cc.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cc.utils.JsonModel;

public class RoomColorTableModel extends JsonModel implements Parcelable {
    public String scheme_name;
    public Chat chat;
    public String theme;

    /**
     * The read order must match writeToParcel exactly: string, parcelable, string. Swapping any
     * step would put values into the wrong fields.
     */
    protected RoomColorTableModel(Parcel in) {
        scheme_name = in.readString();
        // Chat's class loader lets the parcel rebuild the nested type; a chat written as null
        // comes back as null.
        chat = in.readParcelable(Chat.class.getClassLoader());
        theme = in.readString();
    }

    @Override
    public String toString() {
        return "RoomColorTableModel{" +
                "scheme_name='" + scheme_name + '\'' +
                ", chat=" + chat +
                ", theme='" + theme + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheme_name);
        // Flags are passed as 0 rather than forwarding the caller's flags.
        dest.writeParcelable(chat, 0);
        dest.writeString(theme);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<RoomColorTableModel> CREATOR = new RoomColorTableModelCreator();

    static class RoomColorTableModelCreator implements Creator<RoomColorTableModel> {
        @Override
        public RoomColorTableModel createFromParcel(Parcel in) {
            return new RoomColorTableModel(in);
        }

        @Override
        public RoomColorTableModel[] newArray(int size) {
            return new RoomColorTableModel[size];
        }
    }

    /**
     * Five colour strings, serialized in the order normal, chat, gift, nick, important.
     */
    public static class Chat extends JsonModel implements Parcelable {
        public String normal;      // 普通文本颜色
        public String chat;        // chat 文本颜色
        public String gift;        // gift 文本颜色
        public String nick;        // nickName 高亮颜色
        public String important;   // important 文本颜色

        /**
         * Must read in the same five-field order that writeToParcel writes.
         */
        protected Chat(Parcel in) {
            normal = in.readString();
            chat = in.readString();
            gift = in.readString();
            nick = in.readString();
            important = in.readString();
        }

        @Override
        public String toString() {
            return "Chat{" +
                    "normal='" + normal + '\'' +
                    ", chat='" + chat + '\'' +
                    ", gift='" + gift + '\'' +
                    ", nick='" + nick + '\'' +
                    ", important='" + important + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(normal);
            dest.writeString(chat);
            dest.writeString(gift);
            dest.writeString(nick);
            dest.writeString(important);
        }

        /**
         * The CREATOR used by readParcelable when the outer model reads its chat field.
         */
        public static final Creator<Chat> CREATOR = new ChatCreator();

        static class ChatCreator implements Creator<Chat> {
            @Override
            public Chat createFromParcel(Parcel in) {
                return new Chat(in);
            }

            @Override
            public Chat[] newArray(int size) {
                return new Chat[size];
            }
        }
    }
}
