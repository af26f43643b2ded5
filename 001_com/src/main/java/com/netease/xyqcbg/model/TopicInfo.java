/*
 * Holds the display and linking data of one topic and carries it across Android Parcels.
 * writeToParcel and the Parcel constructor walk the fields in one fixed sequence, so each value
 * returns to the field it came from only while both sides stay in step. Nested TopicArticle, Equip
 * and Equip.VideoInfo values, and further TopicInfo objects in connected_topics, travel inside the
 * same parcel. getAllHookEquips merges the list and single-equip hook fields into one list, and
 * isHeadlineTopic requires article data before a topic counts as a headline. writeToParcel,
 * getAllHookEquips and the CREATOR methods first let the static thunder hook supply the result.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipOtherInfo;
import com.netease.cbgbase.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicInfo implements Parcelable {
    // Patch hook checked at the start of each method
    public static Thunder thunder;

    public String icon_url;
    public String title;
    public String sub_title;

    public String desc;
    public String tip;
    public String topic_id;
    public String rank;
    public String tag;
    public String tag_key;
    public String[] background_color_range;
    public String font_color;
    public String background_color;
    public String desc_font_color;
    public String background_color_direction;
    public int show_auto_desc;
    /**
     * Initialised to an empty list because the Parcel constructor fills it in place with readList
     * rather than assigning a new list.
     */
    public List<Equip> hook_equips = new ArrayList<>();
    /**
     * Filled in place the same way as hook_equips; entries are read back with TopicInfo's class
     * loader, so nested topics are rebuilt through this class's own CREATOR.
     */
    public List<TopicInfo> connected_topics = new ArrayList<>();
    public String desc_background_color;
    public String desc_frame_color;
    public String tag_label;

    public boolean show_more_btn;

    public boolean is_headline_topic;
    public TopicArticle article_info;

    public String background_color_icon_url;

    public Equip.VideoInfo video_info;

    public String tag_text;
    public String tag_bg_img;
    public boolean has_coupon;
    public String bottom_icon_url;

    public boolean support_local_server_select;

    public boolean has_hook;
    public Equip hook_equip;

    /**
     * True only when the flag is set and article_info is present, so a topic flagged as headline
     * but received without article data is treated as an ordinary topic.
     */
    public boolean isHeadlineTopic() {
        return is_headline_topic && article_info != null;
    }

    /**
     * Builds a fresh list with every entry of hook_equips first and hook_equip appended last if
     * set; e.g. two list entries plus a single equip yield three. Adding to or removing from the
     * returned list leaves both fields untouched, though the Equip objects themselves are shared.
     */
    public ArrayList<Equip> getAllHookEquips() {
        // When the hook is installed and canDrop accepts this call, the value from drop is
        // returned and the body below is skipped; the other guarded methods follow the same
        // pattern.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25808)) {
            return (ArrayList) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25808);
        }
        ThunderUtil.canTrace(25808);
        ArrayList<Equip> equips = new ArrayList<>();
        if (!CollectionUtils.isEmpty(hook_equips)) {
            equips.addAll(hook_equips);
        }
        if (hook_equip != null) {
            equips.add(hook_equip);
        }
        return equips;
    }

    /**
     * Article payload behind a headline topic, parcelable on its own so TopicInfo can nest it with
     * writeParcelable and readParcelable.
     */
    public static class TopicArticle implements Parcelable {
        // Patch hook checked at the start of each method
        public static Thunder thunder;

        public TopicArticle() {
        }

        public JsonElement content_meta;
        public String article_id;
        public String article_version;
        public boolean is_long_article;

        /**
         * Has its own static hook field, separate from TopicArticle.thunder, so the creator
         * methods are intercepted independently of the article's instance methods.
         */
        public static final Creator<TopicArticle> CREATOR = new Creator<TopicArticle>() {
            public static Thunder thunder;

            @Override
            public TopicArticle createFromParcel(Parcel in) {
                if (thunder != null) {
                    Class[] cs = {Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{in}, cs, this, thunder, false, 25733)) {
                        return (TopicArticle) ThunderUtil.drop(new Object[]{in}, cs, this, thunder, false, 25733);
                    }
                }
                ThunderUtil.canTrace(25733);
                return new TopicArticle(in);
            }

            @Override
            public TopicArticle[] newArray(int size) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{size}, cs, this, thunder, false, 25734)) {
                        return (TopicArticle[]) ThunderUtil.drop(new Object[]{size}, cs, this, thunder, false, 25734);
                    }
                }
                ThunderUtil.canTrace(25734);
                // Elements of the returned array start as null.
                return new TopicArticle[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (thunder != null) {
                Class[] cs = {Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, flags}, cs, this, thunder, false, 25784)) {
                    ThunderUtil.dropVoid(new Object[]{dest, flags}, cs, this, thunder, false, 25784);
                    return;
                }
            }
            ThunderUtil.canTrace(25784);
            // content_meta goes first through EquipOtherInfo's JSON helper and must be read back
            // first with the matching readJsonElement call.
            EquipOtherInfo.writeJsonElement(content_meta, dest);
            dest.writeString(article_id);
            dest.writeString(article_version);
            // Booleans travel as one byte, 1 or 0; the reader treats any non-zero byte as true.
            dest.writeByte((byte) (is_long_article ? 1 : 0));
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering either side
         * shifts every later value into the wrong field.
         */
        protected TopicArticle(Parcel in) {
            content_meta = EquipOtherInfo.readJsonElement(in);
            article_id = in.readString();
            article_version = in.readString();
            is_long_article = in.readByte() != 0;
        }
    }

    public TopicInfo() {
    }

    /**
     * Sets only the three header texts; every other field keeps its default, with the two lists
     * empty.
     */
    public TopicInfo(String icon_url, String title, String sub_title) {
        this.icon_url = icon_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order below is the wire format for the Parcel constructor and does not follow
        // declaration order (desc_frame_color, for one, comes last), so a new field must be added
        // at the same position on both sides.
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, cs, this, thunder, false, 25807)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, cs, this, thunder, false, 25807);
                return;
            }
        }
        ThunderUtil.canTrace(25807);
        dest.writeString(this.icon_url);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeString(this.desc);
        dest.writeString(this.tip);
        dest.writeString(this.topic_id);
        dest.writeString(this.rank);
        dest.writeString(this.tag);
        dest.writeString(this.tag_key);
        dest.writeByte((byte) (this.support_local_server_select ? 1 : 0));
        dest.writeByte((byte) (this.has_hook ? 1 : 0));
        // Nested parcelables are written with their class name so the reader can rebuild them with
        // the class loaders it passes; a null value comes back as null.
        dest.writeParcelable(this.hook_equip, flags);
        dest.writeStringArray(this.background_color_range);
        dest.writeString(this.font_color);
        dest.writeString(this.background_color);
        dest.writeString(this.desc_font_color);
        dest.writeString(this.background_color_direction);
        dest.writeInt(this.show_auto_desc);
        // writeList tags each element with its type, and the reader supplies a class loader per
        // list: Equip for hook_equips, TopicInfo for connected_topics.
        dest.writeList(this.hook_equips);
        dest.writeList(this.connected_topics);
        dest.writeString(this.desc_background_color);
        dest.writeString(this.tag_label);
        dest.writeByte((byte) (this.show_more_btn ? 1 : 0));
        dest.writeByte((byte) (this.is_headline_topic ? 1 : 0));
        dest.writeParcelable(this.article_info, flags);
        dest.writeString(this.background_color_icon_url);
        dest.writeString(this.bottom_icon_url);
        dest.writeParcelable(this.video_info, flags);
        dest.writeString(this.desc_frame_color);
    }

    protected TopicInfo(Parcel in) {
        this.icon_url = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.desc = in.readString();
        this.tip = in.readString();
        this.topic_id = in.readString();
        this.rank = in.readString();
        this.tag = in.readString();
        this.tag_key = in.readString();
        this.support_local_server_select = in.readByte() != 0;
        this.has_hook = in.readByte() != 0;
        this.hook_equip = in.readParcelable(Equip.class.getClassLoader());
        this.background_color_range = in.createStringArray();
        this.font_color = in.readString();
        this.background_color = in.readString();
        this.desc_font_color = in.readString();
        this.background_color_direction = in.readString();
        this.show_auto_desc = in.readInt();
        // readList appends into the lists made by the field initialisers, which have already run
        // when this constructor body starts.
        in.readList(hook_equips, Equip.class.getClassLoader());
        in.readList(connected_topics, TopicInfo.class.getClassLoader());
        this.desc_background_color = in.readString();
        this.tag_label = in.readString();
        this.show_more_btn = in.readByte() != 0;
        this.is_headline_topic = in.readByte() != 0;
        this.article_info = in.readParcelable(TopicArticle.class.getClassLoader());
        this.background_color_icon_url = in.readString();
        this.bottom_icon_url = in.readString();
        this.video_info = in.readParcelable(Equip.VideoInfo.class.getClassLoader());
        this.desc_frame_color = in.readString();
    }

    /**
     * Entry point Android uses to rebuild a TopicInfo from a Parcel, including each nested
     * connected_topics entry.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        public static Thunder thunder;

        @Override
        public TopicInfo createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, cs, this, thunder, false, 25758)) {
                    return (TopicInfo) ThunderUtil.drop(new Object[]{in}, cs, this, thunder, false, 25758);
                }
            }
            ThunderUtil.canTrace(25758);
            return new TopicInfo(in);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, cs, this, thunder, false, 25759)) {
                    return (TopicInfo[]) ThunderUtil.drop(new Object[]{size}, cs, this, thunder, false, 25759);
                }
            }
            ThunderUtil.canTrace(25759);
            return new TopicInfo[size];
        }
    };
}
