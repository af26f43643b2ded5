/*
 * Names the user-service command codes and maps each to a fixed int read through getValue. The
 * codes are not consecutive, so ordinal() differs from getValue(): CmdUpdateUser has ordinal 1 but
 * value 5.
 */
package com.netease.unisdk.socialmatrix.SvcUser;

public enum UserDataCmd {
    CmdLogin(1),                         // 用户角色登录、注册信息
    CmdUpdateUser(5),                    // 更新信息
    CmdGetUser(7),                       // 获取用户信息
    CmdQueryUser(13),                    // 查询用户信息
    CmdSearchUser(15),                   // 搜索用户信息
    CmdOnUserUpdate(17);                 // 用户信息刷新推送


    private final int lastValue;

    private UserDataCmd(int value ){

        lastValue = value ;
    }

    /**
     * 获取命令值
     */
    public int getValue(){
        return lastValue;
    }

}
