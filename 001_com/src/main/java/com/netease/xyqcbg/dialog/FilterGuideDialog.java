package com.netease.xyqcbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown the first time the side filter opens: tells how to filter and confirm; a tap anywhere
 * closes it.
 */
public class FilterGuideDialog extends Dialog {

    public FilterGuideDialog(Context context) {
        super(context);
        TextView guide = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        guide.setPadding(padding, padding, padding, padding);
        guide.setGravity(Gravity.CENTER);
        guide.setText("选择筛选条件后点击“确定”，即可查看符合条件的商品");
        guide.setOnClickListener(v -> dismiss());
        setContentView(guide);
        setCanceledOnTouchOutside(true);
    }
}
