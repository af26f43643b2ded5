/*
 * Base for share dialogs: it receives share outcomes from ShareManager, turns each one into a
 * result code for a ResultListener and a toast, and closes itself 400 ms later through a delayed
 * runnable that also tells the plain Listener. The ShareInfo instance holds the current share's
 * content, type and source, which the callbacks and subclasses read. buildShareUrl merges extra
 * query parameters into a URL and folds the share tag and source share id into the view-location
 * parameter. Methods that open with a thunder check skip their own body when ThunderUtil.canDrop
 * accepts the call.
 */
package com.netease.cbg.dialog;

import tracking.ClickEvent;

import android.app.Activity;
import android.text.TextUtils;

import app.callback2.Listener;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.unishare.TiebaShareTarget;
import com.netease.cbg.unishare.GameShareProvider;
import com.netease.cbg.unishare.LongScreenShareProvider;
import com.netease.cbg.unishare.PosterShareProvider;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbg.web.WebLifecycleHook;
import com.netease.cbgbase.common.BaseDialog;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.GodlikeProvider;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.ps.unisharer.ShareCallback;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareManager;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.WeixinBaseProvider;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.HashMap;
import java.util.Map;

/**
 * onShareResult and onFinished implement the two listener interfaces; the ShareManager
 * registration is added in onAttachedToWindow and removed in onDetachedFromWindow.
 */
public abstract class BaseShareDialog extends BaseDialog implements ShareManager.ShareListener, ShareCallback {
    /**
     * When null, every thunder check below is skipped and each method runs its normal body.
     */
    public static Thunder thunder;
    /**
     * Built lazily on the first scheduleDismiss and then reused, so the same instance can be
     * removed from the decor view both when rescheduling and in dismiss.
     */
    private Runnable dismissRunnable;
    /**
     * Kept for the WebLifecycleHook callbacks and for looking up the auto-copy toast string.
     */
    private Activity activity;

    public BaseShareDialog(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Rewrites the view-location value in place in two steps. First it appends the share content's
     * tag payload when the extras hold a non-empty tag, then it stores fromShareId inside it. Each
     * step parses the current value into a cloned ScanAction and writes back its raw key, so the
     * second step builds on the first. Without a viewLoc key nothing changes.
     */
    private void addScanParams(Map<String, String> params) {
        if (thunder != null) {
            Class[] types = {Map.class};
            // A true canDrop hands the arguments to dropVoid and returns before params are
            // touched; the same pattern opens the other methods.
            if (ThunderUtil.canDrop(new Object[]{params}, types, this, thunder, false, 11935)) {
                ThunderUtil.dropVoid(new Object[]{params}, types, this, thunder, false, 11935);
                return;
            }
        }
        ThunderUtil.canTrace(11935);
        // 补充分享标签和来源分享 id
        if (params.containsKey(ScanAction.viewLoc)
                && !TextUtils.isEmpty(this.shareInfo.provider.getExtras().getString(ScanAction.tagKey))) {
            ScanAction scanAction = new ScanAction(params.get(ScanAction.viewLoc)).clone();
            scanAction.appendTagPayload(this.shareInfo.provider.getExtras().getString(ScanAction.tagKey));
            params.put(ScanAction.viewLoc, scanAction.getRawKey());
        }
        if (params.containsKey(ScanAction.viewLoc) && params.containsKey(ScanAction.fromShareId)) {
            ScanAction scanAction = new ScanAction(params.get(ScanAction.viewLoc)).clone();
            scanAction.putParam(ScanAction.fromShareId, params.get(ScanAction.fromShareId));
            params.put(ScanAction.viewLoc, scanAction.getRawKey());
        }
    }

    /**
     * Maps the provider's raw result to a listener code and a toast text. A result of 0 gives code
     * 2, with a copy, save-to-gallery or generic success text depending on the provider type. A
     * result of 1 gives 3 with a cancel text. Results 2 and 4 give 3 with a failure text, using a
     * save-specific text for SaveToGallerySharer. Any other value gives 3 with the generic failure
     * text.
     */
    @Override
    public void onShareResult(ShareProvider provider, int result) {
        if (thunder != null) {
            Class[] types = {ShareProvider.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{provider, new Integer(result)}, types, this, thunder, false, 11926)) {
                ThunderUtil.dropVoid(new Object[]{provider, new Integer(result)}, types, this, thunder, false, 11926);
                return;
            }
        }
        ThunderUtil.canTrace(11926);
        String toastMsg;
        int rstResult;
        // The web hook and prepareAction see every result before it is mapped, so subclasses can
        // react to the share channel here.
        WebLifecycleHook.INSTANCE.onShareResult(activity, provider, result);
        prepareAction(ScanAction.fromShareChannel(provider));
        switch (result) {
            case 0:
                if (provider instanceof CopyUrlProvider) {
                    toastMsg = "复制成功";
                } else if (provider instanceof SaveToGallerySharer) {
                    toastMsg = "成功保存到相册";
                } else {
                    toastMsg = "分享成功";
                }
                rstResult = 2;
                break;
            case 1:
                toastMsg = "分享已取消";
                rstResult = 3;
                break;
            case 2:
            case 4:
                rstResult = 3;
                toastMsg = "分享失败";
                if (provider instanceof SaveToGallerySharer) {
                    toastMsg = "保存失败";
                }
                break;
            default:
                rstResult = 3;
                toastMsg = "分享失败";
        }
        // The listener runs before the close is scheduled, so the dialog is still showing when it
        // is called.
        if (this.resultListener != null) {
            this.resultListener.onResult(rstResult, provider);
        }
        scheduleDismiss();
        // No toast appears for WeixinBaseProvider results or for a disabled provider.
        if (!(provider instanceof WeixinBaseProvider)
                && provider.isEnabled() && !TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showToastText(getContext(), toastMsg);
        }
    }

    /**
     * On success this reports code 1 after the web hook, then shows the sharing toast unless the
     * provider is one of the excluded types. For WeixinBaseProvider it instead copies the
     * description to the clipboard when a description exists and the product's auto-copy-desc
     * config is enabled. GodlikeProvider is handled in the block below for both outcomes.
     */
    @Override
    public void onFinished(ShareProvider provider, boolean success) {
        if (thunder != null) {
            Class[] types = {ShareProvider.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{provider, new Boolean(success)}, types, this, thunder, false, 11927)) {
                ThunderUtil.dropVoid(new Object[]{provider, new Boolean(success)}, types, this, thunder, false, 11927);
                return;
            }
        }
        ThunderUtil.canTrace(11927);
        if (success) {
            {
                WebLifecycleHook.INSTANCE.onShareFinished(activity, provider);
                if (this.resultListener != null) {
                    this.resultListener.onResult(1, provider);
                }
            }

            // Set when copyAndOpen has shown its own message, so the generic sharing toast is not
            // shown as well.
            boolean isAutoDescCopied = false;
            if (!(provider instanceof CopyUrlProvider)
                    && !(provider instanceof GodlikeProvider)  // 单独处理神武分享
                    && !(provider instanceof TiebaShareTarget)
                    && !(provider instanceof PosterShareProvider)
                    && !(provider instanceof LongScreenShareProvider)
                    && !(provider instanceof SaveToGallerySharer)
                    && !(provider instanceof GameShareProvider)) {

                if (provider instanceof WeixinBaseProvider) {
                    ProductContext c = ProductContext.getDefaultFactory();
                    if (shareInfo.provider != null && !TextUtils.isEmpty(shareInfo.provider.description)
                            && c != null
                            && c.getProductConfig().shareConfig.getAutoCopyDesc().isEnabled()) {
                        EquipUtil.copyAndOpen(getContext(), shareInfo.provider.description,
                                activity.getString(R.string.toast_auto_desc_has_copy_to_clip));
                        isAutoDescCopied = true;
                    }
                }

                if (!isAutoDescCopied && provider.isEnabled()) {
                    showSharingToast();
                }
            }
        }

        // On failure this is the only path in onFinished that closes the dialog; there the install
        // dialog is offered for the provider's channel.
        if (provider instanceof GodlikeProvider) {
            if (success) {
                showSharingToast();
            } else {
                ClickEvent event = ClickEvent.SHARE_GODLIKE.clone();
                String channel = provider.createActionFor(shareInfo.provider, null).getChannel();
                ShareUtil.INSTANCE.showInstallGodLikeDialog(getContext(), event, channel);
                scheduleDismiss();
            }
        }
    }

    /**
     * Stores into the private extras map; a repeated key overwrites the earlier value.
     */
    public void putExtra(String key, String value) {
        if (thunder != null) {
            Class[] types = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, types, this, thunder, false, 11929)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, types, this, thunder, false, 11929);
                return;
            }
        }
        ThunderUtil.canTrace(11929);
        extras.put(key, value);
    }

    /**
     * Cancels any pending delayed close first, so dismissing directly does not leave the runnable
     * to run dismissAndNotify later.
     */
    @Override
    public void dismiss() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11931)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11931);
            return;
        }
        ThunderUtil.canTrace(11931);
        if (getWindow() != null) {
            if (dismissRunnable != null) {
                getWindow().getDecorView().removeCallbacks(dismissRunnable);
            }
        }
        super.dismiss();
    }

    /**
     * Merges newParams over the URL's existing query, with new values winning on duplicate keys.
     * It then drops the old query string, applies addScanParams and appends the merged map again.
     * An exception anywhere, for example from a null newParams, yields null rather than a partial
     * URL.
     */
    public String buildShareUrl(String url, Map<String, String> newParams) {
        if (thunder != null) {
            Class[] types = {String.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{url, newParams}, types, this, thunder, false, 11936)) {
                return (String) ThunderUtil.drop(new Object[]{url, newParams}, types, this, thunder, false, 11936);
            }
        }
        ThunderUtil.canTrace(11936);
        String newUrl;
        try {
            Map<String, String> oldParams = UrlUtils.parseQuery(url);
            if (oldParams == null) {
                oldParams = new HashMap<>();
            }
            for (Map.Entry<String, String> newEntry : newParams.entrySet()) {
                oldParams.put(newEntry.getKey(), newEntry.getValue());
            }
            // Everything from the first '?' on is cut off, because the merged map already carries
            // those parameters.
            newUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            addScanParams(oldParams);
            newUrl = UrlUtils.appendParams(newUrl, oldParams);
        } catch (Exception e) {
            newUrl = null;
        }
        return newUrl;
    }

    /**
     * Posts dismissAndNotify on the decor view 400 ms later. Removing the runnable first means
     * repeated calls restart the delay instead of queueing several closes. Without a window
     * nothing is scheduled and the dialog stays open.
     */
    protected void scheduleDismiss() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11930)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11930);
            return;
        }
        ThunderUtil.canTrace(11930);
        if (getWindow() != null) {
            if (dismissRunnable == null) {
                dismissRunnable = () -> dismissAndNotify();
            }
            getWindow().getDecorView().removeCallbacks(dismissRunnable);
            getWindow().getDecorView().postDelayed(dismissRunnable, 400);
        }
    }

    /**
     * The Listener is told even when the dialog had already stopped showing.
     */
    private void dismissAndNotify() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11937)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11937);
            return;
        }
        ThunderUtil.canTrace(11937);
        if (this.isShowing()) {
            this.dismiss();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setShareType(int type) {
        if (thunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(type)}, types, this, thunder, false, 11932)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(type)}, types, this, thunder, false, 11932);
                return;
            }
        }
        ThunderUtil.canTrace(11932);
        shareInfo.setType(type);
    }

    public void setContent(String content) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{content}, types, this, thunder, false, 11934)) {
                ThunderUtil.dropVoid(new Object[]{content}, types, this, thunder, false, 11934);
                return;
            }
        }
        ThunderUtil.canTrace(11934);
        shareInfo.setContent(content);
    }

    public void setSecondaryType(int secondaryType) {
        if (thunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(secondaryType)}, types, this, thunder, false, 11933)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(secondaryType)}, types, this, thunder, false, 11933);
                return;
            }
        }
        ThunderUtil.canTrace(11933);
        shareInfo.setSecondaryType(secondaryType);
    }

    public void showSharingToast() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11928)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11928);
            return;
        }
        ThunderUtil.canTrace(11928);
        ToastUtils.showToastText(getContext(), "分享中");
    }

    /**
     * Each attach adds this dialog as a ShareManager listener, and the matching detach removes it.
     */
    @Override
    public void onAttachedToWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11924)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11924);
            return;
        }
        ThunderUtil.canTrace(11924);
        super.onAttachedToWindow();
        ShareManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11925)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11925);
            return;
        }
        ThunderUtil.canTrace(11925);
        super.onDetachedFromWindow();
        ShareManager.getInstance().removeListener(this);
    }

    /**
     * Hook for subclasses; the base returns the action unchanged.
     */
    protected ScanAction prepareAction(ScanAction action) {
        return action;
    }

    /**
     * Receives 1 from onFinished on success, and 2 or 3 from onShareResult.
     */
    public interface ResultListener {
        void onResult(int rstCode, ShareProvider provider);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** Names the page the share started from; it is tracked as share_source. */
    public void setTrackSource(String source) {
        shareInfo.shareSource = source;
    }

    protected ResultListener resultListener;

    protected Listener listener;

    private Map<String, String> extras = new HashMap<>();

    /**
     * Created with the dialog and not replaced here. addScanParams reads its provider's extras
     * whenever the parameters hold a view location, so the provider should be set through
     * setProvider by then.
     */
    protected ShareInfo shareInfo = new ShareInfo();

    /**
     * Inner class holding the current share's data; shareSource has no setter of its own and is
     * written through setTrackSource.
     */
    public class ShareInfo {
        public String content;
        private String shareSource;
        private ShareContent provider;
        private int type;
        private int secondaryType;

        public ShareContent getProvider() {
            return provider;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getSecondaryType() {
            return secondaryType;
        }

        public String getShareSource() {
            return shareSource;
        }

        public void setProvider(ShareContent provider) {
            this.provider = provider;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSecondaryType(int secondaryType) {
            this.secondaryType = secondaryType;
        }
    }

}
