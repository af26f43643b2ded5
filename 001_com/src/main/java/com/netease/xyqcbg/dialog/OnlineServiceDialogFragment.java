/*
 * Shows a dialog that embeds one of two child fragments, chosen by an integer content type. Type 1
 * shows BrowseHistoryFragmentForOnlineService, type 2 shows OrderFragmentForOnlineService, and any
 * other value leaves the content container empty. newInstance stores the type in the arguments,
 * onCreate reads it back, and onActivityCreated builds the chosen child. The child receives the
 * web view given through setWebView and a listener that dismisses this dialog. setWebView must
 * therefore be called before onActivityCreated for the child to get a non-null view.
 */
package com.netease.xyqcbg.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BaseDialog;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.fragments.BrowseHistoryFragmentForOnlineService;
import com.netease.xyqcbg.fragments.OrderFragmentForOnlineService;

public class OnlineServiceDialogFragment extends DialogFragment {
    // Hotfix hook; when set, calls may be redirected to patched code.
    public static Thunder thunder;
    /**
     * Not kept in the arguments, so after the system recreates this fragment the field stays null
     * until setWebView is called again.
     */
    private BaseWebView webView;
    private int contentType;

    /**
     * Puts the type under content_type so it survives recreation. Using the constructor alone
     * would leave the arguments null, and onCreate would throw when it reads them.
     */
    public static OnlineServiceDialogFragment newInstance(int type) {
        if (thunder != null) {
            Class[] types = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{type}, types, null, thunder, true, 22428)) {
                return (OnlineServiceDialogFragment) ThunderUtil.drop(new Object[]{type}, types, null, thunder, true, 22428);
            }
        }
        ThunderUtil.canTrace(22428);
        OnlineServiceDialogFragment dialog = new OnlineServiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("content_type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, types, this, thunder, false, 22431)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, types, this, thunder, false, 22431);
            }
        }
        ThunderUtil.canTrace(22431);
        // attachToRoot is false because DialogFragment puts the returned view into the dialog
        // itself. The layout must contain layout_content_container for the child transaction.
        View contentView = inflater.inflate(R.layout.dialog_bottom_in, container, false);
        return contentView;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 22430)) {
                return (Dialog) ThunderUtil.drop(new Object[]{savedInstanceState}, types, this, thunder, false, 22430);
            }
        }
        ThunderUtil.canTrace(22430);
        // Builds the window as a BaseDialog using the fragment's context, in place of the default
        // Dialog.
        return new BaseDialog(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 22429)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 22429);
                return;
            }
        }
        ThunderUtil.canTrace(22429);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getInt returns 0 for a missing key. 0 matches neither branch in onActivityCreated, so
        // the dialog would show an empty container.
        contentType = arguments.getInt("content_type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 22432)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 22432);
                return;
            }
        }
        ThunderUtil.canTrace(22432);
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager ties the embedded fragment's lifetime to this dialog.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (contentType == 1) {
            BrowseHistoryFragmentForOnlineService fragment = new BrowseHistoryFragmentForOnlineService();
            fragment.setWebView(webView);
            fragment.setCloseListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] types = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, types, this, thunder, false, 22555)) {
                            ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 22555);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22555);
                    // Dismisses the whole dialog, not only the child.
                    dismiss();
                }
            });
            // replace removes any child already in the container, so running this again after
            // recreation swaps the child instead of stacking a second one. The simple class name
            // becomes the tag for later lookup.
            fragmentTransaction.replace(R.id.layout_content_container, fragment, BrowseHistoryFragmentForOnlineService.class.getSimpleName());
        } else if (contentType == 2) {
            // This child is built through its own newInstance factory, and its click listener also
            // dismisses the dialog.
            OrderFragmentForOnlineService fragment = OrderFragmentForOnlineService.newInstance();
            fragment.setWebView(webView);
            fragment.setClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] types = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, types, this, thunder, false, 22505)) {
                            ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 22505);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22505);
                    dismiss();
                }
            });
            fragmentTransaction.replace(R.id.layout_content_container, fragment, OrderFragmentForOnlineService.class.getSimpleName());
        }
        // commitAllowingStateLoss commits without throwing even after state has been saved. In
        // that case this replace may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }
}
