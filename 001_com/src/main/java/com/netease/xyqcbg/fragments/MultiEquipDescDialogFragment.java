/*
 * Presents a dialog that pages through several equipment descriptions and labels the current page
 * as "n/total". newInstance packs the description JSON, start index, height rate, product and
 * logging JSON into arguments. onViewCreated parses those arguments and builds one
 * EquipDescFragment per item in a ViewPager. Each child fetches its data through getDescItem and
 * can close the dialog through onDismissRequested. The height is computed from a screen fraction
 * in onViewCreated and reused as the behavior's peek height in onStart. A popup-open event is
 * tracked when the view is built and dismissed in onDestroyView.
 */
package com.netease.xyqcbg.fragments;

import app.tracking.PopupLog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.dialog.GestureWebDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.xyqcbg.model.EquipDescItem;

import app.ext.DimensionExtKt;

import dranera.MainThreadErrorCatcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiEquipDescDialogFragment extends GestureWebDialog implements EquipDescFragment.EquipItemProvider, EquipDescFragment.DismissListener, ViewPager.OnPageChangeListener {
    /**
     * Stays null until onViewCreated parses the arguments, so updateIndex, updateIndexText and
     * getDescItem must not run before that.
     */
    private List<EquipDescItem> equipDescItems = null;
    private ViewPager viewPager;
    private TextView closeText;
    private TextView indexText;
    private ListFragmentAdapter pagerAdapter;
    private RoundLinearLayout roundLayout;
    /**
     * Taken from the arguments and reset to 0 when it is not below the item count.
     */
    private int initialIndex = 0;
    private FrameLayout heightLayout;
    /**
     * Fallback height of 400dp in pixels, used whenever heightRate is outside the open range (0,
     * 1).
     */
    private static final int defaultHeight = DimensionExtKt.getIntDpToPx(400);
    /**
     * Fraction of the screen height minus the status bar. A missing argument reads as -1, which
     * selects defaultHeight.
     */
    private float heightRate = 0.5f;
    /**
     * Optional JSON object whose from_id and tab_name fields are copied into the popup tracking
     * log.
     */
    private String logParamsJson;
    // Patch hook: when set, calls are redirected through ThunderUtil.
    public static Thunder thunder;

    private void updateHeight() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24426)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24426);
                return;
            }
        }

        ThunderUtil.canTrace(24426);

        try {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)this.heightLayout.getLayoutParams();
            // Example: a 2000px screen with an 80px status bar and a rate of 0.5 gives (2000 - 80)
            // * 0.5 = 960px. Rates of 0, 1 or -1 give 400dp instead.
            if (this.heightRate > 0.0F && this.heightRate < 1.0F) {
                int screenHeight = ScreenUtils.getScreenHeight(this.getContext());
                int statusBarHeight = ScreenUtils.getStatusBarHeight(this.getActivity());
                // The cast to int truncates any fractional pixel.
                linearParams.height = (int)((float)(screenHeight - statusBarHeight) * this.heightRate);
            } else {
                linearParams.height = defaultHeight;
            }

        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    private void trackPageShow() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24424)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24424);
                return;
            }
        }

        ThunderUtil.canTrace(24424);
        // Both keys are always sent to the tracker. With no log JSON, or JSON that fails to parse,
        // they are empty strings, and optString also yields "" for a missing key.
        String fromId = "";
        String tabName = "";
        if (!TextUtils.isEmpty(this.logParamsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(this.logParamsJson);
                fromId = jsonObject.optString("from_id");
                tabName = jsonObject.optString("tab_name");
            } catch (JSONException e) {
                LogHelper.w(e.toString());
            }
        }

        PopupLog popupLog = new PopupLog();
        popupLog.put("from_id", fromId);
        popupLog.put("tab_name", tabName);
        // Tied to this fragment's view, which is the same view passed to dismissPopup in
        // onDestroyView.
        EventTracker.getInstance().trackPopupOpen(this.getView(), popupLog);
    }

    private void updateIndexText() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24428)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24428);
                return;
            }
        }

        ThunderUtil.canTrace(24428);
        // The label shows 0 as its first number and is replaced when onViewCreated later calls
        // updateIndex.
        this.indexText.setText(String.format("%s/%s", new Object[]{0, this.equipDescItems.size()}));
    }

    private void setupRoundCorners() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24427)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24427);
                return;
            }
        }

        ThunderUtil.canTrace(24427);
        this.roundLayout.setRoundMode(3);
        // A corner radius of 20dp, converted to pixels for the current display.
        this.roundLayout.setCornerRadius(DisplayUtil.dpToPx(this.getContext(), 20.0F));
    }

    /**
     * The height parameter is a screen fraction stored as the height rate; values outside (0, 1)
     * make the dialog use the 400dp default.
     */
    public static MultiEquipDescDialogFragment newInstance(String buyEquipParamsJson, int selectedIndex, float height, String product, String logParamsJson) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{String.class, Integer.TYPE, java.lang.Float.TYPE, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{buyEquipParamsJson, new Integer(selectedIndex), new Float(height), product, logParamsJson}, paramTypes, (Object)null, thunder, true, 24420)) {
                return (MultiEquipDescDialogFragment)ThunderUtil.drop(new Object[]{buyEquipParamsJson, new Integer(selectedIndex), new Float(height), product, logParamsJson}, paramTypes, (Object)null, thunder, true, 24420);
            }
        }

        ThunderUtil.canTrace(24420);
        Bundle args = new Bundle();
        args.putString("key_param_descs", buyEquipParamsJson);
        args.putInt("key_param_index", selectedIndex);
        args.putFloat("key_param_height_rate", height);
        args.putString("product", product);
        args.putString("key_param_log", logParamsJson);
        MultiEquipDescDialogFragment fragment = new MultiEquipDescDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateIndex(int index) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24429)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24429);
                return;
            }
        }

        ThunderUtil.canTrace(24429);
        // With zero or one item the label is hidden but still takes up its space. Otherwise it is
        // 1-based, so index 2 of 5 items reads "3/5".
        if (this.equipDescItems.size() <= 1) {
            this.indexText.setVisibility(View.INVISIBLE);
        } else {
            this.indexText.setVisibility(View.VISIBLE);
            this.indexText.setText(String.format("%s/%s", new Object[]{index + 1, this.equipDescItems.size()}));
        }
    }

    private void initEvents() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24430)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24430);
                return;
            }
        }

        ThunderUtil.canTrace(24430);
        this.closeText.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 24692)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 24692);
                        return;
                    }
                }

                ThunderUtil.canTrace(24692);
                // The close text dismisses the whole dialog, not just the current page.
                MultiEquipDescDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public EquipDescItem getDescItem(int index) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24431)) {
                return (EquipDescItem)ThunderUtil.drop(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24431);
            }
        }

        ThunderUtil.canTrace(24431);
        return (EquipDescItem)this.equipDescItems.get(index);
    }

    /**
     * Scroll progress and scroll state are not needed; only page selection updates the label.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24432)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(index)}, paramTypes, this, thunder, false, 24432);
                return;
            }
        }

        ThunderUtil.canTrace(24432);
        this.updateIndex(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onDismissRequested() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24433)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24433);
                return;
            }
        }

        ThunderUtil.canTrace(24433);
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24421)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24421);
                return;
            }
        }

        ThunderUtil.canTrace(24421);
        super.onCreate(savedInstanceState);
        // Marks the dialog as cancelable, so the back key can dismiss it.
        this.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 24422)) {
                return (View)ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 24422);
            }
        }

        ThunderUtil.canTrace(24422);
        return inflater.inflate(R.layout.fragment_dialog_multi_equip_desc, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24423)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24423);
                return;
            }
        }

        ThunderUtil.canTrace(24423);
        super.onViewCreated(view, savedInstanceState);
        // Arguments are expected to come from newInstance; getArguments is dereferenced without a
        // null check.
        this.equipDescItems = JsonBundleUtils.parseList(this.getArguments().getString("key_param_descs"), EquipDescItem[].class);
        this.initialIndex = this.getArguments().getInt("key_param_index");
        this.logParamsJson = this.getArguments().getString("key_param_log");
        // The -1 default selects defaultHeight in updateHeight when no rate was supplied.
        this.heightRate = this.getArguments().getFloat("key_param_height_rate", -1.0F);
        this.viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        this.closeText = (TextView)view.findViewById(R.id.txt_close);
        this.indexText = (TextView)view.findViewById(R.id.tv_desc_index);
        this.roundLayout = (RoundLinearLayout)view.findViewById(R.id.ll_round);
        this.heightLayout = (FrameLayout)view.findViewById(R.id.fl_height);
        this.updateIndexText();
        this.setupRoundCorners();
        this.pagerAdapter = new ListFragmentAdapter(this.getChildFragmentManager());

        // Creates one child per item, each given its position and the product. The child later
        // reads its item back through getDescItem.
        for(int i = 0; i < this.equipDescItems.size(); ++i) {
            this.pagerAdapter.addFragment(EquipDescFragment.newInstance(i, this.getArguments().getString("product")));
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby descriptions
        // are not rebuilt while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(this);
        // Example: a start index of 5 with 3 items falls back to the first page.
        if (this.initialIndex >= this.equipDescItems.size()) {
            this.initialIndex = 0;
        }

        // Page 0 is already current after setAdapter, so only a positive index needs a jump.
        if (this.initialIndex > 0) {
            this.viewPager.setCurrentItem(this.initialIndex);
        }

        // Called directly so the label is correct for the start page whether or not the listener
        // fired for the jump above.
        this.updateIndex(this.initialIndex);
        this.initEvents();
        // Must run after heightLayout is found, and before onStart, which reads the resulting
        // height.
        this.updateHeight();
        this.trackPageShow();
    }

    @Override
    public void onStart() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24419)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24419);
                return;
            }
        }

        ThunderUtil.canTrace(24419);
        super.onStart();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)this.heightLayout.getLayoutParams();
        // The peek height equals the height computed in updateHeight, so the dialog first appears
        // at that size. The behavior field comes from the superclass.
        this.behavior.setPeekHeight(linearParams.height);
    }

    @Override
    public void onDestroyView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 24425)) {
                ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 24425);
                return;
            }
        }

        ThunderUtil.canTrace(24425);
        super.onDestroyView();
        // Ends the popup tracking that trackPageShow opened for this view.
        EventTracker.getInstance().dismissPopup(this.getView());
    }
}
