/*
 * Shares web page content from an Activity through share dialogs and reports each share outcome
 * back to a JavaScript callback. share and shareWithTracking fill in the title and click tracking,
 * then either show the share dialog straight away or first download imageUrl through
 * ShareImageCallback, which ends in showShareDialog. A shareType of 1 is sent down the poster path
 * instead: shareAsPoster, then showPosterDialog, then a BottomShareDialog that setupShareDialog
 * configures. The CustomShareDialogNew is built once, cached in shareDialog and reused, and once
 * it has been shown the web view's activity-result listener chains a server-selection result into
 * role selection. Most methods first offer the call to the static thunder hook.
 */
package account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.xyqcbg.activities.ChoseRoleActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ShareIdManager;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.dialog.CustomShareDialogNew;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.unishare.TiebaShareTarget;
import com.netease.cbg.unishare.ImageShareContent;
import com.netease.cbg.unishare.PosterShareProvider;
import com.netease.cbg.unishare.WebPosterProvider;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.xyqcbg.dialog.BottomShareDialog;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.webview3.DefaultWebHandler;
import dranera.MainThreadErrorCatcher;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5ShareHelper {
    /**
     * Request code matched by the web-hook listener as the server-selection result; a successful
     * result starts role selection.
     */
    private static final int REQ_SELECT_SERVER = 35;
    /**
     * Request code passed when starting ChoseRoleActivity; its result is matched to save the
     * chosen role.
     */
    private static final int REQ_SELECT_ROLE = 34;

    /**
     * Lazily built by getOrCreateShareDialog and kept for this helper's lifetime. The
     * activity-result listener and shareWithTracking read its share content, and onShareResult
     * passes it on.
     */
    private CustomShareDialogNew shareDialog;
    /**
     * Set to true only by showShareDialog and never reset here. Until then the activity-result
     * listener defers every result to the default handler.
     */
    private boolean dialogShown = false;

    /**
     * Both are set by setJsCallback. While jsCallback is null, notifyShareStatus sends nothing.
     */
    private UrlActionRouter.JsCallback jsCallback;
    private String jsCallbackName;
    private Activity activity;
    /**
     * Static hook shared by every instance. When it is non-null, each hooked method offers its
     * call to ThunderUtil first.
     */
    public static Thunder thunder;


    /**
     * Returns a new, not yet shown ProgressDialog on the helper's activity each time. The caller
     * shows it and must dismiss it.
     */
    private ProgressDialog createLoadingDialog() {
        // When the hook is set and ThunderUtil.canDrop accepts this call id, ThunderUtil.drop
        // supplies the result and the body is skipped. The same guard opens the other hooked
        // methods in these files.
        if (thunder != null) {
            Class[] clsArray = null;
            Object[] objArray = new Object[0];
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25586)) {
                return (ProgressDialog) ThunderUtil.drop(objArray, clsArray, (Object) this, thunder, false, 25586);
            }
        }
        ThunderUtil.canTrace(25586);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中，请稍候...");
        return dialog;
    }

    private void showPosterDialog(final ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class };
            Object[] objArray = new Object[] { shareInfo };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25590)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25590);
                return;
            }
        }
        ThunderUtil.canTrace(25590);
        ShareContent shareContent = buildDefaultShareModel(shareInfo);
        if (shareContent == null) {
            return;
        }
        // BottomShareDialog.show hands over the dialog instance, and setupShareDialog configures
        // it and decides when to call show on it.
        BottomShareDialog.show(activity, dialog -> setupShareDialog(shareInfo, shareContent, dialog));
    }

    /**
     * The shareDialog parameter hides the field of the same name. Here it is only tested for null,
     * and the content is shown through ShareUtil instead.
     */
    private void shareToPlatform(CustomShareDialogNew shareDialog, @NonNull ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { CustomShareDialogNew.class, ShareInfo.class };
            Object[] objArray = new Object[] { shareDialog, shareInfo };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25593)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25593);
                return;
            }
        }
        ThunderUtil.canTrace(25593);
        if (shareDialog != null) {
            // A null bitmap makes buildShareModel fall back to the bundled app icon as thumbnail.
            ShareContent buildShareModel = buildShareModel(null, shareInfo);
            // Type 4 paired with a WebPosterProvider for iconUrl, the same pairing
            // setupShareDialog uses in its icon-url branch.
            buildShareModel.contentType = 4;
            ShareUtil.INSTANCE.showShareContentDialog(activity, buildShareModel, new WebPosterProvider(shareInfo.iconUrl), false);
        }
    }

    /**
     * Builds the dialog only on the first call. Later calls return the cached one and ignore the
     * new shareInfo for the page type and channels. The game extras and the share listener follow
     * the shareInfo of each call.
     */
    private CustomShareDialogNew getOrCreateShareDialog(@NonNull final ShareInfo shareInfo, @NonNull ShareContent shareContent) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class, ShareContent.class };
            Object[] objArray = new Object[] { shareInfo, shareContent };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25594)) {
                return (CustomShareDialogNew) ThunderUtil.drop(objArray, clsArray, (Object) this, thunder, false, 25594);
            }
        }
        ThunderUtil.canTrace(25594);
        if (shareDialog == null) {
            // pageType selects a factory variant for the dialog. Unknown or null page types fall
            // through to the plain constructor below.
            if ("key_share_activity_page".equals(shareInfo.pageType)) {
                shareDialog = CustomShareDialogNew.Factory.createForActivity(activity, ProductContext.getDefaultFactory());
            } else if ("key_share_type_headline".equals(shareInfo.pageType)) {
                shareDialog = CustomShareDialogNew.Factory.createForHeadline(activity, ProductContext.getDefaultFactory());
            }
            if (shareDialog == null) {
                shareDialog = new CustomShareDialogNew(activity, ProductContext.getDefaultFactory());
            }
            // flagOption can only turn the headline entry on. A false value leaves the dialog's
            // default in place.
            if (shareInfo.flagOption) {
                shareDialog.setShowHeadline(true);
            }
            if (!TextUtils.isEmpty(shareInfo.iconUrl)) {
                shareDialog.setShowTieba(true);
                shareDialog.setShowEquipShare(true);
            }
            if (!TextUtils.isEmpty(shareInfo.typesJson)) {
                // The stripped string is written back into shareInfo, so the hasGameChannel check
                // below also sees it without spaces.
                shareInfo.typesJson =  shareInfo.typesJson.replaceAll(" ", "");
                SparseArray<List<String>> sparseArray = new SparseArray<>();
                try {
                    JSONArray jSONArray = new JSONArray(shareInfo.typesJson);
                    // Array index i becomes channel group key i+1, and empty elements leave a gap.
                    // For example, ["wx, qq","","game"] is stripped to ["wx,qq","","game"], which
                    // gives {1:[wx,qq], 3:[game]}.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String optString = jSONArray.getString(i);
                        if (!TextUtils.isEmpty(optString)) {
                            ArrayList arrayList = new ArrayList(Arrays.asList(optString.split(",")));
                            sparseArray.put(i + 1, arrayList);
                        }
                    }
                } catch (JSONException e) {
                    MainThreadErrorCatcher.reportException(e);
                }
                // Custom channels are set only when at least one group was parsed; otherwise the
                // dialog keeps its default channels.
                if (sparseArray.size() > 0) {
                    shareDialog.setCustomChannels(sparseArray);
                }
            }
        }
        // This runs on every call, not only the first. The game extras go into this call's
        // content, and only when gameInfo is set and a "game" channel is listed.
        if (!TextUtils.isEmpty(shareInfo.gameInfo) && hasGameChannel(shareInfo.typesJson)) {
            shareContent.getExtras().putInt("share_to_game_type", 1);
            shareContent.getExtras().putString("share_to_game_info", shareInfo.gameInfo);
        }
        // Replaced on each call, so onShareResult gets the current shareInfo.
        shareDialog.setShareListener((shareProvider, z) -> onShareResult(shareInfo, shareProvider, z));
        return shareDialog;
    }

    /**
     * Returns true only when some comma-split element equals exactly "game". For example,
     * ["wx,game"] gives true and ["games"] gives false. Empty input or malformed JSON gives false.
     */
    private static boolean hasGameChannel(String typesJson) {
        if (TextUtils.isEmpty(typesJson)) {
            return false;
        }
        try {
            JSONArray jSONArray = new JSONArray(typesJson.replaceAll(" ", ""));
            for (int i = 0; i < jSONArray.length(); i++) {
                if (Arrays.asList(jSONArray.getString(i).split(",")).contains("game")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Configures the bottom dialog as non-cancelable without a QR code, then picks one of three
     * sources. A posterUrl is downloaded first and the dialog is shown only once the bitmap
     * arrives. An iconUrl uses a web poster. Otherwise only the text is shared, with a null
     * bitmap.
     */
    private void setupShareDialog(final ShareInfo shareInfo, final ShareContent shareContent, final BottomShareDialog shareDialog) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class, ShareContent.class, BottomShareDialog.class };
            Object[] objArray = new Object[] { shareInfo, shareContent, shareDialog };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25597)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25597);
                return;
            }
        }
        ThunderUtil.canTrace(25597);
        // The "clothes" share type is always set, whatever the shareInfo holds.
        shareDialog.putExtra("share_type", "clothes");
        if (!TextUtils.isEmpty(shareInfo.shareSource)) {
            shareDialog.setTrackSource(shareInfo.shareSource);
        }
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setCancelable(false);
        shareDialog.setEnableQrCode(false);
        shareDialog.setShareContent(shareContent);
        shareDialog.setShareType2(2);
        shareDialog.setResultListener((i, shareProvider) -> notifyShareStatus(i, shareProvider));
        if (!TextUtils.isEmpty(shareInfo.posterUrl)) {
            final ProgressDialog loadingDialog = createLoadingDialog();
            loadingDialog.show();
            // The bottom dialog is shown only from onReady, so a failed download never shows it.
            ImageLoader.getInstance().downloadBitmap(shareInfo.posterUrl, new ImageLoader.BitmapCallback() {
                public static Thunder thunder;

                @Override
                public void onFailure(Object obj) {
                    if (thunder != null) {
                        Class[] clsArray = new Class[] { Object.class };
                        Object[] objArray = new Object[] { obj };
                        if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25318)) {
                            ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25318);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25318);
                    loadingDialog.dismiss();
                    // On failure the user gets a "share failed" toast and the poster dialog stays
                    // hidden.
                    ToastUtils.showToastText(CbgApp.getContext(), "分享失败");
                }

                @Override
                public void onReady(Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] clsArray = new Class[] { Bitmap.class };
                        Object[] objArray = new Object[] { bitmap };
                        if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25317)) {
                            ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25317);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25317);
                    // When the activity is finishing or destroyed, the dialog is not shown.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        loadingDialog.dismiss();
                        shareDialog.setShareSource(new ImageShareContent(bitmap, shareInfo.subtitle, shareInfo.extraText));
                        shareDialog.show();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(shareInfo.iconUrl)) {
            // This changes the same shareContent object that was passed in, then sets it again so
            // the dialog holds the icon-poster title and summary.
            shareContent.contentType = 4;
            shareContent.setTitle("邀请下载藏宝阁");
            shareContent.setSummary("扫码查看");
            shareDialog.setShareContent(shareContent);
            shareDialog.setShareSource(new WebPosterProvider(shareInfo.iconUrl));
            shareDialog.show();
        } else {
            shareDialog.setShareSource(new ImageShareContent(null, shareInfo.subtitle, shareInfo.extraText));
            shareDialog.show();
        }
    }

    /**
     * The two provider checks are independent. A poster provider reshares through ShareUtil using
     * the cached dialog field. A Tieba target saves a long screenshot built from iconUrl.
     */
    private void onShareResult(ShareInfo shareInfo, ShareProvider shareProvider, boolean z) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class, ShareProvider.class, Boolean.TYPE };
            Object[] objArray = new Object[] { shareInfo, shareProvider, Boolean.valueOf(z) };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25596)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25596);
                return;
            }
        }
        ThunderUtil.canTrace(25596);
        if (shareProvider instanceof PosterShareProvider) {
            shareToPlatform(shareDialog, shareInfo);
        }
        if (shareProvider instanceof TiebaShareTarget) {
            ShareUtil.INSTANCE.saveLongScreenshot(activity, buildShareModel(null, shareInfo), new WebPosterProvider(shareInfo.iconUrl), false);
        }
    }

    /**
     * Sends nothing unless setJsCallback supplied a callback. The payload sent is
     * {"action":"goto_my_share","callback":name,"result":{"status":status,"view_loc":key}}. view_loc is
     * left out when the provider maps to no ScanAction. JSON errors are reported, not thrown.
     */
    private void notifyShareStatus(int status, ShareProvider shareProvider) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { Integer.TYPE, ShareProvider.class };
            Object[] objArray = new Object[] { Integer.valueOf(status), shareProvider };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25592)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25592);
                return;
            }
        }
        ThunderUtil.canTrace(25592);
        try {
            if (jsCallback != null) {
                JSONObject message = new JSONObject();
                message.put("action", "goto_my_share");
                message.put("callback", jsCallbackName);
                JSONObject result = new JSONObject();
                result.put("status", status);
                // Providers that fromShareChannel does not map give null here, and view_loc is
                // then left out.
                if (ScanAction.fromShareChannel(shareProvider) != null) {
                    result.put("view_loc", ScanAction.fromShareChannel(shareProvider).getRawKey());
                }
                message.put("result", result);
                jsCallback.onCallback(jsCallbackName, message);
            }
        } catch (Exception e) {
            // The catch is on Exception, so failures thrown by onCallback itself are also reported
            // here instead of reaching the dialog.
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * The outfit title is fixed and only the link comes from shareInfo. The tag depends on
     * ChannelConfig.isTypeFive, while buildShareModel chooses its tag through isXyq.
     */
    public ShareContent buildDefaultShareModel(ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class };
            Object[] objArray = new Object[] { shareInfo };
            Thunder thunder2 = thunder;
            if (ThunderUtil.canDrop(objArray, clsArray, this, thunder2, false, 25587)) {
                return (ShareContent) ThunderUtil.drop(objArray, clsArray, this, thunder2, false, 25587);
            }
        }
        ThunderUtil.canTrace(25587);

        ShareContent shareContent = new ShareContent("");
        shareContent.contentType = 6;
        shareContent.title = "我搭配了一套精美的锦衣！你也来试试吧~";
        shareContent.tag = ChannelConfig.getInstance().isTypeFive() ? "#梦幻藏宝阁#" : "#藏宝阁#";
        shareContent.targetUrl = shareInfo.linkUrl;
        return shareContent;
    }

    /**
     * The thumbnail is resolved before the title is checked. An empty title shows a "share failed"
     * toast and returns null, and callers must treat that null as "stop".
     */
    public ShareContent buildShareModel(Bitmap bitmap, ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Bitmap.class, ShareInfo.class};
            Object[] objArray = new Object[]{bitmap, shareInfo};
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25588)) {
                return (ShareContent) ThunderUtil.drop(objArray, clsArray, (Object) this, thunder, false, 25588);
            }
        }
        ThunderUtil.canTrace(25588);
        if (bitmap == null) {
            try {
                // The icon is picked by product. If decoding throws, it falls back to
                // app_icon_share.
                bitmap = BitmapFactory.decodeResource(activity.getResources(), ProductContext.getDefaultFactory().isXyq() ? R.drawable.app_icon_share : R.drawable.app_icon_share_cbg);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon_share);
            }
        }
        ShareContent shareContent = new ShareContent("");
        shareContent.contentType = 1;
        if (TextUtils.isEmpty(shareInfo.title)) {
            ToastUtils.showToastText(activity, "分享失败");
            return null;
        }
        shareContent.title = shareInfo.title;
        try {
            shareContent.tag = ProductContext.getDefaultFactory().isXyq() ? "#梦幻藏宝阁#" : "#藏宝阁#";
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        shareContent.setThumbnail(bitmap);
        // fallbackImageUrl is used whenever imageUrl is null or empty.
        if (TextUtils.isEmpty(shareInfo.imageUrl)) {
            shareContent.imageUrl = shareInfo.fallbackImageUrl;
        } else {
            shareContent.imageUrl = shareInfo.imageUrl;
        }
        shareContent.summary = shareInfo.description;
        shareContent.targetUrl = shareInfo.linkUrl;
        // The text always mirrors the description, so both are null when description is null.
        shareContent.text = shareContent.summary;
        ShareIdManager.appendFromShareId(shareContent);
        // The description is overwritten only by a non-empty shareSubtitle; otherwise it keeps
        // whatever value the ShareIdManager step left.
        if (!TextUtils.isEmpty(shareInfo.shareSubtitle)) {
            shareContent.description = shareInfo.shareSubtitle;
        }
        if (!TextUtils.isEmpty(shareInfo.tagValue)) {
            shareContent.getExtras().putString("tag_key", shareInfo.tagValue);
        }
        return shareContent;
    }

    /**
     * A null shareInfo is ignored. shareType 1 goes to the poster path and the bitmap is
     * discarded. Otherwise the content is rebuilt on each call, applied to the cached dialog
     * together with a fresh result listener, and the dialog is shown.
     */
    public void showShareDialog(Bitmap bitmap, ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Bitmap.class, ShareInfo.class};
            Object[] objArray = new Object[]{bitmap, shareInfo};
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25591)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25591);
                return;
            }
        }
        ThunderUtil.canTrace(25591);
        if (shareInfo == null) {
            return;
        }
        if (shareInfo.shareType == 1) {
            shareAsPoster(shareInfo);
            return;
        }
        ShareContent buildShareModel = buildShareModel(bitmap, shareInfo);
        // A null model means buildShareModel has already shown the failure toast.
        if (buildShareModel == null) {
            return;
        }
        CustomShareDialogNew customShareDialog = getOrCreateShareDialog(shareInfo, buildShareModel);
        customShareDialog.setShareContent(buildShareModel);
        if (!TextUtils.isEmpty(shareInfo.shareSource)) {
            customShareDialog.setTrackSource(shareInfo.shareSource);
        }
        customShareDialog.setResultListener((i, shareProvider) -> notifyShareStatus(i, shareProvider));
        customShareDialog.show();
        // From here on, the activity-result listener handles the server and role results.
        dialogShown = true;
    }

    public void shareAsPoster(ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{ShareInfo.class};
            Object[] objArray = new Object[]{shareInfo};
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25589)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25589);
                return;
            }
        }
        ThunderUtil.canTrace(25589);
        showPosterDialog(shareInfo);
    }

    /**
     * Package-level accessor that lets ShareImageCallback and ShareImageRunnable reach the private
     * activity.
     */
    static Activity getActivity(H5ShareHelper helper) {
        return helper.activity;
    }

    /**
     * Plain data that the caller fills in. shareWithTracking may fill a null title from the page
     * title, and getOrCreateShareDialog rewrites typesJson without spaces.
     */
    public static class ShareInfo {
        public String title;
        public String description;

        public String shareSubtitle;
        public String tagValue;


        /**
         * When set, shareWithTracking downloads this image to use as the dialog thumbnail.
         */
        public String imageUrl;
        // shareType 为 1 时以海报形式分享
        public int shareType;
        // 分享海报图片
        public String posterUrl;
        public String extraText;
        /**
         * A non-empty value enables the Tieba and equip entries and selects the web-poster source.
         */
        public String iconUrl;

        public String fallbackImageUrl;

        public String subtitle;

        public String linkUrl;
        public String shareSource;
        // JSON 数组，每一项是逗号分隔的分享渠道
        public String typesJson;

        public String pageType;
        // 分享窗口是否含有头条
        public boolean flagOption;
        // 分享到游戏的游戏信息
        public String gameInfo;
        public String shareKey;
    }


    /**
     * Without a web view, no activity-result listener is registered, so the server and role
     * selection results are never handled here.
     */
    public H5ShareHelper(Activity activity, BaseWebView webView) {
        this.activity = activity;
        if (webView != null) {
            webView.getWebHookDispatcher().addListener(new DefaultWebHandler() {

                public static Thunder thunder;

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (thunder != null) {
                        Class[] clsArray = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class};
                        Object[] objArray = new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
                        if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25722)) {
                            return (Boolean) ThunderUtil.drop(objArray, clsArray, (Object) this, thunder, false, 25722);
                        }
                    }
                    ThunderUtil.canTrace(25722);
                    // Results that arrive before a CustomShareDialogNew has been shown go to the
                    // default handling.
                    if (!dialogShown) {
                        return super.onActivityResult(requestCode, resultCode, data);
                    }
                    if (requestCode == REQ_SELECT_SERVER && resultCode == Activity.RESULT_OK) {
                        try {
                            Intent intent = new Intent(activity, ChoseRoleActivity.class);
                            // Only the first selected server is passed on. An empty list falls
                            // through to the checks below without starting role selection.
                            List<Server> servers = JsonBundleUtils.parseList(data.getStringExtra("selected_servers"), Server[].class);
                            if (!CollectionUtils.isEmpty(servers)) {
                                if (shareDialog != null && shareDialog.getShareContent2() != null)
                                    shareDialog.getShareContent2().getExtras().putBoolean("has_chosen_server", true);
                                Server server = servers.get(0);
                                intent.putExtra("product", ProductContext.getDefaultFactory().getProductKey());
                                intent.putExtra("server_info", GsonHolder.getGson().toJson(server));
                                activity.startActivityForResult(intent, REQ_SELECT_ROLE);
                                return true;
                            }
                        } catch (Exception e) {
                            // Any exception here, including one from a null data intent, is
                            // reported as a fixed IllegalArgumentException, and the result then
                            // falls through to the default handler.
                            dranera.MainThreadErrorCatcher.reportException(new IllegalArgumentException("h5分享到游戏选区服失败"));
                        }
                    }
                    if (requestCode == REQ_SELECT_ROLE && data != null && resultCode == Activity.RESULT_OK) {
                        String role = data.getStringExtra("role");
                        if (!TextUtils.isEmpty(role)) {
                            // Without a cached dialog or product factory, the role is not saved
                            // and the result is left to the default handler.
                            if (shareDialog == null || ProductContext.getDefaultFactory() == null) {
                                return super.onActivityResult(requestCode, resultCode, data);
                            }
                            // The role is stored under the current display name, and the pending
                            // share on the cached dialog is then cancelled.
                            ProductContext.getDefaultFactory().getServerInfoStore().saveShareRoleInfo(LoginInformation.getCurrentDisplayName(), role);
                            shareDialog.cancelPendingShare();
                            return true;
                        }
                    }
                    return super.onActivityResult(requestCode, resultCode, data);
                }
            });
        }
    }

    /**
     * Passing a null callback turns off status reporting in notifyShareStatus.
     */
    public void setJsCallback(UrlActionRouter.JsCallback callback, String callbackName) {
        this.jsCallback = callback;
        this.jsCallbackName = callbackName;
    }

    /**
     * Same as shareWithTracking with click tracking turned on.
     */
    public void share(final ShareInfo shareInfo) {
        if (thunder != null) {
            Class[] clsArray = new Class[] { ShareInfo.class };
            Object[] objArray = new Object[] { shareInfo };
            if (ThunderUtil.canDrop(objArray, clsArray, (Object) this, thunder, false, 25584)) {
                ThunderUtil.dropVoid(objArray, clsArray, (Object) this, thunder, false, 25584);
                return;
            }
        }
        ThunderUtil.canTrace(25584);
        shareWithTracking(shareInfo, true);
    }

    /**
     * z controls only the click event. A null shareInfo skips the tracking and the title fill.
     * The loading dialog shown below is dismissed on every path: no image, download
     * failure, download ready, or exception.
     */
    public void shareWithTracking(final ShareInfo shareInfo, boolean z) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{ShareInfo.class, Boolean.TYPE};
            Object[] objArr = new Object[]{shareInfo, Boolean.valueOf(z)};
            if (ThunderUtil.canDrop(objArr, clsArr, (Object) this, thunder, false, 25585)) {
                ThunderUtil.dropVoid(objArr, clsArr, (Object) this, thunder, false, 25585);
                return;
            }
        }
        ThunderUtil.canTrace(25585);
        // Clears the server-chosen flag left on the cached dialog's content by an earlier share.
        if (!(this.shareDialog == null || this.shareDialog.getShareContent2() == null)) {
            this.shareDialog.getShareContent2().getExtras().putBoolean("has_chosen_server", false);
        }
        if (this.activity != null && shareInfo != null) {
            // Uses the activity title, or the title text of a CustomWebActivity, as the page
            // title.
            String valueOf = this.activity.getTitle().toString();
            if (this.activity instanceof CustomWebActivity) {
                valueOf = ((CustomWebActivity) this.activity).getTitleText().toString();
            }
            if (z) {
                // The click text is shareKey when set, else shareSource and page title joined by
                // "|". For example, source "web" on page "Shop" gives "web|Shop".
                EventTracker.getInstance().track(ClickEvent.SHARE_CLICK.clone().setText(shareInfo.shareKey == null ? shareInfo.shareSource + "|" + valueOf : shareInfo.shareKey).putString("share_from", String.valueOf(0)).putString("share_type", String.valueOf(0)).putString("share_source", shareInfo.shareSource));
            }
            // Only a null title is filled. An empty title is kept and later makes buildShareModel
            // show the failure toast.
            if (shareInfo.title == null) {
                shareInfo.title = valueOf;
            }
        }
        ProgressDialog createLoadingDialog = createLoadingDialog();
        createLoadingDialog.show();
        try {
            // A null shareInfo also reaches showShareDialog, which simply returns.
            if (shareInfo == null || TextUtils.isEmpty(shareInfo.imageUrl)) {
                createLoadingDialog.dismiss();
                showShareDialog(null, shareInfo);
                return;
            }

            // From here the callback owns the loading dialog and must dismiss it.
            ImageLoader.getInstance().downloadBitmap(shareInfo.imageUrl, new ShareImageCallback (this, shareInfo, createLoadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            createLoadingDialog.dismiss();
            showShareDialog(null, shareInfo);
        }
    }
}
