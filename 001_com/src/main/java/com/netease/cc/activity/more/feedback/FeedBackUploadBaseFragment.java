/*
 * Base for feedback upload fragments that attach photos. It prepares a timestamped temp file for
 * camera capture and receives album or camera results in onActivityResult. A picked photo's Uri
 * goes to a PhotoFileTask run through RxUtil, while camera results go through a main-thread
 * Handler. It also keeps a reusable loading dialog, finishes the host activity on logout via
 * EventBus, and in onDestroy clears pending messages and deletes the temp file.
 */
package com.netease.cc.activity.more.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.login.LoginOutEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.ui.LoadingDialog;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.rx2.RxUtil;
import com.netease.cc.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackUploadBaseFragment extends BaseRxFragment {

    /**
     * Null until createTempPhotoFile runs; onDestroy deletes the file and nulls the field.
     */
    protected File photoFile = null;

    //加载中弹框
    private LoadingDialog loadingDialog;
    /**
     * Uses the main looper so PhotoHandlerCallback runs on the UI thread; onDestroy removes
     * pending messages so none arrive after the fragment is gone.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new PhotoHandlerCallback(this));

    protected void dismissLoadingDialog() {
        // Nulls the dialog after dismissing it, so the next showLoadingDialog builds a new one; a
        // dialog that is not showing is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void createTempPhotoFile() {
        String photoSavePath = com.netease.cc.constants.FilePaths.ROOT_PATH + File.separator + "avatar";
        // Prefixing the current millis keeps names distinct, e.g. 123temp_feedback_photo.png. If
        // no such file exists, FileUtils.createFile makes it and its return value replaces
        // photoFile.
        String tempPhotoName = System.currentTimeMillis() + "temp_feedback_photo.png";
        photoFile = new File(photoSavePath + File.separator + tempPhotoName);
        if (!photoFile.exists()) {
            photoFile = FileUtils.createFile(photoSavePath, tempPhotoName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. Request code 1 is the album and 2 the camera; any other code
        // does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo picked from album
                case 1:
                    // A null intent or a bad extra throws here and is logged instead of crashing.
                    try {
                        Photo photo = (Photo) data.getSerializableExtra("selected_photo");
                        if (photo != null) {
                            uploadPhoto(photo.getUri());
                        }
                    } catch (Exception e) {
                        CLog.et("FeedBackUploadBaseFragment", e);
                    }
                    break;
                // photo taken with camera
                case 2:
                    // Nothing is read from the intent; an empty message with what 0 is posted for
                    // PhotoHandlerCallback to handle on the main thread.
                    Message.obtain(handler, 0).sendToTarget();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusRegisterUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusRegisterUtil.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if(photoFile != null && photoFile.exists()){
            photoFile.delete();
            photoFile = null;
        }
    }

    /**
     * Empty by default; subclasses override it to receive photos.
     */
    protected void onPhotosSelected(List<Photo> photos) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A null Uri is ignored. Otherwise a PhotoFileTask for it is built through RxUtil.create with
     * this fragment and subscribed with no handlers.
     */
    protected void uploadPhoto(Uri photoUri){
        if (photoUri == null) {
            return;
        }

        RxUtil.create(new PhotoFileTask(this,photoUri), this).subscribe();
    }

    /**
     * Shows nothing without an attached activity. The dialog is created once and reused until
     * dismissLoadingDialog clears it.
     */
    protected void showLoadingDialog(String title) {
        if (getActivity() == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        DialogUtil2.showDialog(loadingDialog, title, true);
    }
}
