/*
 * Dialog fragment that shows one of two online-service panels, chosen by a content type stored in
 * its arguments. newInstance puts the type in the arguments bundle and onCreate reads it back.
 * onCreateDialog and onCreateView supply a BaseDialog and the dialog_bottom_in layout.
 * onActivityCreated then places the chosen child fragment in the content container, passing it the
 * web view given to setWebView and a listener that dismisses this dialog. setWebView therefore has
 * to be called before onActivityCreated runs for the child to receive the view.
 */
package com.netease.cbg.dialog;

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
import com.netease.cbg.fragments.BrowseHistoryFragmentForOnlineService;
import com.netease.xyqcbg.fragments.OrderFragmentForOnlineService;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BaseDialog;
import com.netease.cbgbase.web.BaseWebView;

public class OnlineServiceDialogFragment extends DialogFragment {
    public static Thunder thunder;
    /**
     * Read from the arguments in onCreate. A value of 1 picks the browse-history panel and 2 picks
     * the order panel.
     */
    private int contentType;
    /**
     * Not created here; whatever was passed to setWebView, possibly null, is forwarded to the
     * child fragment.
     */
    private BaseWebView webView;

    /**
     * The type goes through the arguments bundle because arguments survive when the fragment is
     * recreated, while plain fields do not.
     */
    public static OnlineServiceDialogFragment newInstance(int contentType) {
        if (thunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(contentType)}, types, null, thunder, true, 11964)) {
                return (OnlineServiceDialogFragment) ThunderUtil.drop(new Object[]{new Integer(contentType)}, types,
                        null, thunder, true, 11964);
            }
        }
        ThunderUtil.canTrace(11964);
        OnlineServiceDialogFragment fragment = new OnlineServiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("content_type", contentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 11968)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 11968);
                return;
            }
        }
        ThunderUtil.canTrace(11968);
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any value other than 1 or 2 matches no case, so an empty transaction is committed and
        // the container stays empty.
        switch (contentType) {
            case 1:
                BrowseHistoryFragmentForOnlineService fragment = new BrowseHistoryFragmentForOnlineService();
                fragment.setWebView(webView);
                // A close click inside the child panel dismisses this whole dialog, not just the
                // child.
                fragment.setCloseListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] types = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, types, this, localThunder, false, 11994)) {
                                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 11994);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(11994);
                        dismiss();
                    }
                });
                // The tag is the child's simple class name, so the panel can be looked up by that
                // name in the child fragment manager.
                transaction.replace(R.id.layout_content_container, fragment, BrowseHistoryFragmentForOnlineService.class.getSimpleName());
                break;
            case 2:
                OrderFragmentForOnlineService orderFragment = OrderFragmentForOnlineService.newInstance();
                orderFragment.setWebView(webView);
                // The order panel gets the same behaviour: its click dismisses this dialog.
                orderFragment.setClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] types = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, types, this, localThunder, false, 11991)) {
                                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 11991);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(11991);
                        dismiss();
                    }
                });
                transaction.replace(R.id.layout_content_container, orderFragment, OrderFragmentForOnlineService.class.getSimpleName());
                break;
        }
        // This commit does not throw if state was already saved, but the replace may then be lost
        // when state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 11965)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 11965);
                return;
            }
        }
        ThunderUtil.canTrace(11965);
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance, which always include content_type.
        contentType = getArguments().getInt("content_type");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 11966)) {
                return (Dialog) ThunderUtil.drop(new Object[]{savedInstanceState}, types, this, thunder, false,
                        11966);
            }
        }
        ThunderUtil.canTrace(11966);
        // The DialogFragment places the view returned by onCreateView inside this BaseDialog.
        return new BaseDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, types, this, thunder,
                    false, 11967)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, types, this,
                        thunder, false, 11967);
            }
        }
        ThunderUtil.canTrace(11967);
        // Inflated without attaching to the container; the layout must contain
        // layout_content_container, which onActivityCreated fills.
        return inflater.inflate(R.layout.dialog_bottom_in, container, false);
    }

    /**
     * Only a reference is stored here; the child fragment receives it later, in onActivityCreated.
     */
    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

}
