/*
 * Contract for one view type: reports that type and fills a holder from an item.
 */
package recyclerview;

import com.netease.cbgbase.adapter.RvViewHolder;

public interface ItemViewDelegate<T> {

    int getViewType();

    void convert(RvViewHolder holder, T t, int position);

}
