/*
 * A bottom share sheet that fills the screen, shows a grid of share targets, optionally renders a
 * QR code of the share URL, and can host custom content supplied by a ClothShareContent. Callers
 * construct it directly or through show(), then call setShareSource, setShareContent and
 * setShareType2, which builds the sharer list and sizes the grid. The dialog lifecycle then
 * renders the QR code in onCreate and the custom content in onStart. Picking a target reaches
 * onFinished, which logs analytics, adds view_loc to the URL, redraws the QR code and captures the
 * content as an image through shareScreenshot. Each method first checks the static thunder through
 * ThunderUtil and may return early.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.event.BaseLogEvent;
import tracking.ClickEvent;

import com.google.zxing.WriterException;
import com.netease.cbg.R;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.dialog.BaseShareDialog;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.LoadingHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.unishare.ClothShareContent;
import com.netease.cbg.unishare.EquipPosterProvider;
import com.netease.cbg.unishare.LongScreenshotSharer;
import com.netease.cbg.util.QrCodeGenerator;
import com.netease.cbg.util.ScreenShotUtilKt;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbg.util.StoragePermissionHelper;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.PermissionHelper;
import com.netease.cbgbase.utils.PrivacyEventLogger;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.ps.unisharer.QqFriendSharer;
import com.netease.ps.unisharer.QzoneSharer;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareGridChooserView;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.ShareResolver;
import com.netease.ps.unisharer.WeiboProvider;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.netease.ps.unisharer.WeixinTimelineProvider;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.utils.ScreenShotHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享窗口底部版
 */
public class BottomShareDialog extends BaseShareDialog {
    /**
     * When this is non-null, each method asks ThunderUtil.canDrop first and, on true, hands the
     * call to drop or dropVoid and skips its own body. Each nested callback class below declares
     * its own separate field of the same name.
     */
    public static Thunder thunder;
    private ShareGridChooserView shareGrid;
    private ShareResolver shareRouter;
    /**
     * Starts true. setShareContent ANDs it with the global shareConfig switch, so that switch can
     * only turn it off. onCreate reads it to decide whether the QR area is shown.
     */
    private boolean enableQrCode = true;
    /**
     * Looked up lazily in onStart. On later starts it is already set, and its old children are
     * removed so layouts do not pile up.
     */
    private ViewGroup contentContainer;
    /**
     * Package-visible. It decides whether Qzone is offered, how shareScreenshot captures, the
     * analytics location prefix, the view_loc rewrite in prepareAction, and whether onStart runs
     * its loading flow.
     */
    ClothShareContent shareSource;
    private Activity activity;

    /**
     * The layout is inflated and wired in the constructor, so findViewById works before the dialog
     * is shown. The activity is kept for the sharers, the permission handler and the toasts.
     */
    public BottomShareDialog(Activity context) {
        super(context);

        activity = context;
        setContentView(R.layout.dialog_bottom_share);
        initViews();
    }

    /**
     * 自定义分享,指定关键事件回调
     *
     * @param shareSource 自定义分享回调
     */
    public void setShareSource(ClothShareContent shareSource) {
        this.shareSource = shareSource;
    }

    private void setupShareRouter() {
        if (thunder != null) {
            // On the early return no resolver is built, so shareRouter keeps its earlier value,
            // possibly null.
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22579)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22579);
                return;
            }
        }
        ThunderUtil.canTrace(22579);
        // Each call creates a new resolver instead of adding to the old one, so calling
        // setShareType2 twice does not register duplicate sharers.
        shareRouter = new ShareResolver(activity.getApplication());

        // 检查是否有保存图片权限
        SaveToGallerySharer.PermissionHandler handler = new StoragePermissionCallback();
        // The handler lets the gallery sharer check for storage permission and request it through
        // StoragePermissionCallback.
        shareRouter.addInternalSharer(new SaveToGallerySharer(activity, handler));

        shareRouter.addInternalSharer(new WeixinFriendProvider(activity.getApplication()));
        shareRouter.addInternalSharer(new WeixinTimelineProvider(activity.getApplication()));
        // shareInfo is inherited from the base class. The QQ friend target is added only when it
        // is non-null.
        if (shareInfo != null) {
            shareRouter.addInternalSharer(new QqFriendSharer(activity));
        }
        ShareUtil.INSTANCE.registerShareProviders(activity, shareRouter);
        // The instanceof check returns false for null, so Qzone is offered whenever no
        // long-screenshot source has been set. For that reason setShareSource must be called
        // before setShareType2.
        if (!(shareSource instanceof LongScreenshotSharer)) {
            //长截屏不放出qq空间分享
            shareRouter.addInternalSharer(new QzoneSharer(activity));
        }
        // Weibo is left out only when the channel config reports isTypeThreeExact.
        if (!ChannelConfig.getInstance().isTypeThreeExact()) {
            shareRouter.addInternalSharer(new WeiboProvider(activity));
        }
        shareRouter.setShowOnlyInternal(true);

        // The grid receives its resolver only after every sharer is registered, and
        // updateShareGridWidth reads the grid adapter's count afterwards.
        shareGrid.setOnShareTargetSelectedListener(this);
        shareGrid.setResolver(shareRouter);
    }

    /**
     * 是否生成二维码，最终还受GlobalManualCenterConfig中shareConfig的二维码开关控制
     */
    public void setEnableQrCode(boolean enableQrCode) {
        this.enableQrCode = enableQrCode;
    }

    /**
     * The bitmap is requested 10dp larger than the image view in each direction. For example, a
     * 100x100px view where dip2px turns 10dp into 30px asks for 130x130px. The view must already
     * be laid out, so onCreate posts this call. It reads the provider's targetUrl, so
     * setShareContent must have run first. On WriterException the whole QR area is hidden rather
     * than left blank.
     */
    private void renderQrCode(ImageView ivQrcode, View qrcodeContainer) {
        if (thunder != null) {
            Class[] argTypes = {ImageView.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{ivQrcode, qrcodeContainer}, argTypes, this, thunder, false, 22586)) {
                ThunderUtil.dropVoid(new Object[]{ivQrcode, qrcodeContainer}, argTypes, this, thunder, false, 22586);
                return;
            }
        }
        ThunderUtil.canTrace(22586);
        try {
            Bitmap createQrCode = QrCodeGenerator.INSTANCE.createQrCode(getContext(), shareInfo.getProvider().targetUrl, ivQrcode.getWidth() + DisplayUtil.dip2px(getContext(), 10.0F), ivQrcode.getHeight() + DisplayUtil.dip2px(getContext(), 10.0F));
            ivQrcode.setImageBitmap(createQrCode);
        } catch (WriterException e) {
            qrcodeContainer.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Runs from the constructor. The long-screenshot layout gets 10dp corners here and again in
     * onStart, and onFinished flattens them to 0 before capturing.
     */
    private void initViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22574)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22574);
                return;
            }
        }
        ThunderUtil.canTrace(22574);
        shareGrid = findViewById(R.id.share);
        RoundLinearLayout roundLinearLayout = findViewById(R.id.iv_long_screen_layout);
        roundLinearLayout.setCornerRadius(DisplayUtil.dip2px(getContext(), 10.0F));
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(BottomShareDialog.this::onCancelClick);
    }

    /**
     * Wired in onCreate to the outermost dialog_content_view, so a tap on the surrounding area
     * dismisses the dialog.
     */
    private void onContentClick(View v) {
        if (thunder != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22585)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22585);
                return;
            }
        }
        ThunderUtil.canTrace(22585);

        dismiss();
    }

    private void onCancelClick(View v) {
        if (thunder != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22584)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22584);
                return;
            }
        }
        ThunderUtil.canTrace(22584);

        dismiss();
    }

    /**
     * Giving a view a click listener makes it clickable. Taps on these panels are therefore
     * consumed here and never reach an enclosing view whose listener would dismiss the dialog.
     */
    private static void onShareContainerClick(View v) {//防误触
    }

    private static void onSimpleShareClick(View v) { //防误触
    }

    /**
     * 截屏并保存
     *
     * @param view 分享内容
     */
    public void shareScreenshot(ShareProvider shareProvider, View view) {
        // Either path ends by storing the saved file's path on the share provider. A successful
        // save through the gallery sharer also logs a "photos" privacy event. On failure, a
        // gallery save shows the same message on both paths, while the other targets get a
        // path-specific message.
        if (thunder != null) {
            Class[] argTypes = {ShareProvider.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{shareProvider, view}, argTypes, this, thunder, false, 22576)) {
                ThunderUtil.dropVoid(new Object[]{shareProvider, view}, argTypes, this, thunder, false, 22576);
                return;
            }
        }
        ThunderUtil.canTrace(22576);
        // A long-screenshot source saves the image itself from the given view, rather than going
        // through the single bitmap capture in the else branch.
        if (shareSource instanceof LongScreenshotSharer) {
            ((LongScreenshotSharer) shareSource).saveLongScreenshot(activity, view, new ScreenShotHelper.ScreenShotCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess(String filePath, Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] argTypes = {String.class, Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{filePath, bitmap}, argTypes, this, thunder, false, 22451)) {
                            ThunderUtil.dropVoid(new Object[]{filePath, bitmap}, argTypes, this, thunder, false, 22451);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22451);
                    // 保存到相册/分享
                    BottomShareDialog.this.shareInfo.getProvider().setImageLocalPath(BottomShareDialog.this.getContext(), filePath);
                    if (shareProvider instanceof SaveToGallerySharer) {
                        PrivacyEventLogger.logEvent("photos", null);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFail() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22452)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22452);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22452);
                    if (shareProvider instanceof SaveToGallerySharer) {
                        ToastUtils.showToastText(activity, "保存到相册失败");
                    } else {
                        ToastUtils.showToastText(activity, "分享长图失败");
                    }
                }
            });
        } else {
            // 保存到相册/分享
            Bitmap bitmap = shareSource != null ? shareSource.createBitmap() : null;
            if (bitmap == null) {
                if (view instanceof BaseWebView) {
                    bitmap = ScreenShotHelper.captureWebView(view);
                } else {
                    bitmap = ScreenShotHelper.captureView(null, view);
                }
            }
            ScreenShotUtilKt.saveScreenShot(activity, bitmap, new ScreenShotHelper.ScreenShotCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess(String filePath, Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] argTypes = {String.class, Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{filePath, bitmap}, argTypes, this, thunder, false, 22413)) {
                            ThunderUtil.dropVoid(new Object[]{filePath, bitmap}, argTypes, this, thunder, false, 22413);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22413);
                    BottomShareDialog.this.shareInfo.getProvider().setImageLocalPath(BottomShareDialog.this.getContext(), filePath);
                    if (shareProvider instanceof SaveToGallerySharer) {
                        PrivacyEventLogger.logEvent("photos", null);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFail() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22414)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22414);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22414);
                    if (shareProvider instanceof SaveToGallerySharer) {
                        ToastUtils.showToastText(activity, "保存到相册失败");
                    } else {
                        ToastUtils.showToastText(activity, "分享失败");
                    }
                }
            });
        }
    }

    /**
     * Must run after construction and before the posted QR render and any share. Example:
     * enableQrCode is true and the global switch is off, so it becomes false and an empty
     * targetUrl no longer throws. In non-release builds, an empty URL with the QR code still
     * enabled throws IllegalArgumentException.
     */
    public void setShareContent(ShareContent shareContent) {
        if (thunder != null) {
            Class[] argTypes = {ShareContent.class};
            if (ThunderUtil.canDrop(new Object[]{shareContent}, argTypes, this, thunder, false, 22581)) {
                ThunderUtil.dropVoid(new Object[]{shareContent}, argTypes, this, thunder, false, 22581);
                return;
            }
        }
        ThunderUtil.canTrace(22581);
        enableQrCode &= GlobalManualCenterConfig.getInstance().shareConfig.getEnableShareQrcode().isTrue();
        if (enableQrCode && !BuildType.isRelease() && TextUtils.isEmpty(shareContent.targetUrl)) {
            throw new IllegalArgumentException("分享url不能为空，用于生成二维码或者调用setEnableQrCode()方法屏蔽生成二维码");
        }

        // The caller's object is changed in place, so any caption text it carried is cleared
        // before it is stored.
        shareContent.text = "";
        // The same object goes to the inherited shareInfo and to the grid, so later changes to
        // targetUrl or the image apply to both.
        super.shareInfo.setProvider(shareContent);
        shareGrid.setShareContent(shareContent);
    }

    /**
     * 设置分享类型
     *
     * @param shareType 分享类型
     */
    public BottomShareDialog setShareType2(int shareType) {
        if (thunder != null) {
            Object[] args = {new Integer(shareType)};
            Class[] argTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 22577)) {
                // Returns whatever drop yields, cast to this dialog type, instead of running the
                // body.
                return (BottomShareDialog) ThunderUtil.drop(args, argTypes, this, thunder, false, 22577);
            }
        }
        ThunderUtil.canTrace(22577);
        // Type 1 sets the provider's contentType to 1, but only if setShareContent already ran,
        // and sets secondary type 0. Type 2 sets secondary type 1. Any other value changes
        // neither, yet the router is still rebuilt and the grid resized.
        switch (shareType) {
            case 1:
                if (shareInfo.getProvider() != null) {
                    this.shareInfo.getProvider().contentType = 1;
                }
                setSecondaryType(0);
                break;
            case 2:
                setSecondaryType(1);
                break;
        }
        // The router has to exist before the width update, because the width depends on the
        // adapter's target count.
        setupShareRouter();
        updateShareGridWidth();
        return this;
    }

    private void updateShareGridWidth() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22580)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22580);
                return;
            }
        }
        ThunderUtil.canTrace(22580);

        // Each column is the screen width divided by 5.5, truncated, so a screen holds five and a
        // half columns. Example: on a 1080px screen a column is 196px, and 5 targets give 980px.
        // With a count of 0 the width is 0.
        int count = shareGrid.getAdapter().getCount();
        int padding = (int) (ScreenUtils.getScreenWidth(getContext()) / 5.5);//0.5个icon的宽度削出来左右padding
        ViewGroup.LayoutParams layoutParams = shareGrid.getLayoutParams();
        layoutParams.width = padding * count;
        shareGrid.setLayoutParams(layoutParams);
        shareGrid.setNumColumns(count);
        shareGrid.requestLayout();
        shareGrid.invalidate();
    }

    /**
     * 创建分享窗口并回调
     */
    public static void show(final Activity activity, DialogCallback callback) {
        // Static, so the thunder check passes null as the instance and true as the flag. The
        // dialog is created and handed to the non-null callback but not shown, which leaves
        // configuration and show() to the caller.
        if (thunder != null) {
            Class[] argTypes = {Activity.class, DialogCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, callback}, argTypes, null, thunder, true, 22583)) {
                ThunderUtil.dropVoid(new Object[]{activity, callback}, argTypes, null, thunder, true, 22583);
                return;
            }
        }
        ThunderUtil.canTrace(22583);
        BottomShareDialog dialog = new BottomShareDialog(activity);
        callback.onDialogCreated(dialog);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{paramBundle}, argTypes, this, thunder, false, 22572)) {
                ThunderUtil.dropVoid(new Object[]{paramBundle}, argTypes, this, thunder, false, 22572);
                return;
            }
        }
        ThunderUtil.canTrace(22572);
        // Setting width and height to -1, the value of MATCH_PARENT, after super.onCreate makes
        // the dialog window fill the screen.
        super.onCreate(paramBundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        getWindow().setAttributes(attributes);
        final ImageView qrcodeImageView = findViewById(R.id.share_qrcode);
        final View qrcodeContainer = findViewById(R.id.qrcode_area);
        // enableQrCode is read only here, so setEnableQrCode and setShareContent must come before
        // show() first triggers onCreate.
        if (enableQrCode) {
            qrcodeContainer.setVisibility(View.VISIBLE);
            // post defers the render until after layout, when getWidth and getHeight return real
            // sizes instead of 0.
            qrcodeImageView.post(new Runnable() { //宽度的取值需要view加载完后才能取
                @Override
                public void run() {
                    renderQrCode(qrcodeImageView, qrcodeContainer);
                }
            });
        } else {
            qrcodeContainer.setVisibility(View.GONE);
        }
        View shareContainer = findViewById(R.id.share_container);
        shareContainer.setOnClickListener(BottomShareDialog::onShareContainerClick);
        View simpleShareContainer = findViewById(R.id.simple_share_layout);
        simpleShareContainer.setOnClickListener(BottomShareDialog::onSimpleShareClick);
        View dialogContainer = findViewById(R.id.dialog_content_view);
        dialogContainer.setOnClickListener(BottomShareDialog.this::onContentClick);
    }

    @Override
    protected void onStart() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22573)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22573);
                return;
            }
        }
        ThunderUtil.canTrace(22573);
        super.onStart();
        // Without a share source the fixed layout is shown as it is. With one, the share row stays
        // INVISIBLE, which keeps its space, while a loading view runs until checkReady reports.
        // True then reveals the row, and false shows a toast and dismisses the dialog.
        if (shareSource != null) {
            RoundLinearLayout roundLinearLayout = findViewById(R.id.iv_long_screen_layout);
            // A new LoadingHelper is built on each start around the same loading_container view.
            LoadingHelper loadingHelper = new LoadingHelper(findViewById(R.id.loading_container));
            roundLinearLayout.setCornerRadius(DisplayUtil.dip2px(getContext(), 10.0F));
            if (contentContainer != null) {
                contentContainer.removeAllViews();
            } else {
                contentContainer = findViewById(R.id.share_content);
            }
            final ViewGroup shareContainer = findViewById(R.id.share_container);
            shareContainer.setVisibility(View.INVISIBLE);
            shareSource.adjustContainerWidth(shareContainer);
            loadingHelper.mView.setVisibility(View.VISIBLE);
            loadingHelper.showLoading("加载中...");
            ResultCallback2<Boolean> callback = new ResultCallback2<Boolean>() {
                public static Thunder thunder;

                @Override
                public void onResult(Boolean isReady) {
                    if (thunder != null) {
                        Class[] argTypes = {Boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{isReady}, argTypes, this, thunder, false, 22453)) {
                            ThunderUtil.dropVoid(new Object[]{isReady}, argTypes, this, thunder, false, 22453);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22453);

                    loadingHelper.mView.setVisibility(View.GONE);
                    if (isReady) {
                        shareContainer.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showToastText(BottomShareDialog.this.getContext(), "生成失败，请稍后重试");
                        BottomShareDialog.this.dismiss();
                    }
                }
            };
            // checkReady is called before the layout is created, and its callback may run at any
            // later time.
            shareSource.checkReady(callback);
            View view = shareSource.createLayout(contentContainer);
            // Adding a view that already has a parent throws IllegalStateException, so
            // createLayout's view is added only when it is still detached.
            if (view.getParent() == null) {
                contentContainer.addView(view);
            }
        }
    }

    @Override
    public void onFinished(ShareProvider shareProvider, boolean result) {
        if (thunder != null) {
            Class[] argTypes = {ShareProvider.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{shareProvider, new Boolean(result)}, argTypes, this, thunder, false, 22575)) {
                ThunderUtil.dropVoid(new Object[]{shareProvider, new Boolean(result)}, argTypes, this, thunder, false, 22575);
                return;
            }
        }
        ThunderUtil.canTrace(22575);
        // Steps run in a fixed order: base handling, the screenshot flag event, analytics, the URL
        // update and QR redraw, then the capture. If the QR code sits inside the captured layout,
        // this order makes it show the updated link.
        super.onFinished(shareProvider, result);
        final boolean isSaveToGallerySharer = shareProvider instanceof SaveToGallerySharer;
        if (isSaveToGallerySharer) {
            // Sends true when the chosen target is the gallery sharer, and false for every other
            // target.
            BikeHelper.INSTANCE.sendEvent("KEY_SCREENSHOT_BY_MYSELF", Boolean.TRUE);
        } else {
            BikeHelper.INSTANCE.sendEvent("KEY_SCREENSHOT_BY_MYSELF", Boolean.FALSE);
        }
        // prepareAction returns null when fromShareChannel does, and that skips both the analytics
        // block and the URL update below.
        ScanAction scanAction = prepareAction(ScanAction.fromShareChannel(shareProvider));
        if (scanAction != null) {    // 发送统计
            String location = scanAction.getLocation();
            if (shareSource != null && !TextUtils.isEmpty(shareSource.getIdentifier())) {
                // The source identifier is prefixed. For example, identifier "cloth" and location
                // "wx" give "cloth_wx".
                location = String.format("%s_%s", shareSource.getIdentifier(), scanAction.getLocation());
            }
            BaseLogEvent log = ClickEvent.SHARE_CLICK.clone()
                    .putString("share_from", String.valueOf(shareInfo.getSecondaryType()))
                    .putString("share_type", String.valueOf(shareInfo.getType()))
                    .putString("share_source", shareInfo.getShareSource());

            // game_ordersn is added only when the provider's extras carry an "equip" parcelable
            // with a non-empty game_ordersn.
            if (shareInfo.getProvider() != null && shareInfo.getProvider().getExtras() != null) {
                Equip equip = shareInfo.getProvider().getExtras().getParcelable("equip");
                if (equip != null && !TextUtils.isEmpty(equip.game_ordersn)) {
                    log.putString("game_ordersn", equip.game_ordersn);
                }
            }
            EventTracker.getInstance().trackPopupEvent(log, location);
        }

        // 生成二维码
        if (!TextUtils.isEmpty(shareInfo.getProvider().targetUrl) && scanAction != null && !TextUtils.isEmpty(scanAction.getViewLoc())) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("view_loc", scanAction.getViewLoc());
            // 更新链接
            String actionUrl = buildShareUrl(shareInfo.getProvider().targetUrl, extraParams);
            // An empty result from buildShareUrl leaves the previous targetUrl in place.
            if (!TextUtils.isEmpty(actionUrl)) {
                shareInfo.getProvider().targetUrl = actionUrl;
            }
            LogHelper.debug("share", "mUrl=" + shareInfo.getProvider().targetUrl);
            // Gallery saves skip the redraw. Here the image view's exact size is used, without the
            // 10dp padding that renderQrCode adds.
            if (!isSaveToGallerySharer && enableQrCode) {
                try {
                    ImageView imageView = findViewById(R.id.share_qrcode);
                    Bitmap createQrCode = QrCodeGenerator.INSTANCE.createQrCode(getContext(),
                            shareInfo.getProvider().targetUrl,
                            imageView.getWidth(),
                            imageView.getHeight());
                    imageView.setImageBitmap(createQrCode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }


        if (getWindow() != null) {
            RoundLinearLayout roundLinearLayout = getWindow().getDecorView().findViewById(R.id.iv_long_screen_layout);
            // Corners are set to 0 before the capture, so the saved image has square corners. They
            // stay square until onStart sets 10dp again.
            roundLinearLayout.setCornerRadius(DisplayUtil.dip2px(getContext(), 0.0F));
            if (shareSource != null) {
                // Only a share source can pick the view to capture inside the rounded layout, so
                // without one nothing is captured.
                View screenshotView = shareSource.findClothLayout(roundLinearLayout);
                shareScreenshot(shareProvider, screenshotView);
            }
        }
    }

    @Override
    public void dismiss() {
        // The provider's image bitmap is recycled and its field nulled before the base dismiss. A
        // recycled bitmap cannot be drawn, so nulling it stops later code from using it.
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22582)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22582);
                return;
            }
        }
        ThunderUtil.canTrace(22582);
        // 销毁Bitmap
        if (shareInfo.getProvider() != null && shareInfo.getProvider().image != null && !shareInfo.getProvider().image.isRecycled()) {
            shareInfo.getProvider().image.recycle();
            shareInfo.getProvider().image = null;
        }
        super.dismiss();
    }

    /**
     * 构造一个分享的location类型
     */
    @Override
    protected ScanAction prepareAction(ScanAction scanAction) {
        // The path stays empty unless view_loc is non-null and the source is an
        // EquipPosterProvider or a LongScreenshotSharer. String.replace swaps every "link", for
        // example "a_link" becomes "a_poster" or "a_picture". The result is always a new
        // ScanAction that keeps the original location.
        String path = "";
        if (thunder != null) {
            Class[] argTypes = {ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{scanAction}, argTypes, this, thunder, false, 22578)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{scanAction}, argTypes, this, thunder, false, 22578);
            }
        }
        ThunderUtil.canTrace(22578);
        if (scanAction == null) {
            return null;
        }
        if (scanAction.getViewLoc() != null) {
            if (shareSource instanceof EquipPosterProvider) {
                path = scanAction.getViewLoc().replace("link", "poster");
            } else if (shareSource instanceof LongScreenshotSharer) {
                path = scanAction.getViewLoc().replace("link", "picture");
            }
        }
        return new ScanAction(path, scanAction.getLocation());
    }

    /**
     * The callback receives the dialog after construction, before it is shown.
     */
    public interface DialogCallback {

        /**
         * 创建分享窗口回调
         */
        void onDialogCreated(@NonNull BottomShareDialog dialog);
    }

    /**
     * Static, so it holds no reference to the dialog. It lets the gallery sharer check storage
     * permission and ask for it.
     */
    public static class StoragePermissionCallback implements SaveToGallerySharer.PermissionHandler {
        public static Thunder thunder;

        @Override
        public boolean hasPermission(Activity activity) {
            if (thunder != null) {
                Class[] argTypes = {Activity.class};
                if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 22458)) {
                    // The drop result is cast to Boolean and unboxed, so a null result would throw
                    // NullPointerException.
                    return (Boolean) ThunderUtil.drop(new Object[]{activity}, argTypes, this, thunder, false, 22458);
                }
            }
            ThunderUtil.canTrace(22458);
            return PermissionHelper.hasStoragePermissions(activity);
        }

        @Override
        public void requestPermission(Activity activity) {
            if (thunder != null) {
                Class[] argTypes = {Activity.class};
                if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 22459)) {
                    ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 22459);
                    return;
                }
            }
            ThunderUtil.canTrace(22459);
            // The refusal message is passed along with a callback that does nothing and returns
            // null.
            StoragePermissionHelper.INSTANCE.checkStoragePermission(activity, "拒绝读写存储权限，无法保存图片", () -> null);
        }
    }
}
