/*
 * Builds each wheel row as a centred, single-line TextView, reusing the recycled view when there
 * is one, then sets the row's text from getItem.
 */
package wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/** A wheel of plain text rows, one line each, centred. */
public class WheelDataAdapter extends BaseWheelAdapter {
    public WheelDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes convertView came from this adapter, which only creates TextViews.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            // Converts 45 dp to pixels, and the int cast truncates: at density 1.5 the row is
            // 67.5, stored as 67 px.
            int height = (int) (45 * mContext.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        view.setText(getItem(position));
        return view;
    }
}
