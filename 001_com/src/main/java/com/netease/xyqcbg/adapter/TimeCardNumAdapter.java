/*
 * Shows a list of time card quantity options and, when showInputItem is set, turns the last row
 * into a free-entry number field. getView binds each row from its TimeCardNum and, for the input
 * row, attaches a text watcher and a focus listener. The watcher hands each edit to checkInput,
 * which checks it against minNum and maxNum from the product config and reports the outcome to
 * OnNumInputListener. It also shows or hides a single tip popup above the field. selectedPosition
 * controls which option row is highlighted, and the setters change state without refreshing the
 * list.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.widget.SafePopupWindow;

import app.darkmode.DarkModeManager;
import com.netease.xyqcbg.model.TimeCardNum;

public class TimeCardNumAdapter extends ListBaseAdapter<TimeCardNum> {
    /**
     * When this hook is set and ThunderUtil.canDrop accepts a call, each method returns
     * ThunderUtil's result and skips its own body; the nested classes carry their own hook in the
     * same way.
     */
    public static Thunder thunder;

    /**
     * Index of the highlighted option row; -1 highlights none. The default of 0 highlights the
     * first row.
     */
    private int selectedPosition = 0;
    /**
     * When true, the last item in the data is drawn as the number input instead of as an option
     * row.
     */
    private boolean showInputItem = false;
    private OnNumInputListener listener;
    private int minNum;
    private int maxNum;
    /**
     * The last text checkInput acted on, used to skip repeat checks of identical text. Because it
     * starts empty, an empty first check returns early and never calls onInputEmpty.
     */
    private String lastInput = "";
    /**
     * Holds at most one tip window; it is null whenever no tip is showing.
     */
    private SafePopupWindow tipPopup;

    public TimeCardNumAdapter(Context context, ProductFactory config) {
        super(context);
        // minNum is both the lower bound and the step, since only whole multiples of it are
        // accepted.
        minNum = config.getConfig().timeCardMinNum.getValue();
        maxNum = config.getConfig().timeCardMaxNum.getValue();
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), contentView, parent}, types, this, thunder, false, 12896)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), contentView, parent}, types, this, thunder, false, 12896);
            }
        }
        ViewHolder viewHolder;
        // Rows are recycled: a new view stores its ViewHolder in its tag, and a reused view reads
        // the holder back.
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_time_card_num, parent, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        TimeCardNum num = getItem(position);
        viewHolder.titleView.setText(num.numDesc);
        viewHolder.layoutItem.setSelected(selectedPosition == position);
        viewHolder.adView.setText(num.ad);
        // The ad label is hidden when the text is null or empty.
        viewHolder.adView.setVisibility(TextUtils.isEmpty(num.ad) ? View.GONE : View.VISIBLE);

        // A final copy lets the anonymous listeners below reach the holder of this bind.
        final ViewHolder itemHolder = viewHolder;
        // The input replaces the last position only, and its option row is hidden rather than
        // removed from the data.
        if (showInputItem && position == getCount() - 1) {
            viewHolder.numInput.setVisibility(View.VISIBLE);
            viewHolder.numInput.setHint(String.format(ResourceUtils.getString(R.string.time_card_et_num_input), minNum));
            viewHolder.layoutItem.setVisibility(View.GONE);

            viewHolder.numInput.setBackgroundResource(R.drawable.shape_stroke_corner_5dp_default);
            // Every bind clears the field. The old watcher is still attached at this point, so it
            // also sees this empty text and posts a check for it.
            viewHolder.numInput.setText("");
            viewHolder.numInput.setTextColor(ResourceUtils.getColor(R.color.textColor));
            viewHolder.numInput.requestFocus();

            // Removing the previous watcher keeps a recycled field from gathering one more watcher
            // on each bind.
            if (viewHolder.inputWatcher != null) {
                viewHolder.numInput.removeTextChangedListener(viewHolder.inputWatcher);
            }
            viewHolder.inputWatcher = new SimpleTextWatcher() {
                public static Thunder thunder;

                @Override
                public void afterTextChanged(Editable s) {
                    if (thunder != null) {
                        Class[] types = {Editable.class};
                        if (ThunderUtil.canDrop(new Object[]{s}, types, this, thunder, false, 12892)) {
                            ThunderUtil.dropVoid(new Object[]{s}, types, this, thunder, false, 12892);
                            return;
                        }
                    }
                    // Each edit passes the whole current text, not just the change.
                    checkInput(itemHolder.numInput, s.toString());
                }
            };
            viewHolder.numInput.addTextChangedListener(viewHolder.inputWatcher);

            // A view holds only one focus listener, so setting it here replaces the one from an
            // earlier bind.
            viewHolder.numInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static Thunder thunder;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (thunder != null) {
                        Class[] types = {View.class, boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{v, new Boolean(hasFocus)}, types, this, thunder, false, 12893)) {
                            ThunderUtil.dropVoid(new Object[]{v, new Boolean(hasFocus)}, types, this, thunder, false, 12893);
                            return;
                        }
                    }
                    // Losing focus restyles the field by validity and closes the tip. Gaining
                    // focus restores the default style while the user types.
                    if (!hasFocus) {
                        refreshInputStyle();
                        dismissTipPopup();
                    } else {
                        itemHolder.numInput.setBackgroundResource(R.drawable.shape_stroke_corner_5dp_default);
                        itemHolder.numInput.setTextColor(ResourceUtils.getColor(R.color.textColor));
                    }
                }

                private void refreshInputStyle() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12894)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12894);
                        return;
                    }
                    String input = itemHolder.numInput.getText().toString();
                    // Empty text clears the highlight, and the list is rebound so no option row
                    // stays selected.
                    if (TextUtils.isEmpty(input)) {
                        setSelectedPosition(-1);
                        notifyDataSetChanged();
                        return;
                    }
                    int num = Integer.parseInt(input.trim());
                    // Example with minNum 10 and maxNum 100: 30 is valid and drawn in the primary
                    // color; 35 fails the multiple test and 5 is below the minimum, so both keep
                    // the default style.
                    boolean valid = num >= minNum
                            && num <= maxNum
                            && num % minNum == 0;
                    itemHolder.numInput.setTextColor(valid ? DarkModeManager.instance.getThemeColor(R.color.colorPrimary) : ResourceUtils.getColor(R.color.textColor));
                    itemHolder.numInput.setBackgroundResource(valid ? R.drawable.shape_stroke_corner_5dp_selected : R.drawable.shape_stroke_corner_5dp_default);
                }
            });
        } else {
            // Option rows must reset both views, because a recycled view may last have been the
            // input row.
            viewHolder.numInput.setVisibility(View.GONE);
            viewHolder.layoutItem.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    /**
     * Posting the check to the field's queue makes it run after the current text-change callback
     * returns rather than inside it. This matters because the maximum branch calls setText on the
     * same field.
     */
    public void checkInput(final EditText numInput, final String input) {
        if (thunder != null) {
            Class[] types = {EditText.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{numInput, input}, types, this, thunder, false, 12897)) {
                ThunderUtil.dropVoid(new Object[]{numInput, input}, types, this, thunder, false, 12897);
                return;
            }
        }
        numInput.post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12895)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12895);
                    return;
                }
                if (TextUtils.equals(lastInput, input)) {
                    return;
                }
                lastInput = input;
                if (!TextUtils.isEmpty(input)) {
                    int num;
                    try {
                        num = Integer.parseInt(input);
                    } catch (NumberFormatException e) {
                        // Text that is not a number, or that overflows int, becomes
                        // Integer.MAX_VALUE, so it takes the above-maximum branch and is clamped.
                        num = Integer.MAX_VALUE;
                    }
                    // Example with maxNum 100: typing 150 calls onReachMax, shows the tip and
                    // replaces the text with "100". That new text triggers a second check, which
                    // takes the equal-to-maximum branch and calls onReachMax again.
                    if (num > maxNum) {
                        if (listener != null) listener.onReachMax();
                        showTipPopup(numInput, String.format(ResourceUtils.getString(R.string.time_card_input_num_max), maxNum));
                        numInput.setText(String.valueOf(maxNum));
                        // Moves the cursor to the end of the clamped text.
                        numInput.setSelection(numInput.getText().length());
                    } else if (num < minNum) {
                        if (listener != null) listener.onBelowMin();
                        showTipPopup(numInput, String.format(ResourceUtils.getString(R.string.time_card_input_num_min), minNum));
                    } else if (num % minNum > 0) {
                        if (listener != null) listener.onNotMultiple();
                        showTipPopup(numInput, String.format(ResourceUtils.getString(R.string.time_card_input_num_diploid), minNum));
                    } else if (num == maxNum) {
                        if (listener != null) listener.onReachMax();
                    } else {
                        // Only an in-range multiple below the maximum reaches onNumChanged, and
                        // only this branch closes the tip.
                        if (listener != null) listener.onNumChanged(num);
                        dismissTipPopup();
                    }
                } else {
                    // Empty text reports onInputEmpty and leaves any open tip in place.
                    if (listener != null) listener.onInputEmpty();
                }
            }
        });
    }

    private void dismissTipPopup() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12899)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12899);
            return;
        }
        // Clearing the field after dismissing lets showTipPopup tell that no window exists.
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Dismisses any current tip first, so tipPopup is always null afterwards and a new window is
     * built on every call. This also means tvMsg is always set before use.
     */
    private void showTipPopup(EditText target, String msg) {
        if (thunder != null) {
            Class[] types = {EditText.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{target, msg}, types, this, thunder, false, 12898)) {
                ThunderUtil.dropVoid(new Object[]{target, msg}, types, this, thunder, false, 12898);
                return;
            }
        }
        try {
            dismissTipPopup();
            TextView tvMsg = null;
            if (tipPopup == null) {
                tipPopup = new SafePopupWindow(mContext);
                tipPopup.setFocusable(false);
                tipPopup.setOutsideTouchable(false);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_popup, null);
                tvMsg = contentView.findViewById(R.id.tv_msg);
                tipPopup.setContentView(contentView);
                tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Measuring with spec 0, which is UNSPECIFIED, gives the content's natural height
                // for the offset below.
                tipPopup.getContentView().measure(0, 0);
            }
            tvMsg.setText(msg);
            // The tip is shifted 20dp left and moved up by the field height plus the popup height
            // plus 10px, so it sits above the field. Example: a 120px field and an 80px popup give
            // a y offset of -210.
            tipPopup.showAsDropDown(target, -DisplayUtil.dip2px(mContext, 20.0f), -(target.getMeasuredHeight() + tipPopup.getContentView().getMeasuredHeight() + 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches one row's views, along with the watcher currently attached to numInput so the next
     * bind can remove it.
     */
    public static class ViewHolder extends AbsViewHolder {
        public View layoutItem;
        public TextView titleView;
        public TextView subTitleView;
        public TextView adView;
        public EditText numInput;
        public SimpleTextWatcher inputWatcher;

        public ViewHolder(View contentView) {
            super(contentView);
            layoutItem = contentView.findViewById(R.id.layout_item);
            titleView = contentView.findViewById(R.id.tv_title);
            subTitleView = contentView.findViewById(R.id.tv_sub_title);
            adView = contentView.findViewById(R.id.tv_ad);
            numInput = contentView.findViewById(R.id.et_num_input);
        }
    }

    public void setListener(OnNumInputListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh the list; the highlight changes on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShowInputItem(boolean showInputItem) {
        this.showInputItem = showInputItem;
    }

    /**
     * Receives the result of each check; every check that is not a repeat calls at most one of
     * these methods, and none when no listener is set.
     */
    public interface OnNumInputListener {
        void onReachMax();

        void onNumChanged(int num);

        void onInputEmpty();

        void onBelowMin();

        void onNotMultiple();
    }
}
