package com.netease.cbg.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.activities.BargainActivityV2;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The bargain panel of a bargain message's detail page: the offered price and the bargain's
 * status from the message's bargain_info. A bargain made again from here (the bargain page,
 * request 23) makes the page reload the message.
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
    private OnRefreshListener refreshListener;

    public MessageDetailBargainHolder(View view, ProductContext product) {
        super(view);
        bargainText = new TextView(view.getContext());
        ((ViewGroup) view).addView(bargainText);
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
