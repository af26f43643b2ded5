/*
 * Builds a 确定/取消 dialog around an inflated price input field, with auto-dismiss turned off in the
 * builder. onCreate finds the field in the custom view and adds a PriceInputTextWatcher to it.
 * getPrice returns the raw text, so the positive listener can read it.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.xyqcbg.widget.extra.PriceInputTextWatcher;

public class PriceConfirmDialog extends CustomDialog {
    public static Thunder thunder;
    //region view
    EditText priceEdit;
    //endregion

    public PriceConfirmDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // 取消 gets a null listener. 确定 calls the caller's listener, which can read getPrice().
        super(
                context,
                new CustomDialog.Builder(context)
                        .setAutoDismiss(false)
                        .setCustomView(
                                LayoutInflater.from(context).inflate(R.layout.dialog_price_confirm, null))
                        .setPositiveText("确定", onClickListener)
                        .setNegativeText("取消", null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22588)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22588);
                return;
            }
        }
        ThunderUtil.canTrace(22588);
        super.onCreate(savedInstanceState);
        // The field is looked up in the custom view after super.onCreate. This lookup assumes
        // dialog_price_confirm contains edit_input_price.
        priceEdit = (EditText) getCustomView().findViewById(R.id.edit_input_price);
        priceEdit.addTextChangedListener(new PriceInputTextWatcher());
    }

    @Override
    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22590)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22590);
                return;
            }
        }
        ThunderUtil.canTrace(22590);
        super.show();
    }

    /**
     * Returns the text exactly as typed, with no trimming, and it may be empty. priceEdit is only
     * bound in onCreate, so calling this before the dialog is created throws a
     * NullPointerException.
     */
    public String getPrice() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22589)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 22589);
            }
        }
        ThunderUtil.canTrace(22589);
        return priceEdit.getEditableText().toString();
    }
}
