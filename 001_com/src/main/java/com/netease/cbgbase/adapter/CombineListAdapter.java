/*
 * Shows several BaseAdapters one after another in a single list. A position is mapped by walking
 * the child adapters in order and subtracting each one's count until the position falls inside
 * one. View types are offset the same way so that types from different children never clash. Each
 * child added gets the shared observer, which forwards its change notices as this adapter's own,
 * and each child removed loses it.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 将多个adapter合并为一个.
 */
public class CombineListAdapter extends AbsListAdapter<BaseAdapter> {

	private int adapterId;

	public CombineListAdapter(Context ctx) {
		super(ctx);
		adapterId = Math.abs(hashCode());
	}

	@Override
	public int getCount() {
		int nCount = 0;
		for (BaseAdapter adapter : mDatas) {
			nCount += adapter.getCount();
		}
		return nCount;
	}

	@Override
	public int getViewTypeCount() {
		int nCount = 0;
		for (BaseAdapter adapter : mDatas) {
			nCount += adapter.getViewTypeCount();
		}
		// At least 1 is returned, since a combine with no children would otherwise report zero
		// view types.
		return Math.max(nCount, 1);
	}

	public int getItemViewType(int position) {
		int nOriCount = 0;
		int viewTypeCount = 0;
		// For children A (3 items, 2 types) and B (2 items, 1 type), position 4 skips A, lands on
		// B's item 1, and gets type 2 plus B's own type for that item.
		for (int i = 0; i < mDatas.size(); ++i) {
			BaseAdapter vAdapter = mDatas.get(i);
			if (vAdapter.getCount() + nOriCount > position) {
				return viewTypeCount
						+ vAdapter.getItemViewType(position - nOriCount);
			}
			viewTypeCount += vAdapter.getViewTypeCount();
			nOriCount += vAdapter.getCount();
		}
		// Positions past the last child fall back to BaseAdapter's default type.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int nOriCount = 0;
		for (int i = 0; i < mDatas.size(); ++i) {
			BaseAdapter vAdapter = mDatas.get(i);
			if (vAdapter.getCount() + nOriCount > position) {
				return vAdapter.getView(position - nOriCount, convertView,
						parent);
			}
			nOriCount += vAdapter.getCount();
		}
		return null;
	}

	@Override
	public void add(BaseAdapter data) {
		super.add(data);
		data.registerDataSetObserver(dataSetObserver);
	}



	@Override
	public void add(int location, BaseAdapter object) {
		super.add(location, object);
		object.registerDataSetObserver(dataSetObserver);
	}



	@Override
	public void remove(BaseAdapter obj) {
		super.remove(obj);
		obj.unregisterDataSetObserver(dataSetObserver);
	}

	@Override
	public void addAll(int location, List<BaseAdapter> collection) {
		super.addAll(location, collection);
		for (BaseAdapter a : collection) {
			a.registerDataSetObserver(dataSetObserver);
		}
	}

	/**
	 * setDatas reaches these overrides too, so children set that way also get the observer.
	 */
	@Override
	public void addAll(List<BaseAdapter> collection) {
		super.addAll(collection);
		for (BaseAdapter a : collection) {
			a.registerDataSetObserver(dataSetObserver);
		}
	}

	@Override
	public BaseAdapter remove(int location) {
		BaseAdapter obj = super.remove(location);
		obj.unregisterDataSetObserver(dataSetObserver);
		return obj;
	}

	@Override
	public void removeAll() {
		for (BaseAdapter a : mDatas) {
			a.unregisterDataSetObserver(dataSetObserver);
		}
		super.removeAll();
	}



	/**
	 * Shared by every child; a child's change or invalidation becomes the same notice on this
	 * adapter, so a list view showing the combine refreshes.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            notifyDataSetInvalidated();
        }
    };

}
