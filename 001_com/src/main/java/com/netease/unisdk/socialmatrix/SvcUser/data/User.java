/*
 * Holds one user's profile: identity, counters, location, online times, a group and status object,
 * a relation type, three string maps, a map of Game entries and two tag lists. getJsonObject
 * writes every field and calls the nested types' own getJsonObject for group, status, type, games
 * and tags. The JSON shape therefore depends on UserGroup, UserStatus, ReleationType, Game and
 * UserTag. Serialization is Java's default, and every nested type is itself Serializable.
 */
package com.netease.unisdk.socialmatrix.SvcUser.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.talmevik.SmLog;

//用户包信息
public class User implements Serializable {
    private static final long serialVersionUID = 348539705622045043L;

    //自带的通用字段
    public String aid;
    public String name;
    public String icon;

    public int host;
    public int grade;        // 用户等级
    public int fans_count;   // 粉丝
    public int follow_count; // 关注人数
    public int friends_count;     // 好友

    public String national_area;// 国别
    public String region; // 地区

    public String intro;  // 简介
    public String gender;

    public boolean is_online;
    public long login_ts;   // 登录 时间
    public long online_ts;  // 在线 时间

    public String extra;
    public UserGroup group; // 所在 公会
    public UserStatus status; // 状态
    public long intimacy; // 我与对方的亲密度
    public ReleationType type;    // 与自己的关系
    public String note;    // 备注信息

    /**
     * These three maps are written to JSON as nested objects only when non-null; a null map
     * produces no key at all.
     */
    public HashMap<String, String> runtime_kv;      // 运行时的kv
    public HashMap<String, String> config_server;   // 服务端配置kv
    public HashMap<String, String> config_client;   // 客户端配置kv
    /**
     * Keys are copied unchanged into the games JSON object. A key whose Game is null stays
     * present, with a JSON null value.
     */
    public HashMap<String, Game> games;

    public String relationShip;
    /**
     * The List objects assigned to this field and to tags must be serializable implementations, or
     * writeObject throws NotSerializableException.
     */
    public List<String> world_channel_tag;
    public List<UserTag> tags;
    public String server_extra ; //由 服务器 返回的附加信息

    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // defaultReadObject restores every non-transient field, including the nested group,
        // status, type and collections. readResolve and writeReplace return this, so standard
        // serialization applies unchanged.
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
            // Every scalar field is written. put drops keys whose value is null, so null strings
            // disappear while ints, longs and booleans always appear, as 0 or false when unset.
            JSONObject result = new JSONObject();
            result.put("aid", this.aid);
            result.put("name", this.name);
            result.put("icon", this.icon);
            result.put("host", this.host);
            result.put("grade", this.grade);
            result.put("fans_count", this.fans_count);
            result.put("follow_count", this.follow_count);
            result.put("friends_count", this.friends_count);
            result.put("national_area", this.national_area);
            result.put("intro", this.intro);
            result.put("gender", this.gender);
            result.put("is_online", this.is_online);
            result.put("login_ts", this.login_ts);
            result.put("online_ts", this.online_ts);
            result.put("extra", this.extra);
            result.put("server_extra", this.server_extra);
            result.put("region", this.region);
            result.put("intimacy", this.intimacy);
            result.put("note", this.note);
            result.put("relationShip", this.relationShip);
            // The ternaries only avoid calling a method on null: a null group or status is put as
            // null, so its key is omitted. For type, ReleationType.getJsonObject returns null for
            // every constant, so the type key is never written. The casts hold because UserGroup
            // and UserStatus always return a JSONObject.
            result.put("group", this.group == null ? null : (JSONObject) this.group.getJsonObject());
            result.put("status", this.status == null ? null : (JSONObject) this.status.getJsonObject());
            result.put("type", this.type == null ? null : (JSONObject) this.type.getJsonObject());
            if (this.runtime_kv != null) {
                result.put("runtime_kv", new JSONObject(this.runtime_kv));
            }
            if (this.config_server != null) {
                result.put("config_server", new JSONObject(this.config_server));
            }
            if (this.config_client != null) {
                result.put("config_client", new JSONObject(this.config_client));
            }
            if (null != this.games) {
                JSONObject jsonG = new JSONObject();
                for (Map.Entry<String, Game> entry : this.games.entrySet()) {
                    // Each Game contributes its own getJsonObject. JSONObject.NULL is used so a
                    // null Game keeps its key, giving for example {"g1": null}.
                    jsonG.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue().getJsonObject());
                }
                result.put("games", jsonG);
            }

            // An empty list gives an empty array, while a null list sets jsonT to null so put
            // leaves the key out. For example, ["a","b"] gives ["a","b"], [] gives [], and null
            // gives no world_channel_tag key.
            JSONArray jsonT = new JSONArray();
            if (null == this.world_channel_tag) {
                jsonT = null;
            } else {
                for (int i = 0; i < this.world_channel_tag.size(); i++) {
                    jsonT.put(this.world_channel_tag.get(i));
                }
            }
            result.put("world_channel_tag", jsonT);

            JSONArray jsonC = new JSONArray();
            if (this.tags != null) {

                for (int i = 0; i < this.tags.size(); i++) {
                    // Null elements are appended as nulls, so the array keeps the list's length
                    // and order: [t1, null] becomes [{"name":...}, null]. A null tags list omits
                    // the key, as with world_channel_tag.
                    jsonC.put(this.tags.get(i) == null ? null : this.tags.get(i).getJsonObject());
                }
            } else {
                jsonC = null;
            }
            result.put("tags", jsonC);

            return result;
        } catch (Exception e) {
            // Any exception discards the partly built object. The error is logged under the
            // summary tag and an empty JSON object is returned.
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
        }
        return new JSONObject();
    }

    public String getJsonString() {
        // Stringifies getJsonObject's result, which is "{}" after a failure.
        return this.getJsonObject().toString();
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public String getNational_area() {
        return national_area;
    }

    public void setNational_area(String national_area) {
        this.national_area = national_area;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public long getLogin_ts() {
        return login_ts;
    }

    public void setLogin_ts(long login_ts) {
        this.login_ts = login_ts;
    }

    public long getOnline_ts() {
        return online_ts;
    }

    public void setOnline_ts(long online_ts) {
        this.online_ts = online_ts;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserGroup getGroup() {
        return group;
    }

    public void setGroup(UserGroup group) {
        this.group = group;
    }

    public long getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public ReleationType getType() {
        return type;
    }

    public void setType(ReleationType type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public HashMap<String, String> getRuntime_kv() {
        return runtime_kv;
    }

    public void setRuntime_kv(HashMap<String, String> runtime_kv) {
        this.runtime_kv = runtime_kv;
    }

    public HashMap<String, String> getConfig_server() {
        return config_server;
    }

    public void setConfig_server(HashMap<String, String> config_server) {
        this.config_server = config_server;
    }

    public HashMap<String, String> getConfig_client() {
        return config_client;
    }

    public void setConfig_client(HashMap<String, String> config_client) {
        this.config_client = config_client;
    }

    public HashMap<String, Game> getGames() {
        return games;
    }

    public void setGames(HashMap<String, Game> games) {
        this.games = games;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public List<String> getWorld_channel_tag() {
        return world_channel_tag;
    }

    public void setWorld_channel_tag(List<String> world_channel_tag) {
        this.world_channel_tag = world_channel_tag;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    public String getServer_extra() {
        return server_extra;
    }

    public void setServer_extra(String server_extra) {
        this.server_extra = server_extra;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }
}
