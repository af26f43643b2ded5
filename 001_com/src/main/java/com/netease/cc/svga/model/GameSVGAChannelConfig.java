/*
 * Holds the config for banner SVGA gift playback: the animation, the name and room text colours,
 * hidden channels, show time and whether to show the room. Gson fills it through the serialized
 * names. The getters turn the raw strings and seconds into colour ints and milliseconds, with
 * fallbacks.
 */
package com.netease.cc.svga.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class GameSVGAChannelConfig extends JsonModel {
    // Banner灵动礼物播放配置
    public static final String KEY_SVGA = "svga_banner";

    /**
     * Fallback colours used when the config gives no colour or one that cannot be parsed.
     */
    private static final int DEFAULT_NAME_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_ROOM_COLOR = Color.parseColor("#FBE623");

    /**
     * Minimum display time in milliseconds; getShowTime never returns less.
     */
    public static final long MIN_SHOW_TIME = 4000;

    @SerializedName("svga_banner")
    public String svgaBanner;

    @SerializedName("room_color")
    public String roomColor;

    @SerializedName("name_color")
    public String nameColor;

    @SerializedName("hidden_channels")
    public List<Integer> hiddenChannels = new ArrayList<>();

    @SerializedName("show_time")
    private long showTimeInSec;  // sec

    @SerializedName("show_room")
    public boolean showRoom = false;

    public int num;

    /**
     * The config stores hex digits without "#", so "FF0000" is parsed as "#FF0000". An empty value
     * uses the default, and the default is also passed as the parse fallback.
     */
    public int getNameColor() {
        return StringUtils.isEmpty(nameColor) ? DEFAULT_NAME_COLOR : StringUtils.parseColorOrDefault("#" + nameColor, DEFAULT_NAME_COLOR);
    }

    public int getRoomColor() {
        return StringUtils.isEmpty(roomColor) ? DEFAULT_ROOM_COLOR : StringUtils.parseColorOrDefault("#" + roomColor, DEFAULT_ROOM_COLOR);
    }

    /**
     * Seconds become milliseconds with a 4000 ms floor. For example, 2 gives max(2000, 4000) =
     * 4000, 6 gives 6000, and 0 or a negative value gives 4000.
     */
    public long getShowTime() {
        return showTimeInSec > 0 ? Math.max(showTimeInSec * 1000, MIN_SHOW_TIME) : MIN_SHOW_TIME;
    }

    @Override
    public String toString() {
        return "GameSVGAChannelConfig{" +
                "svgaBanner='" + svgaBanner + '\'' +
                ", roomColor='" + roomColor + '\'' +
                ", nameColor='" + nameColor + '\'' +
                ", hiddenChannels=" + hiddenChannels +
                ", num=" + num +
                '}';
    }
}
