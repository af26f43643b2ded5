/*
 * Checks whether an app package is installed and launches a package through its launch intent,
 * showing a toast when the launch fails. When the static thunder is set and ThunderUtil.canDrop
 * accepts the call with the method's id, both methods hand the call to ThunderUtil and skip their
 * bodies.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class InstallCheckUtil {
    public static Thunder thunder;
    public static final String MKEY_PACKAGE_NAME = "com.netease.mkey";
    public static final String PACKAGE_NAME_GOD_LIKE = "com.netease.gl";

    /**
     * 包 是否安装
     *
     * @param packageName 包名
     * @return true:已经安装
     */
    public static boolean checkInstalled(Context context, String packageName) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{Context.class,String.class};
            if(ThunderUtil.canDrop(new Object[]{context,packageName},argTypes,null,thunder,true,3118)){
                return (boolean)ThunderUtil.drop(new Object[]{context,packageName},argTypes,null,thunder,true,3118);
            }
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false; a normal return means the package is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开包
     *
     * @param context     Context
     * @param packageName 包路径
     */
    public static void open(Context context, String packageName) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{Context.class,String.class};
            if(ThunderUtil.canDrop(new Object[]{context,packageName},argTypes,null,thunder,true,3119)){
                ThunderUtil.dropVoid(new Object[]{context,packageName},argTypes,null,thunder,true,3119);
                return;
            }
        }
        try {
            // Any exception while resolving or starting the launch intent is caught, and a short
            // failure toast is shown instead of propagating.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            ToastUtils.show(context, "打开失败");
        }
    }
}
