/*
 * Holds one user of an audio hall's mic-link list, filled from JSON and from host, master and
 * party-boss info objects, and keeps static helpers that edit a shared List of these models.
 * addUserItemToList first drops any entry with the same uid through removeUserFromList, then
 * inserts so the list stays ordered by status from high to low. findUserFromList and
 * removeUserFromList match on uid only. setTime rewrites linktime for every entry from one clock
 * value, and the private gift-selection flag lets setSelectedSendGift notify a registered listener
 * when it changes.
 */
package com.netease.cc.activity.audiohall;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;

import java.util.List;
import java.util.Objects;

public class AudioHallLinkListUserModel extends JsonModel {


    /**
     * Notified by setSelectedSendGift only when the flag actually flips; not compared in equals or
     * hashed in hashCode.
     */
    private SelectChangeListener onSelectChangeListener;

    public interface SelectChangeListener{

        void onSelectedChanged(boolean isSelectedSendGift);
    }

    public int ptype; // 用户类型
    public String nick; // 用户昵称
    public String purl; // 头像地址
    /**
     * Defaults to "0", which isValid treats as no user; the parse helpers keep this value when
     * given null input.
     */
    public String uid = "0"; // 用户uid
    public int cuteid; // 用户cuteid
    public int eid; // 用户eid
    public int role = -1; // 用户角色
    public int noble; // 贵族等级
    public int userlevel = 0; // 用户等级
    public int wealthlevel=0;
    public int status = 0; // 麦位状态
    public double time; // 上麦时间
    public int mic = 1; // 是否静音
    public int gender = 2; // 用户性别

    public int seq; // 麦位序号
    public String badgeEffectUrl; // 徽章挂件
    public long badgeDeadlineTimestamp;

    @SerializedName("intimacy")
    public int intimacy = 0; // 亲密度

    public int link_status; // 用户连麦状态
    public boolean bHost = false; //判断主持人是否连麦

    public boolean isBoss;//是否是党派娱乐的老板
    //==========界面相关数据===============
    public double linktime = 0; // 上麦时长 = finishTime - time
    public double duration = 0; // 连麦时长
    public boolean hasVolume = false; // 是否显示音量变化
    private boolean bSelectedSendGift = false; // 上麦面板中选中要打赏的人
    public long giftNum = 0;


    public AudioHallLinkGiftHatModel mGiftHatModel;
    public FascinateTop1Model fascinateTop1Model;

    public int catalog = 1;

    /**
     * Sets each entry's linktime to time minus its own start time, e.g. time 100 and entry time 40
     * give 60; a null or empty list is left untouched.
     */
    public static void setTime(double time, List<AudioHallLinkListUserModel> linkList) {
        if (linkList == null || linkList.size() == 0) {
            return;
        }
        for (AudioHallLinkListUserModel userModel : linkList) {
            userModel.linktime = time - userModel.time;
        }
    }

    // 加入连麦列表中
    public static void addUserItemToList(AudioHallLinkListUserModel checkAdd,
                                         List<AudioHallLinkListUserModel> linkList) {
        if (linkList == null || checkAdd == null) {
            return;
        }
        // Removing by uid first keeps one entry per uid, so re-adding a user moves it to the
        // position for its new status; an empty uid skips this step.
        removeUserFromList(checkAdd.uid, linkList);
        // 加入到要保存的列表中
        if (linkList.size() == 0) {
            linkList.add(checkAdd);
        } else {
            // Inserts before the first entry whose status is not higher, so ties go ahead of
            // existing entries: statuses [3,1,0] plus a new 1 give [3,new 1,1,0]. A status below
            // all of them, such as -1, reaches the last index and is appended.
            for (int i = 0; i < linkList.size(); i++) {
                if (checkAdd.status >= linkList.get(i).status) {
                    linkList.add(i, checkAdd);
                    break;
                } else if (i == linkList.size() - 1) {
                    linkList.add(checkAdd);
                    break;
                }
            }
        }
    }

    // 从连麦列表中移走
    public static void removeUserFromList(String uid, List<AudioHallLinkListUserModel> linkList) {
        if (linkList == null || linkList.size() == 0) {
            return;
        }
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        for (AudioHallLinkListUserModel item : linkList) {
            if (uid.equals(item.uid)) {
                // Returning right after the remove stops the for-each loop before its iterator
                // touches the changed list; only the first uid match is removed.
                linkList.remove(item);
                return;
            }
        }
    }

    /**
     * Builds a seat-0 model from the live info, turning the numeric uid into a String; with null
     * input the result keeps every default, including uid "0", so isValid is false.
     */
    public static AudioHallLinkListUserModel parseHostInfo(AudioHallLiveInfo audioHallLiveInfo) {
        AudioHallLinkListUserModel hostLink = new AudioHallLinkListUserModel();
        if (audioHallLiveInfo != null) {
            hostLink.nick = audioHallLiveInfo.nick;
            hostLink.purl = audioHallLiveInfo.purl;
            hostLink.eid = audioHallLiveInfo.eid;
            hostLink.uid = audioHallLiveInfo.uid + "";
            hostLink.cuteid = audioHallLiveInfo.ccid;
            hostLink.mic = audioHallLiveInfo.mic;
            hostLink.role = audioHallLiveInfo.role;
            hostLink.noble = audioHallLiveInfo.noble;
            hostLink.wealthlevel=audioHallLiveInfo.wealthlevel;
            hostLink.userlevel = audioHallLiveInfo.userlevel;
            hostLink.seq = 0;
        }
        return hostLink;
    }

    /**
     * Copies only nick, avatar, uid and ccid from the master info into a seat-0 model; every other
     * field keeps its default.
     */
    public static AudioHallLinkListUserModel parseMasterInfo(AudioHallMasterInfo audioHallMasterInfo) {
        AudioHallLinkListUserModel hostLink = new AudioHallLinkListUserModel();
        if (audioHallMasterInfo != null) {
            hostLink.nick = audioHallMasterInfo.nick;
            hostLink.purl = audioHallMasterInfo.purl;
            hostLink.uid = audioHallMasterInfo.uid + "";
            hostLink.cuteid = audioHallMasterInfo.ccid;
            hostLink.seq = 0;
        }
        return hostLink;
    }

    /**
     * Marks the seat-0 model as boss; the flag stays false when info is null.
     */
    public static AudioHallLinkListUserModel parsePartyBossInfo(PartyBossSeatInfo info) {
        AudioHallLinkListUserModel bossLink = new AudioHallLinkListUserModel();
        if (info != null) {
            bossLink.seq = 0;
            bossLink.uid = String.valueOf(info.uid);
            bossLink.nick = info.name;
            bossLink.purl = info.avatar_url;
            bossLink.isBoss = true;
        }
        return bossLink;

    }

    /**
     * Linear search by uid; returns null for a null or empty list, an empty uid, or no match.
     */
    public static AudioHallLinkListUserModel findUserFromList(String mUid, List<AudioHallLinkListUserModel> linkList) {
        if (linkList == null || linkList.size() == 0) return null;
        if (StringUtils.isEmpty(mUid)) return null;
        for (AudioHallLinkListUserModel userModel : linkList) {
            if (mUid.equals(userModel.uid)) {
                return userModel;
            }
        }
        return null;
    }

    /**
     * True only for catalog 2; the field defaults to 1.
     */
    public boolean isFromGameUser(){
        return catalog == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps subclasses from being equal to this type. The
        // field-by-field checks include UI fields such as linktime and giftNum, so a call to
        // setTime can change equality; the listener and isBoss are not compared.
        if (o == null || AudioHallLinkListUserModel.class != o.getClass()) return false;
        AudioHallLinkListUserModel that = (AudioHallLinkListUserModel) o;
        return ptype == that.ptype &&
                cuteid == that.cuteid &&
                eid == that.eid &&
                noble == that.noble &&
                role == that.role &&
                userlevel == that.userlevel &&
                wealthlevel == that.wealthlevel &&
                status == that.status &&
                Double.compare(that.time, time) == 0 &&
                mic == that.mic &&
                gender == that.gender &&
                seq == that.seq &&
                badgeDeadlineTimestamp == that.badgeDeadlineTimestamp &&
                intimacy == that.intimacy &&
                link_status == that.link_status &&
                bHost == that.bHost &&
                Double.compare(that.linktime, linktime) == 0 &&
                Double.compare(that.duration, duration) == 0 &&
                hasVolume == that.hasVolume &&
                bSelectedSendGift == that.bSelectedSendGift &&
                giftNum == that.giftNum &&
                catalog == that.catalog &&
                Objects.equals(nick, that.nick) &&
                Objects.equals(purl, that.purl) &&
                Objects.equals(uid, that.uid) &&
                Objects.equals(badgeEffectUrl, that.badgeEffectUrl) &&
                Objects.equals(gid, that.gid) &&
                Objects.equals(appid, that.appid) &&
                Objects.equals(mGiftHatModel, that.mGiftHatModel) &&
                Objects.equals(fascinateTop1Model, that.fascinateTop1Model);
    }

    @Override
    public int hashCode() {

        // Hashes the same fields that equals compares, so equal models get equal hashes; changing
        // any of them while the model sits in a hash-based collection changes its hash.
        return Objects.hash(nick, ptype, purl, uid, cuteid, eid, noble, role, userlevel, wealthlevel,
                status, time, mic, gender, seq, badgeEffectUrl, badgeDeadlineTimestamp, intimacy,
                link_status, bHost, linktime, duration, hasVolume, bSelectedSendGift, giftNum, gid, catalog, appid, mGiftHatModel, fascinateTop1Model);

    }


    public String gid;
    public String appid;

    public SelectChangeListener getOnSelectChangeListener() {
        return onSelectChangeListener;
    }

    public void setOnSelectChangeListener(SelectChangeListener errorHandleHook) {
        onSelectChangeListener =errorHandleHook;
    }

    public boolean isValid(){
        // Any uid other than "0", empty or null included, counts as valid.
        return !"0".equals(uid);
    }

    public boolean isSelectedSendGift() {
        return bSelectedSendGift;
    }

    public void setSelectedSendGift(boolean selectedSendGift) {
        // Fires the listener before the field is updated, and only when the value changes, so a
        // listener that reads isSelectedSendGift still sees the old value.
        if (selectedSendGift != bSelectedSendGift && onSelectChangeListener != null) {
            onSelectChangeListener.onSelectedChanged(selectedSendGift);
        }
        bSelectedSendGift = selectedSendGift;
    }

    @Override
    public String toString() {
        return StringUtils.format("AudioHallLinkListUserModel{uid: %s, nick: %s, seq: %s, intimacy: %s, giftNum: %s, badgeUrl: %s}", String.valueOf(uid), nick, String.valueOf(seq), String.valueOf(intimacy), String.valueOf(giftNum), badgeEffectUrl);
    }
}
