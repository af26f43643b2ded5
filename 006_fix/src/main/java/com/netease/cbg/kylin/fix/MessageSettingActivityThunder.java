/*
 * Inspects intercepted method calls and, when one matches MessageSettingActivity's onResume
 * matcher, appends a full stop to a text label in the target activity as a side effect. canDrop
 * logs, does the matching and edits the label, then returns false in every case, and drop returns
 * null.
 */
package com.netease.cbg.kylin.fix;

import android.app.Activity;
import android.widget.TextView;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.kylin.util.NameMatchUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.xyqcbg.R;
import com.netease.xyqcbg.activities.MessageSettingActivity;

public class MessageSettingActivityThunder implements Thunder {
    /**
     * The match works off the activity class and the method name "onResume"; the meaning of the
     * third argument is not shown.
     */
    public static final NameMatcher onResume =
            new NameMatcher(MessageSettingActivity.class, "onResume", 2);

    @Override
    public Object drop(MethodInfo info) {
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        // Logs the matcher lookup and the incoming method name on every call, before the match
        // check.
        LogHelper.a("MessageSettingActivityThunder","onResume:"+NameMatchUtil.matchMethod(onResume).toString()+", method info:"+info.methodName);
        if(onResume.matcher(info)){
            // The view lookup needs an Activity, so any other target type skips the edit.
            if((info.target instanceof Activity)){
                Activity activity= ((Activity)info.target) ;
                TextView vLabelText = (TextView) activity.findViewById(R.id.message_hq_tv);
                // The label can be missing from the current layout, in which case nothing is
                // changed.
                if (vLabelText != null){
                    LogHelper.a("MessageSettingActivityThunder", "onResume match");
                    // Appends a full stop to the label text on every resume
                    vLabelText.setText(vLabelText.getText().toString() + "。");
                }
            }
        }
        // Returns false even after a match.
        return false;
    }
}
