/*
 * Turns JSON objects and arrays into Message records and builds a display string from the game
 * name, server name and sender nickname. equals and hashCode identify a message by msg_sn when it
 * is non-empty, and otherwise by serverid together with msgid. isEqual is a separate test that
 * compares only bargain ids. parseList passes each array element through parse, so every message
 * in the list gets its from_info filled in.
 */
package com.netease.cbg.models;

import android.text.TextUtils;

import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.loginapi.EqualityChecker;
import com.netease.loginapi.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends BaseMessage implements Serializable, EqualityChecker<Message> {
    /**
     * Methods that test this field return whatever ThunderUtil.drop gives, instead of running
     * their own body, whenever the field is set and ThunderUtil.canDrop accepts the call.
     */
    public static Thunder thunder;

    public String serverid;
    public String message;
    public String product;
    public String server_name;
    public String from_user_nickname;
    public String from_info;
    public int status;
    public String msg_sn;
    public BargainRecord bargain;//砍价信息

    public static Message parse(JSONObject jsonObject) throws JSONException {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, null, thunder, true, 3409)) {
            return (Message)ThunderUtil.drop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, null, thunder, true, 3409);
        } else {
            // JsonUtil fills the fields from the object's string form; from_info is overwritten
            // afterwards, so any value the JSON gave it is lost.
            Message msg = JsonUtil.fromJson(jsonObject.toString(), Message.class);
            // The game name is looked up in GameListConfig by product, and the parts are joined
            // with '-' while empty ones are skipped. For example, game A, server S and an empty
            // nickname give A-S.
            String in = GameListConfig.getInstance().getGameInfo(msg.product).name;
            if(!TextUtils.isEmpty(msg.server_name)) {
                in += "-" + msg.server_name;
            }

            if(!TextUtils.isEmpty(msg.from_user_nickname)) {
                in += "-" + msg.from_user_nickname;
            }

            msg.from_info = in;
            return msg;
        }
    }

    public static List<Message> parseList(JSONArray jsonArray) throws JSONException {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{jsonArray}, new Class[]{JSONArray.class}, null, thunder, true, 3408)) {
            return (List)ThunderUtil.drop(new Object[]{jsonArray}, new Class[]{JSONArray.class}, null, thunder, true, 3408);
        } else {
            ArrayList msgs = new ArrayList();

            // An empty array gives an empty list. An element that is not an object makes
            // getJSONObject throw, and that aborts the whole list.
            for(int i = 0; i < jsonArray.length(); ++i) {
                msgs.add(parse(jsonArray.getJSONObject(i)));
            }

            return msgs;
        }
    }

    public boolean equals(Object obj) {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{obj}, new Class[]{Object.class}, this, thunder, false, 3410)) {
            return ((Boolean)ThunderUtil.drop(new Object[]{obj}, new Class[]{Object.class}, this, thunder, false, 3410)).booleanValue();
        } else if(obj == null) {
            return false;
        } else {
            if(obj instanceof Message) {
                Message message = (Message)obj;
                // A non-empty msg_sn decides on its own. If it is empty here, the other message's
                // msg_sn is ignored and the serverid/msgid pair is compared instead.
                if(!TextUtils.isEmpty(this.msg_sn)) {
                    return this.msg_sn.equals(message.msg_sn);
                }

                // With no msg_sn and either serverid or msgid null, this returns false whatever
                // the other message holds.
                if(this.serverid != null && this.msgid != null) {
                    return !this.serverid.equals(message.serverid)?false:this.msgid.equals(message.msgid);
                }

                return false;
            }

            // Objects that are not Messages fall back to the inherited equality.
            return super.equals(obj);
        }
    }

    private String hash;

    public int hashCode() {
        if(thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3411)) {
            return ((Integer)ThunderUtil.drop(new Object[0], null, this, thunder, false, 3411)).intValue();
        } else {
            // The key is built once and cached, so later changes to msg_sn, serverid or msgid don't
            // change the hash. Null fields format as "null".
            if(this.hash == null) {
                this.hash = !TextUtils.isEmpty(this.msg_sn) ? this.msg_sn : String.format("%s_%s", this.serverid, this.msgid);
            }

            return this.hash.hashCode();
        }
    }

    @Override
    public boolean isEqual(Message obj) {
        // Matches on bargain ids alone and returns false when either side has no bargain, whatever
        // the other fields hold.
        return obj == null?false:(this.bargain != null && obj.bargain != null?this.bargain.bargainid == obj.bargain.bargainid:false);
    }
}
