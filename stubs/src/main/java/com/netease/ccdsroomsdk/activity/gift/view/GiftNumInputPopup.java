package com.netease.ccdsroomsdk.activity.gift.view;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftOptionListener;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.OnGiftNumSelectListener;

/** Stand-in for the live-room SDK's gift-number input: a number field; its done key chooses the number (at most the cap, where one is set), to the option listener where one is set. */
public class GiftNumInputPopup extends PopupWindow {
    private final EditText field;
    private OnGiftNumSelectListener listener;
    private GiftOptionListener optionListener;
    private int maxNum;

    public GiftNumInputPopup(Activity activity, int popupType, int num) {
        super(new EditText(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        field = (EditText) getContentView();
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (num > 0) {
            field.setText(String.valueOf(num));
        }
        field.setOnEditorActionListener((v, actionId, event) -> {
            // An empty field gives 0, which is still passed on. A cap of 0 or less means no cap,
            // so with a cap of 10 an entry of 25 sends 10.
            int chosen = field.getText().length() == 0 ? 0 : Integer.parseInt(field.getText().toString());
            if (maxNum > 0 && chosen > maxNum) {
                chosen = maxNum;
            }
            // When an option listener is set, it gets the number and the number listener hears
            // nothing.
            if (optionListener != null) {
                optionListener.onOptionSelected(chosen, null);
            } else if (listener != null) {
                listener.onGiftNumSelected(false, chosen, null);
            }
            dismiss();
            return true;
        });
    }

    public void setOnNumInputListener(OnGiftNumSelectListener listener) {
        this.listener = listener;
    }

    public void setListener(GiftOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void showAtAnchor(View anchor, boolean landscape) {
        showAsDropDown(anchor);
    }
}
