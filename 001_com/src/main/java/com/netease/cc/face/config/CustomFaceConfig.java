/*
 * Keeps each user's recently used system emoji as a JSON array stored under the current user id,
 * newest first and capped at seven entries. Reading parses the stored JSON and trims it to seven.
 * Saving parses the stored JSON, drops any entry with the same showTag as the new emoji, puts the
 * new one in front, trims to seven and writes the list back as Gson JSON. The emoji face data
 * getter and setter pass straight through to FaceConfigStore.
 */
package com.netease.cc.face.config;

import com.google.gson.Gson;
import com.netease.cc.account.UserSession;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.services.global.model.Emoji;
import com.netease.cc.utils.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class CustomFaceConfig extends FaceConfigStore {

    String albumDetailFaceData;
    String emojiFaceData;
    String faceInfoData;
    String recentUseSysFaceData;

    public static List<Emoji> getRecentSystenFace() {
        String uid = UserSession.getUidString();
        List<Emoji> emojisTemp = JsonModel.parseArray(getRecentUseSysFaceData(uid), Emoji.class);
        // A null or empty list is returned as it is; only longer lists are cut, so ten stored
        // entries give back indices 0 to 6.
        if (!CollectionUtils.isEmpty(emojisTemp) && emojisTemp.size() > 7) {
            emojisTemp = emojisTemp.subList(0, 7);
        }
        return emojisTemp;
    }

    public static void saveRecentSystenFace(Emoji recentSysFaceData) {
        String uid = UserSession.getUidString();
        List<Emoji> emojisTemp = JsonModel.parseArray(getRecentUseSysFaceData(uid), Emoji.class);
        if (emojisTemp != null) {
            for (Emoji emoji : emojisTemp) {
                // The break matters: removing inside a for-each and then continuing would throw
                // ConcurrentModificationException, and at most one duplicate is removed.
                if (emoji.showTag.equals(recentSysFaceData.showTag)) {
                    emojisTemp.remove(emoji);
                    break;
                }
            }
        } else {
            emojisTemp = new ArrayList<>();
        }
        // The new entry goes to index 0, so seven stored plus one new makes eight, and the oldest
        // is dropped by the cut below.
        emojisTemp.add(0, recentSysFaceData);
        List<Emoji> emojis = emojisTemp.size() > 7 ? emojisTemp.subList(0, 7) : emojisTemp;
        String jsonString = new Gson().toJson(emojis);
        setRecentUseSysFaceData(UserSession.getUidString(), jsonString);
    }

    public static String getEmojiFaceData() {
        return FaceConfigStore.getEmojiFaceData();
    }

    public static void setEmojiFaceData(String data) {
        FaceConfigStore.setEmojiFaceData(data);
    }
}
