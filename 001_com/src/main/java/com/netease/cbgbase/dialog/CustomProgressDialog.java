/*
 * Progress dialog in the library's progress style whose tip text can be set before or after its
 * view exists.
 */
package com.netease.cbgbase.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.widget.TextView;

import com.netease.cbgbase.R;

public class CustomProgressDialog extends BaseDialog {
    private String tips;
    private TextView tvTip;

    public CustomProgressDialog(@NonNull Context context) {
        super(context, R.style.base_progressDialog);
    }

    public CustomProgressDialog(@NonNull Context context, String tips) {
        super(context, R.style.base_progressDialog);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_custom_progress);
        tvTip = (TextView) findViewById(R.id.tv_progress_tip);
        // A tip given before onCreate is only stored, because tvTip is null until this point, so
        // it is applied here.
        if (tips != null) {
            setTips(tips);
        }
    }

    public String getTips() {
        return tips;
    }

    /**
     * Always stores the text, and updates the view only once onCreate has found it.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (tvTip != null) {
            tvTip.setText(tips);
        }
    }
}
