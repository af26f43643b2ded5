/*
 * Holds the text, image and confirm settings of an award prompt and passes them between components
 * as a Parcelable. perform records the confirm click when confirm_tid is set. It then opens a
 * browser, an in-app web page, a topic page or an inner action according to confirm_type.
 * writeToParcel and the Parcel constructor must keep the same seven strings in the same order.
 * Guarded methods, including those of CREATOR, first offer the call to a static thunder through
 * ThunderUtil.
 */
package com.netease.xyqcbg.model;

import tracking.ClickEvent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;

import java.util.Map;

public class AwardAction implements Parcelable {
    public String content;
    public String confirm_button_text;
    public String image;
    public String confirm_url;
    public String cancel_button_text;
    public String confirm_type;
    public String confirm_tid;

    public AwardAction() {
    }


    public void perform(Activity activity, ProductFactory factory) {
        if (thunder != null) {
            Class[] argsType = new Class[]{Activity.class, ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{activity, factory}, argsType, this, thunder, false, 25756)) {
                ThunderUtil.dropVoid(new Object[]{activity, factory}, argsType, this, thunder, false, 25756);
                return;
            }
        }
        ThunderUtil.canTrace(25756);

        // The click is tracked before confirm_type is checked, so it is recorded even when the
        // type is null or unknown.
        if (!TextUtils.isEmpty(confirm_tid)) {
            EventTracker.getInstance().track(new ClickEvent(confirm_tid, ""));
        }
        // A null confirm_type does nothing, since switching on a null String throws
        // NullPointerException. Unknown types do nothing.
        if (confirm_type == null) {
            return;
        }
        switch (confirm_type) {
            case "browser": {
                // An empty URL skips the browser without tracking an error.
                if (TextUtils.isEmpty(confirm_url)) {
                    break;
                }
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    // Trimmed so that surrounding whitespace does not reach Uri.parse. Any
                    // failure, such as no app able to handle ACTION_VIEW, is reported with the raw
                    // URL and swallowed.
                    browserIntent.setData(Uri.parse(confirm_url.trim()));
                    activity.startActivity(browserIntent);
                } catch (Exception e) {
                    EventTracker.getInstance().trackException("browse_url_format_error", String.valueOf(confirm_url));
                    e.printStackTrace();
                }
                break;
            }
            case "webview":
                Intent webIntent = new Intent(activity, CustomWebActivity.class);
                webIntent.putExtra("key_param_url", confirm_url);
                activity.startActivity(webIntent);
                break;
            case "topic": {
                Intent intent = new Intent(activity, CustomWebActivity.class);
                // Stays 0 when no current server is known.
                int serverid = 0;
                Server server = factory.getServerInfoStore().getCurrentServer();
                if (server != null) {
                    serverid = server.serverid;
                }
                // The server id is added with &, so confirm_url must already hold a query. For
                // example, base B, confirm_url topic?id=7 and server 12 give
                // Btopic?id=7&serverid=12, and the topic id extra becomes 7.
                String url = factory.getNetworkClient().getApiBaseUrl() + confirm_url + "&serverid=" + serverid;
                intent.putExtra("key_param_url", url);
                intent.putExtra("key_param_show_message_menu", true);
                // Sharing defaults to on when the config has no show_activity_share value. The
                // share description is a fixed text.
                intent.putExtra("key_param_show_share", factory.getConfig().getBoolean("show_activity_share", true));
                intent.putExtra("key_param_share_desc", "我在梦幻藏宝阁发现了这个专题，东西特别棒！");
                try {
                    // A parse failure is only printed. The topic page still opens, just without
                    // the topic id extra.
                    Map<String, String> queries = UrlUtils.parseQuery(confirm_url);
                    intent.putExtra("key_param_topic_id", queries.get("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.startActivity(intent);
                break;
            }
            case "inner_action":
                // The router resolves confirm_url using the given factory.
                UrlActionRouter.getInstance().openUrl(activity, factory, confirm_url);
                break;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argsType = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argsType, this, thunder, false, 25757)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argsType, this, thunder, false, 25757);
                return;
            }
        }
        ThunderUtil.canTrace(25757);

        // The field order here is the read order in AwardAction(Parcel). Reordering or inserting a
        // field in only one of the two places shifts every later value.
        dest.writeString(this.content);
        dest.writeString(this.confirm_button_text);
        dest.writeString(this.image);
        dest.writeString(this.confirm_url);
        dest.writeString(this.cancel_button_text);
        dest.writeString(this.confirm_type);
        dest.writeString(this.confirm_tid);
    }

    protected AwardAction(Parcel in) {
        this.content = in.readString();
        this.confirm_button_text = in.readString();
        this.image = in.readString();
        this.confirm_url = in.readString();
        this.cancel_button_text = in.readString();
        this.confirm_type = in.readString();
        this.confirm_tid = in.readString();
    }

    public static final Creator<AwardAction> CREATOR = new Creator<AwardAction>() {
        // A separate static thunder for CREATOR, independent of AwardAction.thunder. Each must be
        // set on its own to intercept its methods.
        public static Thunder thunder;

        @Override
        public AwardAction createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argsType = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argsType, this, thunder, false, 25754)) {
                    return (AwardAction) ThunderUtil.drop(new Object[]{source}, argsType, this, thunder, false, 25754);
                }
            }
            ThunderUtil.canTrace(25754);
            return new AwardAction(source);
        }

        @Override
        public AwardAction[] newArray(int size) {
            if (thunder != null) {
                Class[] argsType = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argsType, this, thunder, false, 25755)) {
                    return (AwardAction[]) ThunderUtil.drop(new Object[]{size}, argsType, this, thunder, false, 25755);
                }
            }
            ThunderUtil.canTrace(25755);
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new AwardAction[size];
        }
    };

    public static Thunder thunder;
}
