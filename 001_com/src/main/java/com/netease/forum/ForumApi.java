/*
 * Opens forum screens in ForumSDKActivity for a host activity. The static init sets up the shared
 * image loader and resource lookup. The constructor builds a ForumSession holding the user's name
 * and id and records itself as the static instance that package classes read through getInstance.
 * openGameForum and postGameForum reset the session, set the game id and launch the activity with
 * the "game_forum" or "post" action. If the session is not yet configured, they first fetch the
 * forum config on a background AsyncTask and apply it to the session, then launch the screen, or
 * show a dialog with the error message if the fetch fails.
 */
package com.netease.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.netease.forum.data.ForumConfig;
import com.netease.forum.view.DialogHelper;
import com.netease.forum.widget.RIdentifier;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ForumApi {
    /**
     * Holds the last ForumApi constructed or used to open a screen; package classes read callbacks
     * and the session through it, so a newer instance replaces an older one.
     */
    private static ForumApi instance;
    private Activity activity;
    private String body;
    private ForumCbgCallback cbgCallback;
    /**
     * Game id used to fetch the forum config; the gameId argument of the open methods is separate
     * and goes into the session.
     */
    private String gameId;
    private ForumApiCallback forumApiCallback;
    private ForumSession session;
    private String title;
    /**
     * Set from the fetched config and read for the target forum id when posting with a session
     * that is already configured.
     */
    private ForumConfig.PostThread postThread;

    public ForumApi(Activity activity, String gameId, String name, String cbgId) {
        this.activity = activity;
        this.gameId = gameId;
        session = new ForumSession();
        session.setName(name);
        session.setCbgId(cbgId);
        instance = this;
    }

    protected static ForumApi getInstance() {
        return instance;
    }

    private static void initImageLoader(Context context) {
        // The cache folder sits on external storage and is shared by every image the loader
        // stores.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "netease" + File.separator + "forumsdk" + File.separator + "cache" + File.separator + "img");
        if ((cacheDir.isFile()) || (!cacheDir.exists()))
            cacheDir.mkdir();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

        // The memory cache is bounded to 10 MB with LRU eviction, disk files are named by the MD5
        // of their image URI, and LIFO processing loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPriority(5).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(defaultOptions).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(1024 * 1024 * 1024).diskCache(new UnlimitedDiskCache(cacheDir)).memoryCache(new LruMemoryCache(10 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

        ImageLoader.getInstance().init(config);
    }

    private void openGameForumActivity(String gameId) {
        // Reset before the game id is set, so state left by an earlier screen does not carry over.
        session.reset();
        session.setGameId(gameId);

        Intent intent = ForumSDKActivity.createIntent(activity, "game_forum", null);
        activity.startActivity(intent);
    }

    private void openPostActivity(String gameId, int fid, String title, String body) {
        session.reset();
        session.setGameId(gameId);
        session.setFid(fid);

        Bundle args = new Bundle();
        args.putInt("fid", fid);
        // Extras read by the post page; fid selects the target forum.
        args.putInt("type", 3);
        args.putString("hint", "发表新帖");
        args.putString("title", title);
        args.putString("body", body);

        Intent intent = ForumSDKActivity.createIntent(activity, "post", args);
        // Started for a result with request code 0, so the outcome returns to the host activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Sets up the image loader and RIdentifier that the forum screens use; call it before opening
     * one.
     */
    public static void init(Context context) {
        ForumApi.initImageLoader(context);
        RIdentifier.init(context);
    }

    ForumApiCallback getForumApiCallback() {
        return forumApiCallback;
    }

    ForumCbgCallback getForumCbgCallback() {
        return cbgCallback;
    }

    public ThemeConfig createDefaultTheme() {
        return ThemeConfig.createDefaultTheme(activity);
    }

    ForumSession getSession() {
        return session;
    }

    public void openGameForum() {
        openGameForum(null);
    }

    public void openGameForum(final String gameId) {
        // Re-registers this object as the instance so the launched pages read this object's
        // callbacks and session.
        instance = this;
        // Once a config has been applied, the session is reused and no network call is made.
        if (session.isConfigured()) {
            openGameForumActivity(gameId);
            return;
        }
        new AsyncTask<Void, Void, ForumRequest.ResponseData<ForumConfig>>() {
            protected ForumRequest.ResponseData<ForumConfig> doInBackground(Void[] params) {
                try {
                    // Runs off the main thread; a ForumException becomes an error result carrying
                    // its message instead of propagating.
                    ForumConfig forumConfig = ForumConfigFetcher.fetchForumConfig(ForumApi.this.gameId);
                    return new ForumRequest.ResponseData().withData(forumConfig);
                } catch (ForumException e) {
                    return new ForumRequest.ResponseData().withError(e.errorMessage);
                }
            }

            protected void onPostExecute(ForumRequest.ResponseData<ForumConfig> result) {
                super.onPostExecute(result);
                // Runs on the main thread, so the session update and the activity launch both
                // happen there.
                if (result.success) {
                    session.applyConfig(result.data.base_domain, result.data.domain_aliases, result.data.name, result.data.type);
                    // Stored so that a later postGameForum with a configured session can take fid
                    // from it.
                    postThread = result.data.post_thread;
                    openGameForumActivity(gameId);
                } else {
                    DialogHelper.show(new DialogHelper.ForumDialogBuilder(activity).setMessage(result.message).setConfirmText("确定"));
                }
            }
        }.execute(new Void[0]);
    }

    public void postGameForum(final String gameId, final String title, final String body) {
        instance = this;
        // Kept on the instance; the background callback uses the title and body of this request.
        this.title = title;
        this.body = body;
        if (session.isConfigured()) {
            // On the configured path fid comes from the postThread saved by an earlier fetch.
            openPostActivity(gameId, postThread.fid, title, body);
            return;
        }
        new AsyncTask<Void, Void, ForumRequest.ResponseData<ForumConfig>>() {
            protected ForumRequest.ResponseData<ForumConfig> doInBackground(Void[] params) {
                try {
                    ForumConfig forumConfig = ForumConfigFetcher.fetchForumConfig(ForumApi.this.gameId);
                    return new ForumRequest.ResponseData().withData(forumConfig);
                } catch (ForumException e) {
                    return new ForumRequest.ResponseData().withError(e.errorMessage);
                }
            }

            protected void onPostExecute(ForumRequest.ResponseData<ForumConfig> result) {
                super.onPostExecute(result);
                if (result.success) {
                    session.applyConfig(result.data.base_domain, result.data.domain_aliases, result.data.name, result.data.type);
                    postThread = result.data.post_thread;
                    // On this path fid is taken directly from the config just fetched.
                    openPostActivity(gameId, result.data.post_thread.fid, title, body);
                } else {
                    DialogHelper.show(new DialogHelper.ForumDialogBuilder(activity).setMessage(result.message).setConfirmText("确定"));
                }
            }
        }.execute(new Void[0]);
    }

    public void setForumApiCallback(ForumApiCallback forumApiCallback) {
        this.forumApiCallback = forumApiCallback;
    }

    public void setForumCbgCallback(ForumCbgCallback callback) {
        this.cbgCallback = callback;
    }

    /**
     * Stored in ThemeManager rather than on this object; ForumSDKActivity reads it there when it
     * builds the action bar.
     */
    public void setTheme(ThemeConfig theme) {
        ThemeManager.setThemeConfig(theme);
    }
}
