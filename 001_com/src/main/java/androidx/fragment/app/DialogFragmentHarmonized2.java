package androidx.fragment.app;

public class DialogFragmentHarmonized2 extends DialogFragment {
    /**
     * Shows the dialog only while the manager's state is not saved; an
     * IllegalStateException raised while showing is swallowed.
     **/
    public void showAllowStateLoss(FragmentManager manager, String tag){
        final FragmentManagerImpl man = (FragmentManagerImpl) manager;
        if (man.isStateSaved()) {
            return;
        }

        try {
            // probe the manager with an empty action before showing
            man.enqueueAction(new FragmentManager.OpGenerator() {
                @Override
                public boolean generateOps(java.util.ArrayList<BackStackRecord> records, java.util.ArrayList<Boolean> isRecordPop) {
                    return false;
                }
            }, false);
            super.show(manager, tag);
        }catch (IllegalStateException e){

        }
    }

    @Override
    public void dismiss() {
        // Does nothing while the fragment has no manager, e.g. never shown or already removed.
        if(getFragmentManager()==null)return;
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same guard as dismiss.
        if(getFragmentManager()==null)return;
        super.dismissAllowingStateLoss();
    }
}
