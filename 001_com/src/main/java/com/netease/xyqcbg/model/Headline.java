/*
 * Holds a headline feed card as plain public fields, with nested types for the card body (Meta),
 * its column (KindInfo), publisher, carousel entries and video. KindInfo can travel in a Parcel:
 * writeToParcel writes five strings, the Parcel constructor reads them back in the same order, and
 * CREATOR ties the two together. createShareContent turns a Meta into a Bundle keyed by the
 * SHARE_* constants and picks the icon and description by the meta's card_type. Each method with a
 * thunder check first offers its call to a static Thunder through ThunderUtil, and runs its own
 * body only when that is declined.
 */
package com.netease.xyqcbg.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

import java.util.List;

public class Headline {
    /**
     * Checked at the start of createShareContent; while it is null, the method always runs its own
     * body.
     */
    public static Thunder thunder;

    /**
     * Keys of the Bundle returned by createShareContent.
     */
    public static final String SHARE_UNIQUE_ID = "unique_id";
    public static final String SHARE_ICON = "icon";
    public static final String SHARE_DESC = "desc";
    public static final String SHARE_VIDEO = "share_video";

    public static final String KEY_KIND_INFO = "kind_info";

    public String list_item_id;
    public int card_type;
    public String aid;
    public String content_url;
    public String collected_time;
    public int scan_count;
    public int like_num;
    public boolean liked;
    public String publish_time;
    public String publish_time_to_card;
    public String publish_time_to_card_desc;
    public int comment_count;

    /**
     * Carries its own card_type. createShareContent branches on that value, not on the card_type
     * field above.
     */
    public Meta card_meta;
    public KindInfo kind_info;
    public List<Carousel> carousel_article_list;

    public static class Meta {
        public String title;
        public String content;
        public List<String> image;
        public VideoInfo video_info;
        public Equip equip_info;
        public Publisher publisher;
        public int card_type;
        public String unique_id;
    }

    /**
     * Column info that can be put in an Intent or Bundle through Parcelable; only its five string
     * fields are carried.
     */
    public static class KindInfo implements Parcelable {
        public static Thunder thunder;

        public String kind_flag;
        public String kind_image;
        public String kind_name;
        public String kind_desc;
        public String dashen_url;

        public KindInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // If thunder is set and canDrop accepts the arguments, dropVoid handles the call and
            // nothing is written here.
            Thunder thunder = Headline.KindInfo.thunder;
            if (thunder != null) {
                Class[] cs = {Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 25753)) {
                    Thunder thunder2 = Headline.KindInfo.thunder;
                    ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder2, false, 25753);
                    return;
                }
            }
            // Reached only when the call was not handed off; the id is the same one given to
            // canDrop.
            ThunderUtil.canTrace(25753);

            // A Parcel holds no field names, so these writes must stay in the same order as the
            // reads in KindInfo(Parcel). Swapping two of them would put each value into the
            // other's field.
            dest.writeString(this.kind_flag);
            dest.writeString(this.kind_image);
            dest.writeString(this.kind_name);
            dest.writeString(this.kind_desc);
            dest.writeString(this.dashen_url);
        }

        /**
         * Reads the five strings back in the order writeToParcel wrote them; a null string comes
         * back as null.
         */
        protected KindInfo(Parcel in) {
            this.kind_flag = in.readString();
            this.kind_image = in.readString();
            this.kind_name = in.readString();
            this.kind_desc = in.readString();
            this.dashen_url = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR to rebuild KindInfo objects. It has its own
         * thunder hook, separate from KindInfo.thunder.
         */
        public static final Parcelable.Creator<KindInfo> CREATOR = new Parcelable.Creator<KindInfo>() {
            public static Thunder thunder;

            @Override
            public KindInfo createFromParcel(Parcel source) {
                Thunder thunder2 = thunder;
                if (thunder2 != null) {
                    Class[] cs = {Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder2, false, 25761)) {
                        Thunder thunder3 = thunder;
                        return (KindInfo) ThunderUtil.drop(new Object[]{source}, cs, this, thunder3, false, 25761);
                    }
                }
                ThunderUtil.canTrace(25761);
                return new KindInfo(source);
            }

            @Override
            public KindInfo[] newArray(int size) {
                Thunder thunder2 = thunder;
                if (thunder2 != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder2, false, 25762)) {
                        Thunder thunder3 = thunder;
                        return (KindInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder3,
                                false, 25762);
                    }
                }
                ThunderUtil.canTrace(25762);
                // Returns an array of length size whose slots are all null.
                return new KindInfo[size];
            }
        };
    }

    public static class Publisher {
        public String name, src, identity_src, link;
    }

    public static class Carousel {
        public String title, content_url;
    }

    public static class VideoInfo {
        public String cover, duration, url;
    }

    /**
     * Builds share data for a card; the caller gets a Bundle even when the meta is null.
     */
    public static Bundle createShareContent(Meta cardMeta) {
        Thunder thunder = Headline.thunder;
        if (thunder != null) {
            Class[] cs = {Meta.class};
            if (ThunderUtil.canDrop(new Object[]{cardMeta}, cs, null, thunder, true, 25806)) {
                Thunder thunder2 = Headline.thunder;
                return (Bundle) ThunderUtil.drop(new Object[]{cardMeta},
                        cs,
                        null,
                        thunder2,
                        true,
                        25806);
            }
        }
        ThunderUtil.canTrace(25806);

        Bundle bundle = new Bundle();
        // A null meta gives an empty Bundle, so every SHARE_* lookup on it returns null or false.
        if (cardMeta == null) {
            return bundle;
        }
        // Fallback icon, used when there is no video cover or image.
        String icon = "";
        // Type 5 is shared as a video. The icon is the video cover, the description is a fixed
        // text rather than content, and SHARE_VIDEO is true.
        if (cardMeta.card_type == 5) {
            bundle.putString(SHARE_ICON, cardMeta.video_info != null ? cardMeta.video_info.cover
                    : icon);
            bundle.putString(SHARE_DESC,
                    "\u6211\u5728\u85cf\u5b9d\u9601\u53d1\u73b0\u4e86\u4e00\u4e2a\u6709\u8da3\u7684\u89c6\u9891\uff0c\u5feb\u6765\u770b\u770b\u5427\uff01");
            bundle.putBoolean(SHARE_VIDEO, true);
        } else if (cardMeta.card_type == 4) {
            bundle.putBoolean(SHARE_VIDEO, true);
            bundle.putString(SHARE_ICON, cardMeta.video_info != null ? cardMeta.video_info.cover
                    : icon);
            bundle.putString(SHARE_DESC, cardMeta.content);
        } else {
            bundle.putString(SHARE_ICON,
                    (cardMeta.image != null && cardMeta.image.size() > 0
                            ? cardMeta.image.get(0)
                            : icon));
            bundle.putString(SHARE_DESC, cardMeta.content);
        }
        // Every non-null meta gets this key, even when unique_id itself is null.
        bundle.putString(SHARE_UNIQUE_ID, cardMeta.unique_id);
        return bundle;
    }
}
