/*
 * Takes over a matching call to EquipDetailActivity.initView. drop reflectively re-invokes
 * initView with no arguments on the target activity and then shows a toast. The isHandlerMethod
 * flag, shared with canDrop, lets that inner call pass through without being intercepted again.
 */
package com.netease.xyqcbg.kylin.fix;

import android.content.Context;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.EquipDetailActivity;

public class EquipDetailThunder implements Thunder {

    public static final NameMatcher initView = new NameMatcher(EquipDetailActivity.class, "initView", 2);
    // Set while the original method is re-invoked, so that call is not intercepted again
    private boolean isHandlerMethod = false;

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

    @Override
    public boolean canDrop(MethodInfo info) {
        // The flag is checked first, so during drop's re-invocation the matcher is never consulted
        // and the call passes through.
        return !isHandlerMethod && initView.matcher(info);
    }
}
