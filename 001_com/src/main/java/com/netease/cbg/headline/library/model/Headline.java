/*
 * Plain data holders for a feed card, with nested meta, video, publisher and carousel data and a
 * Parcelable kind descriptor. createShareContent reads a card's Meta and fills a Bundle under the
 * SHARE_ keys, choosing the icon and description by card_type.
 */
package com.netease.cbg.headline.library.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class Headline {
    public static final String KEY_KIND_INFO = "kind_info";
    public int card_type;
    public boolean liked;
    public KindInfo kind_info;
    public String publish_time;
    public String collected_time;
    public String publish_time_to_card;
    public String publish_time_to_card_desc;
    public Meta card_meta;
    public String aid;
    public int scan_count;
    public int comment_count;
    public int like_num;
    public String content_url;
    public String list_item_id;
    public List<Carousel> carousel_article_list;

    /**
     * Inner (non-static) class, so creating Publisher, Carousel, VideoInfo or Meta directly in
     * code needs an enclosing Headline instance.
     */
    public class Publisher {
        public String name;
        public String identity_src;
        public String link;
        public String src;

    }

    public class Carousel {
        public String title;
        public String content_url;
    }

    public class VideoInfo {
        public String duration;
        public String cover;
        public String url;

    }


    public class Meta {
        public String unique_id;
        public String content;
        public VideoInfo video_info;
        public List<String> image;
        public int card_type;
        /**
         * Kept as raw Gson tree types rather than typed classes, so readers must navigate the JSON
         * themselves.
         */
        public JsonArray live_list;
        public Publisher publisher;
        public String tag;
        public JsonObject equip_info;
        public String title;
    }

    public static class KindInfo implements Parcelable {
        public static final Creator<KindInfo> CREATOR = new Creator<KindInfo>() {
            @Override
            public KindInfo createFromParcel(Parcel source) {
                return new KindInfo(source);
            }

            @Override
            public KindInfo[] newArray(int size) {
                return new KindInfo[size];
            }
        };
        public String kind_flag;
        public String kind_image;
        public String kind_name;
        public String kind_desc;
        public String dashen_url;
        public String jump_url;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
         * field must change both methods together, or values shift into the wrong fields.
         */
        protected KindInfo(Parcel in) {
            this.kind_flag = in.readString();
            this.kind_image = in.readString();
            this.kind_name = in.readString();
            this.kind_desc = in.readString();
            this.dashen_url = in.readString();
            this.jump_url = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 because no field is a file descriptor or other special parcel content.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.kind_flag);
            dest.writeString(this.kind_image);
            dest.writeString(this.kind_name);
            dest.writeString(this.kind_desc);
            dest.writeString(this.dashen_url);
            dest.writeString(this.jump_url);
        }
    }

    public static final String SHARE_ICON = "icon";
    public static final String SHARE_VIDEO = "share_video";
    public static final String SHARE_DESC = "desc";
    public static final String SHARE_UNIQUE_ID = "unique_id";

    /**
     * A null meta yields an empty Bundle. Otherwise SHARE_UNIQUE_ID is always set. Card types 5
     * and 4 both set SHARE_VIDEO and take the icon from video_info.cover, but only type 5 replaces
     * the description with a fixed sentence; every other type uses meta.content.
     */
    public static Bundle createShareContent(Meta meta) {
        Bundle bundle = new Bundle();
        if (meta == null) {
            return bundle;
        }

        if (meta.card_type == 5) {
            // A missing video_info gives an empty icon string rather than null.
            bundle.putString(SHARE_ICON, meta.video_info != null ? meta.video_info.cover : "");
            bundle.putString(SHARE_DESC, "我在藏宝阁发现了一个有趣的视频，快来看看吧！");
            bundle.putBoolean(SHARE_VIDEO, true);
        } else {
            if (meta.card_type == 4) {
                bundle.putBoolean(SHARE_VIDEO, true);
                bundle.putString(SHARE_ICON, meta.video_info != null ? meta.video_info.cover : "");
            } else {
                // Example: an image list [a, b] gives icon a; a null or empty list gives an empty
                // string.
                bundle.putString(SHARE_ICON, meta.image != null && meta.image.size() > 0 ? meta.image.get(0) : "");
            }
            bundle.putString(SHARE_DESC, meta.content);
        }

        bundle.putString(SHARE_UNIQUE_ID, meta.unique_id);
        return bundle;
    }
}
