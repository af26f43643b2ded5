/*
 * A bottom-sheet dialog that shows one or more web pages in a ViewPager, driven by a JSON config.
 * setDialogConfig picks url mode when the config has "url" and pages mode otherwise. It works out
 * the sheet height and installs an adapter whose getItem calls buildPageFragment to make each
 * EquipDescWebFragment. A config set before the view exists is only stored, and onViewCreated
 * replays it once the pager is found. After that the dialog applies the background and logs the
 * exposure. onDestroyView logs the close and runs the dismiss callback.
 */
package com.netease.cbg.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.fragments.EquipDescWebFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.UrlUtils;

import app.ext.DimensionExtKt;
import app.tracking.PopupLog;
import app.webview3.DefaultWebHandler;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiWebDialog extends GestureWebDialog
        implements ViewPager.OnPageChangeListener {

    public static Thunder thunderSwitch;

    /**
     * Height limits are computed once, when the class loads. maxHeight starts from the screen
     * height minus the status bar and 20 dp. parseHeight also takes off the navigation bar.
     */
    private static final int defaultHeight = DimensionExtKt.intDpToPx(200);
    /**
     * The upper height limit is computed once from the application context. For example, a 2400 px
     * screen with an 80 px status bar at density 3 gives 2400 - 80 - 60 = 2260 px.
     */
    private static final int maxHeight = CbgApp.getContext().getResources().getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight(CbgApp.getContext()) - DimensionExtKt.intDpToPx(20);
    private static final int minHeight = DimensionExtKt.intDpToPx(100);

    private ViewPager viewPager;
    private TextView indexText;
    private RoundRectLayout roundLayout;

    /**
     * These params are added to the exposure log and passed to close tracking.
     */
    private HashMap<String, String> extraParams;

    /**
     * A JSON string taken from the config's "log" field. logExposure reads "from_id" and
     * "tab_name" from it.
     */
    private String logInfo;

    private JSONObject dialogConfig;
    /**
     * Shared page data taken from the config's "data" field, or an empty object. Each page merges
     * it first and its own "data" after it.
     */
    private JSONObject commonData;

    /**
     * Run from onDestroyView each time the dialog's view is torn down.
     */
    private Runnable dismissCallback;
    /**
     * Passed to every page fragment as its hook listener.
     */
    private DefaultWebHandler tracker;

    // 0: url, 1: pages
    private int pageMode = 1;
    /**
     * The adapter returns this value as its page count. setDialogConfig sets it to the length of
     * "pages" when that array exists, to 1 in url mode without "pages", and to 0 otherwise. A
     * config with both "url" and a two-item "pages" array is in url mode but has two pages, and
     * both load the same url.
     */
    private int pageCount = 0;
    private MyWebPageAdapter pageAdapter;

    public void setExtraParams(HashMap<String, String> params) {
        this.extraParams = params;
    }

    public void setTracker(DefaultWebHandler tracker) {
        this.tracker = tracker;
    }

    public void setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }

    /**
     * The height is recomputed from the config for every page. If the page lookup throws
     * JSONException, the error is reported and the fragment keeps no arguments. A null "pages"
     * array never reaches this method, because pageCount is then 0 and the adapter asks for no
     * items.
     */
    private Fragment buildPageFragment(int position) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12020)) {
                return (Fragment) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12020);
            }
        }
        ThunderUtil.canTrace(12020);
        int dialogHeight = parseHeight(dialogConfig);
        EquipDescWebFragment fragment = new EquipDescWebFragment();
        fragment.setHookListener(tracker);
        if (pageMode == 0) {
            setUrlArguments(fragment, dialogHeight);
        } else {
            JSONArray pages = dialogConfig.optJSONArray("pages");
            try {
                JSONObject pageItem = pages.getJSONObject(position);
                JSONObject pageData = pageItem.optJSONObject("data");
                if (pageData == null) {
                    pageData = new JSONObject();
                }
                String file = pageItem.optString("file");
                JSONObject params = new JSONObject();
                JsonBundleUtils.mergeJson(params, commonData);
                JsonBundleUtils.mergeJson(params, pageData);
                setPageArguments(fragment, file, dialogHeight, params.toString());
            } catch (JSONException e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        // setUrlArguments and setPageArguments return without setting arguments when the product
        // or url is empty. This makes sure a Bundle exists so the page index can still be stored.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.getArguments().putInt("KEY_PAGE_INDEX", position);
        fragment.setDialog(this);
        return fragment;
    }

    /**
     * Rules: an empty "height" gives 200 dp. "N%" takes N percent of the screen width in
     * pixels. A number of 1 or less is a fraction of the screen width, so 0.5 on a 1080
     * px width gives 540 px. A larger number is read as dp. Parse errors fall back to the default.
     */
    private int parseHeight(JSONObject config) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunderSwitch, false, 12019)) {
                return ((Integer) ThunderUtil.drop(new Object[]{config}, argTypes, this, thunderSwitch, false, 12019)).intValue();
            }
        }
        ThunderUtil.canTrace(12019);
        // The navigation bar is taken off on each call, because it depends on the current
        // activity.
        int realMaxHeight = maxHeight - ScreenUtils.getNavigationBarHeight(getActivity());
        int dialogHeight;
        String heightText = config.optString("height");
        if (TextUtils.isEmpty(heightText)) {
            dialogHeight = defaultHeight;
        } else {
            try {
                int screenWidth = ScreenUtils.getScreenWidth(CbgApp.getContext());
                if (heightText.endsWith("%")) {
                    LogHelper.F("check_code_useless", "MultiWebDialog parseHeight heightStr.endsWith(\"%\")");
                    // parseInt accepts only whole numbers, so "12.5%" throws and falls back to
                    // defaultHeight. On a 1080 px width, "25%" gives 270 px before clamping.
                    dialogHeight = (int) (Integer.parseInt(heightText.replace("%", "")) * 1.0f / 100.0f * screenWidth);
                } else {
                    float value = Float.parseFloat(heightText);
                    // Zero or negative values give a height of 0 or less, which the clamp below
                    // raises to minHeight. For example, "-1" on a 1080 px width gives -1080, then
                    // 100 dp.
                    if (value <= 1.0f) {
                        dialogHeight = (int) (screenWidth * value);
                    } else {
                        dialogHeight = DimensionExtKt.floatDpToPx(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogHeight = defaultHeight;
            }
        }
        // The minimum is checked first. A height below minHeight always becomes minHeight, even
        // when realMaxHeight is smaller than minHeight.
        if (dialogHeight < minHeight) {
            dialogHeight = minHeight;
        } else if (dialogHeight > realMaxHeight) {
            dialogHeight = realMaxHeight;
        }

        return dialogHeight;
    }

    private void setPageArguments(@NonNull EquipDescWebFragment fragment, String file, int height, String data) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{EquipDescWebFragment.class, String.class, Integer.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{fragment, file, new Integer(height), data}, argTypes, this, thunderSwitch, false, 12021)) {
                ThunderUtil.dropVoid(new Object[]{fragment, file, new Integer(height), data}, argTypes, this, thunderSwitch, false, 12021);
                return;
            }
        }
        ThunderUtil.canTrace(12021);
        Bundle arguments = new Bundle();
        String productKey = dialogConfig.optString("product");
        if (TextUtils.isEmpty(productKey) && getContext() instanceof CbgBaseActivity) {
            productKey = ((CbgBaseActivity) getContext()).getCurrentProduct().getIdentifier();
        }
        if (TextUtils.isEmpty(productKey)) {
            productKey = ProductContext.getDefaultFactory().getIdentifier();
        }
        if (TextUtils.isEmpty(productKey)) return;
        // popup_index is taken from the pager's current item when the page is built, or 0 before
        // the pager exists. It is not the position argument of buildPageFragment.
        int index = viewPager != null ? viewPager.getCurrentItem() : 0;
        String url = UrlUtils.appendQuery(EquipUtil.getProductResource(String.format("%s/www/%s", productKey, file), ProductContext.getOrCreateFactory(productKey)), "popup_index=" + index);
        arguments.putInt("key_height", height);
        arguments.putString("key_bg_color", dialogConfig.optString("bgColor"));
        arguments.putString("key_data", data);
        arguments.putString("key_url", url);
        fragment.setArguments(arguments);
    }

    /**
     * The product is resolved only to decide whether to continue and is not part of the url. Url
     * mode passes no "key_data", so shared and per-page data reach only pages-mode fragments.
     */
    private void setUrlArguments(@NonNull EquipDescWebFragment fragment, int height) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{EquipDescWebFragment.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{fragment, new Integer(height)}, argTypes, this, thunderSwitch, false, 12022)) {
                ThunderUtil.dropVoid(new Object[]{fragment, new Integer(height)}, argTypes, this, thunderSwitch, false, 12022);
                return;
            }
        }
        ThunderUtil.canTrace(12022);
        Bundle arguments = new Bundle();
        String url = dialogConfig.optString("url");
        String productKey = dialogConfig.optString("product");
        if (TextUtils.isEmpty(productKey) && getContext() instanceof CbgBaseActivity) {
            productKey = ((CbgBaseActivity) getContext()).getCurrentProduct().getIdentifier();
        }
        if (TextUtils.isEmpty(productKey)) {
            productKey = ProductContext.getDefaultFactory().getIdentifier();
        }
        if (TextUtils.isEmpty(productKey)) return;
        if (TextUtils.isEmpty(url)) return;
        arguments.putInt("key_height", height);
        arguments.putString("key_bg_color", dialogConfig.optString("bgColor"));
        arguments.putString("key_url", url);
        fragment.setArguments(arguments);
    }

    /**
     * Shows "position+1/count", so position 1 of 5 reads "2/5". The label is hidden when there is
     * one page or none.
     */
    private void updatePageIndex(int position) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12023)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12023);
                return;
            }
        }
        ThunderUtil.canTrace(12023);
        if (pageAdapter.getCount() > 1) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(String.format("%s/%s", position + 1, pageAdapter.getCount()));
        } else {
            indexText.setVisibility(View.GONE);
        }
    }

    /**
     * Can run before the view exists. The mode, the stored config and logInfo are always updated,
     * but the height, adapter and current page are only applied once viewPager is set.
     * onViewCreated calls this method again for that case.
     */
    public void setDialogConfig(JSONObject config) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunderSwitch, false, 12018)) {
                ThunderUtil.dropVoid(new Object[]{config}, argTypes, this, thunderSwitch, false, 12018);
                return;
            }
        }
        ThunderUtil.canTrace(12018);
        this.dialogConfig = config;
        if (dialogConfig.has("url")) {
            pageMode = 0;
        } else {
            pageMode = 1;
        }
        if (viewPager != null) {
            int dialogHeight = parseHeight(dialogConfig);

            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = dialogHeight;

            // commonData must be set before setAdapter below, because the adapter may build
            // fragments right away and those read it.
            commonData = dialogConfig.optJSONObject("data");
            if (commonData == null) {
                commonData = new JSONObject();
            }
            // A missing "index" reads as 0. A value outside 0 to count-1 is reset to 0.
            int index = dialogConfig.optInt("index");
            viewPager.setLayoutParams(lp);

            viewPager.addOnPageChangeListener(MultiWebDialog.this);

            pageAdapter = new MyWebPageAdapter(getChildFragmentManager());
            JSONArray pages = dialogConfig.optJSONArray("pages");
            if (pages != null) {
                pageCount = pages.length();
            } else if (pageMode == 0) {
                pageCount = 1;
            } else {
                pageCount = 0;
            }
            viewPager.setAdapter(pageAdapter);
            // With no pages, the dialog dismisses itself and returns before logInfo is read from
            // this config.
            if (pageAdapter.getCount() == 0) {
                dismiss();
                return;
            }
            if (index < 0 || index >= pageAdapter.getCount()) {
                index = 0;
            }
            viewPager.setCurrentItem(index);
            updatePageIndex(index);
        }
        logInfo = config.optString("log");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, parent, state}, argTypes, this, thunderSwitch, false, 12011)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, parent, state}, argTypes, this, thunderSwitch, false, 12011);
            }
        }
        ThunderUtil.canTrace(12011);
        return inflater.inflate(R.layout.dialog_multi_web, parent, false);
    }

    /**
     * The order matters: the views must be found before the stored config is replayed, because
     * setDialogConfig only sizes the pager once viewPager is set. logExposure runs last so that
     * logInfo has been filled. applyBackground reads dialogConfig without a null check, so a
     * config must be set before the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, state}, argTypes, this, thunderSwitch, false, 12012)) {
                ThunderUtil.dropVoid(new Object[]{view, state}, argTypes, this, thunderSwitch, false, 12012);
                return;
            }
        }
        ThunderUtil.canTrace(12012);
        super.onViewCreated(view, state);
        viewPager = view.findViewById(R.id.view_page);
        indexText = view.findViewById(R.id.tv_index);

        roundLayout = view.findViewById(R.id.fl_round);

        if (dialogConfig != null) {
            setDialogConfig(dialogConfig);
        }

        applyBackground();

        logExposure();
    }

    @Override
    public void onStart() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 12017)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderSwitch, false, 12017);
                return;
            }
        }
        ThunderUtil.canTrace(12017);
        super.onStart();

        // The peek height is set to the pager's parsed height, so the collapsed sheet shows the
        // whole pager.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        behavior.setPeekHeight(lp.height);

        // With "disable_scroll" set, any drag puts the sheet straight back into the collapsed
        // state, so the user cannot drag it to another height.
        if (dialogConfig.optBoolean("disable_scroll")) {
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                public static Thunder thunderSwitch;

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (thunderSwitch != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{bottomSheet, new Integer(newState)}, argTypes, this, thunderSwitch, false, 11982)) {
                            ThunderUtil.dropVoid(new Object[]{bottomSheet, new Integer(newState)}, argTypes, this, thunderSwitch, false, 11982);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(11982);
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 12016)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderSwitch, false, 12016);
                return;
            }
        }
        ThunderUtil.canTrace(12016);
        super.onDestroyView();
        // Close tracking runs on every view teardown, with the same extraParams used for the
        // exposure log.
        EventTracker.getInstance().trackPopupClose(this.getView(), extraParams);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    @Override
    @SuppressLint("CatchBlockNoDeal")
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{FragmentManager.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{manager, tag}, argTypes, this, thunderSwitch, false, 12013)) {
                ThunderUtil.dropVoid(new Object[]{manager, tag}, argTypes, this, thunderSwitch, false, 12013);
                return;
            }
        }
        ThunderUtil.canTrace(12013);
        // Any exception from super.show is discarded, so the caller gets no signal when showing
        // fails.
        try {
            super.show(manager, tag);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12024)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 12024);
                return;
            }
        }
        ThunderUtil.canTrace(12024);
        // Keeps the "n/total" label in step with swipes. The initial index is set from
        // setDialogConfig.
        updatePageIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void applyBackground() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 12014)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderSwitch, false, 12014);
                return;
            }
        }
        ThunderUtil.canTrace(12014);
        // "show_dialog_background" defaults to true. When it is false, the round layout and the
        // pager are made transparent and round mode 0 is used. Otherwise round mode 3 is used with
        // a 20 dp corner radius.
        if (!dialogConfig.optBoolean("show_dialog_background", true)) {
            roundLayout.setBackgroundResource(R.color.transparent);
            viewPager.setBackgroundResource(R.color.transparent);
            roundLayout.setRoundMode(0);
        } else {
            roundLayout.setRoundMode(3);
            roundLayout.setCornerRadius(DisplayUtil.dpToPx(getContext(), 20.0f));
        }
    }

    private void logExposure() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 12015)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderSwitch, false, 12015);
                return;
            }
        }
        ThunderUtil.canTrace(12015);
        // Both fields stay empty strings when logInfo is empty or not valid JSON. A parse error is
        // only logged as a warning, and the open event is still tracked.
        String fromId = "";
        String tabName = "";
        if (!TextUtils.isEmpty(logInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(logInfo);
                fromId = jsonObject.optString("from_id");
                tabName = jsonObject.optString("tab_name");
            } catch (JSONException e) {
                LogHelper.w(e.toString());
            }
        }
        PopupLog popupLog = new PopupLog();
        popupLog.putString("from_id", fromId);
        popupLog.putString("tab_name", tabName);
        if (extraParams != null) {
            popupLog.addStringParams(extraParams);
        }
        EventTracker.getInstance().trackPopupOpen(this.getView(), popupLog);
    }

    /**
     * Keeps its pages as fragment state in the child fragment manager. The count comes from
     * pageCount, and each page is built through buildPageFragment.
     */
    private class MyWebPageAdapter extends FragmentStatePagerAdapter {

        public static Thunder thunderSwitch;

        public MyWebPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (thunderSwitch != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 11979)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunderSwitch, false, 11979);
                }
            }
            ThunderUtil.canTrace(11979);
            return buildPageFragment(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
