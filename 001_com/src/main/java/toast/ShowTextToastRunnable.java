/*
 * Carries a text toast request to the main thread. When run, it shows a fresh toast if
 * ToastUtil.isXiaomi() is true and the shared reused toast otherwise.
 */
package toast;

import android.content.Context;

class ShowTextToastRunnable implements Runnable {
    final int duration;
    final Context context;
    final String text;

    ShowTextToastRunnable(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            if (ToastUtil.isXiaomi()) {
                ToastUtil.showNewToastText(context, text, duration);
            } else {
                ToastUtil.reuseToastText(context, text, duration);
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, so a failed toast never escapes run.
            e.printStackTrace();
        }
    }
}
