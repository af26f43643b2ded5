/*
 * Positive button of the bind-confirmation dialog; it re-runs PayFlow.payFullByWallet with the
 * context, pay JSON and PayItem held by the creating BindPromptClickListener.
 */
package wallet.pay;

import android.content.DialogInterface;

public class ContinuePayClickListener implements DialogInterface.OnClickListener {

            final BindPromptClickListener outer;

            ContinuePayClickListener(BindPromptClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayFlow.payFullByWallet(outer.context, outer.object, outer.item);
            }
        }
