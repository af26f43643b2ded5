/*
 * Intercepts calls that the initView matcher accepts. canDrop claims them, and drop runs the real
 * target method by reflection, then shows a toast on the target, cast to Context. While drop is
 * running, the isHandlerMethod flag makes canDrop decline, so the reflective call reaches the
 * original body instead of coming back here.
 */
package com.netease.xyqcbg.kylin.fix;

import android.content.Context;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.EquipDetailActivity;

public class EquipDetailThunder implements Thunder {


    /**
     * True only while drop runs. The finally block resets it, so a target method that throws does
     * not leave canDrop refusing every later call.
     */
    private boolean isHandlerMethod = false;

    @Deprecated
    public static final NameMatcher initView = new NameMatcher(EquipDetailActivity.class, "initView", 2);


    @Override
    public boolean canDrop(MethodInfo info) {
        if (isHandlerMethod) {
            return false;
        }
        if (initView.matcher(info)) {
            return true;
        }
        return false;
    }

    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            isHandlerMethod = true;
            info.targetMethod.setAccessible(true);
            try {
                info.targetMethod.invoke(info.target);
                ToastUtils.showToastText((Context) info.target, "补丁测试，运行正常");
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                isHandlerMethod = false;
            }
        }
        return null;
    }
}
