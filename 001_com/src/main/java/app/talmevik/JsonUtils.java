/*
 * Turns JSON text into chat and user data objects (channel messages, channel summaries, channels,
 * mails, users), and turns a HashMap into JSON text. Each parse method builds a JSONObject and
 * copies fields with the opt getters, so a missing key becomes "", 0 or false instead of an error.
 * When a nested object is read with optString it comes back as JSON text; the method parses that
 * text again and flattens it with toMap and toList, which recurse into plain maps and lists. Any
 * exception inside a parse method is printed, and the method then returns null, so a caller gets
 * either a whole object or null.
 */
package app.talmevik;

import android.text.TextUtils;

import com.netease.unisdk.elmerel.InGameChat.data.Channel;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary;
import com.netease.unisdk.elmerel.InGameChat.data.Mail;
import com.netease.unisdk.socialmatrix.SvcUser.data.Game;
import com.netease.unisdk.socialmatrix.SvcUser.data.ReleationType;
import com.netease.unisdk.socialmatrix.SvcUser.data.User;
import com.netease.unisdk.socialmatrix.SvcUser.data.UserGroup;
import com.netease.unisdk.socialmatrix.SvcUser.data.UserStatus;
import com.netease.unisdk.socialmatrix.SvcUser.data.UserTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A null map gives "{}" instead of throwing; otherwise the map's keys become the JSON object's
     * keys.
     */
    public static String mapToJson(HashMap<String, Object> map) {
        if (map == null) {
            return "{}";
        }
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * Reads flat keys into a ChannelMessage. A missing or non-array at_aids gives an empty list
     * through toStringList. Text that is not a JSON object makes the JSONObject constructor throw,
     * and the caught exception makes the method return null.
     */
    public static ChannelMessage parseChannelMessage(String channelMessage) {
        try {
            JSONObject jsonObject = new JSONObject(channelMessage);
            ChannelMessage channelMessage1 = new ChannelMessage();
            // Keys mix camelCase (channelId) and snake_case (at_all, disable_push). They must
            // match the sender's names exactly, because the opt getters fall back to defaults
            // without any error when a key is misspelled.
            channelMessage1.channelId = jsonObject.optString("channelId");
            channelMessage1.messageType = jsonObject.optInt("messageType");
            channelMessage1.messageId = jsonObject.optString("messageId");
            channelMessage1.message = jsonObject.optString("message");
            channelMessage1.poster = jsonObject.optString("poster");
            channelMessage1.atAll = jsonObject.optBoolean("at_all");
            channelMessage1.atAids = toStringList(jsonObject.optJSONArray("at_aids"));
            channelMessage1.ts = jsonObject.optLong("ts");
            channelMessage1.disablePush = jsonObject.optBoolean("disable_push");
            channelMessage1.extra = jsonObject.optString("extra");
            return channelMessage1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * members and extra may arrive as nested objects. optString returns their JSON text, which is
     * parsed a second time. An absent key gives "", so the matching field is left unassigned.
     */
    public static ChannelSummary parseChannelSummary(String channelSummary) {
        try {
            ChannelSummary channelSummary1 = new ChannelSummary();
            JSONObject jsonObject = new JSONObject(channelSummary);
            channelSummary1.channelId = jsonObject.optString("channelId");
            channelSummary1.ownerAid = jsonObject.optString("ownerAid");
            channelSummary1.channelName = jsonObject.optString("channelName");
            channelSummary1.type = jsonObject.optInt("type");
            String members = jsonObject.optString("members");
            if (!members.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(members));
                Map<String, Boolean> memberMap = new HashMap<>();
                for (String s : map.keySet()) {
                    // Every member value must be a JSON boolean. Any other type fails the cast,
                    // the exception is caught below, and the whole summary becomes null. For
                    // example, {"a":true} gives a->true, while {"a":1} makes the method return
                    // null.
                    memberMap.put(s, (Boolean) map.get(s));
                }
                channelSummary1.members = memberMap;
            }

            String extra = jsonObject.optString("extra");
            if (!extra.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(extra));
                HashMap<String, String> extraMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Values that are not strings, such as numbers or nested objects, are dropped
                    // rather than converted. So {"k":"v","n":3} yields only k->v.
                    if (entry.getValue() instanceof String) {
                        extraMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                channelSummary1.extra = extraMap;
            }
            return channelSummary1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Channel. channelConfig and extra are read as string-to-string maps by the same
     * filtering used for ChannelSummary.extra, and latestChannelMessage is read as a nested
     * message.
     */
    public static Channel parseChannel(String channel) {
        try {
            JSONObject jsonObject = new JSONObject(channel);
            Channel channel1 = new Channel();
            channel1.channelId = jsonObject.optString("channelId");
            channel1.lastReadTs = jsonObject.optLong("lastReadTs");
            channel1.lastRecvTs = jsonObject.optLong("lastRecvTs");
            channel1.pushStatus = jsonObject.optBoolean("pushStatus");
            channel1.channelName = jsonObject.optString("channelName");
            channel1.ts = jsonObject.optLong("ts");
            channel1.joinTs = jsonObject.optLong("joinTs");
            channel1.isOwner = jsonObject.optBoolean("isOwner");
            // uids goes through toStringList, so a missing array gives an empty list rather than
            // null.
            channel1.uids = toStringList(jsonObject.optJSONArray("uids"));

            String channelConfig = jsonObject.optString("channelConfig");
            if (!channelConfig.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(channelConfig));
                HashMap<String, String> channelConfigMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        channelConfigMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                channel1.channelConfig = channelConfigMap;
            }

            String extra = jsonObject.optString("extra");
            if (!extra.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(extra));
                HashMap<String, String> extraMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        extraMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                channel1.extra = extraMap;
            }

            String latestChannelMessage = jsonObject.optString("latestChannelMessage");
            if (!latestChannelMessage.isEmpty()) {
                // Only channelId, messageType, messageId, message, poster and ts are copied into
                // this nested message. The at_all, at_aids, disable_push and extra keys that
                // parseChannelMessage reads are not read here.
                JSONObject jsonObjectChannelMessage = new JSONObject(latestChannelMessage);
                ChannelMessage channelMessage = new ChannelMessage();
                channelMessage.channelId = jsonObjectChannelMessage.optString("channelId");
                channelMessage.messageType = jsonObjectChannelMessage.optInt("messageType");
                channelMessage.messageId = jsonObjectChannelMessage.optString("messageId");
                channelMessage.message = jsonObjectChannelMessage.optString("message");
                channelMessage.poster = jsonObjectChannelMessage.optString("poster");
                channelMessage.ts = jsonObjectChannelMessage.optLong("ts");
                channel1.latestChannelMessage = channelMessage;
            }
            return channel1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies flat fields only. extra is kept as raw text rather than parsed, and the three
     * timestamps default to 0 when absent.
     */
    public static Mail parseMail(String mail) {
        try {
            Mail mail1 = new Mail();
            JSONObject jsonObject = new JSONObject(mail);
            mail1.mailId = jsonObject.optString("mailId");
            mail1.from = jsonObject.optString("from");
            mail1.type = jsonObject.optInt("type");
            mail1.title = jsonObject.optString("title");
            mail1.content = jsonObject.optString("content");
            mail1.extra = jsonObject.optString("extra");
            mail1.created_at = jsonObject.optLong("created_at");
            mail1.expire_at = jsonObject.optLong("expire_at");
            mail1.send_at = jsonObject.optLong("send_at");
            return mail1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the scalar user fields first. Each nested part (tags, runtime_kv, config_server,
     * config_client, games, group, status) is turned into typed values only when its key is
     * present and non-empty. A failure in any one part makes the whole result null.
     */
    public static User parseUser(String user) {
        try {
            JSONObject jsonObject = new JSONObject(user);

            User user1 = new User();
            user1.aid = jsonObject.optString("aid");
            user1.name = jsonObject.optString("name");
            user1.icon = jsonObject.optString("icon");
            user1.host = jsonObject.optInt("host");
            user1.grade = jsonObject.optInt("grade");
            user1.fans_count = jsonObject.optInt("fans_count");
            user1.follow_count = jsonObject.optInt("follow_count");
            user1.friends_count = jsonObject.optInt("friends_count");
            user1.national_area = jsonObject.optString("national_area");
            user1.intro = jsonObject.optString("intro");
            user1.gender = jsonObject.optString("gender");
            user1.is_online = jsonObject.optBoolean("is_online");
            user1.login_ts = jsonObject.optLong("login_ts");
            user1.online_ts = jsonObject.optLong("online_ts");
            user1.extra = jsonObject.optString("extra");
            user1.server_extra = jsonObject.optString("server_extra");
            user1.region = jsonObject.optString("region");
            user1.note = jsonObject.optString("note");
            user1.intimacy = jsonObject.optLong("intimacy");
            user1.relationShip = jsonObject.optString("relationShip");

            String world_channel_tag = jsonObject.optString("world_channel_tag");

            // split always yields at least one element. An absent world_channel_tag therefore
            // gives a one-element list holding "", and "a,b" gives [a, b]. Trailing empty pieces,
            // as in "a,", are dropped by split.
            String[] split = world_channel_tag.split(",");
            user1.world_channel_tag = new CopyOnWriteArrayList<String>(Arrays.asList(split));
            // tags
            String tags = jsonObject.optString("tags");
            // TextUtils.isEmpty and String.isEmpty act alike here, because optString never returns
            // null.
            if (!TextUtils.isEmpty(tags)) {
                Map<String, Object> map = toMap(new JSONObject(tags));
                CopyOnWriteArrayList<UserTag> userTagList = new CopyOnWriteArrayList<>();
                // The keys of the tags object are discarded and only its values become tag names,
                // in HashMap iteration order rather than the order in the JSON. A value that is
                // not a string fails the cast and nulls the whole user.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    UserTag userTag = new UserTag();
                    userTag.name = (String) entry.getValue();
                    userTagList.add(userTag);
                }
                user1.tags = userTagList;
            }

            String runtime_kv = jsonObject.optString("runtime_kv");
            if (!TextUtils.isEmpty(runtime_kv)) {
                // Same string-only filtering as the extra maps: numeric or nested values are
                // silently left out of runtime_kv, config_server and config_client.
                Map<String, Object> map = toMap(new JSONObject(runtime_kv));
                HashMap<String, String> config_clientMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        config_clientMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                user1.runtime_kv = config_clientMap;
            }

            String config_server = jsonObject.optString("config_server");
            if (!TextUtils.isEmpty(config_server)) {
                Map<String, Object> map = toMap(new JSONObject(config_server));
                HashMap<String, String> config_clientMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        config_clientMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                user1.config_server = config_clientMap;
            }

            String config_client = jsonObject.optString("config_client");
            if (!config_client.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(config_client));
                HashMap<String, String> config_clientMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        config_clientMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                user1.config_client = config_clientMap;
            }

            String games = jsonObject.optString("games");
            if (!games.isEmpty()) {
                Map<String, Object> map = toMap(new JSONObject(games));
                HashMap<String, Game> gameMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // toMap has already turned each nested game object into a HashMap, so the cast
                    // holds for object values, and the JSONObject wraps the map back for the opt
                    // reads. A game value that is not an object fails the cast and nulls the user.
                    JSONObject jsonObject1 = new JSONObject((HashMap<String, String>) entry.getValue());
                    Game game = new Game();
                    game.game_id = jsonObject1.optString("game_id");
                    game.icon = jsonObject1.optString("icon");
                    game.name = jsonObject1.optString("name");
                    game.is_playing = jsonObject1.optBoolean("is_playing");
                    game.play_time = jsonObject1.optLong("play_time");
                    game.last_online_time = jsonObject1.optLong("last_online_time");
                    // The result is keyed by the outer JSON key, not by game_id, so the two can
                    // differ.
                    gameMap.put(entry.getKey(), game);
                }
                user1.games = gameMap;
            }
            // The numeric type goes through ReleationType.getRelationType. A missing type passes
            // 0.
            user1.type = ReleationType.getRelationType(jsonObject.optInt("type"));

            String group = jsonObject.optString("group");
            if (!group.isEmpty()) {
                UserGroup userGroup = new UserGroup();
                JSONObject jsonObject1 = new JSONObject(group);
                userGroup.id = jsonObject1.optString("id");
                userGroup.name = jsonObject1.optString("name");
                userGroup.tag = jsonObject1.optLong("tag");
                user1.group = userGroup;
            }

            String status = jsonObject.optString("status");
            if (!status.isEmpty()) {
                UserStatus userStatus = new UserStatus();
                JSONObject jsonObject1 = new JSONObject(status);
                userStatus.status = jsonObject1.optString("status");
                userStatus.ts = jsonObject1.optLong("ts");
                userStatus.longTs = jsonObject1.optLong("longTs");
                userStatus.online = jsonObject1.optBoolean("online");
                user1.status = userStatus;
            }
            return user1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts a JSONArray recursively: nested arrays become lists and nested objects become maps
     * through toMap. Other values, such as strings, numbers, booleans or JSONObject.NULL, are
     * added unchanged. The array must not be null.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new CopyOnWriteArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Unlike toList, this accepts null and returns an empty list. Each element is turned into text
     * by optString, so [1,true] gives ["1","true"].
     */
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Walks every key and converts nested arrays and objects through toList and this method. The
     * result holds only maps, lists and leaf values, in HashMap order rather than JSON order.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    // JSON字符串 转成 HashMap
    public static HashMap<String, Object> parseHashMap(String jsonString) {
        // The result is cast to HashMap, so JsonParser.parse must return one for this call to
        // succeed.
        return (HashMap<String, Object>) JsonParser.parse(jsonString);
    }
}
