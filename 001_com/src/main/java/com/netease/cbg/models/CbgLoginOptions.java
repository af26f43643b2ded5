/*
 * Collects optional login settings, including target server, server whitelist, target URS and
 * three behaviour flags. Callers chain the setters, since each returns this, and read the values
 * back through the getters. clone gives a shallow copy, so the copy shares the Server and the
 * whitelist list with the original. The Parcelable methods write targetUrs first, then the server,
 * the list and the three flags, and the Parcel constructor reads them back in that order.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录配置选项，用于指定登录过程中所需的一些额外信息。
 */

public class CbgLoginOptions implements Parcelable, Cloneable {
    /**
     * When non-null and ThunderUtil.canDrop agrees, clone and writeToParcel return the hook's
     * result instead of running their own code.
     */
    public static Thunder thunder;

    private Server mServer;
    private List<Integer> mServerWhiteList;
    private boolean mIsIgnoreRecentlyUserLogin;
    private boolean mOpenSdkDirectly;
    private boolean mChooseRoleOnly;

    public String targetUrs;

    public CbgLoginOptions() {
    }

    /**
     * 设定服务器
     */
    public CbgLoginOptions setServer(Server targetServer) {
        mServer = targetServer;
        return this;
    }

    /**
     * 设定服白名单
     */
    public CbgLoginOptions setServerWhiteList(List<Integer> serverWhiteList) {
        // The caller's list reference is stored as is and getServerWhiteList hands back that same
        // reference, so later changes to that list show through here.
        mServerWhiteList = serverWhiteList;
        return this;
    }

    /**
     * 设定是否忽略最近登录用户
     */
    public CbgLoginOptions setIsIgnoreRecentlyUserLogin(boolean ignoreRecentlyUserLogin) {
        mIsIgnoreRecentlyUserLogin = ignoreRecentlyUserLogin;
        return this;
    }

    /**
     * 设定是否跳过登录页面直接拉起游戏的登录界面
     */
    public CbgLoginOptions setOpenSdkDirectly(boolean openSdkDirectly){
        mOpenSdkDirectly = openSdkDirectly;
        return this;
    }

    /**
     * 设定是否只选择角色
     */
    public CbgLoginOptions setChooseRoleOnly(boolean chooseRoleOnly){
        mChooseRoleOnly = chooseRoleOnly;
        return this;
    }

    /**
     * 设定目标URS
     */
    public CbgLoginOptions setTargetUrs(String targetUrs) {
        this.targetUrs = targetUrs;
        return this;
    }

    public Server getServer() {
        return mServer;
    }

    public List<Integer> getServerWhiteList() {
        return mServerWhiteList;
    }

    public String getTargetUrs() {
        return targetUrs;
    }

    public boolean isIgnoreRecentlyUserLogin() {
        return mIsIgnoreRecentlyUserLogin;
    }

    public boolean isOpenSdkDirectly(){
        return mOpenSdkDirectly;
    }

    public boolean isChooseRoleOnly(){
        return mChooseRoleOnly;
    }

    @Override
    public CbgLoginOptions clone() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17286)) {
            return (CbgLoginOptions) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17286);
        }
        ThunderUtil.canTrace(17286);
        // The class implements Cloneable, so Object.clone does not throw here. The catch only
        // covers that checked exception, and on that path null would be returned.
        CbgLoginOptions clone = null;
        try {
            // Object.clone copies the fields one for one, so mServer and mServerWhiteList point to
            // the same objects in both instances.
            clone = (CbgLoginOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] paramTypes = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17287)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, paramTypes, this, thunder, false, 17287);
                return;
            }
        }
        ThunderUtil.canTrace(17287);
        // This order differs from the field declarations. The constructor follows this write
        // order, not the declarations.
        dest.writeString(this.targetUrs);
        dest.writeParcelable(this.mServer, flags);
        dest.writeList(this.mServerWhiteList);
        // The three flags are written as bytes in the order open SDK, choose role, ignore recent
        // user. Swapping two here without the same swap in the constructor would silently exchange
        // their values.
        dest.writeByte((byte) (mOpenSdkDirectly ? 1 : 0));
        dest.writeByte((byte) (mChooseRoleOnly ? 1 : 0));
        dest.writeByte((byte) (mIsIgnoreRecentlyUserLogin ? 1 : 0));
    }

    protected CbgLoginOptions(Parcel in) {
        this.targetUrs = in.readString();
        this.mServer = in.readParcelable(Server.class.getClassLoader());
        // A fresh ArrayList is created before readList fills it, so after unparceling the
        // whitelist is not null. A new instance built with the empty constructor starts with a
        // null list.
        this.mServerWhiteList = new ArrayList<Integer>();
        in.readList(this.mServerWhiteList, Integer.class.getClassLoader());
        this.mOpenSdkDirectly = in.readByte() != 0;
        this.mChooseRoleOnly = in.readByte() != 0;
        this.mIsIgnoreRecentlyUserLogin = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild options from a Parcel. Its thunder is separate from the outer
     * class's field.
     */
    public static final Parcelable.Creator<CbgLoginOptions> CREATOR = new Parcelable.Creator<CbgLoginOptions>() {
        public static Thunder thunder;

        @Override
        public CbgLoginOptions createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] paramTypes = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, paramTypes, this, thunder, false, 17268)) {
                    return (CbgLoginOptions) ThunderUtil.drop(new Object[]{source}, paramTypes, this, thunder, false, 17268);
                }
            }
            ThunderUtil.canTrace(17268);
            return new CbgLoginOptions(source);
        }

        @Override
        public CbgLoginOptions[] newArray(int size) {
            if (thunder != null) {
                Class[] paramTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17269)) {
                    return (CbgLoginOptions[]) ThunderUtil.drop(new Object[]{new Integer(size)}, paramTypes, this, thunder, false, 17269);
                }
            }
            ThunderUtil.canTrace(17269);
            return new CbgLoginOptions[size];
        }
    };
}
