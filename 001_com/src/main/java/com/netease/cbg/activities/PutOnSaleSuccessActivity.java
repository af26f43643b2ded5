/*
 * Shows the screen that follows a successful listing. onCreate reads the listing period and a
 * next-action code from the launching Intent, prints the period, and wires two buttons: one starts
 * HomeActivity and closes this screen, the other returns to SaleEquipActivity when the code is 0
 * and otherwise only closes it.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.activities.HomeActivity;

public class PutOnSaleSuccessActivity extends CbgBaseActivity {
    /**
     * When set, each guarded method first asks ThunderUtil.canDrop and, if it agrees, hands the
     * call to ThunderUtil and returns without running its own body; the listeners below carry
     * their own fields of this kind.
     */
    public static Thunder sPatchThunder;

    private TextView onSaleDaysView;
    private String onSaleDay;
    private int nextAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameters, this, sPatchThunder, false, 1183)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameters, this, sPatchThunder, false, 1183);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_on_sale_success);
        setupToolbar();
        setTitle("上架成功");
        // A missing extra leaves this null, and String.format then prints the word null into the
        // message.
        onSaleDay = getIntent().getStringExtra("key_on_sale_day");
        // Defaults to 1 when absent; only 0 changes the label here and the click behavior below.
        nextAction = getIntent().getIntExtra("key_next_action", 1);
        onSaleDaysView = (TextView) findViewById(R.id.tv_onsale_days);
        onSaleDaysView.setText(String.format("上架成功，上架期为%s天", onSaleDay));
        TextView nextActionView = (TextView) findViewById(R.id.tv_next_action);
        if (nextAction == 0) {
            nextActionView.setText("继续出售道具");
        }

        findViewById(R.id.tv_back_home).setOnClickListener(new View.OnClickListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onClick(View v) {
                if (sPatchThunder != null) {
                    Class[] parameters = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameters, this, sPatchThunder, false, 1181)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameters, this, sPatchThunder, false, 1181);
                        return;
                    }
                }
                HomeActivity.Companion.start(PutOnSaleSuccessActivity.this);
                finish();
            }
        });
        findViewById(R.id.tv_next_action).setOnClickListener(new View.OnClickListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onClick(View v) {
                if (sPatchThunder != null) {
                    Class[] parameters = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameters, this, sPatchThunder, false, 1182)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameters, this, sPatchThunder, false, 1182);
                        return;
                    }
                }
                // With CLEAR_TOP plus SINGLE_TOP, an existing SaleEquipActivity in the task
                // receives the Intent and everything above it is closed, instead of a new copy
                // being stacked.
                if (nextAction == 0) {
                    Intent intent = new Intent(getContext(), SaleEquipActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                // Runs for every code, so a value other than 0 just closes this screen.
                finish();
            }
        });
    }

}
