package com.netease.ccdsroomsdk.activity.gift.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftNumPanelListener;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftOptionListener;

/** Stand-in for the live-room SDK's gift-number list: a row per number (with its description); a tap chooses it (to the option listener where one is set), the last row opens the number input. */
public class GiftNumOptionsPopup extends PopupWindow {
    private final LinearLayout list;
    private GiftNumPanelListener listener;
    private GiftOptionListener optionListener;

    public GiftNumOptionsPopup(Context context, int popupType, int num) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnOptionSelectListener(GiftNumPanelListener listener) {
        this.listener = listener;
    }

    public void setListener(GiftOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setOptions(int[] options, String[] descs) {
        list.removeAllViews();
        for (int i = 0; options != null && i < options.length; i++) {
            int num = options[i];
            String desc = descs != null && i < descs.length ? descs[i] : null;
            TextView row = new TextView(list.getContext());
            row.setText(desc == null ? String.valueOf(num) : num + " " + desc);
            row.setTag(num);
            // The option listener takes precedence, so the panel listener hears a tap only when no
            // option listener is set, and then always with send false.
            row.setOnClickListener(v -> {
                if (optionListener != null) {
                    optionListener.onOptionSelected(num, desc);
                } else if (listener != null) {
                    listener.onGiftNumSelected(false, num, desc);
                }
            });
            list.addView(row);
        }
        TextView other = new TextView(list.getContext());
        other.setText("...");
        other.setOnClickListener(v -> {
            if (listener != null) {
                listener.showNumInputPopup();
            }
        });
        list.addView(other);
    }

    /**
     * Rows are matched by the number stored in their tag. The trailing input row has no tag, so it
     * is never selected.
     */
    public void setSelectedNum(int num) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.setSelected(Integer.valueOf(num).equals(row.getTag()));
        }
    }

    public void showAt(View anchor, boolean landscape) {
        showAsDropDown(anchor);
    }
}
