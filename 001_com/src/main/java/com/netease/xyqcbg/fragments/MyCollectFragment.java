/*
 * Hosts the collection page as two child pages, goods and news, in a ViewPager under a TabLayout,
 * and keeps a page-level edit flag in step with each child's own editMode and with the toolbar.
 * newInstance picks this fragment or FavorFragmentNew and passes flags in the arguments Bundle;
 * onCreate reads them back before onViewCreated builds the toolbar and the children. setupMenuBar
 * picks one of two toolbar forms: a plain edit item whose title flips between 编辑 and 取消, or a
 * custom action view with icon, red point and cancel text that opens a more-options popup. Edit
 * requests run toggleEditMode, then startEdit or exitEditMode, which call enterEditMode or
 * enterNormalMode plus applyEditToCurrentTab, and the game switch is disabled while editing. Each
 * method first offers the call to the static thunder hook through ThunderUtil and returns the
 * hook's result when canDrop accepts it.
 */
package com.netease.xyqcbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.dialog.MoreOptionPopup;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.collect.CollectVersionHelper;
import com.netease.cbg.module.collect.FavorFragmentNew;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.BaseFragment;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.List;

import com.netease.cbg.viewholder.common.Refreshable;
import tracking.ClickEvent;

/**
 * Implements Refreshable so a holder can call refresh, which this class passes on to the child
 * page currently shown in the pager.
 */
public class MyCollectFragment extends BaseSwitchFragment implements Refreshable {
    /**
     * When non-null, every method offers its call to this hook first; while it is null, each
     * method always runs its own body.
     */
    public static Thunder thunder;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyCollectEquipFragment mEquipFragment;
    private MyCollectHeadlineFragment mHeadlineFragment;
    /**
     * Taken from the first menu item only in the plain-menu path, so it stays null when the custom
     * menu is used; showEditMenu and hideEditMenu check for that.
     */
    private MenuItem mEditMenuItem;
    /**
     * Page-level edit flag that drives the toolbar. Each child also keeps its own editMode, and
     * the two are synced by hand in the edit methods below.
     */
    private boolean mIsEditMode;
    /**
     * True when the channel is not multi-type; it decides whether the toolbar methods touch the
     * custom views or the plain edit item.
     */
    private boolean mUseCustomMenu;
    /**
     * This and the next two views are set only by setupCustomMenuView, so they stay null unless
     * the custom menu has a second item.
     */
    private ImageView mIvIcon;
    private ImageView mIvRedPoint;
    private TextView mTvOption;
    /**
     * Read from the arguments; when true the up arrow is hidden and the flag is also handed to the
     * goods child.
     */
    private boolean mInTabPage;
    private ScanAction mScanAction;
    private ListFragmentAdapter mAdapter;
    /**
     * Read from the arguments and used only when the goods child is created.
     */
    private boolean mIsCollectDataLoad = false;

    /**
     * Builds the arguments shared by both fragment types, then returns FavorFragmentNew when the
     * product line uses collect v2, and this class otherwise.
     */
    public static BaseFragment newInstance(boolean collectDataLoad, boolean fromTabPage, ScanAction scanAction, ProductContext currentProductLine) {
        Thunder thunder = MyCollectFragment.thunder;
        // The argTypes order must match the args array, because both go to the hook together.
        Class[] argTypes = {Boolean.TYPE, Boolean.TYPE, ScanAction.class, ProductContext.class};
        if (thunder != null) {
            Object[] args = {Boolean.valueOf(collectDataLoad), Boolean.valueOf(fromTabPage), scanAction, currentProductLine};
            if (ThunderUtil.canDrop(args, argTypes, null, thunder, true, 24569)) {
                return (BaseFragment) ThunderUtil.drop(args, argTypes, null, MyCollectFragment.thunder, true, 24569);
            }
        }
        ThunderUtil.canTrace(24569);
        Bundle bundle = new Bundle();
        bundle.putBoolean("in_tab_page", fromTabPage);
        if (scanAction != null) {
            bundle.putParcelable("scan_action", scanAction);
        }
        // The FavorFragmentNew branch gets only in_tab_page and scan_action;
        // key_is_collect_data_load is added below, for this class alone.
        boolean isNewCollect = CollectVersionHelper.INSTANCE.isNewCollectV2(currentProductLine);
        if (isNewCollect) {
            BaseFragment fragment = new FavorFragmentNew();
            fragment.setArguments(bundle);
            return fragment;
        }
        MyCollectFragment fragment = new MyCollectFragment();
        bundle.putBoolean("key_is_collect_data_load", collectDataLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before menuHelper.handleOptionsItem in the toolbar listener; it returns false, so the
     * helper still handles the item, and any toolbar click first clears the goods selection.
     */
    private boolean handleMenuClick(MenuItem item) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 24594)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, this.thunder, false, 24594)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24594);
        clearEquipSelection();
        return false;
    }

    /**
     * Acts only on the child of the selected tab. With true and the child not yet editing, the
     * child enters edit mode; in every other case it exits. For example, with tab 1 selected and
     * the news child already editing, a call with true makes it exit. A selected position other
     * than 0 or 1 does nothing.
     */
    private void applyEditToCurrentTab(boolean enterOrExitEdit) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(enterOrExitEdit)}, argTypes, this, thunder, false, 24588)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(enterOrExitEdit)}, argTypes, this, this.thunder, false, 24588);
                return;
            }
        }
        ThunderUtil.canTrace(24588);
        if (this.mTabLayout.getSelectedTabPosition() == 0) {
            if (enterOrExitEdit) {
                if (!this.mEquipFragment.editMode) {
                    this.mEquipFragment.enterEditMode();
                    return;
                }
            }
            this.mEquipFragment.exitEditMode();
        } else if (this.mTabLayout.getSelectedTabPosition() == 1) {
            if (enterOrExitEdit) {
                if (!this.mHeadlineFragment.editMode) {
                    this.mHeadlineFragment.enterEditMode();
                    return;
                }
            }
            this.mHeadlineFragment.exitEditMode();
        }
    }

    /**
     * Puts the toolbar back in its normal look. In custom mode the icon is shown, the cancel text
     * hidden, and the red point shown only when the cached collect count is above zero: 3 shows
     * it, 0 hides it. In plain mode mEditMenuItem must already be bound by bindEditMenuItem.
     */
    private void updateToolbarEditState() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24589)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24589);
                return;
            }
        }
        ThunderUtil.canTrace(24589);
        if (this.mUseCustomMenu) {
            this.mTvOption.setVisibility(View.GONE);
            this.mIvIcon.setVisibility(View.VISIBLE);
            this.mIvRedPoint.setVisibility(mProductFactory.getCacheSource().getCollectCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            this.mEditMenuItem.setTitle((CharSequence) "编辑");
        }
    }

    /**
     * Mirror of updateToolbarEditState: in custom mode only the cancel text is shown, with icon
     * and red point hidden; in plain mode the edit item's title becomes 取消.
     */
    private void updateToolbarCancelState() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24590)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24590);
                return;
            }
        }
        ThunderUtil.canTrace(24590);
        if (this.mUseCustomMenu) {
            this.mTvOption.setVisibility(View.VISIBLE);
            this.mIvIcon.setVisibility(View.GONE);
            this.mIvRedPoint.setVisibility(View.GONE);
            return;
        }
        this.mEditMenuItem.setTitle("取消");
    }

    /**
     * Binds the plain edit item; if the helper has no first item, the field stays null and nothing
     * is bound.
     */
    private void bindEditMenuItem() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24581)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24581);
                return;
            }
        }
        ThunderUtil.canTrace(24581);
        this.mEditMenuItem = menuHelper.getFirstMenuItem();
        if (this.mEditMenuItem != null) {
            this.mEditMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (thunder != null) {
                        Thunder thunder = this.thunder;
                        Class[] argTypes = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 24515)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, this.thunder, false, 24515)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(24515);
                    // Returning true consumes the click, so the toolbar listener does not handle
                    // this item again.
                    MyCollectFragment.this.toggleEditMode();
                    return true;
                }
            });
        }
    }

    /**
     * Needs a second menu item whose action view holds iv_icon, iv_red_point and tv_option; with
     * no second item it returns early and leaves those fields null.
     */
    private void setupCustomMenuView() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24580)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24580);
                return;
            }
        }
        ThunderUtil.canTrace(24580);
        if (menuHelper.getSecondMenuItem() == null) {
            return;
        }
        View view = menuHelper.getSecondMenuItem().getActionView();
        this.mIvIcon = (ImageView) view.findViewById(com.netease.cbg.R.id.iv_icon);
        this.mIvRedPoint = (ImageView) view.findViewById(com.netease.cbg.R.id.iv_red_point);
        this.mTvOption = (TextView) view.findViewById(com.netease.cbg.R.id.tv_option);
        // The text is set once here; later only its visibility changes between the two toolbar
        // states.
        this.mTvOption.setText("取消");
        this.mIvRedPoint.setVisibility(mProductFactory.getCacheSource().getCollectCount() > 0 ? View.VISIBLE : View.GONE);
        // Clicking the custom item while editing exits edit mode; otherwise it opens the
        // more-options popup anchored on the item's action view.
        menuHelper.setHelpClickListener(new MenuItem.OnMenuItemClickListener() {
            public static Thunder thunder;

            // Builds a new popup on each call, with two rows from layout_menu_more_option: edit,
            // which toggles edit mode, and in-site messages, which opens MessageCategoryActivity.
            private void showMoreOptions(View optionMenuView) {
                if (thunder != null) {
                    Thunder thunder = this.thunder;
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{optionMenuView}, argTypes, this, thunder, false, 24474)) {
                        ThunderUtil.dropVoid(new Object[]{optionMenuView}, argTypes, this, this.thunder, false, 24474);
                        return;
                    }
                }
                ThunderUtil.canTrace(24474);

                // The row listeners capture this instance, so each click dismisses the popup it
                // was shown in.
                MoreOptionPopup morePopup = new MoreOptionPopup(getActivity());
                View menuView = LayoutInflater.from(getContext()).inflate(com.netease.cbg.R.layout.layout_menu_more_option, null);
                View optionEdit = menuView.findViewById(com.netease.cbg.R.id.layout_option_1);
                MoreOptionPopup.OptionItem editItem = new MoreOptionPopup.OptionItem(optionEdit);
                editItem.functionTextView.setText((CharSequence) "编辑");
                editItem.functionImageView.setImageResource(com.netease.cbg.R.drawable.icon_edit);
                optionEdit.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Thunder thunder = this.thunder;
                            Class[] argTypes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24166)) {
                                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, this.thunder, false, 24166);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24166);
                        MyCollectFragment.this.toggleEditMode();
                        morePopup.dismiss();
                    }
                });
                View optionMsg = menuView.findViewById(com.netease.cbg.R.id.layout_option_2);
                MoreOptionPopup.OptionItem msgItem = new MoreOptionPopup.OptionItem(optionMsg);
                msgItem.functionTextView.setText((CharSequence) "站内信");
                msgItem.functionImageView.setImageResource(com.netease.cbg.R.drawable.icon_msg);
                optionMsg.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Thunder thunder = this.thunder;
                            Class[] argTypes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24511)) {
                                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, this.thunder, false, 24511);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24511);
                        MessageCategoryActivity.openMessageCategoryActivity(getContext());
                        morePopup.dismiss();
                    }
                });
                // The messages row uses the same collect-count rule as the toolbar red point:
                // visible only for a count above zero.
                msgItem.redPointView.setVisibility(MyCollectFragment.this.mProductFactory.getCacheSource().getCollectCount() > 0 ? View.VISIBLE : View.GONE);
                morePopup.addOptionView(menuView);
                morePopup.setFunctionWidth(115.0f);
                morePopup.showPopupWindow(optionMenuView);
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (thunder != null) {
                    Thunder thunder = this.thunder;
                    Class[] argTypes = {MenuItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 24473)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, this.thunder, false, 24473)).booleanValue();
                    }
                }
                ThunderUtil.canTrace(24473);
                if (MyCollectFragment.this.mIsEditMode) {
                    MyCollectFragment.this.exitEditMode();
                } else {
                    showMoreOptions(item.getActionView());
                }
                // Returns false in both branches, so the click is not marked as consumed.
                return false;
            }
        });
    }

    /**
     * Returns true when the selected tab's list is empty, through isListEmpty for goods and
     * isDataEmpty for news; startEdit then refuses edit mode. Any other tab position returns
     * false.
     */
    private boolean hasSelectedItems() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24587)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, this.thunder, false, 24587)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24587);
        if (this.mTabLayout.getSelectedTabPosition() == 0) {
            if (this.mEquipFragment.isListEmpty()) {
                return true;
            }
        } else if (this.mTabLayout.getSelectedTabPosition() == 1 && this.mHeadlineFragment.isDataEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Decides from the page flag mIsEditMode, not from either child's editMode, so the two must be
     * kept in step by the edit methods.
     */
    private void toggleEditMode() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24582)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24582);
                return;
            }
        }
        ThunderUtil.canTrace(24582);
        if (!this.mIsEditMode) {
            startEdit();
        } else {
            exitEditMode();
        }
    }

    /**
     * Always acts on the goods child, whichever tab is selected; mEquipFragment exists only after
     * onViewCreated.
     */
    private void clearEquipSelection() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24578)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24578);
                return;
            }
        }
        ThunderUtil.canTrace(24578);
        this.mEquipFragment.clearSelection();
    }

    /**
     * Inflates with attachToRoot false so that setCustomView can attach the view to the tab; both
     * tabs are tracked under the same MY_COLLECT_TAB event.
     */
    private View createTabView(String tabName) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tabName}, argTypes, this, thunder, false, 24592)) {
                return (View) ThunderUtil.drop(new Object[]{tabName}, argTypes, this, this.thunder, false, 24592);
            }
        }
        ThunderUtil.canTrace(24592);
        View tabView = LayoutInflater.from(getContext()).inflate(com.netease.cbg.R.layout.xyq_layout_my_collect_tab_item, this.mTabLayout, false);
        ((TextView) tabView.findViewById(com.netease.cbg.R.id.tv_tab_item)).setText(tabName);
        EventTracker.getInstance().trackEvent(tabView, ClickEvent.MY_COLLECT_TAB);
        return tabView;
    }

    /**
     * Resets the page flag to false, picks the menu form from the channel config, and builds the
     * menu for that form. Each branch binds its views only after createOptionsMenu, since the menu
     * items must exist first.
     */
    private void setupMenuBar() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24579)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24579);
                return;
            }
        }
        ThunderUtil.canTrace(24579);
        this.mIsEditMode = false;
        this.mUseCustomMenu = !ChannelConfig.getInstance().isMultiType();
        menuHelper.showDefaultMenu();
        // Because of ||, menuHelper.handleOptionsItem runs only when handleMenuClick returns
        // false.
        this.mToolbar.setOnMenuItemClickListener(item -> handleMenuClick(item) || menuHelper.handleOptionsItem(item));
        if (this.mUseCustomMenu) {
            // The more-option item (getSecondMenuItem) carries the custom icon/cancel view.
            menuHelper.setEditMode(true);
            // In this branch mUseCustomMenu is true, so this call changes nothing.
            updateEmptyStateForTabs();
            menuHelper.createOptionsMenu(this.mToolbar.getMenu());
            setupCustomMenuView();
            return;
        }
        // The plain edit item (getFirstMenuItem) is the menu presenter's showEdit flag.
        menuHelper.setCartVisible(true);
        updateEmptyStateForTabs();
        // The cart flag is set before updateMenu and createOptionsMenu so that the built menu
        // reflects it.
        menuHelper.updateMenu();
        menuHelper.createOptionsMenu(this.mToolbar.getMenu());
        bindEditMenuItem();
    }

    /**
     * Brings the page flag in line with the children: if either child is editing, the page enters
     * the edit state (flag true, switch off, cancel toolbar); otherwise it enters the normal
     * state. A null child counts as not editing.
     */
    public void handleBackPress() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24591)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24591);
                return;
            }
        }
        ThunderUtil.canTrace(24591);
        if (this.mEquipFragment == null || !this.mEquipFragment.editMode) {
            MyCollectHeadlineFragment myCollectHeadlineFragment = this.mHeadlineFragment;
            if (myCollectHeadlineFragment != null && myCollectHeadlineFragment.editMode) {
                enterEditMode();
                return;
            }
            enterNormalMode();
            return;
        }
        enterEditMode();
    }

    /**
     * Resets the page first, then calls applyEditToCurrentTab(false), which always makes the
     * selected child leave edit mode.
     */
    public void exitEditMode() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24583)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24583);
                return;
            }
        }
        ThunderUtil.canTrace(24583);
        enterNormalMode();
        applyEditToCurrentTab(false);
    }

    /**
     * Changes only the page flag, the toolbar and the game switch; the children are left as they
     * are.
     */
    public void enterNormalMode() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24584)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24584);
                return;
            }
        }
        ThunderUtil.canTrace(24584);
        this.mIsEditMode = false;
        updateToolbarEditState();
        setSwitchEnabled(true);
    }

    /**
     * Like enterNormalMode, it touches only the page flag, the switch and the toolbar, never a
     * child.
     */
    public void enterEditMode() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24586)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24586);
                return;
            }
        }
        ThunderUtil.canTrace(24586);
        this.mIsEditMode = true;
        setSwitchEnabled(false);
        updateToolbarCancelState();
    }

    /**
     * With an empty current list it shows the edit_after_collect toast and changes no state;
     * otherwise it sets the page state first and then puts the selected child into edit mode.
     */
    public void startEdit() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24585)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24585);
                return;
            }
        }
        ThunderUtil.canTrace(24585);
        if (hasSelectedItems()) {
            ToastUtils.show(getContext(), getContext().getResources().getString(com.netease.cbg.R.string.edit_after_collect));
        } else {
            enterEditMode();
            applyEditToCurrentTab(true);
        }
    }

    /**
     * Does nothing in the custom-menu path, where mEditMenuItem is null.
     */
    public void showEditMenu() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24575)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24575);
                return;
            }
        }
        ThunderUtil.canTrace(24575);
        if (this.mEditMenuItem != null) {
            this.mEditMenuItem.setVisible(true);
        }
    }

    /**
     * Passes the result to every child held by the adapter, not only the visible one; mAdapter is
     * set in onViewCreated, so this needs the view to have been built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 24593)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, this.thunder, false, 24593);
                return;
            }
        }
        ThunderUtil.canTrace(24593);
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : this.mAdapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the three arguments set by newInstance; with no arguments the fields keep their
     * defaults (false, false, null).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 24570)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, this.thunder, false, 24570);
                return;
            }
        }
        ThunderUtil.canTrace(24570);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mIsCollectDataLoad = getArguments().getBoolean("key_is_collect_data_load");
            // in_tab_page defaults to false, and scan_action is null when newInstance got none.
            this.mInTabPage = getArguments().getBoolean("in_tab_page", false);
            this.mScanAction = (ScanAction) getArguments().getParcelable("scan_action");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 24571)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, this.thunder, false, 24571);
            }
        }
        ThunderUtil.canTrace(24571);
        // attachToRoot is false, so the framework adds the view to the container itself.
        return inflater.inflate(com.netease.cbg.R.layout.fragment_my_collect, container, false);
    }

    /**
     * initToolbar runs first, using mInTabPage from onCreate. The children are added goods first
     * and news second, so pager indices 0 and 1 match the tab positions the edit methods test.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 24573)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, this.thunder, false, 24573);
                return;
            }
        }
        ThunderUtil.canTrace(24573);
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        this.mTabLayout = (TabLayout) findViewById(com.netease.cbg.R.id.tab_layout);
        this.mViewPager = (ViewPager) findViewById(com.netease.cbg.R.id.viewpager);
        this.mAdapter = new ListFragmentAdapter(getChildFragmentManager());
        this.mEquipFragment = MyCollectEquipFragment.newInstance(this.mIsCollectDataLoad, this.mInTabPage, this.mScanAction);
        this.mHeadlineFragment = new MyCollectHeadlineFragment();
        this.mAdapter.addFragment(this.mEquipFragment);
        this.mAdapter.addFragment(this.mHeadlineFragment);
        this.mViewPager.setAdapter(this.mAdapter);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        this.mViewPager.setCurrentItem(0);
        // A limit of 2 keeps both children in memory, so switching tabs does not recreate them and
        // the stored child references stay current.
        this.mViewPager.setOffscreenPageLimit(2);
        // Any tab change clears edit mode so a page never stays editing while hidden.
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Thunder thunder = this.thunder;
                    Class[] argTypes = {TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 24218)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, this.thunder, false, 24218);
                        return;
                    }
                }
                ThunderUtil.canTrace(24218);
                // Any tab other than 0 makes the goods child leave edit mode; selecting tab 0
                // makes the news child leave it, since position 0 always passes the != 1 test.
                if (tab.getPosition() != 0) {
                    if (MyCollectFragment.this.mEquipFragment != null && MyCollectFragment.this.mEquipFragment.editMode) {
                        MyCollectFragment.this.mEquipFragment.exitEditMode();
                    }
                } else if (tab.getPosition() != 1 && MyCollectFragment.this.mHeadlineFragment != null && MyCollectFragment.this.mHeadlineFragment.editMode) {
                    MyCollectFragment.this.mHeadlineFragment.exitEditMode();
                }
                // Resets the page flag and toolbar, and also makes the newly selected child exit
                // edit mode.
                MyCollectFragment.this.exitEditMode();
            }
        });
        // Custom views are set after setupWithViewPager, which builds the tabs from the adapter,
        // so tabs 0 and 1 exist here.
        this.mTabLayout.getTabAt(0).setCustomView(createTabView("商品"));
        this.mTabLayout.getTabAt(1).setCustomView(createTabView("资讯"));
        // Drop the news tab when it is switched off in the config
        if (mProductFactory.getConfig().headlineSwitch.isFalse()) {
            // Only the tab is removed; the adapter still holds both children, so refresh and
            // onActivityResult still reach the news child.
            this.mTabLayout.removeTab(this.mTabLayout.getTabAt(1));
        }
    }

    /**
     * Only the goods child gets the hint; this can run before onViewCreated, when mEquipFragment
     * is still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 24572)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, this.thunder, false, 24572);
                return;
            }
        }
        ThunderUtil.canTrace(24572);
        super.setUserVisibleHint(isVisibleToUser);
        if (this.mEquipFragment != null) {
            this.mEquipFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Refreshes only the child at the pager's current item. With two children and current item 1,
     * the news child is refreshed if it implements Refreshable. An empty list or an index past the
     * end does nothing.
     */
    @Override
    public void refresh() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24574)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24574);
                return;
            }
        }
        ThunderUtil.canTrace(24574);
        List<Fragment> fragments = this.mAdapter.getFragments();
        if (!CollectionUtils.isEmpty(fragments) && fragments.size() > this.mViewPager.getCurrentItem()) {
            Fragment fragment = (Fragment) fragments.get(this.mViewPager.getCurrentItem());
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    /**
     * Does nothing in the custom-menu path, where mEditMenuItem is null.
     */
    public void hideEditMenu() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24576)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24576);
                return;
            }
        }
        ThunderUtil.canTrace(24576);
        if (this.mEditMenuItem != null) {
            this.mEditMenuItem.setVisible(false);
        }
    }

    /** The toolbar's game switch is off while the page is in edit mode. */
    private void setSwitchEnabled(boolean enabled) {
        MenuItem switchItem = menuHelper == null ? null : menuHelper.findMenuItem(com.netease.cbg.R.id.action_switch_game);
        if (switchItem != null) {
            switchItem.setEnabled(enabled);
        }
    }

    /**
     * Before the children have loaded, the edit entry follows the user's collect count: with
     * nothing collected there is nothing to edit. The children update it once a list loads.
     */
    private void updateEmptyStateForTabs() {
        if (!this.mUseCustomMenu) {
            menuHelper.setCartVisible(mProductFactory.getCacheSource().getCollectCount() > 0);
        }
    }

    /**
     * Called from onViewCreated: the toolbar is set up, the up arrow is shown only outside a tab
     * page, and then the menu bar is built.
     */
    protected void initToolbar() {
        if (thunder != null) {
            Thunder thunder = this.thunder;
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24577)) {
                ThunderUtil.dropVoid(new Object[0], null, this, this.thunder, false, 24577);
                return;
            }
        }
        ThunderUtil.canTrace(24577);
        setupToolbar();
        setDisplayHomeAsUpEnabled(!this.mInTabPage);
        setupMenuBar();
    }
}
