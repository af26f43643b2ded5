package com.netease.cbg.module.video.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.json.ExtraAttribute;
import com.netease.cbgbase.utils.json.ExtraAttributeLoader;
import com.netease.cbgbase.utils.json.JsonAppendParser;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.util.List;

/**
 * One video of the feed (the server's video_list entries): what plays, how it is shown, its likes
 * and services, the card under it (a topic, a gift category or an equip), and the play state the
 * feed keeps for it (play id, position, whether to resume). It travels between pages as its JSON.
 */
public class VideoItem implements Parcelable, JsonAppendParser {

    public String video_id = "";
    public String video_url;
    public String video_title;
    public String video_desc;
    public String cover;
    public int video_type;
    /** The video's short type label (the tab text of a multi-video row). */
    public String video_type_short_desc;
    public int width;
    public int height;
    public long durationMs;
    /** The video's length as the server gives it; absent for a video of unknown length. */
    public String duration;
    /** A still shown before the video plays. */
    public String video_cover_url;
    public String feed_id;
    public List<String> video_tag;
    public List<String> feed_tags;
    public String equip_param_fix;
    public boolean is_like;
    public int like;
    public List<VideoService> video_service;
    public Topic topic;
    public VideoCategory equipCategory;
    public Equip equip;

    /** The id of one play of this video, for the play logs; set when the play starts. */
    public String playId = "";
    public long currentPlayTime;
    public boolean shouldContinuePlay;
    /** Extra parts of the server's entry (the highlight points), parsed after the fields. */
    private transient ExtraAttributeLoader extraAttributeLoader;

    public VideoItem() {
    }

    /** Reads what writeToParcel wrote (the class name, then the video's fields as json), for subclasses' parcels. */
    protected VideoItem(Parcel in) {
        this(JsonBundleUtils.fromJson(readJson(in), VideoItem.class));
    }

    private static String readJson(Parcel in) {
        in.readString();
        return in.readString();
    }

    /** A copy of another video's fields, for a row that stands for it. */
    protected VideoItem(VideoItem other) {
        video_id = other.video_id;
        video_url = other.video_url;
        video_title = other.video_title;
        video_desc = other.video_desc;
        cover = other.cover;
        video_type = other.video_type;
        video_type_short_desc = other.video_type_short_desc;
        width = other.width;
        height = other.height;
        durationMs = other.durationMs;
        duration = other.duration;
        video_cover_url = other.video_cover_url;
        extraAttributeLoader = other.extraAttributeLoader;
        feed_id = other.feed_id;
        video_tag = other.video_tag;
        feed_tags = other.feed_tags;
        equip_param_fix = other.equip_param_fix;
        is_like = other.is_like;
        like = other.like;
        video_service = other.video_service;
        topic = other.topic;
        equipCategory = other.equipCategory;
        equip = other.equip;
        playId = other.playId;
        currentPlayTime = other.currentPlayTime;
        shouldContinuePlay = other.shouldContinuePlay;
    }

    private ExtraAttributeLoader attributes() {
        if (extraAttributeLoader == null) {
            extraAttributeLoader = new ExtraAttributeLoader();
            extraAttributeLoader.addAttributeClass(VideoHighlightPointAttribute.class);
        }
        return extraAttributeLoader;
    }

    @Override
    public void appendParse(JSONObject jsonObject, JsonElement jsonElement) {
        attributes().appendParse(jsonObject, jsonElement);
    }

    public <T extends ExtraAttribute> T getAttribute(Class<T> clazz) {
        return attributes().getAttribute(clazz);
    }

    /** A video without an id or a url can't be played, so the feed leaves it out. */
    public boolean isValidData() {
        return !TextUtils.isEmpty(video_id) && !TextUtils.isEmpty(video_url);
    }

    public boolean isHorizontal() {
        return width > height;
    }

    /** Starts the item's play afresh: from the start, with a new play id at the next open. */
    public void resetPlayInfo() {
        playId = "";
        currentPlayTime = 0;
        shouldContinuePlay = false;
    }

    public void setCurrentPlayTime(long currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    /** The equip params for the logs, never null. */
    public String getEquip_param_fix() {
        return equip_param_fix == null ? "" : equip_param_fix;
    }

    /** The tags for the logs, comma-joined. */
    public String getVideo_tag_fix() {
        return video_tag == null ? "" : TextUtils.join(",", video_tag);
    }

    public String getFeed_tags_fix() {
        return feed_tags == null ? "" : TextUtils.join(",", feed_tags);
    }

    /** A service entry shown on the video (an icon and a title on a coloured chip), opening its url. */
    public static class VideoService {
        public String title;
        public String icon;
        public String background;
        public String action_url;
    }

    /** The topic card under a video. */
    public static class Topic {
        public String id;
        public String title;
        public String desc;
        public String icon;
        public String actionUrl;
    }

    /** The gift category card under a video. */
    public static class VideoCategory {
        public String title;
        public String sub_title;
        public String icon;
        public String action_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(JsonBundleUtils.toJson(this));
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            String type = source.readString();
            String json = source.readString();
            Class<? extends VideoItem> cls = MultiVideoItem.class.getName().equals(type) ? MultiVideoItem.class : VideoItem.class;
            return JsonBundleUtils.fromJson(json, cls);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
