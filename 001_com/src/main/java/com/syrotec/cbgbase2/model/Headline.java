/*
 * Data model for a headline article card, with nested types for its content, video, category and
 * carousel entries. The static createShareContent turns a card's Meta into a Bundle of share
 * fields keyed by the SHARE_ constants, choosing the icon and description by card type. KindInfo
 * can be written to and read from a Parcel.
 */
package com.syrotec.cbgbase2.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

public class Headline {

    public static final String KEY_KIND_INFO = "kind_info";

    public static final String SHARE_DESC = "desc";
    public static final String SHARE_ICON = "icon";
    public static final String SHARE_UNIQUE_ID = "unique_id";
    public static final String SHARE_VIDEO = "share_video";

    public String aid;//文章的唯一id
    public int card_type;
    public String content_url;//可以直接访问的版本
    public int scan_count;
    public int comment_count;
    public String publish_time_to_card;
    public String publish_time;
    public String publish_time_to_card_desc;
    public String collected_time;//收藏的时间
    public Meta card_meta;
    public KindInfo kind_info;
    public int like_num;
    public boolean liked;

    /**
     * A null meta yields an empty Bundle; otherwise the unique id is added after the type-specific
     * fields.
     */
    public static Bundle createShareContent(Meta meta) {
        Bundle bundle = new Bundle();
        if (meta == null) {
            return bundle;
        }
        // Type 5 uses the video cover as the icon and a fixed description text instead of the card
        // content; a missing video_info gives an empty icon.
        if (meta.card_type == 5) {
            bundle.putString(SHARE_ICON, meta.video_info == null ? "" : meta.video_info.cover);
            bundle.putString(SHARE_DESC,
                    "\u6211\u5728\u85cf\u5b9d\u9601\u53d1\u73b0\u4e86\u4e00\u4e2a\u6709\u8da3\u7684\u89c6\u9891\uff0c\u5feb\u6765\u770b\u770b\u5427\uff01");
            bundle.putBoolean(SHARE_VIDEO, true);
        } else if (meta.card_type == 4) {
            bundle.putBoolean(SHARE_VIDEO, true);
            bundle.putString(SHARE_ICON, meta.video_info == null ? "" : meta.video_info.cover);
            bundle.putString(SHARE_DESC, meta.content);
        } else {
            // Other types never set SHARE_VIDEO, so getBoolean on that key returns false. For the
            // image list ["a","b"] the icon is "a"; a null or empty list gives "".
            bundle.putString(SHARE_ICON, meta.image != null && meta.image.size() > 0 ? meta.image.get(0) : "");
            bundle.putString(SHARE_DESC, meta.content);
        }
        bundle.putString(SHARE_UNIQUE_ID, meta.unique_id);
        return bundle;
    }

    /**
     * Meta, VideoInfo and Carousel are non-static inner classes, so each instance is tied to an
     * enclosing Headline.
     */
    public class Meta {
        public String unique_id;
        public String content;
        public List<String> image;
        public VideoInfo video_info;
        public int card_type;
        public String title;
        public JsonObject equip_info;
    }

    public class VideoInfo {
        public String url;
        public String duration;
        public String cover;
    }

    public static class KindInfo implements Parcelable {
        public String kind_flag;
        public String kind_image;
        public String kind_name;
        public String kind_desc;

        /**
         * Reads the fields in the same order that writeToParcel writes them; changing one order
         * without the other swaps the values.
         */
        protected KindInfo(Parcel in) {
            kind_flag = in.readString();
            kind_image = in.readString();
            kind_name = in.readString();
            kind_desc = in.readString();
        }

        public static final Creator<KindInfo> CREATOR = new Creator<KindInfo>() {
            @Override
            public KindInfo createFromParcel(Parcel in) {
                return new KindInfo(in);
            }

            @Override
            public KindInfo[] newArray(int size) {
                return new KindInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero, since the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(kind_flag);
            dest.writeString(kind_image);
            dest.writeString(kind_name);
            dest.writeString(kind_desc);
        }
    }

    public class Carousel {
        public String title;
        public String content_url;
    }

    public List<Carousel> carousel_article_list;//资讯轮播图
}
