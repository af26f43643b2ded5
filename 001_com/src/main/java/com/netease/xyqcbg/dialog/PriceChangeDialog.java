/*
 * Shows a full-screen popup under an anchor view with the current price, the buyer's counteroffer
 * and a field for a new price. Tapping cancel or the view_black area dismisses it. The confirm
 * button passes the trimmed, non-empty input to the listener and then dismisses; empty input only
 * shows a toast asking for a price and leaves the popup open. Nothing is kept between calls: every
 * call to show3 builds a new popup.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.UrlUtils;

public class PriceChangeDialog{
	public static Thunder thunder;
	/**
	 * Receives the trimmed text exactly as typed; no number parsing or range check happens before
	 * this call.
	 */
	public interface PriceInputListener{
		void onPriceConfirmed(String inputPrice);
	}
	public static void show3(final View anchor, long price, long buyerPrice, final PriceInputListener listener) {

		if (thunder != null) {
			Class[] argTypes = new Class[]{View.class, long.class, long.class, PriceInputListener.class};
			if (ThunderUtil.canDrop(new Object[]{anchor, new Long(price), new Long(buyerPrice), listener}, argTypes, null, thunder, true, 22510)) {
				ThunderUtil.dropVoid(new Object[]{anchor, new Long(price), new Long(buyerPrice), listener}, argTypes, null, thunder, true, 22510);
				return;
			}
		}
		ThunderUtil.canTrace(22510);


	View contentView = null;

		final Context context = anchor.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.dialog_for_buyer, null,false);
		View view_Black = contentView.findViewById(R.id.view_black);
		TextView view_price_product = (TextView) contentView.findViewById(R.id.tv_price_product);
		TextView view_price_buyer = (TextView) contentView.findViewById(R.id.tv_price_buyer);
		// Labels read "current price: ... yuan" and "buyer counteroffer: ... yuan", both amounts
		// formatted by UrlUtils.formatSize, the second coloured through an HTML font tag.
		view_price_product.setText(String.format("当前价格:%s元",UrlUtils.formatSize(price )));
		view_price_buyer.setText(Html.fromHtml("买家还价:"+"<font color='#e63535'>"+UrlUtils.formatSize(buyerPrice) +"元"+"</font>"));
		final EditText et_price = (EditText) contentView.findViewById(R.id.et_price);
		// Fills the parent in both directions, and the last argument makes the popup focusable so
		// the price field can take keyboard input.
		final PopupWindow dialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		dialog.setTouchable(true);
		dialog.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		dialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

		dialog.setAnimationStyle(R.style.anim_pop_menu);
		dialog.update();
		dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		view_Black.setOnClickListener(new View.OnClickListener() {
			public static Thunder thunder;
			@Override
			public void onClick(View view) {
				if (thunder != null) {
					Class[] argTypes = new Class[]{View.class};
					if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22596)) {
						ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22596);
						return;
					}
				}
				ThunderUtil.canTrace(22596);
				// Each listener captures the final popup built in this call, so it dismisses that
				// window only.
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			public static Thunder thunder;
			@Override
			public void onClick(View v) {
				if (thunder != null) {
					Class[] argTypes = new Class[]{View.class};
					if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22498)) {
						ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22498);
						return;
					}
				}
				ThunderUtil.canTrace(22498);
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			public static Thunder thunder;
			@Override
			public void onClick(View v) {
				if (thunder != null) {
					Class[] argTypes = new Class[]{View.class};
					if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22506)) {
						ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22506);
						return;
					}
				}
				ThunderUtil.canTrace(22506);

				String priceStr = et_price.getText().toString().trim();
				// Example: "  88 " is sent as "88", while input of only spaces trims to empty and
				// gets the toast.
				if (TextUtils.isEmpty(priceStr)) {
					Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
					return;
				}

				// A null listener is allowed; the popup still closes.
				if (listener != null) {
					listener.onPriceConfirmed(priceStr);
				}
				dialog.dismiss();
			}
		});
		dialog.showAsDropDown(anchor);
	}
}
