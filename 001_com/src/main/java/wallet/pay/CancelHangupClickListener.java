/*
 * Button handler for the cancel-loss dialog shown by PayInfoCallback; it opens the bind page using
 * that callback's factory tracking store and activity.
 */
package wallet.pay;

import android.content.DialogInterface;

public class CancelHangupClickListener implements DialogInterface.OnClickListener {

            final PayInfoCallback outer;

            CancelHangupClickListener(PayInfoCallback outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                outer.factory.getTrackingStore().openBindPage(outer.activity);
            }
        }
