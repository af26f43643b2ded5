/*
 * Watches calls to MessageSettingActivity.onResume but never takes them over. canDrop logs every
 * call it sees, and for a matching onResume it appends a full-width period to the permission hint
 * text. It returns false in every case, and drop only returns null.
 */
package com.netease.cbg.kylin.fix;

import android.app.Activity;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.kylin.util.NameMatchUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.xyqcbg.activities.MessageSettingActivity;

public class MessageSettingActivityThunder implements Thunder {

    public static final NameMatcher onResume = new NameMatcher(MessageSettingActivity.class, "onResume", 2);

    @Override
    public boolean canDrop(MethodInfo fd) {
        StringBuilder sb = new StringBuilder();
        sb.append("onResume:");
        sb.append(NameMatchUtil.matchMethod(onResume).toString());
        sb.append(", method info:");
        sb.append(fd.methodName);
        LogHelper.h("MessageSettingActivityThunder", sb.toString());
        // Non-matching methods leave here, so only onResume reaches the view change below.
        if (!onResume.matcher(fd)) {
            return false;
        }
        Object target = fd.target;
        if (target instanceof Activity) {
            TextView view = ((Activity) target).findViewById(R.id.go_to_change_permission_hint);
            if (view != null) {
                LogHelper.h("MessageSettingActivityThunder", "onResume match");
                // This runs on every matching call, so after three resumes the hint ends with
                // three added periods.
                view.setText(view.getText().toString() + "。");
            }
        }
        return false;
    }

    @Override
    public Object drop(MethodInfo fd) {
        return null;
    }
}
