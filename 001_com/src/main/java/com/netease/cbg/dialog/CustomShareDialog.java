/*
 * Bottom-sheet dialog that lets the user share either a link or a long screenshot through a grid
 * of share channels, and reports each choice and result to the tracker. A caller builds it, hands
 * it a ShareContent, picks a mode with setShareMode, and feeds screenshot progress through
 * setScreenShotLoadingState. The mode picks one of two lazily built ShareResolver lists for the
 * grid and resizes the grid to fit. Picking a channel reaches onShareTargetSelected, which tracks
 * the click and tags the link URL with a view_loc parameter; the outcome comes back through onResp
 * while the dialog is attached, shows a toast, logs cancel or failure, and closes the dialog after
 * a short delay. When the static thunder field is set and ThunderUtil.canDrop allows it, every
 * guarded method hands its call to ThunderUtil, returns ThunderUtil's result and skips its own
 * body.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.GodlikeFriendProvider;
import com.netease.ps.unisharer.GodLikeTimeLineProvider;
import com.netease.ps.unisharer.QQFriendProvider;
import com.netease.ps.unisharer.QZoneProvider;
import com.netease.ps.unisharer.SaveToGalleryProvider;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareGridChooserView;
import com.netease.ps.unisharer.ShareHelper;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.ShareResolver;
import com.netease.ps.unisharer.UniSharerActionProvider;
import com.netease.ps.unisharer.WeiboProvider;
import com.netease.ps.unisharer.WeixinBaseProvider;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.netease.ps.unisharer.WeixinTimelineProvider;
import com.netease.ps.unisharer.YixinFriendProvider;
import com.netease.ps.unisharer.YixinTimelineProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享弹窗，支持链接分享与长截图分享
 */
public class CustomShareDialog extends BottomDialog implements ShareHelper.OnShareListener, UniSharerActionProvider.OnShareTargetSelectedListener {

    /**
     * Share modes passed to setShareMode; each one selects a resolver, highlights one of the two
     * option layouts and sets shareContent.contentType (1 for web, 6 for screenshot).
     */
    public static final int SHARE_MODE_WEB = 1;
    public static final int SHARE_MODE_SCREEN_SHOT = 2;


    /**
     * Values for shareFrom, sent as the share_from parameter of the click event in
     * onShareTargetSelected.
     */
    public static final int SHARE_FROM_MENU_BTN = 0;
    public static final int SHARE_FROM_SCREEN_POP = 1;

    /**
     * Values for shareType, sent as share_type. setShareMode overwrites it with LINK or SCREEN, so
     * a setShareType call only sticks if it is made after the last setShareMode.
     */
    public static final int SHARE_TYPE_LINK = 0;
    public static final int SHARE_TYPE_SCREEN = 1;
    public static final int SHARE_TYPE_DEFAULT = 2;

    /**
     * Values meant for setShareSource, which are sent unchanged as share_source in the click
     * event.
     */
    public static final String SHARE_SOURCE_EQUIP = "equip";
    public static final String SHARE_SOURCE_HEADLINE = "headline";
    public static final String SHARE_SOURCE_TOPIC = "topic";

    /**
     * States accepted by setScreenShotLoadingState; any other value leaves the long-screenshot
     * option untouched.
     */
    public static final int LOADING = 1;
    public static final int LOAD_SUCCESS = 2;
    public static final int LOAD_FAIL = 3;
    public static final int LOAD_DEFAULT = 4;

    /**
     * Static, so it is shared by every instance. While it is null, every method runs its own body.
     */
    public static Thunder thunder;

    private Activity activity;

    /**
     * Each is built at most once, by initLinkResolver and initScreenResolver, and is swapped into
     * shareGrid when the mode changes.
     */
    private ShareResolver linkResolver;
    private ShareResolver screenResolver;

    private ShareGridChooserView shareGrid;

    private View layoutShareLink;
    private View layoutShareLongScreen;

    private View layoutTop;
    private ImageView ivOptionShareLink;
    private ImageView ivOptionShareLongScreen;
    private ImageView ivLongScreen;
    private ImageView ivTopShadow;

    private TextView tvShareLongScreen;
    private TextView tvCancel;
    private ProgressBar pbLoading;

    private OnDialogHandlerListener handlerListener;

    /**
     * The option click handlers compare against this value, so tapping the option that is already
     * selected does nothing. The grid item handler also uses it to decide whether to close the
     * dialog.
     */
    private int shareMode;
    /**
     * Extra key/value pairs added to every share_result event by traceShareResult; a later put
     * with the same key replaces the earlier value.
     */
    private Map<String, String> logParams = new HashMap<>();

    private int shareFrom = SHARE_FROM_MENU_BTN;
    private int shareType;
    private String logText;
    private String shareSource;

    /**
     * Shared with shareGrid. setShareMode, setScreenShotPath, setShareWebLink and
     * onShareTargetSelected change its fields in place, so setShareContent must be called before
     * them for their changes to apply.
     */
    private ShareContent shareContent;

    public CustomShareDialog(Activity activity) {
        super(activity);
        logText = "";
        this.activity = activity;
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.dialog_bottom_share);
        initViews();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2098)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2098);
            return;
        }

        shareGrid = findViewById(R.id.share);
        // Grid item taps close the dialog only in screenshot mode. In web mode the dialog stays
        // open until onResp reports a result and closes it.
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 2093)) {
                    ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 2093);
                    return;
                }
                if (shareMode == SHARE_MODE_SCREEN_SHOT) {
                    dismissWithCancel();
                }
            }
        });

        layoutShareLink = findViewById(R.id.layout_share_link);
        layoutShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2094)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2094);
                    return;
                }
                // Acts only when the mode actually changes. It restyles through setShareMode, then
                // passes the new mode value (1) to the listener, which receives it as its
                // shareType argument.
                if (shareMode != SHARE_MODE_WEB) {
                    setShareMode(CustomShareDialog.SHARE_MODE_WEB);
                    if (handlerListener != null) {
                        handlerListener.onClickShareType(SHARE_MODE_WEB);
                    }
                }
            }
        });

        layoutShareLongScreen = findViewById(R.id.layout_share_long_screen);
        // setScreenShotLoadingState disables this layout in every state except LOAD_SUCCESS, and a
        // disabled View delivers no clicks, so this handler runs only after the screenshot has
        // loaded.
        layoutShareLongScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2095)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2095);
                    return;
                }
                if (shareMode != SHARE_MODE_SCREEN_SHOT) {
                    setShareMode(CustomShareDialog.SHARE_MODE_SCREEN_SHOT);
                    if (handlerListener != null) {
                        handlerListener.onClickShareType(SHARE_MODE_SCREEN_SHOT);
                    }
                }
            }
        });

        layoutTop = findViewById(R.id.layout_top);

        ivOptionShareLink = findViewById(R.id.iv_option_share_link);
        ivOptionShareLongScreen = findViewById(R.id.iv_option_share_long_screen);

        ivLongScreen = findViewById(R.id.iv_long_screen);
        ivTopShadow = findViewById(R.id.iv_top_shadow);

        tvShareLongScreen = findViewById(R.id.tv_share_long_screen);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2096)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2096);
                    return;
                }
                // Goes through the same delayed path as the other closes, so the listener's
                // onCancle runs about 200 ms after the tap.
                dismissWithCancel();
            }
        });

        pbLoading = findViewById(R.id.pb_loading);
    }

    public CustomShareDialog setShareMode(int shareMode) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(shareMode)}, new Class[]{Integer.TYPE}, this, thunder, false, 2099)) {
            // In methods that return a value, the ThunderUtil result is cast and returned, so a
            // caller chaining on it gets whatever ThunderUtil gives back.
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{new Integer(shareMode)}, new Class[]{Integer.TYPE}, this, thunder, false, 2099);
        }
        // The field is stored before the switch, so an unknown value is still recorded even though
        // no branch restyles the options or swaps resolvers.
        this.shareMode = shareMode;
        switch (shareMode) {
            case SHARE_MODE_WEB:
                layoutShareLink.setBackgroundResource(R.drawable.shape_bg_corner_stroke_blue_left);
                ivOptionShareLink.setImageResource(R.drawable.icon_option_selected);
                layoutShareLongScreen.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray_right);
                ivOptionShareLongScreen.setImageResource(R.drawable.icon_option_default);

                // If shareContent is not set yet, contentType is not updated here, and a later
                // setShareContent does not set it either. The URL tagging in onShareTargetSelected
                // therefore depends on calling setShareContent before setShareMode.
                if (null != shareContent) {
                    shareContent.contentType = 1;
                }

                // Resets shareType to match the mode, overwriting any earlier setShareType value.
                setShareType(SHARE_TYPE_LINK);

                initLinkResolver();
                break;

            case SHARE_MODE_SCREEN_SHOT:
                layoutShareLink.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray_left);
                ivOptionShareLink.setImageResource(R.drawable.icon_option_default);
                layoutShareLongScreen.setBackgroundResource(R.drawable.shape_bg_corner_stroke_blue_right);
                ivOptionShareLongScreen.setImageResource(R.drawable.icon_option_selected);
                if (null != shareContent) {
                    shareContent.contentType = 6;
                }

                setShareType(SHARE_TYPE_SCREEN);

                initScreenResolver();
                break;
        }

        // Must run after the resolver is assigned, because the column count comes from the grid's
        // adapter for the new resolver.
        updateGridLayout();

        return this;
    }

    private void initLinkResolver() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2100)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2100);
            return;
        }

        // Created once and kept, so switching back to web mode later only reassigns it to the
        // grid. The dialog registers as selection listener whenever either resolver is first
        // created.
        if (linkResolver == null) {
            linkResolver = new ShareResolver(activity.getApplication());
            // The Weixin and Yixin providers take an app id read from the application's meta-data
            // under the given key.
            linkResolver.addInternalSharer(new WeixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            linkResolver.addInternalSharer(new WeixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            linkResolver.addInternalSharer(new QQFriendProvider(activity));
            linkResolver.addInternalSharer(new GodLikeTimeLineProvider(activity));
            linkResolver.addInternalSharer(new GodlikeFriendProvider(activity));
            linkResolver.addInternalSharer(new CopyUrlProvider(activity.getApplication()));
            linkResolver.addInternalSharer(new QZoneProvider(activity));
            linkResolver.addInternalSharer(new YixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__yixin_appId")));
            linkResolver.addInternalSharer(new YixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__yixin_appId")));
            // Restricts the grid to the providers added above.
            linkResolver.setShowOnlyInternal(true);
            shareGrid.setOnShareTargetSelectedListener(this);
        }
        shareGrid.setResolver(linkResolver);
    }

    private void initScreenResolver() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2101)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2101);
            return;
        }

        // Same lazy pattern as initLinkResolver, but with six providers: copy-URL, QZone and the
        // two Yixin channels are left out and save-to-gallery is added.
        if (screenResolver == null) {
            screenResolver = new ShareResolver(activity.getApplication());
            screenResolver.addInternalSharer(new WeixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            screenResolver.addInternalSharer(new WeixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            screenResolver.addInternalSharer(new QQFriendProvider(activity));
            screenResolver.addInternalSharer(new GodLikeTimeLineProvider(activity));
            screenResolver.addInternalSharer(new GodlikeFriendProvider(activity));
            screenResolver.addInternalSharer(new SaveToGalleryProvider(activity.getApplication()));
            screenResolver.setShowOnlyInternal(true);
            shareGrid.setOnShareTargetSelectedListener(this);
        }

        shareGrid.setResolver(screenResolver);
    }

    private void updateGridLayout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2102)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2102);
            return;
        }

        // Sizes the grid so each column is a fixed fraction of the screen width and all columns
        // sit in one row, wider than the screen when there are more than four. With a 1080 px
        // screen, 1080 / 4.5 = 240 px per column, so six entries give 1440 px and six columns. The
        // int cast happens before multiplying, so each column's fractional pixels are dropped.
        int count = shareGrid.getAdapter().getCount();
        ViewGroup.LayoutParams params = shareGrid.getLayoutParams();
        params.width = (int) (ScreenUtil.getWidth(getContext()) / 4.5) * count;
        shareGrid.setLayoutParams(params);
        shareGrid.setNumColumns(count);
        shareGrid.requestLayout();
        shareGrid.invalidate();
    }

    /**
     * 更新截屏状态
     *
     * @param loadState LOADING = 1;LOAD_SUCCESS = 2;LOAD_FAIL = 3;LOAD_DEFAULT = 4;
     */
    public void setScreenShotLoadingState(int loadState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(loadState)}, new Class[]{Integer.TYPE}, this, thunder, false, 2103)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(loadState)}, new Class[]{Integer.TYPE}, this, thunder, false, 2103);
            return;
        }

        // Drives the long-screenshot option. LOADING shows the spinner and hides the option icon.
        // LOAD_SUCCESS shows the icon, hides the spinner, sets the preview image and is the only
        // state that enables the option. LOAD_FAIL switches text and image to their failure
        // versions. LOAD_DEFAULT hides both icon and spinner. LOADING and LOAD_DEFAULT leave
        // ivLongScreen as it was.
        switch (loadState) {
            case LOADING:
                tvShareLongScreen.setText(getContext().getString(R.string.long_image));
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for
                // LOAD_FAIL.
                ivOptionShareLongScreen.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);
                layoutShareLongScreen.setEnabled(false);
                break;

            case LOAD_SUCCESS:
                tvShareLongScreen.setText(getContext().getString(R.string.long_image));
                ivOptionShareLongScreen.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                layoutShareLongScreen.setEnabled(true);
                ivLongScreen.setImageResource(R.drawable.icon_screen_long);
                break;

            case LOAD_FAIL:
                tvShareLongScreen.setText(getContext().getString(R.string.create_long_image_fail));
                ivOptionShareLongScreen.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                layoutShareLongScreen.setEnabled(false);
                ivLongScreen.setImageResource(R.drawable.ic_load_fail);
                break;

            case LOAD_DEFAULT:
                tvShareLongScreen.setText(getContext().getString(R.string.long_image));
                ivOptionShareLongScreen.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.INVISIBLE);
                layoutShareLongScreen.setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2104)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2104);
            return;
        }
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2105)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2105);
            return;
        }
        super.onAttachedToWindow();
        // Registers with the ShareHelper singleton only while attached, and onDetachedFromWindow
        // removes it again, so onResp is delivered only while the dialog is in a window.
        ShareHelper.get().addShareListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2106)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2106);
            return;
        }
        super.onDetachedFromWindow();
        ShareHelper.get().removeShareListener(this);
    }

    @Override
    protected void onStop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2107)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2107);
            return;
        }
        super.onStop();
    }

    /**
     * Returns this, so calls can be chained with setShareMode and setShowTopOption.
     */
    public CustomShareDialog setShowTopShadow(boolean showTopShadow) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(showTopShadow)}, new Class[]{Boolean.TYPE}, this, thunder, false, 2108)) {
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{new Boolean(showTopShadow)}, new Class[]{Boolean.TYPE}, this, thunder, false, 2108);
        }
        ivTopShadow.setVisibility(showTopShadow ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomShareDialog setShowTopOption(boolean showTopOption) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(showTopOption)}, new Class[]{Boolean.TYPE}, this, thunder, false, 2109)) {
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{new Boolean(showTopOption)}, new Class[]{Boolean.TYPE}, this, thunder, false, 2109);
        }
        // Uses GONE rather than INVISIBLE, so layoutTop's space collapses when it is hidden.
        layoutTop.setVisibility(showTopOption ? View.VISIBLE : View.GONE);
        return this;
    }

    public void addShareResultLogParams(String key, String value) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunder, false, 2110)) {
            ThunderUtil.dropVoid(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunder, false, 2110);
            return;
        }
        // Entries accumulate for the dialog's lifetime, and all of them are added to each
        // share_result event.
        logParams.put(key, value);
    }

    public void setShareContent(ShareContent shareContent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{shareContent}, new Class[]{ShareContent.class}, this, thunder, false, 2111)) {
            ThunderUtil.dropVoid(new Object[]{shareContent}, new Class[]{ShareContent.class}, this, thunder, false, 2111);
            return;
        }
        this.shareContent = shareContent;
        // The grid is given the content whenever it changes; setScreenShotPath and setShareWebLink
        // repeat this after editing it.
        shareGrid.setShareContent(shareContent);
    }

    public void setScreenShotPath(String imagePath) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{imagePath}, new Class[]{String.class}, this, thunder, false, 2112)) {
            ThunderUtil.dropVoid(new Object[]{imagePath}, new Class[]{String.class}, this, thunder, false, 2112);
            return;
        }
        // Ignored when no content has been set or the path is null or empty; in that case the
        // previous imageLocalPath stays.
        if (null != shareContent && !TextUtils.isEmpty(imagePath)) {
            shareContent.imageLocalPath = imagePath;
            shareGrid.setShareContent(shareContent);
        }

    }

    public void setShareWebLink(String webUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{webUrl}, new Class[]{String.class}, this, thunder, false, 2113)) {
            ThunderUtil.dropVoid(new Object[]{webUrl}, new Class[]{String.class}, this, thunder, false, 2113);
            return;
        }
        // Same guard as setScreenShotPath: a null or empty URL keeps the existing targetUrl.
        // onShareTargetSelected later rewrites targetUrl in place to add view_loc.
        if (null != shareContent && !TextUtils.isEmpty(webUrl)) {
            shareContent.targetUrl = webUrl;
            shareGrid.setShareContent(shareContent);
        }
    }

    public void setOnDialogHandlerListener(OnDialogHandlerListener listener) {
        this.handlerListener = listener;
    }

    public void setShareFrom(int shareFrom) {
        // Only read when the click event is sent in onShareTargetSelected.
        this.shareFrom = shareFrom;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    /**
     * 取消弹窗
     */
    private void dismissWithCancel() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2114)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2114);
            return;
        }
        // Closing is deferred 200 ms on the grid's message queue. When it runs, dismiss is skipped
        // if the dialog is already gone, but onCancle is still called. The listener therefore
        // hears onCancle after every path that reaches here, including a successful share reported
        // by onResp.
        shareGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2097)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2097);
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }

                if (null != handlerListener) {
                    handlerListener.onCancle();
                }
            }
        }, 200);
    }

    @Override
    public void onResp(ShareProvider provider, int errCode) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider, new Integer(errCode)}, new Class[]{ShareProvider.class, Integer.TYPE}, this, thunder, false, 2115)) {
            ThunderUtil.dropVoid(new Object[]{provider, new Integer(errCode)}, new Class[]{ShareProvider.class, Integer.TYPE}, this, thunder, false, 2115);
            return;
        }
        // Maps the result code to a toast text. 0 is success, with copy and save wording for those
        // providers. 1 is cancelled. 2, 4 and any other code are failure, with save wording only
        // for 2 and 4. Only cancel and failure go through traceShareResult. For example,
        // SaveToGalleryProvider with code 4 logs "fail" under the view loc of
        // KEY_SCAN_SHARE_SAVE_LOCAL and shows 保存失败.
        String msg;
        //指点日志埋点
        ScanAction scanAction = getScanAction(provider);
        switch (errCode) {
            case 0:
                msg = "分享成功";

                if (provider instanceof CopyUrlProvider) {
                    msg = "复制成功";
                } else if (provider instanceof SaveToGalleryProvider) {
                    msg = "保存成功";
                }
                break;

            case 1:
                traceShareResult(scanAction, "cancel");
                msg = "分享已取消";
                break;

            case 2:
            case 4:
                traceShareResult(scanAction, "fail");
                msg = "分享失败";
                if (provider instanceof SaveToGalleryProvider) {
                    msg = "保存失败";
                }
                break;

            default:
                traceShareResult(scanAction, "fail");
                msg = "分享失败";
                break;
        }

        // Every result, success included, closes the dialog after the delay and triggers onCancle.
        dismissWithCancel();

        // Providers that are WeixinBaseProvider instances get no toast here; all other providers
        // do.
        if (!(provider instanceof WeixinBaseProvider)) {
            ToastUtils.show(getContext(), msg);
        }
    }

    /**
     * 指点 - 分享回调
     */
    private void traceShareResult(ScanAction action, String resultName) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{action, resultName}, new Class[]{ScanAction.class, String.class}, this, thunder, false, 2116)) {
            ThunderUtil.dropVoid(new Object[]{action, resultName}, new Class[]{ScanAction.class, String.class}, this, thunder, false, 2116);
            return;
        }
        // A null action, which getScanAction returns for unmatched providers, sends nothing. The
        // event carries result and share_channel (the action's view loc), then every logParams
        // entry, added last.
        if (action != null) {
            Action newTrack = new Action("share_result", "", true);
            newTrack.addParam("result", resultName);
            newTrack.addParam("share_channel", action.getViewLoc());
            newTrack.addAllParams(logParams);
            TrackerHelper.get().trace(newTrack);
        }
    }

    /**
     * 匹配分享渠道
     *
     * @param provider
     */
    private ScanAction getScanAction(ShareProvider provider) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 2117)) {
            return (ScanAction) ThunderUtil.drop(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 2117);
        }
        // The checks run in order and the first instanceof match wins. A provider that matches
        // none of these classes gives null, which turns off both click and result tracking for it.
        ScanAction scanAction = null;
        if (provider instanceof QQFriendProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_QQ;
        } else if (provider instanceof QZoneProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_QQ_ZONE;
        } else if (provider instanceof WeixinFriendProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_WIXIN;
        } else if (provider instanceof WeixinTimelineProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_WIXIN_ZONE;
        } else if (provider instanceof WeiboProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_WEIBO;
        } else if (provider instanceof YixinFriendProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_YIXIN;
        } else if (provider instanceof YixinTimelineProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_YINXIN_ZONE;
        } else if (provider instanceof CopyUrlProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_COPY;
        } else if (provider instanceof SaveToGalleryProvider) {
            scanAction = ScanAction.KEY_SCAN_SHARE_SAVE_LOCAL;
        }
        return scanAction;
    }


    @Override
    public void onShareTargetSelected(ShareProvider provider) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 2118)) {
            ThunderUtil.dropVoid(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 2118);
            return;
        }

        // The listener's argument is true exactly when the chosen provider is a
        // SaveToGalleryProvider, and false for every other channel.
        if (handlerListener != null) {
            if (provider instanceof SaveToGalleryProvider) {
                handlerListener.saveToGallery(true);
            } else {
                handlerListener.saveToGallery(false);
            }
        }

        // Copy-URL gets no progress toast; every other channel shows 分享中 when it is picked.
        if (!(provider instanceof CopyUrlProvider)) {
            ToastUtils.show(getContext(), "分享中");
        }

        // 埋点
        ScanAction scanAction = getScanAction(provider);
        if (scanAction != null) {
            TrackerHelper.get().trace(ClickAction.APP_CLICK_SHARE_2.clone()
                            .addParam("share_from", String.valueOf(shareFrom))
                            .addParam("share_type", String.valueOf(shareType))
                            .addParam("share_source", shareSource)
                    , scanAction.getDescribe());
        }


        // Only link content (contentType 1, set by setShareMode for SHARE_MODE_WEB) gets a
        // view_loc parameter. shareContent.targetUrl is rewritten in place, so choosing a second
        // channel replaces the earlier view_loc rather than adding another, because
        // appendUrlParamsSuper overwrites equal keys. A null or empty result keeps the previous
        // URL.
        if (shareContent.contentType == 1) {
            if (!TextUtils.isEmpty(shareContent.targetUrl)) {
                if (scanAction != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("view_loc", scanAction.getViewLoc());
                    String newUrl = appendUrlParamsSuper(shareContent.targetUrl, params);
                    if (!TextUtils.isEmpty(newUrl)) {
                        shareContent.targetUrl = newUrl;
                    }
                    // Logged whenever a ScanAction exists, whether or not the rewrite produced a
                    // new URL.
                    LogHelper.d("share", "mUrl=" + shareContent.targetUrl);
                }
            }
        }
    }

    /**
     * 在原url后面增加参数，参数名称相同时会被覆盖
     */
    public String appendUrlParamsSuper(String url, Map<String, String> needAppendParams) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, needAppendParams}, new Class[]{String.class, Map.class}, this, thunder, false, 2119)) {
            return (String) ThunderUtil.drop(new Object[]{url, needAppendParams}, new Class[]{String.class, Map.class}, this, thunder, false, 2119);
        }
        try {
            // Existing query parameters are parsed into a map, or an empty HashMap if parsing
            // gives null, and the new pairs overwrite equal keys. The URL is cut at its first '?',
            // and the merged map is joined with '=' and '&' and appended to that base. For
            // example, "page?id=7&view_loc=a" with view_loc=b gives base "page" and the pairs id=7
            // and view_loc=b, in the map's iteration order.
            Map<String, String> totalMap = StringUtil.parseUrlParams(url);
            if (totalMap == null) {
                totalMap = new HashMap<>();
            }


            for (Map.Entry<String, String> entry : needAppendParams.entrySet()) {
                totalMap.put(entry.getKey(), entry.getValue());
            }

            int markIndex = url.indexOf("?");
            String baseUrl = markIndex > -1 ? url.substring(0, markIndex) : url;

            String appendParams = StringUtil.join(totalMap, "=", "&");
            return StringUtil.appendUrlParams(baseUrl, appendParams);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * The caller's hook into the dialog. onClickShareType receives the newly chosen mode value
     * (SHARE_MODE_WEB or SHARE_MODE_SCREEN_SHOT), onCancle fires after each delayed close, and
     * saveToGallery reports whether the chosen channel was save-to-gallery.
     */
    public interface OnDialogHandlerListener {
        void onClickShareType(int shareType);

        void onCancle();

        void saveToGallery(boolean isSuccess);
    }

}
