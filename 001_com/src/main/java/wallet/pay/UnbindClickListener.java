/*
 * Button handler for the bind-phone dialog from PayInfoCallback; it opens the bind page with the
 * callback's factory tracking store and activity, like the cancel-loss handler.
 */
package wallet.pay;

import android.content.DialogInterface;

public class UnbindClickListener implements DialogInterface.OnClickListener {

            final PayInfoCallback outer;

            UnbindClickListener(PayInfoCallback outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                outer.factory.getTrackingStore().openBindPage(outer.activity);
            }
        }
