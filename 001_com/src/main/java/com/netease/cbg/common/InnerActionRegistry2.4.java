package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.AppGlobals;
import app.ext.ContextExtKt;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.ActivityUtil;
import com.netease.cbg.util.ScreenShotUtilKt;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils2;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.xyqcbg.dialog.BottomShareDialog;
import com.netease.xyqcbg.model.ActionEvent;
import dranera.MainThreadDraneRa;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes inner-action URLs to the registered InnerAction handlers, trying them in the order they
 * were added. Every method starts with the same hook check: when thunder is set and canDrop
 * accepts the arguments, ThunderUtil's result replaces the whole body. The number passed to
 * canDrop, drop and canTrace names the method, and each method here uses its own number.
 */
public class InnerActionRegistry2 {
    // hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;
    private static final InnerAction firstAction;
    private static final InnerAction secondAction;
    public static final InnerAction thirdAction;
    public static final InnerAction fourthAction;
    private static final InnerAction fifthAction;
    private static final InnerAction sixthAction;
    private static final InnerAction seventhAction;
    private static final InnerAction eighthAction;
    private static final InnerAction ninthAction;
    private static final InnerAction tenthAction;
    private static final InnerAction eleventhAction;
    private static final InnerAction twelfthAction;
    private static final InnerAction thirteenthAction;
    private static final InnerAction fourteenthAction;
    private static final InnerAction fifteenthAction;
    private static final InnerAction sixteenthAction;
    private static final InnerAction seventeenthAction;
    public static final InnerAction eighteenthAction;
    private static final InnerAction nineteenthAction;
    private static final InnerAction twentiethAction;
    private static final InnerAction twentyFirstAction;
    private static final InnerAction twentySecondAction;
    private static final InnerAction twentyThirdAction;
    private static final InnerAction twentyFourthAction;
    /**
     * Insertion order is match order: tryActions and performEvent both stop at the first action
     * whose isActionAllowed accepts the path, so actions added earlier shadow later ones.
     */
    private List<InnerAction> actions = new ArrayList<>();

    /**
     * The steps run in order: write the PNG, hand the path to the gallery sharer, then ask the
     * media scanner to index the file. If writing or sharing throws, the method returns false
     * before the scan broadcast.
     */
    private static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        if (thunder != null) {
            Class[] classes = {Context.class, Bitmap.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, bitmap, fileName}, classes, null, thunder, true, 16308)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, bitmap, fileName}, classes, null, thunder, true, 16308);
            }
        }
        ThunderUtil.canTrace(16308);
        File file = new File(ScreenShotUtilKt.getScreenShotDir(), fileName);
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                // The mkdirs result is not checked. If the directory is still missing,
                // FileOutputStream throws and the method returns false.
                parentFile.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            SaveToGallerySharer.share(context, file.getAbsolutePath(), fileName, new BottomShareDialog.SaveImageCallback());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        // let the media scanner pick up the new image
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return true;
    }

    public void addAction(InnerAction action) {
        if (thunder != null) {
            Class[] classes = {InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{action}, classes, this, thunder, false, 16290)) {
                ThunderUtil.dropVoid(new Object[]{action}, classes, this, thunder, false, 16290);
                return;
            }
        }
        ThunderUtil.canTrace(16290);
        actions.add(action);
    }

    public boolean handleUrl(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16293)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, event}, classes, this, thunder, false, 16293);
            }
        }
        ThunderUtil.canTrace(16293);
        String url = event.url;
        if (url == null) {
            return false;
        }
        if (isInnerActionUrl(url)) {
            // 是inner action的scheme url
            String scheme = getSchemeFromUrl(url);
            // An unknown scheme is only tracked. Matching continues as usual.
            if (!InnerActionRegistry.schemes.contains(scheme)) {
                // unknown scheme
                EventTracker.getInstance().trackException("inner_action_error", url);
            }
            String fromUrl = getHostFromUrl(stripSchemePrefix(url));
            if (tryActions(fromUrl, event)) {
                return true;
            }
            // As in performEvent, a non-"native-call" inner URL is claimed even when no action
            // accepts its host.
            return !"native-call".equals(scheme);
        } else {
            return false;
        }
    }

    public boolean tryActions(String fromUrl, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {String.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{fromUrl, event}, classes, this, thunder, false, 16291)) {
                return (boolean) ThunderUtil.drop(new Object[]{fromUrl, event}, classes, this, thunder, false, 16291);
            }
        }
        ThunderUtil.canTrace(16291);
        for (InnerAction innerAction : actions) {
            if (innerAction.isActionAllowed(fromUrl, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first action whose isDenied is true. With no actions it returns false.
     */
    public boolean checkActions(ProductContext context, String fromUrl) {
        if (thunder != null) {
            Class[] classes = {ProductContext.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, fromUrl}, classes, this, thunder, false, 16292)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, fromUrl}, classes, this, thunder, false, 16292);
            }
        }
        ThunderUtil.canTrace(16292);
        for (InnerAction innerAction : actions) {
            if (innerAction.isDenied(fromUrl, context)) {
                return true;
            }
        }
        return false;
    }

    public void respondCheckMethod(Context context, ActionEvent event, InnerActionRegistry2 registry) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class, InnerActionRegistry2.class};
            if (ThunderUtil.canDrop(new Object[]{context, event, registry}, classes, this, thunder, false, 16309)) {
                ThunderUtil.dropVoid(new Object[]{context, event, registry}, classes, this, thunder, false, 16309);
                return;
            }
        }
        ThunderUtil.canTrace(16309);
        // Both parameters come from event.uri, not event.url. If either one is empty, no callback
        // is sent at all.
        String callback = event.uri.getQueryParameter("cbg_callback");
        String checkString = event.uri.getQueryParameter("name");
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(checkString)) {
            return;
        }
        // Empty names are skipped: "a,,b" checks "a" and "b". A repeated name writes the same key
        // twice, so the last result wins.
        String[] checks = checkString.split(",");
        JSONObject jo = new JSONObject();
        JSONObject resultJo = new JSONObject();
        try {
            for (String method : checks) {
                if (!TextUtils.isEmpty(method)) {
                    // A null registry falls back to the shared instance.
                    InnerActionRegistry2 checkRegistry = registry;
                    if (checkRegistry == null) {
                        checkRegistry = getInstance();
                    }
                    boolean allowed = checkRegistry.checkActions(event.productFactory, method);
                    // The stored value is checkActions' result, which is true when any action's
                    // isDenied returns true for that name.
                    resultJo.put(method, allowed);
                }
            }
            jo.put("result", resultJo);
            jo.put("action", "check_method");
            jo.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This still runs after a JSONException, passing whatever was put into jo before the
        // failure.
        event.callBack.onCallback(callback, jo);
    }

    public boolean isInnerActionUrl(String url) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, classes, this, thunder, false, 16302)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, classes, this, thunder, false, 16302);
            }
        }
        ThunderUtil.canTrace(16302);
        return InnerActionRegistry.getInstance().isSchemeUrl(url);
    }

    public boolean performAction(Context context, InnerAction action) {
        if (thunder != null) {
            Class[] classes = {Context.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, action}, classes, this, thunder, false, 16294)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, action}, classes, this, thunder, false, 16294);
            }
        }
        ThunderUtil.canTrace(16294);
        return performUrl(context, "inner-action://" + action.action);
    }

    public boolean performEvent(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16296)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, event}, classes, this, thunder, false, 16296);
            }
        }
        ThunderUtil.canTrace(16296);
        // Actions receive the activity form of the context, not the context passed in.
        Context c = ContextExtKt.getActivity(context);
        event.setPerformStart();
        String url = event.url;
        LogHelper.log("inner-action", "perform:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (isInnerActionUrl(url)) {
            // The host activity is finishing, so the event is reported as handled without running
            // anything. Keyword V2 events still run.
            if (ActivityUtil.isActivityFinishing(c) && !event.isFromKeyWordV2) {
                // the host is going away: swallow the action
                return true;
            }
            String scheme = getSchemeFromUrl(url);
            url = stripSchemePrefix(url);
            boolean success = false;
            boolean containAction = false;
            try {
                String innerPath = getHostFromUrl(url);
                // only the first matching action is handled
                for (InnerAction innerAction : actions) {
                    if (innerAction.isActionAllowed(innerPath, event)) {
                        containAction = true;
                        // When handleAction refuses the first matching action, the search stops.
                        // Later actions are never tried for this URL.
                        if (!handleAction(c, innerAction, event)) {
                            reportNoPermission(event, scheme, innerAction);
                            break;
                        }
                        if (checkProductAllowed(event, innerAction)) {
                            innerAction.execute(c, event);
                            success = true;
                            break;
                        } else {
                            // The product is not allowed here, so the cross-product handler gets
                            // the event first. If it declines, the action still runs in the
                            // current product.
                            if (InnerActionRegistry.getInstance().handleCrossProductUrl(c, event)) {
                                break;
                            } else {
                                innerAction.execute(c, event);
                                success = true;
                                break;
                            }
                        }
                    }
                }
                if (!containAction) {
                    reportUnsupportedUrl(url);
                }
                // The callback name is read from the stripped url. A null payload tells the page
                // the method was not handled.
                if (event.callBack != null && !success) {
                    Uri uri = Uri.parse(url);
                    String cbg_callback = uri.getQueryParameter("cbg_callback");
                    if (!TextUtils.isEmpty(cbg_callback)) {
                        // 不支持该方法
                        event.callBack.onCallback(cbg_callback, null);
                    }
                }
            } catch (Exception e) {
                // Errors from an action are reported, not rethrown, so the return value still
                // follows success and scheme.
                MainThreadDraneRa.reportWithType(e, true, "inner_action_error", "inner-action对应的url为：" + url);
            }
            // Any scheme other than "native-call" counts as consumed, even when no action ran or
            // an exception was caught. "native-call" reports true only on success.
            return success || !"native-call".equals(scheme);
        } else {
            EventTracker.getInstance().trackException("inner_action_error", "非法的url:" + url);
            return false;
        }
    }

    public boolean performUrl(Context context, String url) {
        if (thunder != null) {
            Class[] classes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, classes, this, thunder, false, 16295)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, url}, classes, this, thunder, false, 16295);
            }
        }
        ThunderUtil.canTrace(16295);
        return performEvent(context, new ActionEvent(url));
    }

    public String stripSchemePrefix(String uri) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{uri}, classes, this, thunder, false, 16301)) {
                return (String) ThunderUtil.drop(new Object[]{uri}, classes, this, thunder, false, 16301);
            }
        }
        ThunderUtil.canTrace(16301);
        // schemeId is overwritten for each scheme, so only a positive match, which breaks the
        // loop, survives. If no scheme matches, the last value is -1 and nothing is stripped.
        int schemeId = 0;
        for (String scheme : InnerActionRegistry.schemes) {
            schemeId = uri.indexOf(scheme + "://");
            if (schemeId > 0) {
                break;
            }
        }
        if (schemeId > 0) {
            uri = uri.substring(schemeId);
        }
        return uri;
    }

    private abstract static class WebPageAction extends InnerAction {
        public static Thunder thunderHook;

        public String appendVersionParam(String url) {
            if (thunderHook != null) {
                Class[] classes = {String.class};
                if (ThunderUtil.canDrop(new Object[]{url}, classes, this, thunderHook, false, 16978)) {
                    return (String) ThunderUtil.drop(new Object[]{url}, classes, this, thunderHook, false, 16978);
                }
            }
            ThunderUtil.canTrace(16978);
            if (!TextUtils.isEmpty(url)) {
                Context context = AppGlobals.getAppContext();
                String str = UrlUtils.concatThree(
                        "versionName",
                        "=",
                        AppUtils2.getVersionNameCompat(context)
                );

                //url#goto=xx
                String anchor = "";
                // The fragment is cut off at the first '#' and re-attached after the version pair.
                // For example, with url "a?x=1#goto=b", appendQuery gets "a?x=1" and
                // "versionName=<ver>#goto=b". A null or empty url is returned unchanged.
                if (url.contains("#")) {
                    anchor = url.substring(url.indexOf("#"));
                    url = url.substring(0, url.indexOf("#"));
                }
                url = UrlUtils.appendQuery(url, str + anchor);
            }
            return url;
        }

        protected void openWebPage(Context context, String title, String url, String topicId, String webTag) {
            if (thunderHook != null) {
                Class[] classes = {Context.class, String.class, String.class, String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{context, title, url, topicId, webTag}, classes, this, thunderHook, false, 16977)) {
                    ThunderUtil.dropVoid(new Object[]{context, title, url, topicId, webTag}, classes, this, thunderHook, false, 16977);
                    return;
                }
            }
            ThunderUtil.canTrace(16977);
            url = appendVersionParam(url);
            Intent intent = new Intent(context, CustomWebActivity.class);
            intent.putExtra("key_param_title", title);
            intent.putExtra("key_param_url", url);
            // The share extras are set only when a default factory exists. Sharing is shown unless
            // the config sets "show_activity_share" to false.
            if (ProductContext.getDefaultFactory() != null) {
                intent.putExtra("key_param_show_share",
                        ProductContext.getDefaultFactory().getConfig().getBoolean("show_activity_share", true));
                intent.putExtra("key_param_share_desc",
                        ChannelConfig.getInstance().isTypeFive() ? "我在梦幻藏宝阁发现了这个专题，东西特别棒！" : "我在藏宝阁发现了这个专题，东西特别棒！");
            }
            intent.putExtra("key_param_topic_id", topicId);
            intent.putExtra("key_param_show_message_menu", true);
            intent.putExtra("key_advertise_tag_key", webTag);
            context.startActivity(intent);
        }

        public WebPageAction(String action, APPLY forApply) {
            super(action, forApply);
        }
    }
}
