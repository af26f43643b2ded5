package com.netease.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the forum SDK's screen pages (the maker's forum SDK and its forum server are not
 * rebuilt). The host activity forwards its lifecycle here; a page shows its title and, with no
 * forum server to read from, a notice that the forum is unavailable.
 */
public class ForumPage {
    public final Activity activity;
    public String title;

    public ForumPage(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    protected View createContentView() {
        TextView notice = new TextView(activity);
        notice.setGravity(Gravity.CENTER);
        notice.setText("论坛暂不可用");
        return notice;
    }

    public boolean hasMenu() {
        return false;
    }

    public void onBackClick() {
        activity.finish();
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void onPreCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
        activity.setContentView(createContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onFragmentCallback(int requestCode, Bundle bundle) {
    }

    public void onNewIntent() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
