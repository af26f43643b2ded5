/*
 * Holds the list of playback lines and the line currently selected. Both classes are Serializable,
 * and VideoLine compares by name and url, so a selected line can be matched against an equal entry
 * in lines.
 */
package com.netease.ccdsroomsdk.activity.video.model;

import java.io.Serializable;
import java.util.List;

/**
 * 播放页播放线路模型
 */
public class ConnectionLineModel implements Serializable {

    public List<VideoLine> lines;
    public VideoLine selectedLine;  //当前播放线路

    public static class VideoLine implements Serializable {

        public String name;
        public String url;

        public VideoLine(String name, String url) {
            this.name = name;
            this.url = url;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // Requires exactly the same class, so a subclass instance is never equal to a
            // VideoLine. A null field is equal only to a null field.
            if (obj == null || VideoLine.class != obj.getClass()) return false;

            VideoLine other = (VideoLine) obj;

            return (this.name == null ? other.name == null : this.name.equals(other.name)) &&
                    (this.url == null ? other.url == null : this.url.equals(other.url));
        }

        @Override
        public int hashCode() {
            // Hash agrees with equals: a null name or url counts as 0, and the two are combined as
            // 31 * nameHash + urlHash.
            int result = name != null ? name.hashCode():0;
            result = 31 * result + (url != null ? url.hashCode():0);
            return result;
        }
    }
}
