/*
 * Opens a topic page from an inner-action URL after login. execute exits early when the event
 * reports no product; otherwise it asks LoginManager for login with a TopicLoginCallback, which
 * picks openXyqTopicActivity or openTopicActivity by event.isXyq(). Both openers read topic_id,
 * tag_key and preview from the URL query. When topic_id is empty, they fall back to a URL-encoded
 * JSON object in the param query value, and they pass the page-tracing info on before starting the
 * screen. Every method runs its body only when thunder is null or ThunderUtil.canDrop refuses the
 * call; otherwise dropVoid handles it.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.activities.AutoTopicActivity2;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.activities.XyqAutoTopicActivity;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.LoginManager;
import app.garralin.JsonMerger;
import tracking.ClickEvent;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class TopicAction extends InnerAction {
    public static Thunder thunder;

    TopicAction(String action) {
        super(action);
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16556)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, classes, this, thunder, false, 16556);
                return;
            }
        }
        ThunderUtil.canTrace(16556);
        // An event without a product ends the action here, before any login prompt is shown.
        if (event.checkProductNull()) return;

        LoginManager.ensureLoggedIn(context, (new TopicLoginCallback(this,event,context)));
    }

    void openTopicActivity(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16558)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, classes, this, thunder, false, 16558);
                return;
            }
        }
        ThunderUtil.canTrace(16558);
        try {
            String url = event.url;
            Map<String, String> params = UrlUtils.parseQuery(url);
            String topicId = params.get("topic_id");
            String tag_key = params.get("tag_key");
            String preview = params.get("preview");
            // 链接中没有 topic_id 时，从 param 参数的 JSON 中解析
            if (TextUtils.isEmpty(topicId)) {
                String param = params.get("param");
                // The param value is URL-decoded as UTF-8 and must parse as a JSON object before
                // it is mapped to TopicInfo. For example, param=%7B%22topic_id%22%3A%2212%22%7D
                // decodes to {"topic_id":"12"}, giving topicId "12". A missing param or bad JSON
                // throws into the catch below.
                TopicInfo topicInfo = JsonBundleUtils.fromJson(new JSONObject(URLDecoder.decode(param,
                        "utf-8")).toString(), TopicInfo.class);
                topicId = topicInfo.topic_id;
                // tag_key from the JSON replaces any tag_key in the query, while preview still
                // comes from the query.
                tag_key = topicInfo.tag_key;
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context,event);
            if (!TextUtils.isEmpty(preview)) {
                AutoTopicActivity2.startIntent(context, topicId, ScanAction.TOPIC.clone().withTagKey(tag_key), preview);
            } else {
                AutoTopicActivity2.startIntent(context, topicId, ScanAction.TOPIC.clone().withTagKey(tag_key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openXyqTopicActivity(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16557)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, classes, this, thunder, false, 16557);
                return;
            }
        }
        ThunderUtil.canTrace(16557);
        String url = event.url;
        try {
            Map<String, String> params = UrlUtils.parseQuery(url);

            String topicId = params.get("topic_id");
            String tag_key = params.get("tag_key");
            String tag = params.get("tag");
            String preview = params.get("preview");
            Bundle args = new Bundle();

            if (TextUtils.isEmpty(topicId)) {
                // 链接中没有 topic_id 时，从 param 参数的 JSON 中解析
                String param = params.get("param");
                TopicInfo topicInfo = JsonBundleUtils.fromJson(new JSONObject(URLDecoder.decode(param,
                        "utf-8")).toString(), TopicInfo.class);

                tag_key = topicInfo.tag_key;
                topicId = topicInfo.topic_id;
                tag = topicInfo.tag;
            }
            // Nulls become empty strings so the merge, addTag and the tracking text below all
            // receive non-null values.
            if (tag_key == null) {
                tag_key = "";
            }
            if (tag == null) {
                tag = "";
            }
            if (!TextUtils.isEmpty(preview)) {
                args.putString("KEY_IS_PREVIEW",preview);
            }
            // The link's tag_key is merged with the event's own tag_key through JsonMerger before
            // it becomes the scan payload.
            tag_key = JsonMerger.mergeJson(tag_key, event.tag_key);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context,event);
            XyqAutoTopicActivity.startIntent(context, topicId, ScanAction.TOPIC.clone()
                    .appendTagPayload(tag_key).addTag(tag), args);
            // Tracked after the screen is launched, with text topicId + "_" + tag; e.g. topic "12"
            // with no tag gives "12_". If the launch throws, no click is tracked.
            EventTracker.getInstance().track(ClickEvent.TOPIC_CLICK.clone().setText(topicId+"_"+tag));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
