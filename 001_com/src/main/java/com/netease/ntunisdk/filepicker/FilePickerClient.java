/*
 * Uploads a byte stream with an HTTP POST to the URL given at construction, on a new background
 * thread for each call, and reports progress, success and failure to a listener on the thread that
 * built the client. The Uri and String overloads only turn their input into an InputStream plus a
 * byte length, then hand off to the InputStream overload, which does all the network work. The
 * payload is copied in 1024-byte chunks and followed by CRLF. A 200 reply is parsed as JSON and
 * its "url" value goes to onSuccess. Any other status, or an I/O or JSON error, goes to onFailure.
 */
package com.netease.ntunisdk.filepicker;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FilePickerClient {
    private static final String PREFIX_DEVELOPMENT = "https://filepicker-dev.example/";
    private static final String PREFIX_PRODUCTION = "https://filepicker.example/";

    private static final String KEY_FILE_URL = "url";

    /**
     * Posts every listener callback back to the thread that ran the constructor, so onProgress,
     * onSuccess and onFailure never run on the upload thread.
     */
    private Handler mHandler;
    private String mProjectName;
    /**
     * Target of every upload; it is passed straight to new URL, so a malformed value surfaces as
     * onFailure(-1, ...) from the worker thread.
     */
    private String mApiUploadUrl;

    public static final String LOG_TAG = "FilePickerClient";

    public FilePickerClient(String projectName, String apiUploadUrl) {
        this(projectName, false, apiUploadUrl);
    }

    /**
     * 创建一个客户端。
     *
     * @param projectName 项目Id
     */
    public FilePickerClient(String projectName, boolean development, String apiUploadUrl) {
        mProjectName = projectName;
        mApiUploadUrl = apiUploadUrl;
        // A no-argument Handler binds to the calling thread's Looper, so the client must be
        // constructed on a thread that has one, such as the main thread.
        mHandler = new Handler();
    }

    /**
     * 返回项目Id。
     *
     * @return 项目Id
     */
    public String getProjectName() {
        return mProjectName;
    }

    /**
     * 上传文件-Uri。
     *
     * @param context  Context
     * @param token    用户Token
     * @param uri      文档Uri
     * @param file     文档（仅为获取文件大小）
     * @param listener 响应监听器
     */
    public void upload(Context context, String token, Uri uri, File file, FilePickerUploadResponseHandler listener) throws FileNotFoundException {
        // The stream is opened here, on the caller's thread, so a missing Uri throws
        // FileNotFoundException before any thread starts; file is used only for length(), which is
        // 0 for a nonexistent file, and progress is then reported against a total of 0.
        upload(context, token, context.getContentResolver().openInputStream(uri), file.length(), listener);
    }

    public void upload(Context context, String token, String content, FilePickerUploadResponseHandler listener) {
        // The length is the encoded byte count, not the character count: with UTF-8, "é" gives
        // String.length() 1 but 2 bytes, so progress totals match what is actually sent.
        upload(context, token, new ByteArrayInputStream(content.getBytes()), content.getBytes().length, listener);
    }

    /**
     * 上传文件-InputStream。
     *
     * @param context       Context
     * @param token         用户Token
     * @param fileInputStream InputStream
     * @param fileLength      文件大小
     * @param listener        响应监听器
     */
    public void upload(Context context, String token, InputStream fileInputStream, long fileLength, FilePickerUploadResponseHandler listener) {
        // Each call starts its own thread and returns at once; results arrive later through
        // mHandler, and concurrent uploads do not share connection state.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream outputStream = null;
                InputStream inputStream = null;

                try {
                    URL url = new URL(mApiUploadUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", "com.netease.ps.filepicker/1.0.0");
                    connection.setRequestProperty("Accept", "*/*");
                    // The token is sent verbatim as the Authorization value; no scheme prefix is
                    // added.
                    connection.setRequestProperty("Authorization", token);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Opening the output stream starts the request, so connection failures from
                    // here on are caught below and reported as onFailure(-1, message).
                    outputStream = connection.getOutputStream();

                    byte[] buffer = new byte[1024];
                    int count;
                    long writeSize = 0;
                    // One onProgress is posted per chunk written, e.g. a 2500-byte stream yields
                    // (1024, 2500), (2048, 2500), (2500, 2500).
                    while ((count = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                        writeSize += count;
                        long percent = fileLength > 0 ? 100L * writeSize / fileLength : 0;
                        // A final copy is needed because writeSize keeps changing while the posted
                        // Runnable runs later on the handler thread.
                        final long wrote = writeSize;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(wrote, fileLength);
                            }
                        });
                    }
                    // The trailing CRLF is counted neither in progress nor in fileLength.
                    outputStream.write("\r\n".getBytes());
                    outputStream.flush();

                    // Blocks until the server replies; this is why the whole exchange stays off
                    // the handler thread.
                    final int status = connection.getResponseCode();
                    // Only exactly 200 is success; any other status, including other 2xx codes,
                    // goes to onFailure with that status.
                    if (status == 200) {
                        StringBuilder strBuilder = new StringBuilder();
                        inputStream = connection.getInputStream();
                        while ((count = inputStream.read(buffer)) > 0) {
                            strBuilder.append(new String(buffer, 0, count));
                        }

                        // The body must be a JSON object with a "url" key; a missing key or
                        // non-JSON body throws JSONException and is reported as onFailure(-1,
                        // ...).
                        final String fileUrl = new JSONObject(strBuilder.toString()).getString(KEY_FILE_URL);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(status, fileUrl);
                            }
                        });
                    } else {
                        final String msg = connection.getResponseMessage();
                        // The error stream is held only so the finally block closes it; its body
                        // is not read, and the listener gets just the status and reason phrase.
                        inputStream = connection.getErrorStream();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(status, msg);
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    final Exception e1 = e;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status -1 marks an exception rather than an HTTP reply; the message
                            // may be null.
                            listener.onFailure(-1, e1.getMessage());
                        }
                    });
                } finally {
                    // The caller's input stream is closed here too, so it must not be reused after
                    // upload; close errors are printed but never reported to the listener.
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 已废弃，不做任何操作。
     *
     * @param context Context
     */
    @Deprecated
    public void cancelRequest(Context context) {
    }
}
