/*
 * Fragment for pages hosted in a ContainerActivity: setupToolbar turns on home-as-up with the back
 * icon, and finish closes that container; its methods use the same thunder guard as the base
 * class, each with its own id.
 */
package com.netease.cbg.fragments;

import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;

public class CbgSinglePageFragment extends CbgBaseFragment {
    public static Thunder thunder; // 定义thunder字段

    public void finish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14444)) { // 检查是否可以执行该方法
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14444); // 执行方法
            return;
        }
        ThunderUtil.canTrace(14444); // 跟踪方法

        // Under any host other than a ContainerActivity, finish does nothing.
        if (getActivity() != null && getActivity() instanceof ContainerActivity) {
            getActivity().finish(); // 结束Activity
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(boolean isShown) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{boolean.class}; // 参数类型
            if (ThunderUtil.canDrop(new Object[]{isShown}, paramTypes, this, thunder, false, 14446)) { // 检查是否可以执行该方法
                ThunderUtil.dropVoid(new Object[]{isShown}, paramTypes, this, thunder, false, 14446); // 执行方法
                return;
            }
        }
        ThunderUtil.canTrace(14446); // 跟踪方法

        super.setDisplayHomeAsUpEnabled(isShown);
        if (isShown) {
            mToolbar.setNavigationIcon(EquipViewUtils.getBackIcon()); // 设置导航图标
        }
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14447)) { // 检查是否可以执行该方法
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14447); // 执行方法
            return;
        }
        ThunderUtil.canTrace(14447); // 跟踪方法

        super.setupToolbar();
        // This call comes after super.setupToolbar, so home-as-up and the back icon land on the
        // toolbar that setup produced.
        setDisplayHomeAsUpEnabled(true);
    }
}
