/*
 * Default left-button handler: sets the owning dialog's dismissCode to 0, then dismisses it.
 */
package ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CommonDialog owner;

    DismissClickListener(CommonDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCode = 0;
        owner.dismiss();
    }
}
