/*
 * Supplies grid cells for a virtual keyboard from a list of maps, and each cell shows its map's
 * "value" entry. Position 9 is drawn as a flat grey key and position 11 as a delete key. Cells are
 * recycled through a ViewHolder that also keeps a copy of the key's original background, so a
 * recycled cell can get that background back.
 */
package app.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbgbase.R;

import java.util.ArrayList;
import java.util.Map;

public class PasswordKeyboardAdapter extends BaseAdapter {
	private ArrayList<Map<String, String>> mData;
	private Context mContext;

	public PasswordKeyboardAdapter(Context context, ArrayList<Map<String, String>> list) {
		this.mData = list;
		this.mContext = context;
	}

	public final class ViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
		public Drawable keyBackground;

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.base_grid_item_virtual_keyboard, null);

			holder = new ViewHolder();
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
			Drawable bg = holder.keyText.getBackground();
			// The copy comes from the constant state, so later background changes on this view do
			// not alter the drawable kept here. It restores the normal look when a cell recycled
			// from position 9 or 11 is reused for another key.
			holder.keyBackground = bg != null && bg.getConstantState() != null ? bg.getConstantState().newDrawable() : bg;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch sets both visibilities and the background, because a recycled cell may
		// still carry the state of any other position.
		if (position == 9) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(mData.get(position).get("value"));
			holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));

		} else if (position == 11) {
			holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(mData.get(position).get("value"));
			holder.keyText.setBackgroundDrawable(holder.keyBackground);
		}

		return convertView;
	}
}
