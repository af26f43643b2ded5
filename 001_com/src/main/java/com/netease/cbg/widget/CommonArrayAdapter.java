/*
 * Array adapter for string lists that draws rounded-corner backgrounds on chosen rows and can turn
 * a row into a blank spacer. A map from position to drawable id drives getView. An id of 0 makes
 * the row a 30-pixel invisible gap, and any other id becomes the background of the row's R.id.main
 * child, or of the row itself. notifyDataSetChanged first recomputes the corners of the first and
 * last rows. Changes made through setBackground, setSpace or resetBackground appear only after
 * that call or a redraw.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器的封装
 */
public class CommonArrayAdapter extends ArrayAdapter<String> {
    /**
     * Static hook checked first in each method; when set and accepted by ThunderUtil.canDrop, the
     * body is skipped.
     */
    public static Thunder thunder;

    /**
     * Row position to drawable resource id; 0 marks a spacer row, and positions absent from the
     * map keep their default look.
     */
    private Map<Integer, Integer> backgrounds = new HashMap<Integer, Integer>();

    /**
     * Position that received bottom_corner in the last corner update, or -1 when the list had
     * fewer than two rows.
     */
    private int lastCorner = -1;

    public CommonArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CommonArrayAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private void updateCornerBackgrounds() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3433)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3433);
                return;
            }
        }
        // If the row count changed, the old last row loses bottom_corner, unless another
        // background has replaced it; for example 3 rows gave lastCorner 2, and after growing to 4
        // key 2 is removed and row 3 gets bottom_corner.
        if (lastCorner > 0 && lastCorner != getCount() - 1) {
            Integer old = backgrounds.get(lastCorner);
            if (old != null && old == R.drawable.bottom_corner) {
                resetBackground(lastCorner);
            }
        }
        lastCorner = getCount() > 1 ? getCount() - 1 : -1;
        // A single row gets rounded corners all round; an empty list sets nothing.
        if (getCount() == 1) {
            setBackground(0, R.drawable.corner);
        } else if (getCount() > 1) {
            setBackground(0, R.drawable.top_corner);
            setBackground(getCount() - 1, R.drawable.bottom_corner);
        }
    }

    public void setSpace(int pos) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 3434)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 3434);
                return;
            }
        }
        // The spacer row's neighbours get top and bottom corners, so the groups on either side
        // look closed off.
        backgrounds.put(pos, 0);
        backgrounds.put(pos + 1, R.drawable.top_corner);
        backgrounds.put(pos - 1, R.drawable.bottom_corner);
    }

    public void setBackground(int pos, int resourceId) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos), new Integer(resourceId)}, clsArray, this, thunder, false, 3435)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pos), new Integer(resourceId)}, clsArray, this, thunder, false, 3435);
                return;
            }
        }
        backgrounds.put(pos, resourceId);
    }

    public void resetBackground(int pos) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 3436)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 3436);
                return;
            }
        }
        backgrounds.remove(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, clsArray, this, thunder, false, 3437)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, clsArray, this, thunder, false, 3437);
            }
        }
        // Views tagged here had their height, visibility or background altered, so they are not
        // reused and a fresh row is inflated instead.
        if (convertView != null && convertView.getTag(R.id.main) != null) {
            convertView = null;
        }
        View v = super.getView(position, convertView, parent);
        if (backgrounds.keySet().contains(position)) {
            v.setTag(R.id.main, Boolean.TRUE);
            int resourceId = backgrounds.get(position);
            // Spacer: the row is kept at a fixed 30-pixel height and made invisible, so it still
            // takes up space.
            if (resourceId == 0) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // APP自定义的边距值
                layoutParams.height = 30;
                v.setLayoutParams(layoutParams);

                v.setVisibility(View.INVISIBLE);
            } else {
                // Falls back to the whole row when the layout has no R.id.main child.
                View main = v.findViewById(R.id.main);
                if (main == null)
                    main = v;
                main.setBackgroundResource(resourceId);
            }
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3438)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3438);
                return;
            }
        }
        updateCornerBackgrounds();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, spacers included, reports itself as enabled.
        return true;
    }
}
