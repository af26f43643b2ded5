/*
 * A quantity picker with minus and plus buttons around a text field, keeping the count between 1
 * and maxNum, or fixing it at 0 when the maximum is 0. Button clicks reach decreaseNum and
 * increaseNum through a listener bound to this view. Both step currentNum, write it through
 * setText, and report either the new number or a limit tip to the GoodsNumPickListener.
 * setActivityRootView attaches a keyboard watcher to a given root view, and onDetachedFromWindow
 * detaches it again.
 */
package com.netease.cc.roomplay.mall.view;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.roomplay.mall.listener.GoodsNumPickListener;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.KeyboardUtil;

public class BagNumPickerView extends LinearLayout {

    EditText inputEdit;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    GoodsNumPickListener goodsNumListener;
    /**
     * currentNum is what getNum returns; setText only displays a number, so every caller must
     * update currentNum itself first.
     */
    int currentNum = 1, maxNum = 1;

    private KeyboardUtil rootViewWatcher;
    private KeyboardUtil.KeyboardListener rootViewListener;

    public BagNumPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view itself, and this must run before the button and
        // field references are used.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_mall_bag_num_picker, this);
        decreaseButton = (ImageView) findViewById(R.id.btn_decrease);
        increaseButton = (ImageView) findViewById(R.id.btn_increase);
        inputEdit = (EditText) findViewById(R.id.input_goods_num);

        // clickListener is already assigned here because field initializers run right after
        // super() and before initViews in the constructor.
        decreaseButton.setOnClickListener(clickListener);
        increaseButton.setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new BagNumClickListener(this);

    /**
     * At 1 the count does not drop to 0; the listener gets the cannot-decrease tip instead. Focus
     * leaves the field in both cases.
     */
    final void decreaseNum() {
        if(currentNum > 1) {
            setText(--currentNum);
        } else if(goodsNumListener != null) {
            goodsNumListener.onNumLimitReached(ResourceUtil.getString(R.string.tip_bag_num_cannt_decrease));
        }
        inputEdit.clearFocus();
    }

    /**
     * With maxNum 5 and currentNum 5, a click reports the cannot-increase tip and leaves the count
     * at 5.
     */
    final void increaseNum() {
        if(currentNum < maxNum) {
            setText(++currentNum);
        } else if(goodsNumListener != null) {
            goodsNumListener.onNumLimitReached(ResourceUtil.getString(R.string.tip_bag_num_cannt_increase));
        }
        inputEdit.clearFocus();
    }

    final void setText(int num) {
        String numStr = String.valueOf(num);
        inputEdit.setText(numStr);
        // Moves the cursor to the end of the new text, so 12 leaves it at position 2.
        Selection.setSelection(inputEdit.getText(), numStr.length());

        // The listener is notified on every call, including the resets done by setMax.
        if(goodsNumListener != null) {
            goodsNumListener.onNumChanged(num);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the keyboard listener and drops both references, so a later setActivityRootView
        // builds a new watcher and listener.
        if (rootViewWatcher != null) {
            rootViewWatcher.removeListener(rootViewListener);
            rootViewListener = null;
            rootViewWatcher = null;
        }
        super.onDetachedFromWindow();
    }

    public void setActivityRootView(View dialogRootView) {
        // A null root view is ignored. An existing watcher and listener are reused, but
        // addListener runs on every call.
        if(dialogRootView == null)
            return;
        if(rootViewWatcher == null)
            rootViewWatcher = new KeyboardUtil(dialogRootView);
        if(rootViewListener == null) {
            rootViewListener = new BagNumKeyboardListener(this);
        }
        rootViewWatcher.setAutoNotify(false);
        rootViewWatcher.addListener(rootViewListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass its enabled state to children, so the field and both buttons
        // are set explicitly.
        super.setEnabled(enabled);
        inputEdit.setEnabled(enabled);
        decreaseButton.setEnabled(enabled);
        increaseButton.setEnabled(enabled);
    }

    public int getNum() {
        return currentNum;
    }

    /**
     * Resets the count rather than clamping it. 0 disables the field and both buttons and shows 0;
     * any other value enables them and restarts at 1, so an earlier choice of 4 becomes 1.
     */
    public void setMax(int max) {
        maxNum = max;
        if(max == 0) {
            currentNum = 0;
            setText(currentNum);

            inputEdit.setEnabled(false);
            decreaseButton.setEnabled(false);
            increaseButton.setEnabled(false);
        } else {
            currentNum = 1;
            setText(currentNum);

            inputEdit.setEnabled(true);
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(true);
        }
    }

    public void setOnGoodsNumPickListener(GoodsNumPickListener goodsNumPickL) {
        goodsNumListener = goodsNumPickL;
    }
}
