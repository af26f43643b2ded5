package com.netease.cc.common.tcp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-room server (a host's server, not rebuilt) behind the SDK's TCP client,
 * in memory. It knows the GM service's page (service 40, command 51): the address its operators
 * set, none until then; and the rooms that are live (an anchor's live opens one), which a join
 * (service 512, command 1) enters, counting the viewers; a room that is not live refuses it
 * (result 1); and its users' profiles, whose card (service 6166, command 6) it gives, an unknown
 * user's it refuses (result 1); and the voice-live room skins (service 41120): their list (command 1)
 * and the use of one (command 2), which only an owned skin takes (else result 1); and, over HTTP,
 * the room mall's bags (their list, a page of a given size; a page past the end is empty); and the
 * lotteries that run in a room's channel (their prizes and the user's chances); the gifts on sale,
 * the viewer's package, the anchor on a room's mic and the gifts sent to it (a package gift only
 * while the package holds that many, which it then holds less of; a bought gift is paid from the
 * live-room wallet, which no login opens here: refused). Other requests get no answer.
 */
public class LiveServer {
    private static String gmPage = "";
    private static final Map<String, Integer> viewers = new HashMap<>();
    private static final Map<Integer, JSONObject> users = new HashMap<>();
    private static final Map<Integer, JSONObject> skins = new java.util.LinkedHashMap<>();

    /** A voice-live room skin: its id and name, whether the anchor owns it, until when (seconds). */
    public static synchronized void addSkin(int bgId, String name, boolean got, long expiredAt) {
        try {
            skins.put(bgId, new JSONObject().put("bgid", bgId).put("name", name).put("icon_url", "")
                    .put("got", got ? 1 : 0).put("in_use", 0).put("expired_at", expiredAt));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.util.List<JSONObject> bags = new java.util.ArrayList<>();
    private static final Map<String, JSONObject> lotteries = new HashMap<>();

    /** A lottery runs in the room's channel: the user's chances (all left) and its prizes (index i+1, one each, from the first on the strip). */
    public static synchronized void addLottery(int roomId, int channelId, int chances, String... prizes) {
        try {
            org.json.JSONArray list = new org.json.JSONArray();
            for (int i = 0; i < prizes.length; i++) {
                list.put(new JSONObject().put("index", i + 1).put("name", prizes[i]).put("num", 1).put("level", 1));
            }
            lotteries.put(roomId + "/" + channelId, new JSONObject().put("start_position", 0)
                    .put("total_chance", chances).put("left_chance", chances).put("prizes", list));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lottery of the room's channel (a copy), or null where none runs. */
    public static synchronized JSONObject lottery(int roomId, int channelId) {
        JSONObject lottery = lotteries.get(roomId + "/" + channelId);
        try {
            return lottery == null ? null : new JSONObject(lottery.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bag of the room mall: its id and name, its price in silver, how many a user may buy a day and has bought. */
    public static synchronized void addBag(int bagId, String name, int price, int numLimit, int num) {
        try {
            bags.add(new JSONObject().put("bagId", bagId).put("bagName", name).put("bagDesc", "")
                    .put("limit_cycle", 1).put("numLimit", numLimit).put("num", num).put("consumeType", 3)
                    .put("price", price).put("discountPrice", price).put("consume_name", "").put("giftList",
                            new org.json.JSONArray().put(new JSONObject().put("name", name))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply to a GET of a url with its parameters, or null where the server knows no such url. */
    public static synchronized JSONObject answerHttp(String url, Map<String, String> params) {
        try {
            if ("mall/bag_list".equals(url)) {
                int page = Integer.parseInt(params.get("page"));
                int size = Integer.parseInt(params.get("size"));
                org.json.JSONArray list = new org.json.JSONArray();
                for (int i = (page - 1) * size; i < Math.min(bags.size(), page * size); i++) {
                    list.put(new JSONObject(bags.get(i).toString()));
                }
                return new JSONObject().put("code", 0).put("page", page).put("data", list);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** A live-room user's profile (uid, CC id, nickname), which the user card service shows. */
    public static synchronized void addUser(int uid, int cuteid, String nickname) {
        try {
            users.put(uid, new JSONObject().put("uid", uid).put("cuteid", cuteid).put("nickname", nickname)
                    .put("purl", "").put("ptype", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<Integer, JSONObject> gifts = new java.util.LinkedHashMap<>();
    private static final Map<Integer, JSONObject> packageGifts = new java.util.LinkedHashMap<>();
    private static final Map<String, JSONObject> mics = new HashMap<>();
    private static final java.util.List<JSONObject> sent = new java.util.ArrayList<>();

    /** A gift on sale in the rooms: its sale id, name and price. */
    public static synchronized void addGift(int saleId, String name, int price) {
        gifts.put(saleId, gift(saleId, name, price, -1));
    }

    /** A gift in the viewer's package: its sale id, name and the count held. */
    public static synchronized void addPackageGift(int saleId, String name, int count) {
        packageGifts.put(saleId, gift(saleId, name, 0, count));
    }

    private static JSONObject gift(int saleId, String name, int price, int count) {
        try {
            return new JSONObject().put("SALE_ID", saleId).put("NAME", name).put("PRICE", price).put("cn", count);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized org.json.JSONArray giftList() {
        return copy(gifts.values());
    }

    public static synchronized org.json.JSONArray packageList() {
        return copy(packageGifts.values());
    }

    private static org.json.JSONArray copy(java.util.Collection<JSONObject> list) {
        try {
            return new org.json.JSONArray(new org.json.JSONArray(list).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The anchor on the mic of the room's channel: the live-room uid and nickname. */
    public static synchronized void putOnMic(int roomId, int channelId, String uid, String nick) {
        try {
            mics.put(roomId + "/" + channelId, new JSONObject().put("uid", uid).put("nick", nick));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one on the mic of the room's channel (uid, nick), or null. */
    public static synchronized JSONObject onMic(int roomId, int channelId) {
        return mics.get(roomId + "/" + channelId);
    }

    /** A gift sent to the nickname on the mic; true where the server takes it. */
    public static synchronized boolean sendGift(int roomId, int channelId, int saleId, int num, String toNick,
                                                int fromUid, boolean fromPackage) {
        JSONObject owned = packageGifts.get(saleId);
        if (!fromPackage || owned == null || num < 1 || owned.optInt("cn") < num) {
            return false;
        }
        try {
            owned.put("cn", owned.optInt("cn") - num);
            sent.add(new JSONObject().put("roomid", roomId).put("channelid", channelId).put("saleid", saleId)
                    .put("num", num).put("tonick", toNick).put("fromuid", fromUid));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The gifts the server has taken, in order. */
    public static synchronized org.json.JSONArray sentGifts() {
        return copy(sent);
    }

    /** The operators' GM page address. */
    public static synchronized void setGmPage(String url) {
        gmPage = url;
    }

    /** An anchor goes live in the room's channel. */
    public static synchronized void openRoom(int roomId, int channelId) {
        viewers.put(roomId + "/" + channelId, 0);
    }

    /** Whether an anchor is live in the room's channel. */
    public static synchronized boolean isLive(int roomId, int channelId) {
        return viewers.containsKey(roomId + "/" + channelId);
    }

    /** The reply to a request ({"result": code, "data": ...}), or null where none comes. */
    public static synchronized JSONObject answer(int sid, int cid, JSONObject request) {
        try {
            if (sid == 40 && cid == 51) {
                if (gmPage.isEmpty()) {
                    return new JSONObject().put("result", 1);
                }
                return new JSONObject().put("result", 0).put("data", new JSONObject().put("refer", gmPage));
            }
            if (sid == 6166 && cid == 6) {
                JSONObject user = users.get(request.optInt("uid"));
                return user == null ? new JSONObject().put("result", 1)
                        : new JSONObject().put("result", 0).put("data", user);
            }
            if (sid == 41120 && cid == 1) {
                return new JSONObject().put("result", 0).put("data", new JSONObject()
                        .put("svr_cur_ts", System.currentTimeMillis() / 1000)
                        .put("bgs", new org.json.JSONArray(skins.values())));
            }
            if (sid == 41120 && cid == 2) {
                JSONObject skin = skins.get(request.optInt("bgid"));
                if (skin == null || skin.optInt("got") != 1) {
                    return new JSONObject().put("result", 1);
                }
                for (JSONObject other : skins.values()) {
                    other.put("in_use", other == skin ? 1 : 0);
                }
                return new JSONObject().put("result", 0);
            }
            if (sid == 512 && cid == 1) {
                String room = request.optInt("roomid") + "/" + request.optInt("channelid");
                Integer count = viewers.get(room);
                if (count == null) {
                    return new JSONObject().put("result", 1);
                }
                viewers.put(room, count + 1);
                return new JSONObject().put("result", 0).put("roomid", request.optInt("roomid"))
                        .put("channelid", request.optInt("channelid")).put("usercount", count + 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
