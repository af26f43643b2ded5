/*
 * Maps view types to item delegates.
 */
package recyclerview;

import androidx.collection.SparseArrayCompat;

public class ItemDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    /**
     * A null delegate is ignored, and a repeated view type replaces the earlier delegate; returns
     * this for chaining.
     */
    public ItemDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * Returns null when no delegate is registered for the type.
     */
    public ItemViewDelegate<T> getDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
