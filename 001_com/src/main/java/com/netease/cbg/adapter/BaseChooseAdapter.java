/*
 * Base list adapter for choosing at most one item from a list of sale-info wrappers. Rows bound
 * through updateItemView carry their position as a tag on the item layout. The shared click
 * listener reads that tag back, toggles selectedPosition and passes the position on to an optional
 * OnItemClickListener. Disabled items get no click listener, show their disabled reason and are
 * drawn faded, so a tap cannot select them. getSelectedTarget reads the chosen item's target from
 * the current data. Subclasses create the view holders and call updateItemView from their own
 * binding code.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.viewholder.BaseChooseViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.darkmode.DarkModeManager;

public abstract class BaseChooseAdapter<T extends SaleInfoWrapper, V extends BaseChooseViewHolder>
        extends ViewHolderAdapter<T, V> {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;

    /**
     * -1 means no selection. getSelectedTarget also treats any index outside the current data as
     * no selection.
     */
    protected int selectedPosition = -1;
    private OnItemClickListener itemClickListener;
    /**
     * One listener is shared by every enabled row. The row position comes from the tag that
     * updateItemView puts on the item layout.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] types = {View.class};
                // When the hook claims this call, the hook runs instead and the selection code
                // below is skipped.
                if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14875)) {
                    ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14875);
                    return;
                }
            }
            ThunderUtil.canTrace(14875);
            int position = (int) v.getTag();
            // The selection is toggled before the listener runs, so a listener that calls
            // getSelectedTarget sees the new state. Tapping the selected row again clears the
            // selection, and the target becomes null.
            toggleSelection(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    };
    protected LayoutInflater inflater;

    public BaseChooseAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public Object getSelectedTarget() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14795)) {
            return ThunderUtil.drop(new Object[0], null, this, thunder, false, 14795);
        }
        ThunderUtil.canTrace(14795);
        int size = this.getCount();
        // Checking against the current count covers an empty list and an index left over after the
        // data shrank. For example, with 3 items and selectedPosition 5 the result is null.
        if (selectedPosition < 0 || selectedPosition >= size) {
            return null;
        }
        return getItem(selectedPosition).target;
    }

    /**
     * Toggling the selected row clears the selection, and toggling another row moves it. For
     * example, with row 2 selected, toggle(2) gives -1 and toggle(4) gives 4. The whole list is
     * redrawn so the old and new selection marks change together.
     */
    public void toggleSelection(int position) {
        if (thunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, types, this, thunder, false, 14794)) {
                ThunderUtil.dropVoid(new Object[]{position}, types, this, thunder, false, 14794);
                return;
            }
        }
        ThunderUtil.canTrace(14794);
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * enable_hint is shown only for enabled items with a non-empty hint. The first bracketed part
     * and the first number ending in a percent sign get their own colours.
     */
    private void bindHint(V holder, T item) {
        if (thunder != null) {
            Class[] types = {BaseChooseViewHolder.class, SaleInfoWrapper.class};
            if (ThunderUtil.canDrop(new Object[]{holder, item}, types, this, thunder, false, 14797)) {
                ThunderUtil.dropVoid(new Object[]{holder, item}, types, this, thunder, false, 14797);
                return;
            }
        }
        ThunderUtil.canTrace(14797);

        String hint_text = item.enable_hint;
        if (TextUtils.isEmpty(hint_text) || item.disabled) {
            holder.tvHint.setVisibility(View.GONE);
        } else {
            holder.tvHint.setVisibility(View.VISIBLE);

            SpannableString hintSS = new SpannableString(hint_text);
            // The pattern is greedy, so with several 【】 pairs the coloured span runs from the
            // first 【 to the last 】. indexOf finds the same start as the match, because find
            // returns the leftmost match.
            Matcher m1 = Pattern.compile("【[\\s\\S]*】").matcher(hint_text);
            if (m1.find()) {
                String text = m1.group();
                hintSS.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.textColor)),
                        hint_text.indexOf(text),
                        hint_text.indexOf(text) + text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // \d* also matches zero digits, so a lone % is coloured too. In "save 30% now" the
            // span covers "30%".
            Matcher m2 = Pattern.compile("\\d*%").matcher(hint_text);
            if (m2.find()) {
                String text = m2.group();
                hintSS.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)),
                        hint_text.indexOf(text),
                        hint_text.indexOf(text) + text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            holder.tvHint.setText(hintSS);
        }
    }

    /**
     * Subclasses call this from setUpdateView before their own binding. It tags the row with its
     * position for the click listener and hides the divider only on the last row.
     */
    protected void updateItemView(V holder, int position) {
        if (thunder != null) {
            Class[] types = {BaseChooseViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14796)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14796);
                return;
            }
        }
        ThunderUtil.canTrace(14796);
        T item = getItem(position);

        // The tag must be set on every bind because rows are recycled. A stale tag would make a
        // tap select a different item.
        holder.itemLayout.setTag(position);
        holder.divider.setVisibility(
                position != getCount() - 1 ? View.VISIBLE : View.GONE);

        if (item.disabled) {
            // The listener is cleared because a recycled row may have been bound to an enabled
            // item before.
            holder.itemLayout.setOnClickListener(null);
            holder.selectedMark.setVisibility(View.GONE);
            holder.tvDisabledReason.setVisibility(View.VISIBLE);
            holder.tvDisabledReason.setText(item.disabled_reason);
            holder.tvDisabledReason.setTextColor(mContext.getResources().getColor(R.color.textColor3));
        } else {
            holder.itemLayout.setOnClickListener(clickListener);
            if (position == selectedPosition) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            holder.tvDisabledReason.setVisibility(View.GONE);
        }
        bindHint(holder, item);

        // Disabled items are drawn faded
        if (holder.contentLayout != null) {
            if (item.disabled) {
                holder.contentLayout.setAlpha(0.4f);
            } else {
                holder.contentLayout.setAlpha(1f);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
