/*
 * Turns a list of Coupon objects into two kinds of rows: ordinary coupon rows, and a cross-server
 * row used for any coupon whose cross_server_poundage is non-null. setDatas loads the list and can
 * put a coupon parsed from pendingCouponJson at the front. That row is then filled by
 * CrossServerPoundageHelper from the same JSON and bikerKey. The setters only store flags and ids,
 * so they take effect the next time rows are bound. Every method with a ThunderUtil check first
 * offers its arguments to ThunderUtil when the static thunder field is set, and returns
 * ThunderUtil's result instead of running its own body whenever canDrop answers true.
 */
package com.netease.xyqcbg.adapter;

import tracking.ClickEvent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CrossServerPoundageHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.viewholders.CouponViewHolder;
import com.netease.xyqcbg.viewholders.CrossServerActivityViewHolder;
import dranera.MainThreadErrorCatcher;

import java.util.List;

public class CouponAdapter extends BaseCouponAdapter<Coupon, AbsViewHolder> {
	public static Thunder thunder;
	/**
	 * View type ids returned by getItemViewType; they must stay below the count of 2 reported by
	 * getViewTypeCount.
	 */
	private static int couponViewType = 0;
	private static int crossServerViewType = 1;

	private OnToggleListener toggleListener = null;
	/**
	 * The toggle state the cross-server row should show; bindCrossServerView compares it with the
	 * image's selected state to decide whether to notify toggleListener.
	 */
	private boolean toggleChecked;
	/**
	 * JSON of the coupon put at the front in setDatas, also handed to bindActivityCouponInfo when
	 * the cross-server row is bound.
	 */
	private String pendingCouponJson;
	private String bikerKey;
	private boolean showToggle;
	private boolean showStateTitle;
	private boolean showAvailableToggle;
	private boolean selectable;
	/**
	 * Compared with each coupon's coupon_id to choose the selected or default icon.
	 */
	private String selectedCouponId;

	public CouponAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbsViewHolder createViewHolder(int position, ViewGroup parent) {
		if (thunder != null) {
			Class[] types = {int.class, ViewGroup.class};
			if (ThunderUtil.canDrop(new Object[]{position, parent}, types, this, thunder, false, 24790)) {
				return (AbsViewHolder) ThunderUtil.drop(new Object[]{position, parent}, types, this, thunder, false, 24790);
			}
		}
		ThunderUtil.canTrace(24790);
		// The holder class follows the row's view type, so setUpdateView can cast the holder after
		// its instanceof check.
		if (getItemViewType(position) == couponViewType) {
			return new CouponViewHolder(mContext, R.layout.item_coupon);
		} else {
			return new CrossServerActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discount_activity, parent, false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (thunder != null) {
			Class[] types = {int.class};
			if (ThunderUtil.canDrop(new Object[]{position}, types, this, thunder, false, 24793)) {
				return (Integer) ThunderUtil.drop(new Object[]{position}, types, this, thunder, false, 24793);
			}
		}
		ThunderUtil.canTrace(24793);
		final Coupon coupon = getItem(position);
		// getItem(position) must not be null here. The type depends only on cross_server_poundage,
		// so a coupon that has it set gets type 1 whatever its other fields are.
		return coupon.cross_server_poundage != null ? crossServerViewType : couponViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void setDatas(List<Coupon> list) {
		if (thunder != null) {
			Class[] types = {List.class};
			if (ThunderUtil.canDrop(new Object[]{list}, types, this, thunder, false, 24794)) {
				ThunderUtil.dropVoid(new Object[]{list}, types, this, thunder, false, 24794);
				return;
			}
		}
		ThunderUtil.canTrace(24794);
		// The base list is loaded first so that add(0, ...) below lands ahead of the freshly set
		// entries.
		super.setDatas(list);
		// the pending coupon is shown as the first entry
		if (!TextUtils.isEmpty(pendingCouponJson) && CrossServerPoundageHelper.instance.shouldShowPoundage(bikerKey)) {
			// The JSON is parsed again on every setDatas call, and only when it is non-empty and
			// shouldShowPoundage(bikerKey) agrees.
			add(0, (Coupon) JsonBundleUtils.fromJson(pendingCouponJson, Coupon.class));
			// This signal is sent only when the parsed coupon was actually added.
			BikeHelper.instance.sendEmpty("key_biker_hide_empty");
		}
	}

	@Override
	protected void setUpdateView(AbsViewHolder holder, int position) {
		if (thunder != null) {
			Class[] types = {AbsViewHolder.class, int.class};
			if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 24791)) {
				ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 24791);
				return;
			}
		}
		ThunderUtil.canTrace(24791);
		// Computed once and reused both for binding and for choosing the section title below.
		final int viewType = getItemViewType(position);
		var coupon = getItem(position);

		if (viewType == couponViewType) {
			// If a holder of the other class arrives, its binding is skipped, but the title logic
			// after the branches still runs.
			if (holder instanceof CouponViewHolder) {
				CouponViewHolder viewHolder = (CouponViewHolder) holder;
				// Shown only when both conditions hold; for example, showAvailableToggle true with
				// isAvailable false gives GONE.
				viewHolder.selectIcon.setVisibility(showAvailableToggle && coupon.isAvailable ? View.VISIBLE : View.GONE);
				viewHolder.selectIcon.setImageResource(TextUtils.equals(selectedCouponId, coupon.coupon_id) ? R.drawable.icon_toggle_selected : R.drawable.icon_toggle_default);
				// The reason line appears only for an unavailable coupon that has non-empty reason
				// text.
				viewHolder.notAvailReasonView.setVisibility(!TextUtils.isEmpty(coupon.not_avail_reason) && !coupon.isAvailable ? View.VISIBLE : View.GONE);
				viewHolder.bindCoupon(coupon, !coupon.isAvailable, selectable);
				// The position is stored on the click target at every bind because views are
				// reused; itemClickListener reads it back.
				viewHolder.getClickTarget(coupon).setTag(position);
				viewHolder.getClickTarget(coupon).setOnClickListener(itemClickListener);
			}
		} else if (holder instanceof CrossServerActivityViewHolder) {
			CrossServerActivityViewHolder viewHolder = (CrossServerActivityViewHolder) holder;
			bindCrossServerView(viewHolder, position);
		}

		if (!showStateTitle) return;
		TextView tvTitle = holder.mView.findViewById(R.id.tv_coupon_available_state_title);

		// Coupon rows get the available or unavailable title by their isAvailable flag,
		// cross-server rows always get the available title, and any other type gets an empty title
		// that hides the header.
		String title = viewType == couponViewType ? (coupon.isAvailable ? "可用优惠券" : "不可用优惠券")
			: viewType == crossServerViewType ? "可用优惠券" : "";
		// Hidden first so that a reused view does not keep a title from the row it showed before.
		tvTitle.setVisibility(View.GONE);
		if (TextUtils.isEmpty(title)) return;
		if (position == 0) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
			return;
		}
		// Past the first row, a title appears only where an available item is followed by an
		// unavailable one. For example, with [available, available, unavailable, unavailable],
		// titles show at positions 0 and 2 only.
		var lastCoupon = getItem(position - 1);
		if (lastCoupon.isAvailable && !coupon.isAvailable) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}

	private void bindCrossServerView(CrossServerActivityViewHolder holder, int position) {
		if (thunder != null) {
			Class[] types = {CrossServerActivityViewHolder.class, int.class};
			if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 24792)) {
				ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 24792);
				return;
			}
		}
		ThunderUtil.canTrace(24792);
		try {
			// Any exception from here to the end of the block is reported and skips the rest of
			// the toggle setup.
			CrossServerPoundageHelper.instance.bindActivityCouponInfo(holder, pendingCouponJson, bikerKey);
			ImageView iv = holder.mView.findViewById(R.id.iv_toggle_select);
			iv.setVisibility(showToggle ? View.VISIBLE : View.GONE);
			iv.setImageResource(toggleChecked ? R.drawable.icon_toggle_selected : R.drawable.icon_toggle_default);
			// Fires only when the wanted state differs from the state last applied to this image.
			// The setSelected call after it then records the new state, so rebinding without a
			// change does not notify again; reversing these two steps would stop all
			// notifications.
			if (toggleChecked != iv.isSelected() && toggleListener != null) {
				toggleListener.onToggleChanged(toggleChecked);
			}
			iv.setSelected(toggleChecked);
			// With the toggle hidden, the whole row is made non-clickable and disabled.
			if (!showToggle) {
				holder.mView.setClickable(false);
				holder.mView.setEnabled(false);
			}
		} catch (Exception e) {
			MainThreadErrorCatcher.reportException(e);
		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public static Thunder thunder;

		@Override
		public void onClick(View v) {
			if (thunder != null) {
				Class[] types = {View.class};
				if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 24798)) {
					ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 24798);
					return;
				}
			}
			ThunderUtil.canTrace(24798);
			// The tag is the Integer position set in setUpdateView; the same position is passed to
			// the callback along with the coupon.
			int pos = (Integer) v.getTag();
			Coupon coupon = getItem(pos);
			if (couponSelectCallback != null) couponSelectCallback.onCouponSelected(coupon, pos, false);
			EventTracker.getInstance().trackEvent(v, ClickEvent.COUPON_ITEM);
		}
	};

	public void setPendingCouponJson(String json) {
		this.pendingCouponJson = json;
	}

	public void setToggleListener(OnToggleListener listener) {
		this.toggleListener = listener;
	}

	public boolean isToggleChecked() {
		return this.toggleChecked;
	}

	/**
	 * Only stores the value; toggleListener hears about it when bindCrossServerView next runs for
	 * the cross-server row.
	 */
	public void setToggleChecked(boolean checked) {
		this.toggleChecked = checked;
	}

	public void setBikerKey(String bikerKey) {
		this.bikerKey = bikerKey;
	}

	/**
	 * Called from bindCrossServerView with the new checked value whenever the row's toggle image
	 * changes state.
	 */
	public interface OnToggleListener {
		void onToggleChanged(boolean value);
	}

	public void setShowToggle(boolean showToggle) {
		this.showToggle = showToggle;
	}

	public void setSelectedCouponId(String selectedCouponId) {
		this.selectedCouponId = selectedCouponId;
	}

	public void setShowStateTitle(boolean showStateTitle) {
		this.showStateTitle = showStateTitle;
	}

	public void setShowAvailableToggle(boolean showAvailableToggle) {
		this.showAvailableToggle = showAvailableToggle;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
