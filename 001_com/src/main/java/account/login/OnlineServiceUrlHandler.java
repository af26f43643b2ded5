/*
 * Recognises web view links with the onlineservice scheme and opens the matching online-service
 * dialog. A single instance is created lazily through LazyValue and returned by getInstance.
 * handleUrl parses the link and stores the web view and its context on that instance;
 * showOnlineServiceDialog then reads those fields to show the dialog fragment over the web view's
 * activity. Each handled link overwrites the stored fields, so the dialog always uses the most
 * recent web view.
 */
package account.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.ext.ContextExtKt;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.dialog.OnlineServiceDialogFragment;

public class OnlineServiceUrlHandler {
    public static Thunder thunder;
    private static LazyValue<OnlineServiceUrlHandler> instance = new LazyValue<OnlineServiceUrlHandler>() {
        public static Thunder thunder;

        @Override
        protected OnlineServiceUrlHandler init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25328)) {
                    return (OnlineServiceUrlHandler) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25328);
                }
            }
            ThunderUtil.canTrace(25328);
            return new OnlineServiceUrlHandler();
        }
    };

    public static OnlineServiceUrlHandler getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 25488)) {
                return (OnlineServiceUrlHandler) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 25488);
            }
        }
        ThunderUtil.canTrace(25488);
        return instance.get();
    }

    private Context context;
    private BaseWebView webView;

    /**
     * Shows nothing unless the stored context is a FragmentActivity that is not finishing. The
     * mode doubles as the fragment tag, so modes 1 and 2 get distinct tags.
     */
    private void showOnlineServiceDialog(int mode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{mode}, argTypes, this, thunder, false, 25490)) {
                ThunderUtil.dropVoid(new Object[]{mode}, argTypes, this, thunder, false, 25490);
                return;
            }
        }
        ThunderUtil.canTrace(25490);
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (activity.isFinishing()) {
                return;
            }

            OnlineServiceDialogFragment dialog = OnlineServiceDialogFragment.newInstance(mode);

            dialog.setWebView(webView);
            dialog.show(activity.getSupportFragmentManager(), String.valueOf(mode));
        }
    }

    /**
     * Returns true only for the orderQuery and recentViewed actions, and false in every other
     * case. A recognised action still returns true when the context is not a FragmentActivity and
     * no dialog appears.
     */
    public boolean handleUrl(BaseWebView webView, String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseWebView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{webView, url}, argTypes, this, thunder, false, 25489)) {
                return (Boolean) ThunderUtil.drop(new Object[]{webView, url}, argTypes, this, thunder, false, 25489);
            }
        }
        ThunderUtil.canTrace(25489);
        if (TextUtils.isEmpty(url)) return false;
        if (webView == null) return false;

        if (!url.contains("://")) {
            return false;
        }
        String scheme = url.substring(0, url.indexOf("://"));
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (!scheme.trim().equalsIgnoreCase("onlineservice")) {
            return false;
        }

        //截断scheme后的所有内容
        String query = url.substring(url.indexOf("://") + 3);
        if (TextUtils.isEmpty(query)) return false;
        if (!query.contains("=")) return false;

        String[] pair = query.split("=");
        if (pair.length < 2) return false;
        String action = pair[1].trim();

        if (TextUtils.isEmpty(action)) return false;

        // Stored before dispatch because showOnlineServiceDialog reads these fields rather than
        // taking them as arguments.
        this.context = ContextExtKt.getViewContext(webView);
        this.webView = webView;

        if (action.equalsIgnoreCase("orderQuery")) {//购买历史
            showOnlineServiceDialog(2);
            return true;
        } else if (action.equalsIgnoreCase("recentViewed")) {//最近看过
            showOnlineServiceDialog(1);
            return true;
        }
        return false;
    }
}
