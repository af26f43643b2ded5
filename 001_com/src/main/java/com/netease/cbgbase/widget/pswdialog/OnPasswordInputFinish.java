package com.netease.cbgbase.widget.pswdialog;

/**
 * <p>
 * 类描述： 当密码输入足够位数时的回调监听
 * </p>
 */
public interface OnPasswordInputFinish {
    /**
     * 密码输入完成后引发的操作
     * @param psw 输入的密码
     */
    void inputFinish(String psw);
}
