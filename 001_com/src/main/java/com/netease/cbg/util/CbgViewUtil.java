/*
 * Static helpers that fill and adjust views: tag rows and attribute rows in FlowLayouts, equipment
 * icons, ratio containers, the status bar, fee detail rows, tab and empty-state views, and web
 * view teardown. Several methods read flags from ProductFactory.getCurrent().Config, so what they
 * show depends on the current product. The two setEquipBasicAttrs overloads parse JSON into
 * BasicAttrs lists and both render through fillBasicAttrs. The JSONArray overload of
 * updateBuyerPoundage converts its input and hands it to the List overload. Most methods first
 * offer the call to ThunderUtil through the static thunder field before running their own body.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.OrderFeeInfo;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.RatioFrameLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgViewUtil {
    /**
     * Reuses the layout's existing children so repeated calls don't keep adding views. With 2
     * children and 4 labels, 2 views are reused and 2 are created. With 5 children and 3 labels,
     * the last 2 are hidden. Null or empty labels hide the whole layout. Children are cast to
     * TextView, so the layout must hold only views made by createHighlightView.
     */
    public static void setHighLightView(FlowLayout flowLayout, String[] labels) {
        // When the static thunder field is set and ThunderUtil.canDrop accepts these arguments,
        // ThunderUtil.dropVoid takes the call and the body below does not run; the same check
        // opens the other methods.
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, String[].class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, labels}, cs, null, thunder, true, 3043)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, labels}, cs, null, thunder, true, 3043);
                return;
            }
        }
        int count = labels == null ? 0 : labels.length;
        if (count == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }

        flowLayout.setVisibility(View.VISIBLE);
        int childCount = flowLayout.getChildCount();
        // Looping to the larger count handles both surplus children and missing views in one pass.
        int maxChild = Math.max(childCount, count);
        for (int index = 0; index < maxChild; index++) {
            if (index >= count) {
                flowLayout.getChildAt(index).setVisibility(View.GONE);
                continue;
            }

            TextView tagView;
            if (index >= childCount) {
                tagView = createHighlightView(flowLayout.getContext());
                flowLayout.addView(tagView);
            } else {
                tagView = (TextView) flowLayout.getChildAt(index);
                tagView.setVisibility(View.VISIBLE);
            }

            tagView.setText(labels[index]);
        }
    }

    /**
     * Builds an unattached tag view with the M text size, the standard text color, the highlight
     * background and S padding on all four sides; the caller must add it to a parent.
     */
    public static TextView createHighlightView(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 3044)) {
                return (TextView) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 3044);
            }
        }
        TextView tagView;
        tagView = new TextView(context);
        // The unit is pixels because ResourceUtil already returns the dimension converted to
        // pixels.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtil.getDimensionPixelSize(R.dimen.text_size_M));
        tagView.setTextColor(ResourceUtil.getColor(R.color.textColor));
        tagView.setBackgroundResource(R.drawable.bg_hightlight);
        int padding = ResourceUtil.getDimensionPixelSize(R.dimen.padding_S);
        tagView.setPadding(padding, padding, padding, padding);
        return tagView;
    }

    /**
     * Returns without touching the layout when the product config turns basic attributes off.
     * Otherwise it clears the layout and converts the equip's other info to JSON. It then renders
     * that JSON's basic_attrs array. Any exception during conversion hides the layout instead.
     */
    public static void setEquipBasicAttrs(FlowLayout fl_basic_attrs, Equip equip) {
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{fl_basic_attrs, equip}, cs, null, thunder, true, 3045)) {
                ThunderUtil.dropVoid(new Object[]{fl_basic_attrs, equip}, cs, null, thunder, true, 3045);
                return;
            }
        }
        if (!ProductFactory.getCurrent().Config.showEquipBasicAttrs) {
            return;
        }
        fl_basic_attrs.removeAllViews();
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonBundleUtils.toJson(equip.getOtherInfo()));
        } catch (Exception e) {
            e.printStackTrace();
            fl_basic_attrs.setVisibility(View.GONE);
            return;
        }
        // optJSONArray gives null when basic_attrs is absent or not an array, and that null is
        // passed on to formatBasicAttrs.
        List<BasicAttrs> basicAttrs = CbgFormatUtil.formatBasicAttrs(obj.optJSONArray("basic_attrs"));
        fillBasicAttrs(fl_basic_attrs, basicAttrs);
    }

    /**
     * Same flow as the Equip overload, but the input is already a JSON array string; if the
     * JSONArray constructor throws on it, the layout is hidden.
     */
    public static void setEquipBasicAttrs(FlowLayout fl_basic_attrs, String basicAttrsString) {
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{fl_basic_attrs, basicAttrsString}, cs, null, thunder, true, 3046)) {
                ThunderUtil.dropVoid(new Object[]{fl_basic_attrs, basicAttrsString}, cs, null, thunder, true, 3046);
                return;
            }
        }
        if (!ProductFactory.getCurrent().Config.showEquipBasicAttrs) {
            return;
        }
        fl_basic_attrs.removeAllViews();
        JSONArray array = null;
        try {
            array = new JSONArray(basicAttrsString);
        } catch (Exception e) {
            e.printStackTrace();
            fl_basic_attrs.setVisibility(View.GONE);
            return;
        }
        List<BasicAttrs> basicAttrs = CbgFormatUtil.formatBasicAttrs(array);
        fillBasicAttrs(fl_basic_attrs, basicAttrs);
    }

    /**
     * Only adds rows, so callers clear the layout first, as both setEquipBasicAttrs overloads do.
     * A null or empty list hides the layout. The ": " suffix appears only when the value is
     * non-empty. With label "Level" and value "80", the label reads "Level: ". With an empty value
     * it reads just "Level". Marked attributes draw their value in the primary color.
     */
    private static void fillBasicAttrs(FlowLayout fl_basic_attrs, List<BasicAttrs> basicAttrs) {
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{fl_basic_attrs, basicAttrs}, cs, null, thunder, true, 3047)) {
                ThunderUtil.dropVoid(new Object[]{fl_basic_attrs, basicAttrs}, cs, null, thunder, true, 3047);
                return;
            }
        }
        if (basicAttrs == null || basicAttrs.size() == 0) {
            fl_basic_attrs.setVisibility(View.GONE);
            return;
        }

        fl_basic_attrs.setVisibility(View.VISIBLE);
        for (int i = 0; i < basicAttrs.size(); i++) {
            // Inflating with attachToRoot false gives the row FlowLayout's layout params without
            // adding it, so addView below adds it exactly once.
            View info = LayoutInflater.from(fl_basic_attrs.getContext()).inflate(
                    R.layout.list_item_equip_attr_info, fl_basic_attrs, false);
            fl_basic_attrs.addView(info);
            TextView tv_label = info.findViewById(R.id.tv_label);
            TextView info_text = info.findViewById(R.id.tv_info);
            BasicAttrs basicAttr = basicAttrs.get(i);
            if (TextUtils.isEmpty(basicAttr.label)) {
                tv_label.setText("");
            } else {
                tv_label.setText(basicAttr.label +
                        (TextUtils.isEmpty(basicAttr.value) ? "" : ": "));
            }
            info_text.setText(basicAttr.value);
            info_text.setTextColor(ResourceUtil.getColor(basicAttr.marked ?
                    R.color.colorPrimary : R.color.textColor));
        }
    }

    /**
     * With the border config on, the image is center-cropped with 4dp corners inside a 1px padding
     * that lets the border background show around it. Otherwise the background is set to
     * transparent, which removes a border set earlier on the same view.
     */
    public static void displayEquipIcon(ImageView icon, String thumbUrl) {
        if (thunder != null) {
            Class[] cs = {ImageView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{icon, thumbUrl}, cs, null, thunder, true, 3048)) {
                ThunderUtil.dropVoid(new Object[]{icon, thumbUrl}, cs, null, thunder, true, 3048);
                return;
            }
        }
        if (ProductFactory.getCurrent().Config.showEquipIconBorder.isTrue()) {
            // Raw pixels, not dp: the border ring is one physical pixel wide on every density.
            icon.setPadding(1, 1, 1, 1);
            icon.setBackgroundResource(R.drawable.icon_equip_border);
            // View.setForeground exists only from API 23, so older devices get the border as
            // background alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                icon.setForeground(icon.getResources().getDrawable(R.drawable.icon_equip_border));
            }
            ImageHelper.getInstance().display(new ImageHelper.ImageConfig(icon, thumbUrl)
                    .centerCrop(true).setRadius(DimenUtil.getDpSize(icon.getContext(), 4f)));
        } else {
            icon.setBackgroundColor(Color.TRANSPARENT);
            ImageHelper.getInstance().display(icon, thumbUrl);
        }
    }

    /**
     * Only when the icon border is off does the tip get a semi-transparent black background; with
     * the border on, its background is left as it was.
     */
    public static void fixEquipTips(TextView tv_prevent_tips) {
        if (thunder != null) {
            Class[] cs = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{tv_prevent_tips}, cs, null, thunder, true, 3049)) {
                ThunderUtil.dropVoid(new Object[]{tv_prevent_tips}, cs, null, thunder, true, 3049);
                return;
            }
        }
        if (!ProductFactory.getCurrent().Config.showEquipIconBorder.isTrue()) {
            tv_prevent_tips.setBackgroundColor(Color.parseColor("#6F000000"));
        }
    }

    public static void setViewAlpha(float alpha, View... views) {
        if (thunder != null) {
            Class[] cs = {float.class, View[].class};
            if (ThunderUtil.canDrop(new Object[]{alpha, views}, cs, null, thunder, true, 3050)) {
                ThunderUtil.dropVoid(new Object[]{alpha, views}, cs, null, thunder, true, 3050);
                return;
            }
        }
        // A null array is ignored, but a null element inside it would throw.
        if (views != null) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Raises the container's ratio so that, at full screen width, it is at least 205dp tall; the
     * ratio is never lowered. The ratio is computed as target height over screen width. At density
     * 3, 205dp is about 615px, and on a 1080px screen that gives about 0.569. A current ratio of
     * 0.5 is raised to 0.569, while 0.6 is kept.
     */
    public static void fixGameThemCover(RatioFrameLayout container) {
        if (thunder != null) {
            Class[] cs = {RatioFrameLayout.class};
            if (ThunderUtil.canDrop(new Object[]{container}, cs, null, thunder, true, 3051)) {
                ThunderUtil.dropVoid(new Object[]{container}, cs, null, thunder, true, 3051);
                return;
            }
        }
        Context context = container.getContext();
        int preferHeight = DimenUtil.getDpSize(context, 205.0f);
        // Before API 21 the status bar height is added to the target. With a 72px bar the target
        // becomes 615 + 72 = 687px, a ratio of about 0.636.
        if (Build.VERSION.SDK_INT < 21) {
            preferHeight += ScreenUtil.getStatusBarHeight(context);
        }
        float curRatio = preferHeight * 1.0f / ScreenUtil.getWidth(context);
        if (curRatio > container.getRatio()) {
            container.setRatio(curRatio);
        }
    }

    /**
     * Changes the container only below API 21. It subtracts the status bar height as a fraction of
     * screen width, e.g. 0.5 - 72/1080 ≈ 0.433. Each call subtracts again, so calling it twice on
     * the same container shrinks it twice.
     */
    public static void fixHomeBanner(RatioFrameLayout container) {
        if (thunder != null) {
            Class[] cs = {RatioFrameLayout.class};
            if (ThunderUtil.canDrop(new Object[]{container}, cs, null, thunder, true, 3052)) {
                ThunderUtil.dropVoid(new Object[]{container}, cs, null, thunder, true, 3052);
                return;
            }
        }
        if (Build.VERSION.SDK_INT < 21) {
            Context context = container.getContext();
            int screenWidth = ScreenUtil.getWidth(context);
            float ratio = container.getRatio() -
                    ScreenUtil.getStatusBarHeight(context) * 1.0f / screenWidth;
            container.setRatio(ratio);
        }
    }


    /**
     * Pauses the view, detaches it from its parent, removes its children and then destroys it, so
     * destroy runs on a view already out of the hierarchy. An exception, such as the one from a
     * null parent when the view is not attached, is printed and the remaining steps are skipped.
     */
    public static void destroyWebView(WebView webView) {
        if (thunder != null) {
            Class[] cs = {WebView.class};
            if (ThunderUtil.canDrop(new Object[]{webView}, cs, null, thunder, true, 3053)) {
                ThunderUtil.dropVoid(new Object[]{webView}, cs, null, thunder, true, 3053);
                return;
            }
        }
        try {
            webView.onPause();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same teardown for the app's web view wrapper (BaseWebView): pause, detach, release.
     */
    public static void destroyWebView(BaseWebView webView) {
        // Pause runs before the parent lookup, so an unattached view is paused and then the null
        // parent throws, leaving it unreleased.
        try {
            webView.pause();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and later, lays the content out under a fully transparent status bar; on earlier
     * versions the method does nothing.
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, null, thunder, true, 3054)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, null, thunder, true, 3054);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            int statuLayoutFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            // setSystemUiVisibility below replaces any visibility flags set earlier on the decor
            // view with just these two.
            int decorFitsFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏
            // 设置全屏，状态栏覆盖在View上面
            window.getDecorView().setSystemUiVisibility(decorFitsFlags);
            // setStatusBarColor only takes effect while the window draws system bar backgrounds,
            // so this flag is added before the color is set.
            window.addFlags(statuLayoutFlags);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The JSONException can only come from OrderFeeInfo.paramsBuyerFeeList converting the array;
     * rendering is left to the List overload.
     */
    public static void updateBuyerPoundage(LinearLayout feeContainer, JSONArray feeDetailList) throws JSONException {
        if (thunder != null) {
            Class[] cs = {LinearLayout.class, JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{feeContainer, feeDetailList}, cs, null, thunder, true, 3055)) {
                ThunderUtil.dropVoid(new Object[]{feeContainer, feeDetailList}, cs, null, thunder, true, 3055);
                return;
            }
        }
        updateBuyerPoundage(feeContainer, OrderFeeInfo.paramsBuyerFeeList(feeDetailList));
    }

    /**
     * 追加买家手续费明细
     */
    public static void updateBuyerPoundage(LinearLayout feeContainer,
                                           List<OrderFeeInfo> feeInfoList) {
        if (thunder != null) {
            Class[] cs = {LinearLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{feeContainer, feeInfoList}, cs, null, thunder, true, 3056)) {
                ThunderUtil.dropVoid(new Object[]{feeContainer, feeInfoList}, cs, null, thunder, true, 3056);
                return;
            }
        }
        // Clearing first makes each call replace the rows instead of appending. A non-empty list
        // gets a divider line followed by one row per fee, and an empty or null list hides the
        // container.
        feeContainer.removeAllViews();
        if (feeInfoList != null && feeInfoList.size() > 0) {
            LayoutInflater.from(feeContainer.getContext())
                    .inflate(R.layout.divider_line_content, feeContainer);

            for (OrderFeeInfo feeInfo : feeInfoList) {
                View feeDetailView = LayoutInflater.from(feeContainer.getContext()).inflate(
                        R.layout.layout_poundage_detail, feeContainer, false);
                feeContainer.addView(feeDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tv_poundage_label = feeDetailView.findViewById(R.id.tv_poundage_label);
                tv_poundage_label.setText(feeInfo.name);
                long priceFen = feeInfo.priceFen;
                String detail;
                // Positive amounts show "+¥" and the rest show "-¥" with the absolute value. So
                // 150 fen and -150 fen both format fen2yuan(150), one with a plus and one with a
                // minus. Zero therefore shows with a minus sign.
                if (priceFen > 0) {
                    detail = "+\u00A5" + CurrencyUtil.fen2yuan(priceFen);
                } else {
                    detail = "-\u00A5"
                            + CurrencyUtil.fen2yuan(Math.abs(priceFen));
                }
                TextView tv_poundage_detail = feeDetailView.findViewById(R.id.tv_poundage_detail);
                tv_poundage_detail.setText(detail);
                // Only the appointed-buyer fee row shows the help icon; tapping it opens the
                // product's configured help URL in WebActivity with a help-center title.
                if ("appointed_buyer_poundage".equals(feeInfo.key)) {
                    feeDetailView.findViewById(R.id.iv_question).setVisibility(View.VISIBLE);
                    feeDetailView.findViewById(R.id.iv_question)
                            .setOnClickListener(new View.OnClickListener() {
                                // The listener keeps its own static thunder field, separate from
                                // the class's, and passes itself as the target with false.
                                public static Thunder thunder;

                                @Override
                                public void onClick(View v) {
                                    if (thunder != null) {
                                        Class[] cs = {View.class};
                                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 3040)) {
                                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 3040);
                                            return;
                                        }
                                    }
                                    WebActivity.openUrl(v.getContext(), ProductFactory.getCurrent().Config.appointedAccountFeesHelp.value(), "帮助中心");
                                }
                            });
                }
            }
            feeContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns before the work runs, because the clearing is posted to the UI handler, where a
     * WebView can be created. A throwaway WebView clears the app's web cache, including disk files
     * because true is passed, and is destroyed at once. Failures are printed, not thrown.
     */
    public static void clearWebViewCache(final Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 3057)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, null, thunder, true, 3057);
                return;
            }
        }
        HandlerUtil.getUIHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3041)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3041);
                    return;
                }
                try {
                    WebView webView = new WebView(context);
                    webView.clearCache(true);
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a confirm dialog telling the user the login has expired; pressing its button opens the
     * Me tab through ProductMainActivity.launchMeTab, using the captured activity.
     */
    public static void showSessionTimeout(final Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, null, thunder, true, 3058)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, null, thunder, true, 3058);
                return;
            }
        }
        DialogUtil.confirm(activity, "登录已失效，请重新登录", "我知道了", "", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] cs1 = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs1, this, thunder, false, 3042)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, cs1, this, thunder, false, 3042);
                        return;
                    }
                }
                ProductMainActivity.launchMeTab(activity);
            }
        });
    }

    /**
     * Inflates the tab item layout against the tab layout so it gets matching layout params but
     * stays unattached, sets the title and returns it for use as a tab's custom view.
     */
    public static View createCustomTabView(TabLayout tabLayout, String title) {
        if (thunder != null) {
            Class[] cs = {TabLayout.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout, title}, cs, null, thunder, true, 3059)) {
                return (View) ThunderUtil.drop(new Object[]{tabLayout, title}, cs, null, thunder, true, 3059);
            }
        }
        View customView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.layout_tab_item, tabLayout, false);
        TextView textView = customView.findViewById(R.id.tv_tab_item);
        textView.setText(title);
        return customView;
    }

    /**
     * Inflating with a null parent drops the root layout params from the XML, so the container the
     * caller adds it to supplies them. The drawable resource is shown above the text, and 0 shows
     * none.
     */
    public static View createEmptyView(Context context, String text, int drawable) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, text, drawable}, cs, null, thunder, true, 3060)) {
                return (View) ThunderUtil.drop(new Object[]{context, text, drawable}, cs, null, thunder, true, 3060);
            }
        }
        View emptyContent = LayoutInflater.from(context).inflate(R.layout.empty_result, null);
        TextView emptyHint = emptyContent.findViewById(R.id.textView1);
        emptyHint.setText(text);
        emptyHint.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        return emptyContent;
    }

    /**
     * Hook checked at the start of every method here except the BaseWebView destroyWebView; while
     * it is null, each method runs its own body.
     */
    public static Thunder thunder;
}
