/*
 * Supplies a keypad grid from a list of maps, reading each key's label from its "value" entry.
 * Position 9 shows its label on the fixed color #e0e0e0, position 11 shows the delete view and
 * hides the text, and every other position shows its label on a copy of the layout's own
 * background. A KeyViewHolder kept as the view tag carries the views and that copy across reuse.
 * The methods with ThunderUtil checks defer to it when the static thunder field is set and canDrop
 * answers true.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.Map;

public class VirtualKeyboardAdapter extends BaseAdapter {
    public static Thunder thunder;
    private Context context;
    /**
     * Each map is expected to hold a "value" entry for every position except 11, which never reads
     * it.
     */
    private ArrayList<Map<String, String>> items;
	
	public VirtualKeyboardAdapter(Context context, ArrayList<Map<String, String>> items) {
		super();
	    this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24821))
			return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24821);
		ThunderUtil.canTrace(24821);
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		if (thunder != null) {
			Class[] types = {int.class};
			if (ThunderUtil.canDrop(new Object[]{i}, types, this, thunder, false, 24822)) {
				return ThunderUtil.drop(new Object[]{i}, types, this, thunder, false, 24822);
			}
		}
		ThunderUtil.canTrace(24822);
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself serves as the id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (thunder != null) {
			Class[] types = {int.class, View.class, ViewGroup.class};
			if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, types, this, thunder, false, 24823)) {
				return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, types, this, thunder, false, 24823);
			}
		}
		ThunderUtil.canTrace(24823);
		View v;
		KeyViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the parent's layout params are not applied to the root
			// of this layout.
			v = View.inflate(context, R.layout.base_grid_item_virtual_keyboard, null);
            holder = new KeyViewHolder();
            holder.keyText = (TextView) v.findViewById(R.id.btn_keys);
            holder.deleteView = (RelativeLayout) v.findViewById(R.id.imgDelete);
            Drawable bg = holder.keyText.getBackground();
            // A copy made through ConstantState is kept so ordinary keys can get the original look
            // back after position 9 or 11 replaced it. Without a ConstantState the drawable itself
            // is kept, and null stays null.
            holder.keyBackground = bg != null && bg.getConstantState() != null ? bg.getConstantState().newDrawable() : bg;
            v.setTag(holder);
		} else {
			v = convertView;
			holder = (KeyViewHolder) v.getTag();
		}

		if (position == 9) {
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(items.get(position).get("value"));
            // This replaces the background drawable, which is why the final branch has to restore
            // keyBackground.
            holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));// #e0e0e0
        } else if (position == 11) {
            // The delete drawable is set on the text view even though it becomes INVISIBLE; it
            // still takes up its space.
            holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.keyText.setVisibility(View.INVISIBLE);
		} else {
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(items.get(position).get("value"));
            // Restores the saved copy so a reused view that last showed position 9 or 11 does not
            // keep that background.
            holder.keyText.setBackgroundDrawable(holder.keyBackground);
		}

		return v;
	}

    /**
     * Holds the views of one key cell plus that cell's own background copy, stored as the view's
     * tag.
     */
    public static final class KeyViewHolder {
        public TextView keyText;
        public RelativeLayout deleteView;
        public Drawable keyBackground;
    }
}
