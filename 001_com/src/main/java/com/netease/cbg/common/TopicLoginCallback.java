/*
 * Resumes a TopicAction after login, carrying its event and context. It sends the flow to
 * openXyqTopicActivity when event.isXyq() is true, or to openTopicActivity otherwise. The body
 * runs only when thunder is null or canDrop refuses the call; otherwise dropVoid takes it.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

import login.LoginListener;

public class TopicLoginCallback extends LoginListener {
    public static Thunder thunder;
    final TopicAction topicAction;
    final ActionEvent event;
    final Context context;

    TopicLoginCallback(TopicAction action, ActionEvent ev, Context ctx) {
        topicAction = action;
        event = ev;
        context = ctx;
    }

    @Override
    public void onLoginSuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16916)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16916);
            return;
        }
        ThunderUtil.canTrace(16916);
        if (event.isXyq()) {
            topicAction.openXyqTopicActivity(context, event);
        } else {
            topicAction.openTopicActivity(context, event);
        }

    }
}
