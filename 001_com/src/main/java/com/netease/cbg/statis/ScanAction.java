/*
 * Tracking action that tags an item detail view with the place it was opened from, logged under
 * the show_equip_detail type. Static presets name the usual sources, and the share presets add a
 * channel description. setPosition and setTagKey add pos and tag_key to the params only while
 * changeable is true, and the public constructors set it to false. As a Parcelable it writes the
 * source, description and params so an action can travel between components. clone returns the
 * superclass copy cast to ScanAction.
 */
package com.netease.cbg.statis;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.action.Action;

import junit.framework.Assert;

public class ScanAction extends Action implements Parcelable,Cloneable{
    private String viewLoc;

    protected ScanAction() {
    }

    public ScanAction(String viewLoc) {
        this(viewLoc,null);
    }

    /**
     * Both public constructors end here, so every instance built with them has the
     * show_equip_detail log type and changeable set to false.
     */
    public ScanAction(String viewLoc,String describe){
        setLog(CbgLogType.TYPE_SHOW_EQUIP_DETAIL);
        changeable = false;
        this.viewLoc = viewLoc;
        mDescribe = describe;
    }

    public String getViewLoc() {
        return viewLoc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argsClass, this, thunder, false, 2994)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argsClass, this, thunder, false, 2994);
                return;
            }
        }
        dest.writeString(viewLoc);
        dest.writeString(mDescribe);
        dest.writeMap(mParams);
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the protected constructor.
     * Inside the creator, this is the anonymous Creator, so that object is what ThunderUtil
     * receives.
     */
    public static final Parcelable.Creator<ScanAction> CREATOR = new Parcelable.Creator<ScanAction>() {

        @Override
        public ScanAction createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argsClass = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argsClass, this, thunder, false, 2992)) {
                    return (ScanAction) ThunderUtil.drop(new Object[]{source}, argsClass, this, thunder, false, 2992);
                }
            }
            return new ScanAction(source);
        }

        @Override
        public ScanAction[] newArray(int size) {
            if (thunder != null) {
                Class[] argsClass = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argsClass, this, thunder, false, 2993)) {
                    return (ScanAction[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argsClass, this, thunder, false, 2993);
                }
            }
            return new ScanAction[size];
        }
    };

    /**
     * Restores only the three written fields; it neither calls setLog nor sets changeable.
     */
    protected ScanAction(Parcel in) {
        viewLoc = in.readString();
        mDescribe = in.readString();
        mParams = in.readHashMap(ScanAction.class.getClassLoader());
    }

    @Deprecated
    public static final int ORDER_FROM_NORMAL = 6;

    /**
     * 默认
     */
    public static final ScanAction KEY_SCAN_DEFAULT = new ScanAction("no_refer");
    public static final ScanAction KEY_SCAN_GUESS_YOU_LIKE = new ScanAction("guess_like");
    public static final ScanAction KEY_SCAN_RECO_TOPIC = new ScanAction("reco_topic");
    /**
     * 全部列表
     */
    public static final ScanAction KEY_SCAN_ALL_LIST = new ScanAction("all_list");
    public static final ScanAction KEY_SCAN_SEARCH = new ScanAction("search");
    public static final ScanAction KEY_SCAN_FORUM = new ScanAction("forum");
    public static final ScanAction KEY_SCAN_MSG = new ScanAction("msg");
    public static final ScanAction KEY_MY_COLLECT = new ScanAction("my_collect");
    /**
     * From here on, the share presets also carry a channel description; the presets above have a
     * null description.
     */
    public static final ScanAction KEY_SCAN_SHARE_WIXIN = new ScanAction("link_weixin","微信好友");
    public static final ScanAction KEY_SCAN_SHARE_WIXIN_ZONE = new ScanAction("link_weixin_zone","微信朋友圈");
    public static final ScanAction KEY_SCAN_SHARE_QQ = new ScanAction("link_qq","QQ");
    public static final ScanAction KEY_SCAN_SHARE_QQ_ZONE = new ScanAction("link_qq_zone","QQ空间");
    public static final ScanAction KEY_SCAN_SHARE_YIXIN = new ScanAction("link_yixin","易信好友");
    public static final ScanAction KEY_SCAN_SHARE_YINXIN_ZONE = new ScanAction("link_yixin_zone","易信朋友圈");
    public static final ScanAction KEY_SCAN_SHARE_WEIBO = new ScanAction("link_weibo","微博");
    public static final ScanAction KEY_SCAN_SHARE_COPY = new ScanAction("link_copy","复制链接");
    public static final ScanAction KEY_SCAN_SHARE_SAVE_LOCAL = new ScanAction("link_share_local","保存到本地");
    public static final ScanAction KEY_SCAN_AUTO_TOPIC = new ScanAction("reco_topic_auto");
    public static final ScanAction KEY_SCAN_MY_BARGAIN = new ScanAction("my_haggle");
    public static final ScanAction KEY_SCAN_RECENT_VIEW = new ScanAction("recent_view");

    /**
     * Not final: reassigning it changes the key used by both setTagKey and getTagKey.
     */
    public static String KEY_TAG_KEY = "tag_key";

    /**
     * Fails the junit assertion, throwing AssertionFailedError, unless changeable is true;
     * otherwise it stores pos as text and returns this for chaining.
     */
    public ScanAction setPosition(int pos) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos)}, argsClass, this, thunder, false, 2995)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{new Integer(pos)}, argsClass, this, thunder, false, 2995);
            }
        }
        Assert.assertEquals(changeable, true);
        mParams.put("pos", String.valueOf(pos));
        return this;
    }

    public ScanAction setTagKey(String keyStr) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{keyStr}, argsClass, this, thunder, false, 2996)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{keyStr}, argsClass, this, thunder, false, 2996);
            }
        }
        Assert.assertEquals(changeable, true);
        mParams.put(KEY_TAG_KEY, keyStr);
        return this;
    }

    /**
     * Returns null when no tag key was set.
     */
    public String getTagKey() {
        if (thunder != null) {
            Class[] argsClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argsClass, this, thunder, false, 2997)) {
                return (String) ThunderUtil.drop(new Object[]{}, argsClass, this, thunder, false, 2997);
            }
        }
        return mParams.get(KEY_TAG_KEY);
    }

    @Override
    public ScanAction clone() {
        if (thunder != null) {
            Class[] argsClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argsClass, this, thunder, false, 2998)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{}, argsClass, this, thunder, false, 2998);
            }
        }
        return (ScanAction) super.clone();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shared by all instances and by the creator; while it is null, every method runs its own
     * body.
     */
    public static Thunder thunder;
}
