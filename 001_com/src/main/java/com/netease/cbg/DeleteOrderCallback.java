/*
 * On a successful delete, shows a toast and closes the order page, returning RESULT_OK to whatever
 * started it for a result.
 */
package com.netease.cbg;

import android.app.Activity;

import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.util.ToastUtil;

import org.json.JSONObject;

/** A deleted order: the order page closes. */
public class DeleteOrderCallback extends JsonResponseHandler {
    private final OrderInfoActivity page;

    public DeleteOrderCallback(Activity activity, OrderInfoActivity page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        ToastUtil.show(page, "删除成功");
        // The result has to be set before finish() for the caller to receive it.
        page.setResult(Activity.RESULT_OK);
        page.finish();
    }
}
