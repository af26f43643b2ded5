/*
 * Menu ActionProvider that lists share targets as a submenu and also supplies a ShareChooserView
 * as its action view. Both use the same ShareResolver. Each time the submenu is prepared, the
 * provider asks the resolver for the sorted targets and adds one item per target, using its
 * position as the item id. A click resolves the list again, picks the target by that id, tells the
 * listener which provider was chosen, shares, and stores the use time, which moves that target up
 * in later sorts.
 */
package com.netease.ps.unisharer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.view.ActionProvider;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;

public class UniSharerActionProvider extends ActionProvider {
    protected OnShareTargetSelectedListener mOnShareTargetSelectedListener;
    protected Context mContext;
    protected ShareChooserView mShareChooserView;
    protected ShareContent mShareContent;
    protected ShareResolver mResolver;

    public UniSharerActionProvider(Context context) {
        super(context);
        mContext = context;
        // The chooser view receives this same resolver in onCreateActionView, so providers
        // registered here appear in both.
        mResolver = new ShareResolver(mContext);
        mShareChooserView = new ShareChooserView(mContext);
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("InflateParams")
    public View onCreateActionView() {
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, typedValue, true);
        //noinspection ConstantConditions
        Drawable icon = mContext.getResources().getDrawable(typedValue.resourceId);
        mShareChooserView.setIcon(icon);
        mShareChooserView.setResolver(mResolver);
        return mShareChooserView;
    }

    /**
     * Nothing is registered automatically. Call this or registerProvider before the menu is shown.
     */
    public void registerKnownProviders() {
        registerProvider(new YixinFriendProvider(mContext));
        registerProvider(new YixinTimelineProvider(mContext));
        registerProvider(new WeixinFriendProvider(mContext));
        registerProvider(new WeixinTimelineProvider(mContext));
    }

    public void registerProvider(ShareProvider provider) {
        mResolver.addInternalSharer(provider);
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        ArrayList<ShareTarget> shareTargets = mResolver.getShareTargets(mShareContent);
        for (int i = 0; i < shareTargets.size(); i++) {
            ShareTarget target = shareTargets.get(i);
            // Item id and order both equal the list position.
            subMenu.add(0, i, i, target.getName())
                    .setIcon(target.getIcon())
                    .setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    private final MenuClickListener menuItemClickListener = new MenuClickListener();

    class MenuClickListener implements MenuItem.OnMenuItemClickListener {

        private MenuClickListener() {}

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The lookup assumes getShareTargets returns the same targets in the same order as
            // when the submenu was built.
            ArrayList<ShareTarget> shareTargets = mResolver.getShareTargets(mShareContent);
            ShareTarget target = shareTargets.get(item.getItemId());
            if (mOnShareTargetSelectedListener != null) {
                mOnShareTargetSelectedListener.onShareTargetSelected(target.getShareProvider());
            }
            target.share();
            // The time is stored only after share() returns, so a share that throws records
            // nothing.
            Storage.getInst(mContext).setAccessTime(target.getIdentifier());
            return true;
        }

    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        // The chooser view receives the same content, so both share paths use one content object.
        mShareChooserView.setShareContent(mShareContent);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        mOnShareTargetSelectedListener = listener;
        mShareChooserView.setOnShareTargetSelectedListener(listener);
    }

    public interface OnShareTargetSelectedListener {

        void onShareTargetSelected(ShareProvider from);

    }

}
