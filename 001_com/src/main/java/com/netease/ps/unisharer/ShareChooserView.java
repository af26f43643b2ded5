/*
 * An action-bar image button that, when tapped, asks its resolver for the share targets of the
 * current content and lists them in a popup menu. A choice notifies the listener, shares through
 * the target and records the target's access time in Storage. A tap does nothing until both the
 * resolver and the content are set; the listener may stay null.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * The share action's button in the action bar: the share icon; a tap lists the targets the
 * resolver finds for the content, and the chosen one tells the listener, shares, and is recorded
 * as the latest used (as UniSharerActionProvider's sub menu does).
 */
public class ShareChooserView extends ImageView {
    private ShareResolver resolver;
    private ShareContent shareContent;
    private UniSharerActionProvider.OnShareTargetSelectedListener listener;

    public ShareChooserView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargets();
            }
        });
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public void setResolver(ShareResolver resolver) {
        this.resolver = resolver;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setOnShareTargetSelectedListener(UniSharerActionProvider.OnShareTargetSelectedListener listener) {
        this.listener = listener;
    }

    private void showTargets() {
        // A tap before both setters have run shows no menu.
        if (resolver == null || shareContent == null) {
            return;
        }
        // The list is fetched again on every tap, so content set after an earlier tap is used.
        final ArrayList<ShareTarget> targets = resolver.getShareTargets(shareContent);
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < targets.size(); i++) {
            // Each item's id and order are its index in targets, and the click handler uses that
            // id to find the chosen target again; for example, the third target gets id 2.
            popup.getMenu().add(0, i, i, targets.get(i).getName()).setIcon(targets.get(i).getIcon());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShareTarget target = targets.get(item.getItemId());
                if (listener != null) {
                    listener.onShareTargetSelected(target.getShareProvider());
                }
                target.share();
                // The access time is stored only after share() returns; if share throws, nothing
                // is recorded.
                Storage.getInst(getContext()).setAccessTime(target.getIdentifier());
                return true;
            }
        });
        popup.show();
    }
}
