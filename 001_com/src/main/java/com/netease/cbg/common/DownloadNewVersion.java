/*
 * Downloads a new app version with the system DownloadManager while a non-cancelable dialog shows
 * its progress. The constructor builds the dialog first and then starts the download, because the
 * progress observer writes into the dialog's views. A content observer on the downloads provider
 * re-queries the byte counts for mDownloadId on each change. A completion broadcast that matches
 * mDownloadId unregisters both listeners and checks the status. On success it stores the local
 * file URI and MIME type and launches a viewer for them; the dialog's install button repeats that
 * launch.
 */
package com.netease.cbg.common;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;

import java.io.File;

public class DownloadNewVersion {

    /**
     * Registered with notifyForDescendants true, so a change to any download row under this URI
     * fires onChange; the handler then filters by mDownloadId.
     */
    private final static Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private Context mContext;
    private String mUrl;
    private boolean mIsForceUpdate;

    /**
     * Stays -1 until enqueue returns, and the observer ignores changes while it is -1.
     */
    private long mDownloadId = -1; // 当前进程的下载id
    /**
     * Stays null until a successful completion, which is how openFile tells that the file is not
     * ready.
     */
    private DownloadSucData mDownloadSucData; // 下载成功后的数据

    private DownloadManager mDownloadManager;

    public DownloadNewVersion(Context context, String url, boolean isForceUpdate) {
        this.mContext = context;
        this.mUrl = url;
        this.mIsForceUpdate = isForceUpdate;
        initProgressDialog();
        open();
    }

    private ProgressBar mProgressBar;
    private TextView mTxtProgressDesc;
    private TextView mTxtProgressPercent;

    private void initProgressDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CbgDialog).create();
        dialog.setCancelable(false);
        // The content view is set after show(), because an AlertDialog installs its own layout
        // when first shown and would replace an earlier one.
        dialog.show();
        dialog.setContentView(R.layout.download_progress_dialog);
        mProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mTxtProgressDesc = (TextView) dialog.findViewById(R.id.txt_progress_desc);
        mTxtProgressPercent = (TextView) dialog.findViewById(R.id.txt_progress_percent);
        Button btnInstall = (Button) dialog.findViewById(R.id.btn_install);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Can be pressed before the download finishes; openFile then only shows a toast.
                openFile();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isSuc = false;
                switch(keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        dialog.cancel();
                        if(mIsForceUpdate){
                            // For a forced update, dismissing the dialog ends the app's process
                            // instead of letting the user continue on the old version.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        // Returning true consumes the back key; any other key returns false and
                        // gets default handling.
                        isSuc = true;
                        break;
                    default:
                        break;
                }
                return isSuc;
            }
        });
    }

    private void open() {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mUrl));
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 注册下载完成广播监听
        mContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 添加下载请求
        mDownloadId = getDownloadManager().enqueue(req);
        // 注册下载进度
        mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, mProgressObserver);
    }

    private void openFile(){
        if(mDownloadSucData == null){
            Toast.makeText(mContext, "文件未下载成功", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because mContext may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(mDownloadSucData.mFileUri, mDownloadSucData.mMineType);
            // Checking for a handler first avoids ActivityNotFoundException when no app accepts
            // this URI and type.
            if(intent.resolveActivity(mContext.getPackageManager()) != null){
                mContext.startActivity(intent);
            }else{
                Toast.makeText(mContext, "无法打开下载的文件", Toast.LENGTH_LONG).show();
            }
        }
    }

    private DownloadManager getDownloadManager() {
        if (null == mDownloadManager) {
            // The service is looked up once and then reused.
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return mDownloadManager;
    }

    private DownloadProgressData getProgressData(long downloadId) {
        // The first two slots stay -1 when the query finds no row for the id, and only those two
        // reach the result.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = getDownloadManager().query(query);
            if (c != null && c.moveToFirst()) {
                int columnSofarByteSize = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int columnTotalByteSize = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnStatus = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                bytesAndStatus[0] = c.getInt(columnSofarByteSize);
                bytesAndStatus[1] = c.getInt(columnTotalByteSize);
                bytesAndStatus[2] = c.getInt(columnStatus);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new DownloadProgressData(bytesAndStatus[0], bytesAndStatus[1]);
    }

    // 下载成功数据
    private class DownloadSucData{
        private Uri mFileUri;
        private String mMineType;

        public DownloadSucData(Uri fileUri, String mineType){
            this.mFileUri = fileUri;
            this.mMineType = mineType;
        }
    }

    // 下载进度数据
    private class DownloadProgressData{
        private int sofarByteSize;
        private int totalByteSize;

        public DownloadProgressData(int sofarByteSize, int totalByteSize){
            this.sofarByteSize = sofarByteSize;
            this.totalByteSize = totalByteSize;
        }
    }

    /**
     * new Handler() binds to the looper of the thread that builds this object, so onChange and its
     * view updates run there.
     */
    private ContentObserver mProgressObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mDownloadId == -1){
                return;
            }
            DownloadProgressData data = getProgressData(mDownloadId);
            // For example, 5242880 of 20971520 bytes shows "5.00M/20.00M".
            mTxtProgressDesc.setText(String.format("%.2fM/%.2fM",
                    data.sofarByteSize * 1.0 / 1024 / 1024,
                    data.totalByteSize * 1.0 / 1024 / 1024));
            // The long cast keeps sofar * 100 from overflowing int once more than about 21 MB has
            // arrived. With the numbers above: 524288000 / 20971520 = 25%.
            int percent = (int) ((long) data.sofarByteSize * 100 / data.totalByteSize);
            mProgressBar.setProgress(percent);
            mTxtProgressPercent.setText(percent + "%");
        }
    };

    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                onDownloadComplete(context, intent);
            }
        }

        private void onDownloadComplete(Context context, Intent intent) {
            // When the extra is absent it defaults to 0, so broadcasts for other downloads fall
            // through the check below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadId != mDownloadId) {
                return;
            }

            // 下载完成,注销所有
            mContext.unregisterReceiver(this);
            // After this no more progress updates reach the dialog, even if the status check below
            // fails.
            mContext.getContentResolver().unregisterContentObserver(mProgressObserver);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = getDownloadManager().query(query);
            // If the row is gone, the method returns silently after the listeners have already
            // been removed.
            if (!c.moveToFirst()) {
                c.close();
                return;
            }

            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                // 下载完成
                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                String mineType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                c.close();
                mDownloadSucData = new DownloadSucData(Uri.fromFile(new File(uriString)), mineType);

                openFile();
            } else {
                // Both listeners are already unregistered, so this instance will not retry.
                Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_LONG).show();
                c.close();
            }
        }
    };
}
