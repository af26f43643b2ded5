/*
 * Hosts a web page in a layout that can be dragged within its parent. loadUrl tears down any
 * earlier web view, helper and chrome client, builds a fresh web view, attaches a helper from
 * WebHelperService and loads the URL; destroy releases the same three. In MODE_DRAGGABLE the
 * intercept and touch handlers turn moves that start near the right edge into translations clamped
 * to the parent, and report the final position once the gesture ends. resize changes the layout
 * size and, when draggable, fades in while shifting by the change in width.
 */
package com.netease.cc.roomplay.gameactivity.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.activity.channel.common.clearmode.ClearModeWhiteListView;
import com.netease.cc.browser.ChromeClient;
import com.netease.cc.common.config.AppConfig2;
import com.netease.cc.common.tcp.event.base.CcEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.component.web.api.WebHelperService;
import com.netease.cc.js.SimpleWebHelperListener;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.report.event.tracker.EventParams;
import com.netease.cc.report.event.tracker.EventTracker;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.service.locator.ServiceLocator;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.widget.WebViewInnerViewPager;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class GameActivityPlugRelativeLayout extends ClearModeWhiteListView {

    /**
     * Only MODE_DRAGGABLE is tested in this class; the other values behave alike.
     */
    public static int MODE_DEFAULT = 1;
    public static int MODE_DRAGGABLE = 2;
    public static int MODE_FIXED = 3;

    private WebHelper webHelper;
    private ChromeClient chromeClient;
    WebView webView;
    private SimpleWebHelperListener simpleListener;

    // 自定义位置
    private boolean customPosition = false;

    /**
     * Raw screen coordinates of the last accepted point, moved forward after each accepted step so
     * drags are applied step by step.
     */
    private float downX, downY;
    private boolean dragging = false;
    private final int touchSlop;

    private final int mode;

    // 可拖拽长度
    private int dragLength;


    public GameActivityPlugRelativeLayout(Context context, int mode) {
        this(context, null, mode);
    }

    public void destroy() {
        if (webHelper != null) {
            webHelper.destroy();
            webHelper = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (chromeClient != null) {
            chromeClient.release();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Outside draggable mode touches follow the default dispatch to the web view.
        if (mode != MODE_DRAGGABLE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;

            // The down point is stored without intercepting, so a plain tap still reaches the web
            // view.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;

            // Once a move passes the slop, later events are intercepted and go to onTouchEvent
            // instead of the web view.
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                if (handleDrag(ev.getRawX(), ev.getRawY())) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves continue the drag; any other action that arrives while dragging ends it and
        // reports the translation in dp.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return handleDrag(ev.getRawX(), ev.getRawY());
        }
        if (dragging) {
            dragging = false;
            // 上报拖拽event
            boolean isLandscape = ScreenUtils.isLandscape(getContext());
            EventTracker.getInstance()
                    .event(isLandscape ? "clk_new_1_3_9" : "clk_new_1_3_5")
                    .params(new EventParams()
                            .put("platform", AppConfig2.getInstance().getPlatform()))
                    .extra(new EventParams()
                                    .put("x", DensityUtils.px2dip(this.getTranslationX()))
                                    .put("y", DensityUtils.px2dip(this.getTranslationY())))
                    .tag("N22117", "512729").send();
        }
        return false;
    }

    /**
     * Becomes true after the first accepted drag step; read back through isCustomPosition.
     */
    public void setCustomPosition(boolean customPosition) {
        if (customPosition != this.customPosition) {
            this.customPosition = customPosition;
        }
    }

    /**
     * Width in pixels of the strip at the right edge from which a drag may start.
     */
    public void setDragLength(int dragLength) {
        this.dragLength = dragLength;
    }

    public void setSimpleWebHelperListener(SimpleWebHelperListener webHelperListener) {
        simpleListener = webHelperListener;
    }

    public GameActivityPlugRelativeLayout(Context context, AttributeSet attributeset, int mode) {
        this(context, attributeset, 0, mode);
    }

    /**
     * Nothing happens when the size is unchanged. In draggable mode the view is hidden, resized,
     * and animateIn is posted so it runs on a later pass of the UI thread with the old and new
     * widths.
     */
    public void resize(int w, int h) {
        int orgWidth = getWidth(), orgHeight = getHeight();
        if (orgWidth != w || orgHeight != h) {
            if (mode == MODE_DRAGGABLE) {
                setAlpha(0);
                DialogUtil2.setLayoutSize(this, w, h);
                post(() -> animateIn(orgWidth, w));
            } else {
                DialogUtil2.setLayoutSize(this, w, h);
            }
        }
    }

    public GameActivityPlugRelativeLayout(Context context, AttributeSet attributeset, int defStyle, int mode) {
        super(context, attributeset, defStyle);
        this.mode = mode;
        setBackgroundResource(R.color.transparent);
        // Starts at 0 by 0 until resize gives it a size.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        setLayoutParams(mLayoutParams);
        // Half the system slop, so drags start after a shorter movement.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    private void animateIn(int orgW, int newW) {
        // Shifts by the width change so the right edge stays put: shrinking from 300 to 200 moves
        // right by 100, subject to the clamp. Y is left alone, so no event is posted.
        moveBy(orgW - newW, 0, true);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl(String url, FragmentActivity activity, boolean isFullScreen, boolean needControlPlayer) {
        // For audio-only live rooms nothing is loaded and any current page stays.
        if (ScreenUtils.isAudioLive(activity)) {
            return;
        }

        if (url != null) {

            // The old helper, child views, web view and chrome client are released before the new
            // ones are built.
            if (webHelper != null) {
                webHelper.destroy();
                webHelper = null;
            }

            this.removeAllViews();

            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            if (chromeClient != null) {
                chromeClient.release();
                chromeClient = null;
            }

            // Built on the application context rather than the activity.
            webView = new WebViewInnerViewPager(activity.getApplicationContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webView.setBackgroundColor(0);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);

            // needsSoftwareLayer returns true only for one device model, where it has already set
            // a hardware layer; all other devices get a software layer here.
            if (!GameActivityPlugRelativeLayout.needsSoftwareLayer(webView)) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            chromeClient = ChromeClient.create(activity, activity.getWindow());
            webView.setWebChromeClient(chromeClient);

            WebHelperService svc = ServiceLocator.get(WebHelperService.class);

            // Without the service there is no helper, but the page still loads below.
            webHelper = (WebHelper) (svc != null ? svc.createWebHelper(activity, webView, needControlPlayer) : null);
            if (webHelper != null) {
                webHelper.setWebHelperListener(simpleListener);
                webHelper.setOpenPageTimeDiff(1000);
                webHelper.setOnPageLoadFinish(new PageLoadListener(this));
                webHelper.registerHandle();

            }
            WebViewLoader.load(webView, url);
        }

    }

    public boolean isCustomPosition() {
        return customPosition;
    }

    private boolean handleDrag(float x, float y) {
        // Only gestures whose down point lies in the right-edge strip can drag. A step is taken
        // when the distance from the last accepted point exceeds touchSlop: with slop 8, dx 6 and
        // dy 8 give 10, so the view moves.
        if (!isInRightEdge(downX)) {
            return false;
        }
        // 移动长度
        float dx = x - downX, dy = y - downY;
        // 计算欧几里德距离
        if (Math.sqrt(dx * dx + dy * dy) > touchSlop) {
            moveBy(dx, dy, false);
            downX = x;
            downY = y;
            setCustomPosition(true);
            return true;
        }
        return false;
    }

    private boolean isInRightEdge(float x) {
        // x is a raw screen coordinate and getX is relative to the parent. With width 300 and
        // dragLength 60, the point must be more than 240 px right of getX.
        return x - getX() > getWidth() - dragLength;
    }

    public void moveBy(float dx, float dy, boolean noScrollY) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // Clamps X to between 0 and parent width minus own width: parent 1080, width 300, current
        // 700 and dx 500 give 780.
        float tx = Math.min(Math.max(0, getTranslationX() + dx), parent.getWidth() - getWidth());
        setTranslationX(tx);

        if (!noScrollY) {
            float ty = Math.min(Math.max(0, getTranslationY() + dy), parent.getHeight() - getHeight());
            setTranslationY(ty);

            // Posted on every call that moves Y while in draggable landscape mode.
            if (mode == MODE_DRAGGABLE && ScreenUtils.isLandscape(getContext())) {
                EventBus.getDefault().post(new CcEvent(49));
            }
        }
    }

    /**
     * 小部分手机机型，webview 需要设置layer type.
     */
    public static boolean needsSoftwareLayer(@NonNull WebView webView) {
        // Matches one device model on API level 22, sets a hardware layer and returns true; every
        // other device gets false.
        if ("Meitu V4s".equals(Build.MODEL) && Build.VERSION.SDK_INT == 22) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            return true;
        }
        return false;
    }
}
