/*
 * Lists the user's wallet income and expense records for a date range chosen in a list header.
 * onViewCreated adds two header views and seeds the start and end date fields from a shared
 * DateWheelDialog. It wires a WalletDetailLoader feeding a WalletPaymentAdapter into a
 * FlowListView, then loads once. A date field click records which field is being edited and opens
 * the picker on that field's date. Confirming writes the picked date into that field and reloads
 * with both dates. Row taps toggle selection in the adapter, and scrolling shows a tips view once
 * the first header has scrolled out of view.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.cbg.R;
import com.netease.cbg.adapter.WalletPaymentAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.dialog.DateWheelDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import app.wallet.WalletDetailLoader;

import java.util.HashMap;
import java.util.Map;

public class WalletPaymentsFragment extends CbgBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Shared guard: a non-null thunder that canDrop accepts routes the call to ThunderUtil and
     * skips the body.
     */
    public static Thunder thunder;

    /**
     * Paged list wrapper whose inner ListView carries the two date header views.
     */
    private FlowListView listView;
    private WalletPaymentAdapter paymentsAdapter;
    /**
     * Loader that runs the wallet-details request and fills paymentsAdapter; created in
     * onViewCreated.
     */
    private WalletDetailLoader listConfig;
    /**
     * Start-date text field in the first header; its text is sent as begin_date.
     */
    private TextView startTimeView;
    /**
     * One picker shared by both date fields; selectedDateView decides which field a confirm writes
     * into.
     */
    private DateWheelDialog datePicker;
    /**
     * Tips view hidden at first and shown only while the first header is scrolled off screen.
     */
    private View tipsView;
    private TextView endTimeView;
    /**
     * Field the picker is editing; null until a date layout is clicked, and set again on each
     * click before the picker is shown.
     */
    private TextView selectedDateView;

    /**
     * Inflates the empty-result layout with no parent, pushes its content down by 150dp, sets a
     * fixed message and clears the background so the list's own background shows through.
     */
    private View createEmptyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14677)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14677);
        }
        ThunderUtil.canTrace(14677);
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, null);
        empty.setPadding(0, DisplayUtil.dpToPx(getContext(), 150.0f), 0, 0);
        ((TextView) empty.findViewById(R.id.textView1)).setText("暂无收支记录");
        ViewCompat.setBackground(empty, null);
        return empty;
    }

    /**
     * Sends the two header dates as begin_date and end_date, so startTimeView, endTimeView,
     * listConfig and listView must all be set first; onViewCreated assigns them before its own
     * call.
     */
    protected void loadPayments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14678)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14678);
            return;
        }
        ThunderUtil.canTrace(14678);
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the CharSequence into a String, and an empty
        // field gives an empty value rather than null.
        params.put("begin_date", startTimeView.getText() + "");
        params.put("end_date", endTimeView.getText() + "");

        listConfig.load(new CbgRequestBuilder(getProductFactoryChecked(), "user_info.py?act=get_wallet_details", params));
        // Marks the list as fully loaded right after load is called, before the loader reports
        // back.
        listView.showAllLoaded();
    }

    @Override
    public void onClick(@NonNull View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 14679)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 14679);
            return;
        }
        ThunderUtil.canTrace(14679);
        // Both date layouts share one picker: each sets selectedDateView, retitles the picker and
        // seeds it with that field's current text before showing it; other view ids fall through
        // with no effect.
        switch (v.getId()) {
            case R.id.layout_time_start:
                EventTracker.getInstance().trackEvent(v, ClickEvent.DATE_PICK.clone().setText("开始日期"));
                selectedDateView = startTimeView;
                datePicker.setTitle("开始日期");
                datePicker.setDate(startTimeView.getText().toString());
                datePicker.show();
                break;
            case R.id.layout_time_end:
                EventTracker.getInstance().trackEvent(v, ClickEvent.DATE_PICK.clone().setText("结束日期"));
                selectedDateView = endTimeView;
                datePicker.setTitle("结束日期");
                datePicker.setDate(endTimeView.getText().toString());
                datePicker.show();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14675)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 14675);
        }
        ThunderUtil.canTrace(14675);
        return inflater.inflate(R.layout.fragment_wallet_payments, container, false);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 14680)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 14680);
            return;
        }
        ThunderUtil.canTrace(14680);

        int realPosition = ViewUtils.getRealPosition((ListView) parent, position);
        if (realPosition < 0) {
            return;
        }
        paymentsAdapter.toggleSelection(realPosition);
        // The adapter is told its data changed so the toggled row redraws at once.
        paymentsAdapter.notifyDataSetChanged();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunder, false, 14681)) {
            ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunder, false, 14681);
            return;
        }
        ThunderUtil.canTrace(14681);
        // Position 0 is the first header view, so the tips view is hidden while it is the first
        // visible item and shown from 1 on; for example firstVisibleItem 0 hides it and 3 shows
        // it.
        if (firstVisibleItem < 1) {
            // Visibility is checked before it is set, so repeated scroll callbacks do not reset a
            // view that already has that state.
            if (tipsView.getVisibility() != View.INVISIBLE) {
                tipsView.setVisibility(View.INVISIBLE);
            }
        } else if (tipsView.getVisibility() != View.VISIBLE) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by the scroll-listener interface; scroll state changes are ignored.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14676)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 14676);
            return;
        }
        ThunderUtil.canTrace(14676);
        super.onViewCreated(view, savedInstanceState);
        listView = findViewById(R.id.lv_datas);

        tipsView = findViewById(R.id.layout_payment_tips);
        // Starts hidden to match the list being at the top, where onScroll would also hide it.
        tipsView.setVisibility(View.INVISIBLE);
        View toolView = getLayoutInflater().inflate(R.layout.activity_wallet_payments_header, null);
        View emptyToolView = getLayoutInflater().inflate(R.layout.activity_wallet_payments_header2, null);
        // Both headers are added before setConfig, so the start/end fields sit above the records
        // and count toward list positions.
        listView.getListView().addHeaderView(toolView);
        listView.getListView().addHeaderView(emptyToolView);
        listView.getListView().setDividerHeight(0);


        // Routes the inner list's scroll events to onScroll for the tips-view toggling.
        listView.setExtraOnScrollListener(this);
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.empty_result, null);
        emptyView.setPadding(0, DisplayUtil.dpToPxRounded(getContext(), 150.0f), 0, 0);
        listView.setEmptyView(emptyView);

        startTimeView = toolView.findViewById(R.id.tv_start_time);
        endTimeView = toolView.findViewById(R.id.tv_end_time);

        toolView.findViewById(R.id.layout_time_start).setOnClickListener(this);
        toolView.findViewById(R.id.layout_time_end).setOnClickListener(this);

        datePicker = new DateWheelDialog(getContext());
        // Initial range runs from the picker's start date to its max date, and these values are
        // what the first loadPayments sends.
        startTimeView.setText(datePicker.getStartDate());
        endTimeView.setText(datePicker.getMaxDate());

        // On confirm, the picked date goes into whichever field opened the picker, then the list
        // reloads with both fields' dates.
        datePicker.setOnConfirmListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] clsArr = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, thunder, false, 14672)) {
                        ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, thunder, false, 14672);
                        return;
                    }
                }
                ThunderUtil.canTrace(14672);
                WalletPaymentsFragment.getSelectedDateView(WalletPaymentsFragment.this).setText(WalletPaymentsFragment.getDatePicker(WalletPaymentsFragment.this).getSelectedDate());
                WalletPaymentsFragment.this.loadPayments();
            }
        });

        paymentsAdapter = new WalletPaymentAdapter(getContext(), getNonNullProductFactory());
        listConfig = new WalletDetailLoader(getContext(), paymentsAdapter);
        listView.setConfig(listConfig);
        listView.setOnItemClickListener(this);
        // Sets the empty view again using createEmptyView, whose padding and message differ from
        // the plain one set above.
        listView.setEmptyView(createEmptyView());

        // First load, run only after every view, the picker and the loader have been assigned
        // above.
        loadPayments();
    }

    /**
     * Static accessor used by the confirm listener to read the picked date.
     */
    static DateWheelDialog getDatePicker(WalletPaymentsFragment walletPaymentsFragment) {
        return walletPaymentsFragment.datePicker;
    }

    /**
     * Static accessor used by the confirm listener to find the field to write into.
     */
    static TextView getSelectedDateView(WalletPaymentsFragment walletPaymentsFragment) {
        return walletPaymentsFragment.selectedDateView;
    }
}
