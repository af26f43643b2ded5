/*
 * Builds a row of sort headers from a JSON description and tracks the sort order the user picks.
 * bindWithLayout inflates one view per header, tags it with its JSON, and marks the active field
 * and direction with arrows. A click on a view goes through onArrowClick. Headers with
 * "expand_headers" open a SortOrderPopup whose choice flows through applySortOrder. Other headers
 * go to onSortItemClick, which computes the next order from the tag. Both paths store the result
 * in sortOrder and notify the listener, and getOrderString exposes it. setAnchorView and
 * setListener should be called before the user can click, and setTextSize before binding.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.dialog.SortOrderPopup;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.TipsPopupHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

import dranera.MainThreadErrorCatcher;

import app.callback.SortOrderListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortHeaderController {
    public static Thunder thunder;

    private Context context;
    private View anchorView; //确定弹窗的显示位置
    private SortOrderListener listener;
    private LayoutInflater inflater;
    /**
     * Holds one inflated header view per displayed entry; it is emptied at the start of every
     * bind.
     */
    private LinearLayout container;

    /**
     * Current order; it is null before the first bind and after clearSortOrder.
     */
    private SortOrder sortOrder = null;
    /**
     * Zero keeps the layout's own text size; a positive value is applied in dip to views inflated
     * by later binds only.
     */
    private int textSize = 0;

    public SortHeaderController(LinearLayout container) {
        this.container = container;
        inflater = LayoutInflater.from(container.getContext());
        context = container.getContext();
    }

    /**
     * item and the view's tag are the same JSON object, since bindWithLayout sets both from one
     * header.
     */
    private void onArrowClick(final JSONObject item, final ImageView iv, final View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, ImageView.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{item, iv, v}, argTypes, this, thunder, false, 25630)) {
                ThunderUtil.dropVoid(new Object[]{item, iv, v}, argTypes, this, thunder, false, 25630);
                return;
            }
        }
        ThunderUtil.canTrace(25630);
        // A non-empty "expand_headers" list makes this header open a popup of sub-orders instead
        // of toggling directly.
        JSONArray array = ((JSONObject) v.getTag()).optJSONArray("expand_headers");

        if (array != null && array.length() > 0) {
            try {
                JSONArray direction = item.optJSONArray("direction");
                BasePopupWindow.OnDismissListener listener = null;
                // Only single-direction headers flip their arrow to "up" while the popup is open,
                // and the dismiss listener restores "down". Two-direction headers pass a null
                // listener, so their arrow is left alone.
                if (direction != null && direction.length() < 2) {
                    iv.setImageResource(R.drawable.selector_arrow_expand_up);
                    listener = new BasePopupWindow.OnDismissListener() {
                        public static Thunder thunder;
                        @Override
                        public void onDismiss() {
                            if (thunder != null) {
                                Class[] argTypes = null;
                                if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25632)) {
                                    ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25632);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(25632);
                            iv.setImageResource(R.drawable.selector_arrow_expand_down);
                        }
                    };
                }
                // Parses the sub-header JSON into SortOrder objects; parse errors land in the
                // catch below and are reported.
                showSortPopup(JsonBundleUtils.parseList(array.toString(), SortOrder[].class), listener);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            // Returning here keeps an expandable header from also being handled as a plain sort
            // click.
            return;
        }

        onSortItemClick(v);
    }

    /**
     * Receives a choice from the popup. Unlike onSortItemClick, it stores and notifies even when
     * the choice equals the current order.
     */
    private void applySortOrder(SortOrder sortOrder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{sortOrder}, argTypes, this, thunder, false, 25629)) {
                ThunderUtil.dropVoid(new Object[]{sortOrder}, argTypes, this, thunder, false, 25629);
                return;
            }
        }
        ThunderUtil.canTrace(25629);
        this.sortOrder = sortOrder;
        if (listener != null) {
            listener.onSortOrderChanged(sortOrder);
        }
    }

    private void onSortItemClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 25627)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 25627);
                return;
            }
        }
        ThunderUtil.canTrace(25627);
        // The tag is the header JSON set during binding; a missing "field" key throws
        // JSONException and ends in the toast below.
        JSONObject item = (JSONObject) v.getTag();
        try {
            SortOrder so = new SortOrder();
            so.field = item.getString("field");
            // The new order's direction is derived from the previous order, the header JSON and
            // whether this header is the selected one.
            so.updateDirection(sortOrder, item, v.isSelected());

            // 排序有变化时才回调
            if (!SortOrder.isSameOrder(so, sortOrder)) {
                sortOrder = so;
                if (listener != null) {
                    listener.onSortOrderChanged(so);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(context, "选择排序错误");
        }
    }

    private void showSortPopup(List<SortOrder> subOrderHeaders, BasePopupWindow.OnDismissListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, BasePopupWindow.OnDismissListener.class};
            if (ThunderUtil.canDrop(new Object[]{subOrderHeaders, listener}, argTypes, this, thunder, false, 25628)) {
                ThunderUtil.dropVoid(new Object[]{subOrderHeaders, listener}, argTypes, this, thunder, false, 25628);
                return;
            }
        }
        ThunderUtil.canTrace(25628);
        // The container's context must be an Activity, or the cast throws ClassCastException.
        SortOrderPopup popup = new SortOrderPopup((Activity)context, sortOrder, subOrderHeaders);
        popup.setListener(v -> applySortOrder(v));
        popup.setOnDismissListener(listener);
        // The popup is positioned relative to anchorView, which must be set beforehand through
        // setAnchorView.
        popup.showPopupWindow(anchorView);
    }

    private void styleSortText() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25624)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25624);
                return;
            }
        }
        ThunderUtil.canTrace(25624);
        // Reads the first header view only; it is called only after a bind added at least one
        // expandable header, so a child exists.
        View v = container.getChildAt(0);
        TextView tvSortText = v.findViewById(R.id.tv_sort_text);
        TipsPopupHelper.INSTANCE.showSortTips(tvSortText);
    }

    public String getOrderString() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25626)) {
                return (String) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 25626);
            }
        }
        ThunderUtil.canTrace(25626);
        // With no order, the caller gets an empty string instead of a null.
        if (sortOrder == null) {
            return "";
        }
        return sortOrder.getOrderString();
    }

    public void bind(JSONObject data) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 25625)) {
                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 25625);
                return;
            }
        }
        ThunderUtil.canTrace(25625);
        bindWithLayout(data, R.layout.xyq_equip_list_sort_item);
    }

    /**
     * A missing "order_headers" array throws after the old views are removed, leaving the
     * container empty and sortOrder unchanged.
     */
    public void bindWithLayout(JSONObject data, int layout) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{data, layout}, argTypes, this, thunder, false, 25623)) {
                ThunderUtil.dropVoid(new Object[]{data, layout}, argTypes, this, thunder, false, 25623);
                return;
            }
        }
        ThunderUtil.canTrace(25623);
        container.removeAllViews();
        JSONArray headers = data.getJSONArray("order_headers");

        // The active order comes from "order_field" and "order_direction"; missing keys become
        // empty strings, so no header matches.
        SortOrder header = new SortOrder();
        header.field = data.optString("order_field");
        header.direction = data.optString("order_direction");

        // 是否有三级下拉
        boolean expand = false;
        for (int i = 0; i < headers.length(); i++) {
            final JSONObject item = headers.getJSONObject(i);

            // The "recommd" header is dropped whenever the personalized recommendation switch is
            // off.
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()
                    && item.getString("field").equals("recommd")) {
                continue;
            }

            // The view is inflated without attaching it, so the explicit addView below adds it
            // exactly once.
            final View v = inflater.inflate(layout, container, false);
            TextView tv = v.findViewById(R.id.tv_sort_text);
            if (textSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            final ImageView iv = v.findViewById(R.id.iv_sort_arrow);

            tv.setText(item.getString("name"));
            if (item.getString("field").equals(header.field)) {
                v.setSelected(true);
            }

            // 三级下拉选项
            JSONArray array = item.optJSONArray("expand_headers");

            // A "direction" array with fewer than two entries means the header has a fixed
            // direction. Its arrow only appears, pointing down, when sub-headers exist. A missing
            // "direction" key throws here.
            if (item.getJSONArray("direction").length() < 2) {
                if (array != null && array.length() > 0) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.selector_arrow_expand_down);
                    expand = true;
                } else {
                    iv.setVisibility(View.GONE);
                }
            } else {
                // For two-direction headers, the active one shows its direction. For example,
                // order_field "price" with order_direction "DESC" gives the price header a down
                // arrow; any other direction value shows up, and inactive headers show the default
                // icon.
                if (item.getString("field").equals(header.field)) {
                    if ("DESC".equals(header.direction)) {
                        iv.setImageResource(R.drawable.icon_sort_arrow_down);
                    } else {
                        iv.setImageResource(R.drawable.icon_sort_arrow_up);
                    }
                } else {
                    iv.setImageResource(R.drawable.icon_sort_arrow_default);
                }
                iv.setVisibility(View.VISIBLE);
            }

            // 设置tag
            v.setTag(item);
            v.setOnClickListener(view -> onArrowClick(item, iv, view));
            container.addView(v);
        }
        // Set only after every header is bound, so an exception inside the loop leaves the
        // previous order in place.
        this.sortOrder = header;
        // The sort tips are shown only when at least one header offers a sub-header dropdown.
        if (expand) {
            styleSortText();
        }
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void clearSortOrder() {
        this.sortOrder = null;
    }

    public void setAnchorView(View v) {
        this.anchorView = v;
    }

    public void setListener(SortOrderListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
