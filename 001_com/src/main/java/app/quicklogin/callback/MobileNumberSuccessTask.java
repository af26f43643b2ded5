/*
 * Runnable that hands a prefetched mobile number and its mask to the pre-mobile listener; the
 * manager argument is accepted but not kept.
 */
package app.quicklogin.callback;

import android.text.TextUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

public class MobileNumberSuccessTask implements Runnable {

    public final QuickLoginPreMobileListener preMobileListener;

    public final String mobileNumber;

    public final String maskedNumber;

    public MobileNumberSuccessTask(QuickLoginManager manager, QuickLoginPreMobileListener preMobileListener, String mobileNumber, String maskedNumber) {
        this.preMobileListener = preMobileListener;
        this.mobileNumber = mobileNumber;
        this.maskedNumber = maskedNumber;
    }

    @Override
    public void run() {
        if (preMobileListener != null) {
            // TextUtils.isEmpty covers both null and "", so either case is replaced by a fixed
            // placeholder text and the listener never gets an empty mask.
            preMobileListener.onGetMobileNumberSuccess(mobileNumber, TextUtils.isEmpty(maskedNumber) ?
                    "联通无法直接获取掩码" : maskedNumber);
        }
    }

}
