/*
 * Single host activity for the forum screens: the intent action picks a ForumPage subclass, and
 * the lifecycle callbacks, back presses, results and configuration changes are forwarded to that
 * page. createIntent builds the launching intent from an action and optional extras.
 * setContentView wraps the page's layout in a shared action-bar layout, then styles the bar from
 * the page's title and menu flag and, when a theme is set, from ThemeManager. After the system
 * recreates the activity from saved state, it finishes instead of rebuilding the page.
 */
package com.netease.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.forum.view.ThrottledClickListener;
import com.netease.forum.widget.RIdentifier;

public class ForumSDKActivity extends Activity {
    /**
     * Chosen in onCreate from the intent action; every forwarding method calls into it.
     */
    ForumPage page;

    static final Intent createIntent(Context context, String action, Bundle bundle) {
        return createIntent(context, action, bundle, ForumSDKActivity.class);
    }

    static final Intent createIntent(Context context, String action, Bundle bundle, Class<? extends ForumSDKActivity> activityClass) {
        // A null class falls back to ForumSDKActivity, so subclasses can be launched with the same
        // action and extras.
        Intent intent = new Intent(context, activityClass == null ? ForumSDKActivity.class : activityClass);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Flag written on every state save; needsRebuild reads it back in onCreate.
     */
    private void markNeedRebuild(Bundle outState) {
        outState.putBoolean("need_rebuild", true);
    }

    private boolean needsRebuild(Bundle savedInstanceState) {
        // True only when restoring saved state that carries the flag; a fresh launch passes null
        // and gets false.
        return (savedInstanceState != null) && (savedInstanceState.getBoolean("need_rebuild", false));
    }

    public void inflateActionBar(final ForumPage page) {
        // Views are looked up through the page's activity once setContentView has put the
        // action-bar layout in place.
        Activity activity = page.activity;
        TextView title = (TextView) activity.findViewById(RIdentifier.id.forum_sdk__action_title);

        title.setText(page.title);
        activity.findViewById(RIdentifier.id.forum_sdk__action_bar_back_bt).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The back button hands control to the page instead of finishing the activity
                // directly.
                page.onBackClick();
            }
        });
        boolean show_menu = page.hasMenu();
        // GONE rather than INVISIBLE, so a hidden menu frees its space in the bar.
        activity.findViewById(RIdentifier.id.forum_sdk__action_menu).setVisibility(show_menu ? View.VISIBLE : View.GONE);
        // Without a theme the layout keeps its own look; all sizing and colouring below happens
        // only when a theme is set.
        if (ThemeManager.isThemeSet()) {
            if (show_menu) {
                ((TextView) activity.findViewById(RIdentifier.id.netease_mpay__actionbar_manage)).setTextColor(ThemeManager.getThemeConfig(activity).mActionBarTextColor);
            }
            View headerView = activity.findViewById(RIdentifier.id.forum_sdk__actionbar);
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            // The bar height also sizes the back button as a square, so a height of 120 px makes
            // the button 120 by 120.
            int actionBarHeight = ThemeManager.getThemeConfig(this).mActionBarHeight;
            params.height = actionBarHeight;
            headerView.setLayoutParams(params);
            headerView.setBackgroundColor(ThemeManager.getThemeConfig(this).mActionBarColor);
            title.setTextColor(ThemeManager.getThemeConfig(this).mActionBarTextColor);
            View backBtn = activity.findViewById(RIdentifier.id.forum_sdk__action_bar_back_bt);
            ViewGroup.LayoutParams backBtnParams = backBtn.getLayoutParams();
            backBtnParams.height = actionBarHeight;
            backBtnParams.width = actionBarHeight;
            backBtn.setLayoutParams(backBtnParams);
            // A background is applied only for a positive resource id; zero or less keeps the
            // layout default.
            if (ThemeManager.getThemeConfig(this).mActionBarBackIconBackground > 0) {
                backBtn.setBackgroundResource(ThemeManager.getThemeConfig(this).mActionBarBackIconBackground);
            }
            int icon = ThemeManager.getThemeConfig(this).mActionBarBackIcon;
            ImageView backIcon = (ImageView) activity.findViewById(RIdentifier.id.forum_sdk__action_bar_back_icon);
            // With no icon resource (zero or less), the built-in back bitmap is tinted with the
            // bar text colour using SRC_IN, which keeps the bitmap's shape and replaces its
            // colour.
            if (icon <= 0) {
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), RIdentifier.drawable.forum_sdk__menu_back));
                drawable.setColorFilter(ThemeManager.getThemeConfig(this).mActionBarTextColor, PorterDuff.Mode.SRC_IN);
                backIcon.setImageDrawable(drawable);
            } else {
                backIcon.setImageResource(icon);
            }
            params = backIcon.getLayoutParams();
            int size = ThemeManager.getThemeConfig(this).mActionBarBackIconSize;
            // -1 means match the bar height, so with a height of 120 and a size of -1 the icon is
            // 120 by 120; any other value is used as given.
            if (size == -1) {
                size = actionBarHeight;
            }
            params.height = size;
            params.width = size;
            backIcon.setLayoutParams(params);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page sees the result before the framework handles it.
        this.page.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // The page returns true to consume the back press; otherwise the default handling runs.
        if (this.page.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.page.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) return;

        // Set before super.onCreate and before any view is inflated, so the theme applies to the
        // page's layout.
        setTheme(RIdentifier.style.ForumSDK_AppTheme);

        String action = intent.getAction();
        // Each action string maps to one page class; callers of createIntent, such as ForumApi
        // with "game_forum" and "post", choose the screen this way.
        if (action.equals("game_forum")) {
            this.page = new GameForumPage(this);
        } else if (action.equals("forum_detail")) {
            this.page = new ForumDetailPage(this);
        } else if (action.equals("thread_detail")) {
            this.page = new ThreadDetailPage(this);
        } else if (action.equals("post")) {
            this.page = new PostPage(this);
        } else if (action.equals("picture")) {
            this.page = new PicturePage(this);
        } else if (action.equals("web_link")) {
            this.page = new WebLinkPage(this);
        } else if (action.equals("image_pager")) {
            this.page = new ImagePagerPage(this);
        } else if (action.equals("verify")) {
            this.page = new VerifyPage(this);
        }
        // onPreCreate runs before super.onCreate and onCreate runs after it, giving the page a
        // step on each side of the framework's own creation.
        this.page.onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // A recreated activity closes itself, and the page's onCreate never runs for it.
        if (needsRebuild(savedInstanceState)) {
            finish();
            return;
        }
        this.page.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        // The page is notified before the framework in onDestroy, onPause and onStop, and after it
        // in onStart, onResume and onPostResume.
        this.page.onDestroy();
        super.onDestroy();
    }

    /**
     * Lets fragments report back to the page with a request code and extras.
     */
    public void onFragmentCallback(int requestCode, Bundle bundle) {
        this.page.onFragmentCallback(requestCode, bundle);
    }

    protected void onNewIntent(Intent intent) {
        this.page.onNewIntent();
        super.onNewIntent(intent);
    }

    protected void onPause() {
        this.page.onPause();
        super.onPause();
    }

    protected void onPostResume() {
        super.onPostResume();
        this.page.onPostResume();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.page.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        this.page.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The flag is written first, then the page adds its own state, then the framework saves
        // its state.
        markNeedRebuild(outState);
        this.page.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        this.page.onStart();
    }

    protected void onStop() {
        this.page.onStop();
        super.onStop();
    }

    public void setContentView(int layoutResID) {
        // Each page layout goes inside the shared action-bar layout; the bar is styled only after
        // the content exists, because inflateActionBar looks up views in it.
        super.setContentView(RIdentifier.layout.forum_sdk__actionbar_activity);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(RIdentifier.id.forum_sdk__activity_content));
        inflateActionBar(this.page);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(RIdentifier.layout.forum_sdk__actionbar_activity);
        ((ViewGroup) findViewById(RIdentifier.id.forum_sdk__activity_content)).addView(view, 0, params);
        inflateActionBar(this.page);
    }
}
