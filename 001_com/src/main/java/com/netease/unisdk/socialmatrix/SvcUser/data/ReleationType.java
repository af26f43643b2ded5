/*
 * Lists a user's relation to the current user (Friend, BlackList or None), each with an int value
 * equal to its ordinal.
 */
package com.netease.unisdk.socialmatrix.SvcUser.data;

import java.io.Serializable;

public enum  ReleationType implements Serializable {

    Friend(0),        // 好友
    BlackList(1), // 黑名单
    None(2);      // 无关系

    public final int lastValue;

    private ReleationType(int value ){

        lastValue = value ;
    }

    /**
     * 获取关系值
     */
    public int getValue(){
        return lastValue;
    }

    public static ReleationType getRelationType(int i){
        // Matches against ordinal(), which equals lastValue for all three constants. Any other
        // int, such as 5, returns null.
        if(i == ReleationType.Friend.ordinal()){
            return ReleationType.Friend;
        } else if (i == ReleationType.BlackList.ordinal()){
            return ReleationType.BlackList;
        } else if (i == ReleationType.None.ordinal()){
            return ReleationType.None;
        }
        return null;
    }

    public Object getJsonObject() {
        // Returns null for every constant, so User.getJsonObject writes no type key.
        return null;
    }

    public String getJsonString() {
        return null;
    }
}
