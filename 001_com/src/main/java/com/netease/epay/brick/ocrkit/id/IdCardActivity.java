/*
 * A card-scan screen that feeds each camera preview frame into IdCardApi and turns the API's
 * callbacks into results. The constructor builds the listener, onPostCreate initializes the API
 * with it, and frames then arrive through onPreviewFrame. On success, the recognized fields and
 * saved image paths go into an intent that serves both as this activity's result and as the launch
 * intent for IdCardResultActivity. On an error or a null info, a failure code is dispatched unless
 * the scan was opened from the result page. Each outcome is tracked and then finishes this
 * activity.
 */
package com.netease.epay.brick.ocrkit.id;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.brick.ocrkit.R;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.util.ImageUtil;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

import ocrsupport.ErrorCodeMapper;
import ocrsupport.ResultDispatcher;
import ocrsupport.StorageUtil;

import java.util.HashMap;
import java.util.Map;

public class IdCardActivity extends BaseIdCardScanActivity {

    /**
     * Read from the starting intent in onCreate, defaulting to true, and forwarded to the result
     * page under the same key.
     */
    private boolean doublePageResult;

    private OnIdCardScanListener scanListener;

    public IdCardActivity() {
        this.scanListener = new OnIdCardScanListener() {
            public void onOnlineCheckBegin() {
            }

            public void onError(String requestId, ResultCode resultCode) {
                // 3001 is used when no result code arrives; otherwise ErrorCodeMapper gives the
                // code and the enum name fills the description, as in "3001&ResultCode is null".
                int errorCode = 3001;
                String errorName = "ResultCode is null";
                if (resultCode != null) {
                    errorCode = ErrorCodeMapper.toCode(resultCode);
                    errorName = resultCode.name();
                }

                Map params = new HashMap<>();
                params.put("result", "fail");
                params.put("resultdesc", errorCode + "&" + errorName);
                IdCardActivity.this.trackEvent("idenOCR", "idenOCRDetectResult", "idenOCRDetectResult", params);

                // Scans opened from the result page skip the dispatch and only finish.
                if (!isFromResultPage) {
                    ResultDispatcher.dispatch(errorCode, null);
                }
                IdCardActivity.this.finish();
            }

            // After one side is recognized, the prompt switches to the other side: side 1 switches
            // the tip text and sample drawable to the back, and any other side switches them to
            // the front.
            public void onOneSideSuccess(IdCardInfo idCardInfo) {
                if (IdCardActivity.this.tipsView != null) {
                    IdCardActivity.this.tipsView.setText(idCardInfo.getSide() == 1 ? R.string.epayocr_scan_idcard_back : R.string.epayocr_scan_idcard_front);
                }

                if (IdCardActivity.this.sampleView != null) {
                    IdCardActivity.this.sampleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, idCardInfo.getSide() == 1 ? R.drawable.epayocr_ic_idcard_back_sample : R.drawable.epayocr_ic_idcard_front_sample);
                }

            }

            // Side 2 fills the back fields, side 1 the front fields and side 0 both, so foreStr
            // ends as BACK, FRONT or ALL. For side 0 the front block runs second, so the scan page
            // ends as 1, overwriting the 2 that the back block set.
            public void onSuccess(String requestId, IdCardInfo idCardInfo) {
                String foreStr = null;
                Map params = new HashMap<>();
                if(idCardInfo != null) {
                    params.put("result", "success");

                    Intent data = new Intent();
                    data.putExtra("extra_card_side", idCardInfo.getSide());
                    if (idCardInfo.getSide() == 2 || idCardInfo.getSide() == 0) {
                        data.putExtra("extra_authority", idCardInfo.getAuthority());
                        data.putExtra("extra_timelimit", idCardInfo.getTimeLimit());
                        data.putExtra("extra_back_image_source", idCardInfo.getBackImageType().name());

                        if (idCardInfo.getBackImage() != null) {
                            // The back image is written to a fixed file name in the StorageUtil
                            // directory, so each scan replaces the previous back image, and only
                            // the path travels in the intent.
                            String backPath = new StringBuilder()
                                    .append(StorageUtil.getDir(IdCardActivity.this, "senseTime2", false))
                                    .append("idc.back").toString();
                            ImageUtil.saveBitmapToFile(idCardInfo.getBackImage(), backPath);
                            data.putExtra("extra_back_result_image", backPath);
                        }

                        data.putExtra("extra_ocr_scan_page", 2);

                        foreStr = "BACK";
                    }

                    if (idCardInfo.getSide() == 1 || idCardInfo.getSide() == 0) {
                        data.putExtra("extra_name", idCardInfo.getName());
                        data.putExtra("extra_sex", idCardInfo.getGender());
                        data.putExtra("extra_nation", idCardInfo.getNation());

                        // The birthday is set only when year, month and day are all non-empty,
                        // joined with hyphens as given, for example 1990-1-2.
                        if (!TextUtils.isEmpty(idCardInfo.getBirthdayYear())
                                && !TextUtils.isEmpty(idCardInfo.getBirthdayMonth())
                                && !TextUtils.isEmpty(idCardInfo.getBirthdayDay())) {
                            data.putExtra("extra_birthday",
                                    idCardInfo.getBirthdayYear() + "-" + idCardInfo.getBirthdayMonth() + "-" + idCardInfo.getBirthdayDay());
                        }

                        data.putExtra("extra_address", idCardInfo.getAddress());
                        data.putExtra("extra_number", idCardInfo.getNumber());
                        data.putExtra("extra_front_image_source", idCardInfo.getFrontImageType().name());

                        if (idCardInfo.getFrontImage() != null) {
                            String path = new StringBuilder()
                                    .append(StorageUtil.getDir(IdCardActivity.this, "senseTime2", false))
                                    .append("idc.front").toString();
                            ImageUtil.saveBitmapToFile(idCardInfo.getFrontImage(), path);
                            data.putExtra("extra_front_result_image", path);
                        }

                        data.putExtra("extra_is_only_name", IdCardActivity.this.isOnlyName);
                        // The three rects go into one bundle, which is merged into the intent's
                        // extras.
                        Bundle rectBundle = new Bundle();
                        rectBundle.putParcelable("extra_name_rect", idCardInfo.getNameRect());
                        rectBundle.putParcelable("extra_number_rect", idCardInfo.getNumberRect());
                        rectBundle.putParcelable("extra_photo_rect", idCardInfo.getPhotoRect());
                        data.putExtras(rectBundle);

                        data.putExtra("extra_ocr_scan_page", 1);

                        foreStr = "FRONT";
                    }

                    if (idCardInfo.getSide() == 0) {
                        foreStr = "ALL";
                    }

                    // The same intent is used as this activity's result and, once its class is
                    // set, to start the result page.
                    IdCardActivity.this.setResult(Activity.RESULT_OK, data);
                    data.putExtra("extra_ocr_scan_double_page_result", IdCardActivity.this.doublePageResult);
                    IdCardActivity.this.putCommonExtras(data);
                    data.setClass(IdCardActivity.this, IdCardResultActivity.class);
                    IdCardActivity.this.startActivity(data);
                }else{
                    params.put("result", "fail");
                    params.put("resultdesc", "3001&IdCardInfo is null");
                    if (!isFromResultPage) {
                        ResultDispatcher.dispatch(3001, null);
                    }
                }

                IdCardActivity.this.trackEvent("idenOCR", "idenOCRDetectResult", "idenOCRDetectResult", params);
                // When idCardInfo was null, foreStr is still null here.
                IdCardActivity.this.reportScanResult(requestId, "IDCARD", foreStr);
                IdCardActivity.this.finish();
            }

        };
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            this.doublePageResult = getIntent().getBooleanExtra("extra_ocr_scan_double_page_result", true);
        }

        trackEvent("idenOCR", "enter", "idenOCRCollect", null);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Must run before frames arrive, because onPreviewFrame passes each frame to the API
        // initialized here; the paths and the scan options come from inherited fields.
        IdCardApi.init(this.licensePath, this.modelPath, "YOUR_API_KEY", "YOUR_API_SECRET", this.scanListener);
        IdCardApi.setScanOptions(recognizeMode, dtRatioMin, dtRatioMax);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The mask bounds are converted to preview coordinates, so the region is given in
        // camera-frame space alongside the preview size and display orientation.
        IdCardApi.inputScanImage(this, data, this.cameraController.getPreviewSize(), this.rectConverter.toPreviewRect(this.maskView.getMaskBounds()), this.cameraController.getDisplayOrientation());
    }
}
