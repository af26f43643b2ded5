package login;

import android.app.Activity;

/** Told when a page of the login SDK shows, resumes or pauses, so it is tracked like the app's own pages. */
public interface LoginPageListener {
    void onPageShow(Activity activity, String title);

    void onPageResume(Activity activity);

    void onPagePause(Activity activity);
}
