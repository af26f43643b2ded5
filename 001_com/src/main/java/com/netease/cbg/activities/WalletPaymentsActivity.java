/*
 * Shows the wallet's income and expense records for a date range the user picks. onCreate builds a
 * FlowListView with two header rows, puts start and end date fields in the first, and links
 * WalletPaymentAdapter to a WalletDetailLoader that serves as the list's config. loadWalletDetails
 * turns the two fields' text into a get_wallet_details request and reloads the list, so the
 * request follows what the fields show. One DateWheelDialog serves both fields: onClick records
 * the field being edited in pickingTimeView, and the dialog's confirm writes the date there and
 * reloads.
 */
package com.netease.cbg.activities;

import android.content.Intent;

import android.content.Context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.netease.cbg.R;
import com.netease.cbg.adapter.WalletPaymentAdapter;
import com.netease.xyqcbg.dialog.DateWheelDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import app.wallet.WalletDetailLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ListViewUtil;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class WalletPaymentsActivity extends CbgBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletPaymentsActivity.class));
    }

    /**
     * Same guard as in the other screens: when set and ThunderUtil.canDrop agrees, each method
     * below defers to ThunderUtil and returns early.
     */
    public static Thunder sPatchThunder;

    private FlowListView flowListView;
    private WalletDetailLoader listController;

    private WalletPaymentAdapter walletAdapter;
    private TextView startTimeView, endTimeView;
    /**
     * The field the open dialog edits; it stays null until a date field is clicked, and that click
     * is the only place the dialog is shown.
     */
    private TextView pickingTimeView;
    private DateWheelDialog dateDialog;
    private View paymentTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameters, this, sPatchThunder, false, 1294)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameters, this, sPatchThunder, false, 1294);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_payments);
        setupToolbar();
        setTitle("收支明细");

        flowListView = (FlowListView) findViewById(R.id.lv_datas);
        paymentTipsView = findViewById(R.id.layout_payment_tips);
        // INVISIBLE rather than GONE keeps the tips view's layout space while it is hidden.
        paymentTipsView.setVisibility(View.INVISIBLE);

        View headerView = getLayoutInflater().inflate(R.layout.activity_wallet_payments_header, null);
        View headerView2 = getLayoutInflater().inflate(R.layout.activity_wallet_payments_header2, null);
        // Both headers count as list positions, which is why onItemClick maps positions through
        // ListViewUtil and onScroll treats index 1 as past the top.
        flowListView.getListView().addHeaderView(headerView);
        flowListView.getListView().addHeaderView(headerView2);
        flowListView.getListView().setDividerHeight(0);
        // Registers this activity so its onScroll below runs as the list scrolls.
        flowListView.setExtraOnScrollListener(this);
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.empty_result, null);
        emptyView.setPadding(0, DisplayUtil.dpToPx(this, 150.0F), 0, 0);
        flowListView.setEmptyView(emptyView);

        startTimeView = (TextView) headerView.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) headerView.findViewById(R.id.tv_end_time);

        headerView.findViewById(R.id.layout_time_start).setOnClickListener(this);
        headerView.findViewById(R.id.layout_time_end).setOnClickListener(this);

        dateDialog = new DateWheelDialog(getContext());
        // These texts are the range the first load sends, since loadWalletDetails reads the fields
        // rather than the dialog.
        startTimeView.setText(dateDialog.getDefaultDate());
        endTimeView.setText(dateDialog.getLastDate());
        dateDialog.setOnConfirmListener(new View.OnClickListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onClick(View v) {
                if (sPatchThunder != null) {
                    Class[] parameters = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameters, this, sPatchThunder, false, 1293)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameters, this, sPatchThunder, false, 1293);
                        return;
                    }
                }
                // Writes into whichever field onClick picked, then reloads at once with both
                // fields' current text.
                pickingTimeView.setText(dateDialog.getSelectedDate());
                loadWalletDetails();
            }
        });

        // The loader takes the adapter it fills, so the adapter comes first, and the loader
        // becomes the list's config before loadWalletDetails reloads it.
        walletAdapter = new WalletPaymentAdapter(getContext(), mProductFactory);
        listController = new WalletDetailLoader(getContext(), walletAdapter);
        flowListView.setConfig(listController);
        flowListView.setOnItemClickListener(this);
        flowListView.setEmptyView(createEmptyView());

        loadWalletDetails();
    }

    /**
     * Builds the empty-state view: the empty_result layout pushed 150dp down, with its text
     * replaced and its background cleared through ViewCompat. Under the guard, the View comes from
     * ThunderUtil.drop instead.
     */
    private View createEmptyView() {
        if (sPatchThunder != null) {
            Class[] parameters = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameters, this, sPatchThunder, false, 1295)) {
                return (View) ThunderUtil.drop(new Object[]{}, parameters, this, sPatchThunder, false, 1295);
            }
        }
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, null);
        emptyView.setPadding(0, DisplayUtil.dpToPixelSize(getContext(), 150.0F), 0, 0);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.textView1);
        emptyTextView.setText("暂无收支记录");
        ViewCompat.setBackground(emptyView, null);
        return emptyView;
    }

    //  加载钱包消费记录接口
    protected void loadWalletDetails() {
        if (sPatchThunder != null) {
            Class[] parameters = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameters, this, sPatchThunder, false, 1296)) {
                ThunderUtil.dropVoid(new Object[]{}, parameters, this, sPatchThunder, false, 1296);
                return;
            }
        }
        Map<String, String> data = new HashMap<String, String>();
        // Appending an empty string turns the CharSequence into a String, so dates go out exactly
        // as the fields display them.
        data.put("begin_date", startTimeView.getText() + "");
        data.put("end_date", endTimeView.getText() + "");
        // Each call gives the loader a new request built from the current dates before the list
        // reloads.
        listController.setRequest(new CbgRequestBuilder(mProductFactory, "user_info.py?act=get_wallet_details", data));

        flowListView.reload();
    }

    @Override
    public void onClick(View v) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameters, this, sPatchThunder, false, 1297)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameters, this, sPatchThunder, false, 1297);
                return;
            }
        }
        // pickingTimeView is set before show so the confirm listener writes to the right field,
        // and the dialog opens at that field's current date; other ids are ignored.
        switch (v.getId()) {
            case R.id.layout_time_start:
                pickingTimeView = startTimeView;
                dateDialog.setTitleText("开始日期");
                dateDialog.setSelectedDate(startTimeView.getText().toString());
                dateDialog.show();
                break;
            case R.id.layout_time_end:
                pickingTimeView = endTimeView;
                dateDialog.setTitleText("结束日期");
                dateDialog.setSelectedDate(endTimeView.getText().toString());
                dateDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, parameters, this, sPatchThunder, false, 1298)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, parameters, this, sPatchThunder, false, 1298);
                return;
            }
        }
        // The ListView position includes the two headers; ListViewUtil maps it to an adapter
        // index, and a negative result, which carries no record, ends the call.
        int dataPos = ListViewUtil.getDataPosition((ListView) parent,position);
        if(dataPos < 0){
            return;
        }
        // Selection lives in the adapter; notifyDataSetChanged redraws the rows so the toggled
        // state shows.
        walletAdapter.toggleSelection(dataPos);
        walletAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[]{AbsListView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, parameters, this, sPatchThunder, false, 1299)) {
                ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, parameters, this, sPatchThunder, false, 1299);
                return;
            }
        }
        // firstVisibleItem counts headers, so 0 means the first header is still the top row and
        // hides the tips, while 1 or more shows them; the visibility checks skip calls that would
        // change nothing, as this runs on every scroll event.
        if(firstVisibleItem >= 1){
            if(paymentTipsView.getVisibility() != View.VISIBLE){
                paymentTipsView.setVisibility(View.VISIBLE);
            }
        }else{
            if(paymentTipsView.getVisibility() != View.INVISIBLE){
                paymentTipsView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
