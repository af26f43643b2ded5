/*
 * Carries a toast request that holds a string resource id, which is resolved only when run
 * executes. It shows a new toast when ToastUtil.isXiaomi() is true and the shared one otherwise.
 */
package toast;

import android.content.Context;

class ShowToastRunnable implements Runnable {
    final Context context;
    final int resId;
    final int duration;

    ShowToastRunnable(Context context, int resId, int duration) {
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            if (ToastUtil.isXiaomi()) {
                ToastUtil.showNewToastRes(context, resId, duration);
            } else {
                ToastUtil.reuseToastRes(context, resId, duration);
            }
        } catch (Exception e) {
            // Any exception thrown during the resource lookup or display is printed and swallowed.
            e.printStackTrace();
        }
    }
}
