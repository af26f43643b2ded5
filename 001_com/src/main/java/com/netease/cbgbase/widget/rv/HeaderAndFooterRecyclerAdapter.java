/*
 * Wraps an inner RecyclerView adapter and places header views before its items and footer views
 * after them, each hosted in a fresh FrameLayout holder. Positions fall into three ranges: headers
 * first, then inner items, then footers. Each override maps a position to its range and, for inner
 * items, subtracts the header count before delegating. setInnerAdapter registers an observer that
 * forwards the inner adapter's change events shifted by the header count.
 */
package com.netease.cbgbase.widget.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为 RecyclerView 增加header 及 footer
 */

public class HeaderAndFooterRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Header types are 100 + index and footer types 200 + index. onCreateViewHolder treats any
     * type of 100 or more as a header or footer.
     */
    public static final int TYPE_HEADER_START = 100;
    public static final int TYPE_FOOTER_START = 200;

    public RecyclerView.Adapter innerAdapter;
    private Context context;
    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();
    /**
     * Per-footer full-span flag for StaggeredGridLayoutManager; a footer with no entry keeps its
     * holder's layout params.
     */
    private HashMap<View, Boolean> fullSpanMap = new HashMap<>();

    public HeaderAndFooterRecyclerAdapter(Context context) {
        this.context = context;
    }


    /**
     * A view can have only one parent, so a header or footer is pulled out of its previous holder
     * before being added to the one being bound.
     */
    private View detachFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }


    public void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(View view) {
        footers.remove(view);
        fullSpanMap.remove(view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        headers.remove(view);
        notifyDataSetChanged();
    }

    /**
     * Header ids are position + 10000 and footer ids are footer index + 20000. With 2 headers and
     * 5 inner items, position 8 gives 8 + 20000 - 2 - 5 = 20001.
     */
    @Override
    public long getItemId(int position) {
        if (position < headers.size()) {
            return position + TYPE_HEADER_START * 100;
        } else if (position >= headers.size() + getInnerItemCount()) {
            return position + TYPE_HEADER_START * 200 - headers.size() - getInnerItemCount();
        } else {
            return innerAdapter.getItemId(position - headers.size());
        }
    }

    /**
     * With 2 headers and 5 inner items, position 1 gives 101, position 3 asks the inner adapter
     * for position 1, and position 8 gives 201.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return position + TYPE_HEADER_START;
        } else if (position >= headers.size() + getInnerItemCount()) {
            return position + TYPE_FOOTER_START - headers.size() - getInnerItemCount();
        } else {
            int type = innerAdapter.getItemViewType(position - headers.size());
            // An inner type of 100 or more would be routed to the header/footer branch of
            // onCreateViewHolder, so it is rejected.
            if (type < TYPE_HEADER_START) {
                return type;
            } else {
                throw new IllegalArgumentException("getItemViewType to large for adapter ,make sure it is not bigger than TYPE_HEADER_START =100");
            }
        }
    }

    /**
     * getHeaderCount is read when each event arrives, so the shift uses the headers present at
     * that moment.
     */
    public void setInnerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                HeaderAndFooterRecyclerAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // notifyItemMoved moves one item and takes no count, so itemCount is not passed
                // on.
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                // The default observer method forwards a null payload to the two-argument
                // onItemRangeChanged above, so it still arrives here as a plain range change.
                if (payload == null) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    return;
                }
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

        });
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payloads reach the inner adapter only for inner items; headers, footers and empty
        // payload lists get a full bind.
        if (payloads.isEmpty() || position < headers.size() || position >= headers.size() + getInnerItemCount()) {
            onBindViewHolder(holder, position);
        } else {
            innerAdapter.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each header or footer holder is an empty FrameLayout; the actual view is put into it on
        // bind.
        if (viewType >= TYPE_HEADER_START) { // 头部 及 尾部
            FrameLayout view = new FrameLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            ViewGroup container = (ViewGroup) holder.itemView;
            container.removeAllViews();
            container.addView(detachFromParent(headers.get(position)));
        } else if (position >= headers.size() + getInnerItemCount()) {
            ViewGroup container = (ViewGroup) holder.itemView;
            container.removeAllViews();
            // With 2 headers and 5 inner items, position 8 maps to footer index 1.
            int index = position;
            index -= getInnerItemCount();
            index -= headers.size();

            View footer = detachFromParent(footers.get(index));
            // Only footers passed to setFullSpan get StaggeredGridLayoutManager params, keeping
            // the container's current width and height.
            if (fullSpanMap.get(footer) != null) {
                boolean isFullSpan = Boolean.TRUE.equals(fullSpanMap.get(footer));
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(container.getLayoutParams().width, container.getLayoutParams().height);
                params.setFullSpan(isFullSpan);
                container.setLayoutParams(params);
            }
            container.addView(footer);

        } else {
            innerAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    /**
     * A null inner adapter counts as zero items, so headers and footers can show before
     * setInnerAdapter is called.
     */
    private int getInnerItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    /**
     * Sends no notify; the flag takes effect the next time this footer is bound.
     */
    public void setFullSpan(View footer, boolean fullSpan) {
        fullSpanMap.put(footer, fullSpan);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        int count = getInnerItemCount();
        return count + footers.size() + headers.size();
    }

}
