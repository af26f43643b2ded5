/*
 * Shows the user's wallet income and expense records for a date range chosen with two date fields.
 * onViewCreated adds two header rows to the list, the first holding the start and end fields, and
 * connects one shared DateWheelDialog to both. It then makes the first load. loadPayments reads
 * whatever the two fields show and asks the list config to fetch "user_info.py?act=cbg_wallet"
 * with begin_date and end_date. Confirming a date writes it into the field that was tapped last
 * and reloads the list. A tips view appears once the list scrolls past its first row, and tapping
 * a data row toggles that row's selection in the adapter.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collect.PaymentListConfig;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.WalletPaymentAdapter;
import com.netease.xyqcbg.dialog.DateWheelDialog;
import com.netease.xyqcbg.net.CbgRequestBuilder;

/**
 * The fragment is its own listener for the date-field clicks, list row clicks and list scrolling.
 */
public class WalletPaymentFragment extends CbgBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * When non-null, each method may hand its whole call to ThunderUtil.drop, as canDrop decides,
     * instead of running its body.
     */
    public static Thunder thunderState;
    private FlowListView listView;
    private TextView startTimeView;
    private TextView endTimeView;
    private View tipsView;

    /**
     * One dialog serves both date fields; targetTimeView decides which field receives the
     * confirmed date.
     */
    private DateWheelDialog dateRangeDialog;
    /**
     * Stays null until a date field is tapped in onClick; the dialog's confirm callback writes
     * into it, so the dialog must be opened through onClick.
     */
    private TextView targetTimeView;
    private WalletPaymentAdapter adapter;
    private PaymentListConfig listConfig;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 24465)) {
            return (android.view.View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 24465);
        }
        ThunderUtil.canTrace(24465);
        return inflater.inflate(R.layout.fragment_wallet_payments_xyq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderState, false, 24466)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderState, false, 24466);
            return;
        }
        ThunderUtil.canTrace(24466);
        super.onViewCreated(view, savedInstanceState);
        listView = (FlowListView) findViewById(R.id.lv_datas);
        tipsView = findViewById(R.id.layout_payment_tips);
        // INVISIBLE hides the tips view but keeps its layout space, so showing it later does not
        // shift the surrounding views.
        tipsView.setVisibility(View.INVISIBLE);
        View headerView = getLayoutInflater().inflate(R.layout.xyq_activity_wallet_payments_header, null);
        View headerView1 = getLayoutInflater().inflate(R.layout.xyq_activity_wallet_payments_header2, null);
        listView.getListView().addHeaderView(headerView);
        // Two header rows are added, so the first data row comes after them. This is why
        // onItemClick converts the clicked position and onScroll tests firstVisibleItem.
        listView.getListView().addHeaderView(headerView1);
        listView.setExtraOnScrollListener(this);
        startTimeView = headerView.findViewById(R.id.tv_start_time);
        endTimeView = headerView.findViewById(R.id.tv_end_time);
        headerView.findViewById(R.id.layout_time_start).setOnClickListener(this);
        headerView.findViewById(R.id.layout_time_end).setOnClickListener(this);
        dateRangeDialog = new DateWheelDialog(getContext());
        // Both fields start from the dialog's defaults, so the first load uses that default range.
        startTimeView.setText(dateRangeDialog.getDefaultDate());
        endTimeView.setText(dateRangeDialog.getLastDate());
        // On confirm, the chosen date replaces the tapped field's text, and the list reloads using
        // both fields.
        dateRangeDialog.setOnConfirmListener(v -> {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24472)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24472);
                return;
            }
            ThunderUtil.canTrace(24472);
            targetTimeView.setText(dateRangeDialog.getSelectedDate());
            loadPayments();
        });

        adapter = new WalletPaymentAdapter(getContext(), getProductFactoryChecked());
        // The list config loads data into the adapter; loadPayments uses it, so both must exist
        // before the first load.
        listConfig = new PaymentListConfig(getContext(), adapter);
        listView.setConfig(listConfig);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(createEmptyView());
        // The first load must come after listConfig and both date fields are set up, because
        // loadPayments reads all three.
        loadPayments();
    }

    /**
     * Scroll state changes are ignored; only the visible position in onScroll matters.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, new Class[]{AbsListView.class, int.class, int.class, int.class}, this, thunderState, false, 24471)) {
            ThunderUtil.dropVoid(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, new Class[]{AbsListView.class, int.class, int.class, int.class}, this, thunderState, false, 24471);
            return;
        }
        ThunderUtil.canTrace(24471);
        // When firstVisibleItem is 0, the first header is at the top and the tips stay hidden; at
        // 1 or more it has scrolled off and the tips appear. The visibility checks avoid setting
        // the same state on every scroll callback.
        if (firstVisibleItem >= 1) {
            if (tipsView.getVisibility() != View.VISIBLE) {
                tipsView.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipsView.getVisibility() != View.INVISIBLE) {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24469)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24469);
            return;
        }
        ThunderUtil.canTrace(24469);
        int id = v.getId();
        // Tapping the start field targets startTimeView, titles the dialog to match, and opens it
        // preset to the field's current date. The end field below mirrors this for endTimeView.
        if (id == R.id.layout_time_start) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.DATE_PICK.clone().setText("开始日期"));
            targetTimeView = startTimeView;
            dateRangeDialog.setTitleText("开始日期");
            dateRangeDialog.setSelectedDate(startTimeView.getText().toString());
            dateRangeDialog.show();
        } else if (id == R.id.layout_time_end) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.DATE_PICK.clone().setText("结束日期"));
            targetTimeView = endTimeView;
            dateRangeDialog.setTitleText("结束日期");
            dateRangeDialog.setSelectedDate(endTimeView.getText().toString());
            dateRangeDialog.show();
        }
    }

    protected void loadPayments() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24468)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24468);
            return;
        }
        ThunderUtil.canTrace(24468);
        Bundle bundle = new Bundle();
        // Concatenating with "" turns each field's CharSequence into a String. The dates are sent
        // exactly as shown, with no check that the start comes before the end.
        bundle.putString("begin_date", "" + startTimeView.getText());
        bundle.putString("end_date", "" + endTimeView.getText());
        listConfig.load(CbgRequestBuilder.newRequestFromBundle(getProductFactoryChecked(), "user_info.py?act=cbg_wallet", bundle));
        listView.showAllLoaded();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{parent, view, position, new Long(id)}, new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunderState, false, 24470)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, position, new Long(id)}, new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunderState, false, 24470);
            return;
        }
        ThunderUtil.canTrace(24470);
        // Positions from the list include the header rows; a negative result is treated as not
        // being a data row and is ignored.
        int realPosition = ViewUtils.getRealPosition((ListView) parent, position);
        if (realPosition < 0) {
            return;
        }
        // The selection is toggled first and then the list is told to redraw, so the row's new
        // state shows at once.
        adapter.toggleSelection(realPosition);
        adapter.notifyDataSetChanged();
    }

    private View createEmptyView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24467)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 24467);
        }
        ThunderUtil.canTrace(24467);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_empty_result, null);
        // A 150 dp top padding, converted by DisplayUtil.dpToPx for this context, pushes the empty
        // message down below the header area.
        int padding = DisplayUtil.dpToPx(getContext(), 150.0F);
        emptyView.setPadding(0, padding, 0, 0);
        ImageView emptyIconImageView = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        // The empty-state icon depends on the channel: isTypeFive picks icon_empty_data, and every
        // other channel gets icon_empty.
        int emptyIconId = ChannelConfig.getInstance().isTypeFive() ? R.drawable.icon_empty_data : R.drawable.icon_empty;
        emptyIconImageView.setImageResource(emptyIconId);
        TextView emptyTxtTextView = (TextView) emptyView.findViewById(R.id.tv_empty_txt);
        emptyTxtTextView.setText("暂无收支记录");
        return emptyView;
    }
}
