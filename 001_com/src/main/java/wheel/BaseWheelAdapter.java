/*
 * Base for wheel adapters: setData swaps in the list and notifies the wheel, getCount and getItem
 * read that list by position, and subclasses supply getView.
 */
package wheel;

import android.content.Context;
import android.widget.BaseAdapter;

import com.wx.wheelview.adapter.IWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** Rows of a wheel: holds the texts the wheel is given; subclasses make the row views. */
public abstract class BaseWheelAdapter extends BaseAdapter implements IWheelAdapter<String> {
    protected final Context mContext;
    protected List<String> items = new ArrayList<>();

    public BaseWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<String> list) {
        // A null list becomes an empty one, so getCount never sees null. A non-null list is kept
        // as given, not copied, so later changes to it show at the next refresh.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
