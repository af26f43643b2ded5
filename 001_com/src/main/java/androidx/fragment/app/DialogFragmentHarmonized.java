/*
 * Dialog fragment whose show and dismiss calls return quietly instead of throwing when the
 * fragment manager cannot take them. Showing first checks the saved state, then probes the manager
 * with an empty queued action, and only then calls the normal show.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public class DialogFragmentHarmonized extends DialogFragment {
    public DialogFragmentHarmonized() {
    }

    public void showAllowStateLoss(FragmentManager manager, String tag) {
        // Casting throws ClassCastException if the manager is not this implementation.
        FragmentManagerImpl impl = (FragmentManagerImpl)manager;
        if (impl.isStateSaved()) {
            return;
        }
        // probe with an empty action; enqueueAction throws if the manager cannot accept transactions
        try {
            impl.enqueueAction(new FragmentManagerImpl.OpGenerator() {
                @Override
                public boolean generateOps(ArrayList<BackStackRecord> records, ArrayList<Boolean> isRecordPop) {
                    // Returning false adds no records, so the probe changes nothing in the
                    // manager.
                    return false;
                }
            }, false);
        } catch (IllegalStateException e) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            return;
        }
    }

    @Override
    public void dismiss() {
        // Null when the fragment is not attached to a manager, so there is nothing to dismiss.
        if (getFragmentManager() == null) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }
}
