/*
 * Downloads one advertisement image into the app's private "cbg_ad" folder and later finds it by
 * URL. run starts an asynchronous GET. On success the folder is passed to
 * FileUtil.deleteFileInDir, and the bytes are then written under a name derived from the URL with
 * StringUtil.getMd5. isFileExist and getAdImage derive the same name to look the file up. The
 * mIsDownloading and mIsWriting flags on the single shared instance stop a second download or
 * write from starting while one is in progress.
 */
package com.netease.cbg.util;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.netease.cbgbase.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;

public class AdImageDownloader {

    private Activity mActivity;
    private boolean mIsWriting = false;
    private boolean mIsDownloading = false;

    private static AdImageDownloader singleInstance = null;

    private AdImageDownloader(Activity activity) {
        mActivity = activity;
    }

    /**
     * The first Activity passed is kept for the life of the instance; activities given by later
     * callers are ignored.
     */
    public static AdImageDownloader getInstance(Activity activity) {
        if (singleInstance == null) {
            singleInstance = new AdImageDownloader(activity);
        }
        return singleInstance;
    }

    public void run(final String url) {
        // Only one download runs at a time; a run call during a download returns without queuing
        // its URL.
        if (mIsDownloading) {
            return;
        } else {
            mIsDownloading = true;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Restricts the accepted Content-Type to PNG or JPEG; other responses go to onFailure.
        String[] allowedTypes = new String[]{"image/png", "image/jpeg"};
        client.get(url,new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the download flag is cleared in both
                // cases.
                mIsDownloading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (mIsWriting) {
                    return;
                } else {
                    mIsWriting = true;
                }
                String dirName = mActivity.getFilesDir() + "/cbg_ad";
                File dir = new File(dirName);
                dir.mkdir();
                FileUtil.deleteFileInDir(dir);

                // 将广告图片存入文件
                String fileName = null;
                try {
                    // The same URL always gives the same name, which is what lets isFileExist and
                    // getAdImage find this file.
                    fileName = StringUtil.getMd5(url.getBytes());
                } catch (NoSuchAlgorithmException e) {
                    mIsWriting = false;
                    return;
                }
                File file = new File(mActivity.getFilesDir() + "/cbg_ad/" + fileName);
                FileOutputStream stream = null;
                try {
                    file.createNewFile();
                    stream = new FileOutputStream(file);
                    stream.write(binaryData);
                    stream.close();
                } catch (IOException e) {
                    // A partly written file is deleted so a later lookup does not find it.
                    file.delete();
                    return;
                } finally {
                    // Closes the stream on the failure path too and clears the write flag on every
                    // exit from the try block.
                    StreamUtils.close(stream);
                    mIsWriting = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                return;
            }
        });
    }

    public boolean isFileExist(String url) {
        String fileName = null;
        try {
            fileName = StringUtil.getMd5(url.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
        File adfile = new File(mActivity.getFilesDir() + "/cbg_ad/" + fileName);
        return adfile.exists();
    }

    public File getAdImage(String url) {
        String fileName = null;
        try {
            fileName = StringUtil.getMd5(url.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        File adFile = new File(mActivity.getFilesDir() + "/cbg_ad/" + fileName);
        // Null means either the name could not be derived or the image has not been downloaded
        // yet.
        return adFile.exists() ? adFile : null;
    }
}
