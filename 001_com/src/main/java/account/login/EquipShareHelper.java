/*
 * Builds the share sheet for one equipment listing and reacts to the target the user picks.
 * share() shows a progress dialog and downloads the listing icon, then on the main thread passes
 * the bitmap (or null on failure) to prepareShareContent. That method fills a cached ShareContent,
 * builds the tracked link, and calls setupShareTargets to attach a resolver to the grid view. The
 * grid reports each choice back through onFinished, which logs the click and opens the poster or
 * screenshot flows. setGridChooser must be called before share(), because both preparation steps
 * write to that view.
 */
package account.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.unishare.TiebaShareTarget;
import com.netease.cbg.unishare.EquipPosterProvider;
import com.netease.cbg.unishare.EquipShareProvider;
import com.netease.cbg.unishare.PosterShareProvider;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbg.util.MoneyFormatter2;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.GodlikeProvider;
import com.netease.ps.unisharer.QqFriendSharer;
import com.netease.ps.unisharer.QzoneSharer;
import com.netease.ps.unisharer.ShareCallback;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareGridChooserView;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.ShareResolver;
import com.netease.ps.unisharer.WeiboProvider;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.netease.ps.unisharer.WeixinTimelineProvider;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.event.BaseLogEvent;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipShareHelper implements ShareCallback {
    /**
     * Static hook checked at the top of every method: when it is non-null and ThunderUtil.canDrop
     * accepts the call, ThunderUtil handles the call and the method body is skipped.
     */
    public static Thunder thunder;
    private CbgBaseActivity activity;
    private JSONObject equipInfo;
    private String price;
    private String shareUrl;
    private ShareGridChooserView gridChooser;
    /**
     * Restored onto shareContent before each share result is handled, because the poster and
     * TiebaShareTarget branches overwrite the content type with 4.
     */
    private int shareType = 1;
    /**
     * Created on the first setupShareTargets call and reused afterwards, so the targets are
     * registered only once per helper.
     */
    private ShareResolver shareDispatcher;
    /**
     * Built on the first prepareShareContent call. Later calls keep its title, text and tag, but
     * refresh the link, the thumbnail and the equip extra.
     */
    private ShareContent shareContent;
    private ProductContext dataManager;

    /**
     * price feeds the generated title through MoneyFormatter2. shareUrl becomes the share text and
     * description, not the link, which buildShareUrl derives from equipInfo.
     */
    public EquipShareHelper(CbgBaseActivity activity, @NonNull ProductContext dataManager, JSONObject equipInfo, String price, String shareUrl) {
        this.activity = activity;
        this.equipInfo = equipInfo;
        this.price = price;
        this.shareUrl = shareUrl;
        this.dataManager = dataManager;
    }

    /**
     * Picks the link source by product: in fantasy mode ShareUtil builds a default URL from
     * equipInfo, otherwise the listing's equip_detail_url is used (optString gives an empty string
     * when it is absent). Either way, the current page's tracing info is added to the result.
     */
    private String buildShareUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25288)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25288);
            }
        }
        ThunderUtil.canTrace(25288);
        final String source;
        if (isFantasyMode()) {
            source = ShareUtil.INSTANCE.buildDefaultShareUrl(null, ProductContext.getDefaultFactory(), equipInfo);
        } else {
            source = equipInfo.optString("equip_detail_url");
        }
        return UserPageTracingInfo.Companion.generateCurrentPageInfoToCertainUrl(activity, source);
    }

    private void prepareShareContent(Bitmap icon) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bitmap.class};
            if (ThunderUtil.canDrop(new Object[]{icon}, argTypes, this, thunder, false, 25286)) {
                ThunderUtil.dropVoid(new Object[]{icon}, argTypes, this, thunder, false, 25286);
                return;
            }
        }
        ThunderUtil.canTrace(25286);
        // A failed download or a missing icon arrives here as null, so the bundled app icon is
        // decoded and used as the thumbnail instead.
        if (icon == null) {
            icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon);
        }
        if (shareContent == null) {
            String title;
            shareContent = new ShareContent("");
            shareContent.contentType = shareType;
            title = equipInfo.optString("share_title");
            String desc = shareUrl;
            // With no share_title, the title joins the name, subtitle, currency-prefixed price and
            // summary with "|". Fantasy mode uses the full name and desc_sumup; other products use
            // the formatted name and the short summary.
            if (TextUtils.isEmpty(title)) {
                StringBuilder mTitleBuilder = new StringBuilder();
                try {
                    mTitleBuilder.append(isFantasyMode() ? equipInfo.getString("equip_name") : equipInfo.getString("format_equip_name"));
                    mTitleBuilder.append("|");
                    mTitleBuilder.append(equipInfo.getString("subtitle"));
                    mTitleBuilder.append("|");
                    mTitleBuilder.append("\u00A5" + MoneyFormatter2.formatPrice(price));
                    mTitleBuilder.append("|");
                    mTitleBuilder.append(isFantasyMode() ? equipInfo.getString("desc_sumup") : equipInfo.getString("desc_sumup_short"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                title = mTitleBuilder.toString();
            }
            // An empty shareUrl falls back to the shared default description.
            if (TextUtils.isEmpty(desc)) {
                desc = com.netease.cbg.util.EquipShareHelper.INSTANCE.getDefaultShareDesc();
            }
            shareContent.title = title;
            shareContent.text = desc;
            shareContent.description = desc;
            shareContent.imageUrl = equipInfo.optString("icon");
            // The tag text differs only in the product label chosen by isFantasyMode.
            shareContent.tag = String.format("#%s#我发现了个不错的宝贝！快来看看吧~",
                    isFantasyMode() ? "梦幻藏宝阁" : "藏宝阁");
        }
        // Rebuilt on every call, even when shareContent is cached, with the view_loc=link_onsale
        // query appended to the tracked URL.
        String shareUrl = UrlUtils.appendQuery(buildShareUrl(), "view_loc=link_onsale");
        shareContent.targetUrl = shareUrl;
        shareContent.setThumbnail(icon);
        try {
            // A parse failure is reported but does not stop the sheet; the content then simply
            // lacks the equip extra.
            shareContent.getExtras().putParcelable("equip", Equip.parse(equipInfo));
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        // Content is set on the grid before setupShareTargets attaches the resolver.
        gridChooser.setShareContent(shareContent);
        setupShareTargets();
    }

    private boolean isFantasyMode() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25287)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25287);
            }
        }
        ThunderUtil.canTrace(25287);
        // Fantasy mode means the default product factory reports isXyq. It switches the URL
        // source, the title fields and the tag label.
        return ProductContext.getDefaultFactory().isXyq();
    }

    private void setupShareTargets() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25290)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25290);
                return;
            }
        }
        ThunderUtil.canTrace(25290);
        // Targets are offered in the order of the addInternalSharer calls. The WeiboProvider is
        // skipped when the channel is exactly type three, and ShareUtil may register further
        // providers after the fixed ones.
        if (shareDispatcher == null) {
            shareDispatcher = new ShareResolver(activity.getApplication());
            shareDispatcher.addInternalSharer(new WeixinFriendProvider(activity.getApplication()));
            shareDispatcher.addInternalSharer(new WeixinTimelineProvider(activity.getApplication()));
            shareDispatcher.addInternalSharer(new QqFriendSharer(activity));
            shareDispatcher.addInternalSharer(new QzoneSharer(activity));
            if (!ChannelConfig.getInstance().isTypeThreeExact()) {
                shareDispatcher.addInternalSharer(new WeiboProvider(activity));
            }
            shareDispatcher.addInternalSharer(new TiebaShareTarget(activity));
            shareDispatcher.addInternalSharer(new PosterShareProvider(activity));
            shareDispatcher.addInternalSharer(new CopyUrlProvider(activity.getApplication()));

            ShareUtil.INSTANCE.registerShareProviders(activity, shareDispatcher);

            // storage types 3 and 4 cannot be shared into the game
            boolean productOperatable = ((equipInfo.optInt("storage_type") == 3) || (equipInfo.optInt("storage_type") == 4)) ? false : true;
            int kindid = equipInfo.optInt("kindid");

            // The game-friend target needs all three conditions: a storage type other than 3 or 4,
            // product support for sharing to game friends, and timeline support for this kindid (0
            // when absent).
            if (productOperatable && dataManager.getProductConfig().supportShareToGameFriend && dataManager.getProductConfig().isShareTimelineSupported(kindid)) {
                shareDispatcher.addInternalSharer(new EquipShareProvider(activity, activity.requireProduct(), "onsale_share_to_game_pyq"));
            }
            // Only the targets added above are offered, including the game target.
            shareDispatcher.setShowOnlyInternal(true);
            // Registered once along with the resolver, so every share result comes back to
            // onFinished.
            gridChooser.setOnShareTargetSelectedListener(this);
        }
        // Runs on every call, so a reused helper binds the same resolver to the grid again.
        gridChooser.setResolver(shareDispatcher);
    }

    @Override
    public void onFinished(final ShareProvider provider, final boolean success) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ShareProvider.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{provider, success}, argTypes, this, thunder, false, 25291)) {
                ThunderUtil.dropVoid(new Object[]{provider, success}, argTypes, this, thunder, false, 25291);
                return;
            }
        }
        ThunderUtil.canTrace(25291);
        BaseLogEvent event = ScanAction.fromShareChannel(provider);
        if (event != null) {
            EventTracker.getInstance().trackPopupEvent(
                    ClickEvent.SHARE_CLICK.clone().putString("share_from", String.valueOf(2)).putString("share_type", String.valueOf(3)).putString("share_source", "onsale"),
                    event.getName());
        }
        if (shareContent == null) {
            return;
        }
        // Clears the type 4 left on the content by an earlier poster or TiebaShareTarget result.
        shareContent.contentType = shareType;
        // A failed GodlikeProvider share prompts the install dialog.
        if (provider instanceof GodlikeProvider && !success) {
            ShareUtil.INSTANCE.showInstallGodLikeDialog(activity, null, null);
        }
        // Poster and TiebaShareTarget both render equipInfo through EquipPosterProvider as content
        // type 4: the poster branch shows it in a dialog, and the TiebaShareTarget branch saves a
        // long screenshot.
        if (provider instanceof PosterShareProvider) {
            shareContent.contentType = 4;
            ShareUtil.INSTANCE.showShareContentDialog(activity, shareContent, new EquipPosterProvider(equipInfo), true);
        }
        if (provider instanceof TiebaShareTarget) {
            shareContent.contentType = 4;
            ShareUtil.INSTANCE.saveLongScreenshot(activity, shareContent, new EquipPosterProvider(equipInfo), true);
        }
    }

    public void share() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25289)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25289);
                return;
            }
        }
        ThunderUtil.canTrace(25289);
        // A null equipInfo throws at once, before any dialog is shown.
        if (equipInfo == null) {
            throw new RuntimeException("equip data not null");
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        try {
            // Both download callbacks post back to the main handler, so dismissing the dialog and
            // filling the grid run on the main thread whichever thread reports the result.
            ImageLoader.getInstance().downloadBitmap(equipInfo.getString("icon"), new ImageLoader.SimpleBitmapCallback() {
                public static Thunder thunder;

                @Override
                public void onFailure(Object errMsg) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Object.class};
                        if (ThunderUtil.canDrop(new Object[]{errMsg}, argTypes, this, thunder, false, 25385)) {
                            ThunderUtil.dropVoid(new Object[]{errMsg}, argTypes, this, thunder, false, 25385);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25385);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25316)) {
                                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25316);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(25316);
                            // Any exception from dismiss is ignored, so the share content is still
                            // prepared.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ignore) {
                            }
                            // Passing null makes prepareShareContent fall back to the app icon.
                            prepareShareContent(null);
                        }
                    });
                }

                @Override
                public void onReady(final Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{bitmap}, argTypes, this, thunder, false, 25384)) {
                            ThunderUtil.dropVoid(new Object[]{bitmap}, argTypes, this, thunder, false, 25384);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25384);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25324)) {
                                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25324);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(25324);
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ignore) {
                            }
                            prepareShareContent(bitmap);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Reached when equipInfo lacks "icon" (getString throws) or the download call itself
            // throws. The sheet is then prepared straight away with the fallback icon.
            e.printStackTrace();
            progressDialog.dismiss();
            prepareShareContent(null);
        }
    }

    /**
     * Must be set before share(), because prepareShareContent and setupShareTargets both use this
     * view.
     */
    public void setGridChooser(ShareGridChooserView gridChooser) {
        this.gridChooser = gridChooser;
    }
}
