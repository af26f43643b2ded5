/*
 * A grid of share targets, each drawn as a TextView with its icon above its name. Setting the
 * resolver or the content rebuilds the target list from the resolver and refreshes the adapter. A
 * tap runs the built-in click handler, which notifies the selected listener, shares if the target
 * is enabled, and reports to the share callback. It then forwards the click to any listener set
 * through setOnItemClickListener.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the targets a ShareResolver finds for the content, icon over name. A tap tells the
 * selected listener, shares through the target when it is available, then reports the result to
 * the share callback; an item click listener set from outside runs after that.
 */
public class ShareGridChooserView extends GridView {
    private ShareResolver resolver;
    private ShareContent shareContent;
    private UniSharerActionProvider.OnShareTargetSelectedListener selectedListener;
    private ShareCallback shareCallback;
    private OnItemClickListener extraItemClickListener;
    /**
     * The adapter and the click handler both read this list, and a grid position is an index into
     * it, so it changes only in reload().
     */
    private final List<ShareTarget> targets = new ArrayList<>();

    public ShareGridChooserView(Context context) {
        this(context, null);
    }

    public ShareGridChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new TargetAdapter());
        // super is called directly because the overridden setOnItemClickListener below only stores
        // an extra listener; calling that here would leave the grid with no click handler.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTargetClicked(targets.get(position));
                if (extraItemClickListener != null) {
                    extraItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setResolver(ShareResolver resolver) {
        this.resolver = resolver;
        reload();
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        reload();
    }

    public void setOnShareTargetSelectedListener(UniSharerActionProvider.OnShareTargetSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * This overload stores the ShareCallback, which is told after each tap whether the target was
     * available.
     */
    public void setOnShareTargetSelectedListener(ShareCallback callback) {
        this.shareCallback = callback;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.extraItemClickListener = listener;
    }

    private void reload() {
        targets.clear();
        // With the resolver or the content unset, the grid is left empty rather than stale;
        // notifyDataSetChanged runs in both cases.
        if (resolver != null && shareContent != null) {
            targets.addAll(resolver.getShareTargets(shareContent));
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private void onTargetClicked(ShareTarget target) {
        ShareProvider provider = target.getShareProvider();
        if (selectedListener != null) {
            selectedListener.onShareTargetSelected(provider);
        }
        // A disabled target still reaches the selected listener, and the callback with false, but
        // it is neither shared nor recorded in Storage.
        boolean available = target.enable();
        if (available) {
            // The access time is stored before share() is called, so it is kept even if share
            // throws.
            Storage.getInst(getContext()).setAccessTime(target.getIdentifier());
            target.share();
        }
        if (shareCallback != null) {
            shareCallback.onFinished(provider, available);
        }
    }

    private class TargetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public ShareTarget getItem(int position) {
            return targets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused, and gravity, icon and text are set every time, so no
            // earlier target's icon or name carries over.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            ShareTarget target = targets.get(position);
            Drawable icon = target.getIcon();
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            view.setText(target.getName());
            return view;
        }
    }
}
