package com.netease.cbg.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.activities.BargainActivityV2;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bargain panel of a bargain message's detail page: the offered price and the bargain's
 * status from the message's bargain_info, and while the bargain waits for the seller (status 0)
 * the seller's answer, 同意还价 or 拒绝还价 (resp_bargain), after which the message reloads. A
 * bargain made again from here (the bargain page, request 23) makes the page reload the message.
 */
public class MessageDetailBargainHolder extends AbsViewHolder {
    /** Message types that carry a bargain (1: a bargain on the user's equip). */
    public static final List<Integer> BARGAIN_MSG_TYPES = Arrays.asList(1);
    private static final int REQUEST_BARGAIN = 23;

    /** What a message detail control asks of its page. */
    public interface MessageDetailAction {
        void refresh();
    }

    public interface OnRefreshListener extends MessageDetailAction {
        void loadMessageDetail();

        @Override
        default void refresh() {
            loadMessageDetail();
        }
    }

    private final TextView bargainText;
    private final TextView agreeButton;
    private final TextView refuseButton;
    private final ProductContext product;
    private String bargainId;
    private OnRefreshListener refreshListener;

    public MessageDetailBargainHolder(View view, ProductContext product) {
        super(view);
        this.product = product;
        LinearLayout panel = new LinearLayout(view.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        bargainText = new TextView(view.getContext());
        panel.addView(bargainText);
        agreeButton = answerButton(panel, "同意还价", true);
        refuseButton = answerButton(panel, "拒绝还价", false);
        ((ViewGroup) view).addView(panel);
    }

    private TextView answerButton(ViewGroup panel, String word, boolean agree) {
        TextView button = new TextView(panel.getContext());
        button.setText(word);
        button.setOnClickListener(v -> respond(agree));
        panel.addView(button);
        return button;
    }

    /** The seller's answer to the bargain (resp 1 agrees); the message shows the new status. */
    private void respond(boolean agree) {
        Map<String, String> params = new HashMap<>();
        params.put("bargainid", bargainId);
        params.put("resp", agree ? "1" : "0");
        product.getHttpClient().request(CgiActions.ACT_REPLY_BARGAIN, params, new BaseHttpCallback(mView.getContext(), "处理中...") {
            @Override
            public void onSuccess(JSONObject data) {
                BikeHelper.INSTANCE.sendEvent("KEY_MESSAGE_DETAIL_CHANGED", new Intent());
                refresh();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** data is the message detail answer; its bargain_info gives price (fen) and status_desc. */
    public void bindData(JSONObject data) {
        JSONObject bargainInfo = data.optJSONObject("bargain_info");
        if (bargainInfo == null) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        String text = "还价：¥" + UrlUtils.formatSize(bargainInfo.optLong("price"));
        String statusDesc = bargainInfo.optString("status_desc");
        if (!TextUtils.isEmpty(statusDesc)) {
            text += "  " + statusDesc;
        }
        bargainText.setText(text);
        bargainId = bargainInfo.optString("bargainid");
        boolean pending = bargainInfo.optInt("status", -1) == 0;
        agreeButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        refuseButton.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        if (refreshListener != null) {
            refreshListener.loadMessageDetail();
        }
    }

    /** True when the result was the bargain page's; a bargain made there reloads the message. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BARGAIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
        return true;
    }

    /** Opens the bargain page for the message's equip (the equip JSON of its detail). */
    public static void openBargain(Context context, JSONObject equipJson, String scanActionValue) throws JSONException {
        Equip equip = Equip.parse(equipJson);
        Intent intent = new Intent(context, BargainActivityV2.class);
        intent.putExtra("key_equip", (Parcelable) equip);
        if (!TextUtils.isEmpty(scanActionValue)) {
            intent.putExtra("key_scan_action", (Parcelable) new ScanAction(scanActionValue));
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_BARGAIN);
        } else {
            context.startActivity(intent);
        }
    }
}
