/*
 * Describes one game entry (id, icon, name, playing flag and two long time values) as a
 * serializable bean that renders itself to a JSON object or string. User keeps these in its games
 * map and nests their JSON. The serialization hooks keep default behaviour.
 */
package com.netease.unisdk.socialmatrix.SvcUser.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class Game implements Serializable {
    private static final long serialVersionUID = 2803112034598672635L;

    //build in
    public String game_id ;
    public String icon ;
    public String name ;
    public boolean is_playing ;
    public long play_time ;
    public long last_online_time ;


    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // Restores every non-transient field. readResolve and writeReplace return this, so the
        // hooks change nothing from default serialization.
        stream.defaultReadObject();
    }

    private Object readResolve() throws ObjectStreamException {
        return this;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    private Object writeReplace() throws ObjectStreamException {
        return this;
    }

    public Object getJsonObject() {
        try {
            // put drops null strings from the result, while the boolean and the two longs always
            // appear, as false or 0 when unset. On any exception the error is logged under the
            // summary tag and an empty object is returned.
            JSONObject result = new JSONObject();
            result.put("game_id", this.game_id);
            result.put("icon", this.icon);
            result.put("name", this.name);
            result.put("is_playing", this.is_playing);
            result.put("play_time", this.play_time);
            result.put("last_online_time", this.last_online_time);

            return result;
        } catch (Exception e) {
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
        }
        return new JSONObject();
    }

    public String getJsonString() {
        // getJsonObject returns either the built object or an empty one, never null, so this
        // yields "{}" after a failure.
        return this.getJsonObject().toString();
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_playing() {
        return is_playing;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }

    public long getPlay_time() {
        return play_time;
    }

    public void setPlay_time(long play_time) {
        this.play_time = play_time;
    }

    public long getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(long last_online_time) {
        this.last_online_time = last_online_time;
    }
}
