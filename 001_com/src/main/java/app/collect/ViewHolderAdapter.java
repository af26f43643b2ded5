/*
 * Builds list rows with the view-holder pattern on top of the paged loader. The constructor
 * installs a private DelegatingAdapter whose getView, getItemViewType and getViewTypeCount call
 * back into this class. Rows are inflated from a single layout id. A holder is created once for
 * each inflated view and kept in its tag, and bindHolder fills it for each position. Subclasses
 * supply createHolder and bindHolder and may override getViewType and getViewTypeNum together.
 * Each method first offers its call to a static Thunder hook; the inner adapter checks its own
 * hook field.
 */
package app.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.xyqcbg.net.CbgRequestBuilder;

@Deprecated
public abstract class ViewHolderAdapter<T, H> extends PagedEquipLoader<T> {

    protected int layoutId;
    protected Context context7;

    /**
     * Delegates with a null request, so setRequest receives null.
     */
    public ViewHolderAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public ViewHolderAdapter(Context context, int layoutId, CbgRequestBuilder request) {
        super(context);

        // The delegating adapter keeps a reference to this object and reads layoutId only when
        // getView first runs, so assigning the field after setAdapter still works.
        setAdapter(new DelegatingAdapter(context, this));
        this.layoutId = layoutId;
        context7 = context;
        setRequest(request);
    }

    protected abstract H createHolder(View convertView);

    protected abstract void bindHolder(H mHolder, int position, T item);

    /**
     * By default every position is type 0, which matches the count of 1 returned by
     * getViewTypeNum. An override must return values from 0 up to getViewTypeNum() minus 1,
     * because Android's list views reject types outside that range.
     */
    protected int getViewType(int position) {
        return 0;
    }

    protected int getViewTypeNum() {
        return 1;
    }

    protected T getItemAt(int position) {
        if (thunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, types, this, thunder, false, 22348)) {
                return (T) ThunderUtil.drop(new Object[]{new Integer(position)}, types, this, thunder, false, 22348);
            }
        }
        ThunderUtil.canTrace(22348);
        // When the hook does not take the call, the item comes straight from the loader's adapter
        // at this position.
        return adapter.getItem(position);
    }

    protected View createOrBindView(Context context, int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {Context.class, int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Integer(position), convertView, parent}, types, this,
                    thunder, false, 22347)) {
                return (View) ThunderUtil.drop(new Object[]{context, new Integer(position), convertView, parent},
                        types, this, thunder, false, 22347);
            }
        }
        ThunderUtil.canTrace(22347);
        H holder;
        // A null convertView means the list has no recycled row. A new row is inflated without
        // attaching it to parent, and its holder is stored in the tag. A recycled row carries its
        // holder back through the tag, so createHolder runs once per inflated view, not once per
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This cast is unchecked. It assumes every recycled row came from this method, so its
            // tag is an H.
            holder = (H) convertView.getTag();
        }
        // The item is fetched through getItemAt, so the hook can replace the lookup as well.
        bindHolder(holder, position, getItemAt(position));
        
        return convertView;
    }

    private static class DelegatingAdapter extends ListBaseAdapter {
        private ViewHolderAdapter owner;

        public DelegatingAdapter(Context context, ViewHolderAdapter owner) {
            super(context);
            this.owner = owner;
        }

        @Override
        public int getItemViewType(int position) {
            // Inside this nested class, thunder resolves to DelegatingAdapter.thunder, which hides
            // the outer field. Setting only the outer hook leaves these three methods on their
            // normal path.
            if (thunder != null) {
                Class[] types = {int.class};
                if(ThunderUtil.canDrop(new Object[]{new Integer(position)}, types, this,
                        thunder, false, 22364)){
                    return (Integer) ThunderUtil.drop(new Object[]{new Integer(position)}, types, this, thunder, false, 22364);
                }
            }
            ThunderUtil.canTrace(22364);
            return owner.getViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] types = {int.class, View.class, ViewGroup.class};
                if(ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, types,
                        this, thunder, false, 22363)){
                    return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent},
                            types, this, thunder, false, 22363);
                }
            }
            ThunderUtil.canTrace(22363);
            // Passes the adapter's own mContext, not the owner's context7, to the row factory.
            return owner.createOrBindView(mContext, position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            Thunder thunder = DelegatingAdapter.thunder;
            if(thunder != null && ThunderUtil.canDrop(new Object[0], null,
                    this, thunder, false, 22365)){
                return (Integer) ThunderUtil.drop(new Object[0], null, this, DelegatingAdapter.thunder, false, 22365);
            }
            ThunderUtil.canTrace(22365);
            // The list view reads this count, so it must cover every value that getViewType can
            // return.
            return owner.getViewTypeNum();
        }

        // hotfix hook for this adapter
        public static Thunder thunder;
    }

    // hotfix hook; when set it may replace the method bodies above
    public static Thunder thunder;
}
