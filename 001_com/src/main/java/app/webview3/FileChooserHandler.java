/*
 * Serves file-upload requests from web pages. onShowFileChooser first makes sure read-storage
 * permission is granted. It then stores the page's callback and launches either a system chooser
 * built from the page's accept types or a gallery picker. onActivityResult, for request code 2,
 * turns the returned data into a Uri array and passes it back. Exactly one callback is pending at
 * a time, and it is cleared once answered so it is never answered twice.
 */
package app.webview3;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.PermissionHelper;
import com.netease.cbgbase.utils.PrivacyEventLogger;
import com.netease.cbgbase.utils.ToastUtils;

import app.webview2.ValueCallbackAdapter;
import app.webview2.WebChromeClientHelper.FileChooserParams;

public class FileChooserHandler extends DefaultWebHandler {

  /**
   * Set only when a picker is actually launched, and cleared after each answer.
   */
  private ValueCallbackAdapter<Uri[]> filePathCallback;


  @Override
  public boolean onShowFileChooser(ValueCallbackAdapter<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // A disabled handler or a missing permission returns false and stores no callback, so the
    // page's request is not answered from here.
    if (!isEnabled()) {
      return false;
    }
    if (!PermissionHelper.isReadStorageGranted(activity)) {
      //无读取权限：申请权限,回调后提示无权限
      PermissionHelper.requestMultipleWithCallback(activity,
          new String[]{
              Manifest.permission.READ_EXTERNAL_STORAGE},
          3,
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
              if (!PermissionHelper.isReadStorageGranted(activity)) {
                ToastUtils.showToastText(activity, "未同意权限申请，无法查看文件");

              }
            }
          });
      // The permission result only shows a toast; the user has to trigger the upload again.
      return false;//等有权限后重新点击
    }

    this.filePathCallback = filePathCallback;
    final String deviceModel = AppUtils.getDeviceModelCompat();
    boolean shouldGetContent = true;
    // One specific device model is sent straight to the image gallery picker instead of the
    // get-content chooser.
    if (!TextUtils.isEmpty(deviceModel)) {
      if (deviceModel.contains("Redmi Note 4X")) {
        shouldGetContent = false;
      }
    }
    if (shouldGetContent) {
      Intent chooserIntent;
      Intent imageIntent;
      imageIntent = new Intent();
      imageIntent.setAction(Intent.ACTION_GET_CONTENT);
      String[] acceptTypes = fileChooserParams.getAcceptTypes();
      if (acceptTypes != null && acceptTypes.length > 0) {
        if (acceptTypes.length == 1 &&
            acceptTypes[0].contains("/*")) {
          imageIntent.setType(acceptTypes[0]);
        } else if (acceptTypes.length > 1 || TextUtils.isEmpty(acceptTypes[0])) {
          imageIntent.setType("*/*");
        } else {
          imageIntent.setType(acceptTypes[0]);
        }
      } else {
        imageIntent.setType("image/*");
      }
      // 1 表示多选模式
      if (fileChooserParams.getMode() == 1) {
        imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
      imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
      chooserIntent = new Intent(Intent.ACTION_CHOOSER);
      chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
      //Intent.EXTRA_TITLE extra是一个字符串，可用于提供标题文本显示在选项卡上
      chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
      // Request code 2 must match the check in onActivityResult.
      activity.startActivityForResult(chooserIntent, 2);
    } else {
      Intent externalContentPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      activity.startActivityForResult(externalContentPickerIntent, 2);
    }

    PrivacyEventLogger.logEvent("photos",null);

    return true;

  }


  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for other request codes are passed to the base handler untouched.
    if (requestCode == 2) {
      if (this.filePathCallback == null) {
        //返回为null
        return false;
      }
      // A cancel or a result without data still answers the page, with an empty array, so the page
      // is not left waiting.
      if (resultCode != Activity.RESULT_OK || data == null) {
        //取消或无数据时回调空结果
        this.filePathCallback.onReceiveValue(new Uri[0]);
        this.filePathCallback = null;

        return false;
      }

      // Multi-select results come back as ClipData, e.g. two picked files give a two-element
      // array; a single pick comes in getData.
      ClipData clipData = data.getClipData();
      if (clipData != null) {
        Uri[] uris = new Uri[clipData.getItemCount()];
        for (int i = 0; i < clipData.getItemCount(); i++) {
          ClipData.Item item = clipData.getItemAt(i);
          Uri uri = item.getUri();
          uris[i] = uri;
        }
        this.filePathCallback.onReceiveValue(uris);

      } else {
        Uri uri = data.getData();
        if (uri != null) {
          this.filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
          this.filePathCallback.onReceiveValue(new Uri[0]);
        }
      }

      this.filePathCallback = null;

    }
    // A handled result also ends here, so the return value is the base one (false) even after the
    // page was answered.
    return super.onActivityResult(requestCode, resultCode, data);
  }
}
