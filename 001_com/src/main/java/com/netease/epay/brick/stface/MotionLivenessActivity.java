/*
 * Runs an interactive face-liveness check: the user performs a series of head and face motions in
 * front of the front camera, and the result goes to subclasses through finishFace. onCreate reads
 * the options, builds one step entry per motion and starts the SDK without a sequence. The
 * listener then drives the flow: onInitialized lets frames in, onAligned restarts the SDK with the
 * motion sequence, onMotionSet advances the step UI, and onSuccess or onFailure end it.
 * mStartInputData, mCurrentMotionIndex and mMotionDetecting are shared between the listener,
 * rebegin and the button handlers. mDialogShowFlag keeps the back button and failure handling from
 * stacking dialogs.
 */
package com.netease.epay.brick.stface;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.util.ImageBase64Encoder;
import com.netease.epay.brick.stface.util.JsonHelper;
import com.netease.epay.brick.stface.util.LivenessInitConfig;
import com.netease.epay.brick.stface.util.ResultCodeHelper;
import com.netease.epay.brick.stface.util.VoicePromptManager;
import com.netease.epay.brick.stface.view.LivenessDialogHolder;
import com.sensetime.senseid.sdk.liveness.interactive.CloudInfo;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessResult;
import com.sensetime.senseid.sdk.liveness.interactive.OnAdvancedLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.VerifiedFrame;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import camera.SenseCamera;
import bean.MotionStepBean;

public abstract class MotionLivenessActivity extends BaseLivenessActivity {
    /**
     * Shows the back-confirmation, retry and single-button failure dialogs; created at the end of
     * onCreate, so back presses must not come earlier.
     */
    protected LivenessDialogHolder mDialogHolder;
    /**
     * True while one of this class's dialogs is open; onBackPressed and failWithResultCode return
     * early while it is set, and only the restart paths clear it.
     */
    protected boolean mDialogShowFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaystface_activity_liveness_motion);

        // Defaults used when there is no intent or an extra is absent: difficulty 2 and a timeout
        // of 10.
        int detectTimeout = 10;
        Intent intent = getIntent();
        int[] sequences = null;
        if (intent != null) {
            mDifficulty = intent.getIntExtra("extra_difficulty", 2);
            sequences = intent.getIntArrayExtra("extra_sequences");
            detectTimeout = intent.getIntExtra("extra_detectTimeout", 10);
        }
        // A null or empty extra leaves the sequence inherited from the base class in place.
        if (sequences != null && sequences.length > 0)
            mSequences = sequences;

        // Builds one step entry per motion, in sequence order, so step index i matches
        // mSequences[i] and the id later passed to onMotionSet.
        for (int seq : mSequences) {
            mCurrentStepBeans.add(new MotionStepBean(getMotionName(seq), MotionStepBean.StepState.STEP_UNDO));
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final View voiceButton = findViewById(R.id.btn_voice);
        voiceButton.setBackgroundResource(mIsVoiceOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsVoiceOn = !mIsVoiceOn;
                voiceButton.setBackgroundResource(
                        mIsVoiceOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
                // The range check matters because mCurrentMotionIndex is -1 before the first
                // motion and after rebegin; in that case turning voice on only calls stop.
                if (mIsVoiceOn && mCurrentMotionIndex >= 0 && mCurrentMotionIndex < mSequences.length) {
                    VoicePromptManager.getInstance().play(MotionLivenessActivity.this, mSequences[mCurrentMotionIndex]);
                } else {
                    VoicePromptManager.getInstance().stop();
                }
            }
        });

        mTipsView = findViewById(R.id.tips);
        mOverlayView = findViewById(R.id.overlay_interactive);
        mCameraPreviewView = findViewById(R.id.camera_preview);
        // Both views get the same size so the overlay mask lines up with the camera image.
        setPreviewSet(mOverlayView);
        setPreviewSet(mCameraPreviewView);

        mMotionStepControlFragment = MotionStepControlFragment.newInstance();
        mMotionStepControlFragment.setSteps(mCurrentStepBeans);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_motion_steps, mMotionStepControlFragment, "MotionStep");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();

        // mLivenessListener is passed here, so every callback below comes from this SDK session.
        InteractiveLivenessApi.init(this, LivenessInitConfig.LICENSE_FILE_NAME, LivenessInitConfig.DETECTION_MODEL_FILE_NAME,
                LivenessInitConfig.ALIGNMENT_MODEL_FILE_NAME, null, LivenessInitConfig.FRAME_SELECTOR_MODEL_FILE_NAME, mLivenessListener);

        InteractiveLivenessApi.setDetectTimeout(detectTimeout);
        // A null sequence starts the alignment phase only; the real motion sequence is started
        // later in onAligned, once the face is aligned.
        InteractiveLivenessApi.start(null, mDifficulty);

        mSenseCamera = new SenseCamera.CameraBuilder(this)
                .setCameraType(1)
                .setPreviewSize(640, 480)
                .build();

        // Frames stay blocked until onInitialized sets this flag to true.
        mStartInputData = false;
        mDialogHolder = new LivenessDialogHolder(this);

        dataCollect("enter", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the check, because a paused session is not resumed.
        finish();
    }

    @Override
    public void finish() {
        // Guards against a second finish, for example onPause firing after finishFace has already
        // closed the screen.
        if (!isFinishing())
            super.finish();
    }

    @Override
    public void onBackPressed() {
        // Ignored while a dialog is open, so a back press cannot stack a second dialog on top of
        // it.
        if (mDialogShowFlag)
            return;
        dataCollect("backButtonClicked", null);

        // Frame input, the SDK and voice are all stopped before the dialog appears, so detection
        // cannot fail or succeed behind it.
        mStartInputData = false;
        InteractiveLivenessApi.stop();
        VoicePromptManager.getInstance().stop();
        mDialogHolder.showTwoButtonDialog(null, "当前操作会退出人脸识别流程，是否确定？", new Runnable() {
            @Override
            public void run() {
                dataCollect("cancelGoBack", null);

                // The first action restarts the whole check and clears the flag; the second exits
                // with code -200, which failExit finishes at once without a dialog.
                rebegin();
                mDialogShowFlag = false;
            }
        }, new Runnable() {
            @Override
            public void run() {
                //留在本页面 点击取消 相当于 主动退出
                dataCollect("confirmGoBack", null);

                failExit("-200", "手动取消");
            }
        });
        // Set after showing, and cleared only by the restart action, because the exit action
        // closes the screen.
        mDialogShowFlag = true;
    }

    /**
     * Returns the screen to its state just after startup. Input is blocked first and the SDK
     * stopped, then the index, steps, tips, mask color and voice are reset, then alignment is
     * restarted. mStartInputData becomes true last, so no frame reaches the new session before
     * start runs.
     */
    public void rebegin() {
        mStartInputData = false;
        InteractiveLivenessApi.stop();
        mMotionDetecting = false;
        mCurrentMotionIndex = -1;
        mMotionStepControlFragment.resetSteps();
        mTipsView.setText(null);
        mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.epaystface_common_interaction_light_gray));
        VoicePromptManager.getInstance().stop();
        mCameraPreviewView.setVisibility(View.VISIBLE);
        mOverlayView.setVisibility(View.VISIBLE);

        InteractiveLivenessApi.start(null, mDifficulty);

        mStartInputData = true;
    }

    private OnAdvancedLivenessListener mLivenessListener = new OnAdvancedLivenessListener() {

        // Starts at zero for each listener instance, so the first status update is never
        // throttled.
        private long lastUpdateTime;

        @Override
        public void onInitialized() {
            mStartInputData = true;

            HashMap<String, String> params = new HashMap<>();
            params.put("result", "success");
            dataCollect("initFaceDetectResult", params);
        }

        @Override
        public void onStatusUpdate(int status, FaceOcclusion occlusion, int position, int light) {
            // throttle updates to one per 300 ms while no motion is being detected
            if (!mMotionDetecting && SystemClock.elapsedRealtime() - lastUpdateTime < 300
                    && status != 0)
                return;

            // Priority order: distance, then a lost track (status 2), then lighting, then
            // occlusion, then normal tracking; the first match wins.
            if (position == -1)
                mTipsView.setText(R.string.epaystface_common_face_too_close);
            else if (position == 1)
                mTipsView.setText(R.string.epaystface_common_face_too_far);
            else if (status == 2)
                mTipsView.setText(R.string.epaystface_common_tracking_missed);
            else {
                if (light == -1)
                    mTipsView.setText(R.string.epaystface_common_face_light_dark_align);
                else if (light == 1)
                    mTipsView.setText(R.string.epaystface_common_face_light_bright_align);
                else if (occlusion != null && occlusion.isOcclusion()) {
                    // "、" goes before eye, nose and mouth only when an earlier part was added.
                    StringBuffer msgBuffer = new StringBuffer();
                    boolean hasPreviousBodyPart = false;
                    // A part counts as covered only when its status is 2. Example: eye and mouth
                    // covered gives "eye、mouth" inside the covered-face template.
                    int EyeBrow = occlusion.getBrowOcclusionStatus();
                    if (EyeBrow == 2) {
                        msgBuffer.append(getString(R.string.epaystface_common_covered_brow));
                        hasPreviousBodyPart = true;
                    }
                    int Eye = occlusion.getEyeOcclusionStatus();
                    if (Eye == 2) {
                        msgBuffer.append(hasPreviousBodyPart ? "、" : "");
                        msgBuffer.append(getString(R.string.epaystface_common_covered_eye));
                        hasPreviousBodyPart = true;
                    }
                    int Nose = occlusion.getNoseOcclusionStatus();
                    if (Nose == 2) {
                        msgBuffer.append(hasPreviousBodyPart ? "、" : "");
                        msgBuffer.append(getString(R.string.epaystface_common_covered_nose));
                        hasPreviousBodyPart = true;
                    }
                    int Mouth = occlusion.getMouthOcclusionStatus();
                    if (Mouth == 2) {
                        msgBuffer.append(hasPreviousBodyPart ? "、" : "");
                        msgBuffer.append(getString(R.string.epaystface_common_covered_mouth));
                    }
                    mTipsView.setText(getString(R.string.epaystface_common_face_covered, msgBuffer.toString()));
                } else if (status == 0)
                    mTipsView.setText(mMotionDetecting ? getMotionDescription(mSequences[mCurrentMotionIndex]) : getString(R.string.epaystface_common_detecting));
                else
                    mTipsView.setText(R.string.epaystface_common_tracking_missed);
            }
            // Only updates that reach this line reset the throttle window; dropped ones do not.
            lastUpdateTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onAligned() {
            mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow));
            mTipsView.setText(null);

            // Restarts the SDK with the full motion sequence, moving from alignment into motion
            // detection.
            InteractiveLivenessApi.start(mSequences, mDifficulty);
        }

        @Override
        public void onMotionSet(int id, int param) {
            // id is an index into mSequences. Example: id 2 marks step 2 as current and step 1 as
            // completed; id 0 has no earlier step to complete.
            mCurrentMotionIndex = id;
            mMotionStepControlFragment.setStepState(mCurrentMotionIndex, MotionStepBean.StepState.STEP_CURRENT);
            if (mCurrentMotionIndex > 0)
                mMotionStepControlFragment.setStepState(mCurrentMotionIndex - 1, MotionStepBean.StepState.STEP_COMPLETED);

            mTipsView.setText(getMotionDescription(mSequences[mCurrentMotionIndex]));
            mMotionDetecting = true;
            if (mIsVoiceOn)
                VoicePromptManager.getInstance().play(MotionLivenessActivity.this, mSequences[mCurrentMotionIndex]);
        }

        @Override
        public void onOnlineCheckBegin() {
            // Frames stop flowing once the SDK begins its online check, and the motion prompt is
            // silenced.
            mStartInputData = false;
            if (mIsVoiceOn)
                VoicePromptManager.getInstance().stop();
        }

        @Override
        public void onSuccess(LivenessResult result, CloudInfo cloudInfo) {
            mStartInputData = false;
            String requestId = null;
            if (cloudInfo != null) {
                requestId = cloudInfo.getRequestId();
            }
            if (result != null) {
                // Success requires both an OK code and protobuf data; any other result is treated
                // as a failure with that code.
                if (ResultCode.OK == result.getResultCode() && result.getProtobufData() != null) {
                    byte[] content = result.getProtobufData().getContent();
                    String signature = result.getProtobufData().getSignature();
                    List<byte[]> imgs = new ArrayList<>();
                    // Images keep frame-list order, which getLivenessImgs later pairs with
                    // mSequences by index. A null or empty frame list yields an empty list.
                    if (result.getFrameList() != null && !result.getFrameList().isEmpty()) {
                        for (VerifiedFrame image : result.getFrameList()) {
                            imgs.add(image.getImage().getContent());
                        }
                    }
                    successExit(requestId, content, signature, imgs);
                } else {
                    failWithResultCode(result.getResultCode(), requestId);
                }
            } else {
                // A missing result goes to failure with a null code.
                failWithResultCode(null, requestId);
            }
        }

        @Override
        public void onFailure(LivenessResult result, CloudInfo cloudInfo) {
            mStartInputData = false;
            ResultCode resultCode = null;
            String requestId = null;
            if (result != null) {
                resultCode = result.getResultCode();
            }
            if (cloudInfo != null) {
                requestId = cloudInfo.getRequestId();
            }
            failWithResultCode(resultCode, requestId);
        }
    };

    @Override
    public void failExit(String code, String message) {
        // A null code becomes "-202" before the checks below.
        if (code == null)
            code = "-202";
        VoicePromptManager.getInstance().stop();
        // A manual cancel, matched by code or by message, closes the screen at once; any other
        // failure first shows a dialog whose confirm button calls finishFace.
        if ("-200".equals(code) || "手动取消".equals(message)) {//如果用户主动点击退出或返回取消，则立即finish退出
            if (!isFinishing()) {
                finishFace(code, message, null);
            }
        } else {
            //此处也会有finishfaceface
            showSingleButtonDialog(code, message, getString(R.string.epaystface_confirm));
        }
    }

    @Override
    public void failWithResultCode(ResultCode resultCode, String requestId) {
        VoicePromptManager.getInstance().stop();
        // message is used as the dialog title and as the code given to finishFace on cancel;
        // notice is the dialog text; moticeNew is only logged.
        final String message = ResultCodeHelper.getMessage(resultCode);
        final String notice = getMapErrorNotice(resultCode);
        String moticeNew = getRealErrorNotice(resultCode);
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "fail");
        params.put("resultdesc", message + "&" + moticeNew);
        // The failure is logged even when a dialog is already open, so repeated failures are still
        // recorded.
        dataCollect("livingDetectResult", params);
        //确保弹窗没有同时出现两个
        if (mDialogShowFlag)
            return;
        if (ResultCodeHelper.isRetryable(resultCode)) {
            mDialogHolder.showRetryDialog(message, notice, new Runnable() {
                @Override
                public void run() { //重新开始 动作活体
                    HashMap<String, String> params = new HashMap<>();
                    params.put("state", "2");
                    dataCollect("failPop", "tryAgain", params);

                    // Retry restarts the check and clears the flag so later failures can show
                    // dialogs again.
                    rebegin();
                    mDialogShowFlag = false;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("state", "1");
                    dataCollect("failPop", "cancel", params);

                    // Cancel passes the message as the code argument of finishFace, not a numeric
                    // code.
                    finishFace(message, notice, null);

                }
            });
        } else {
            showSingleButtonDialog(message, notice, getString(R.string.epaystface_confirm));
        }
        // Set after either dialog is shown, so a back press arriving later cannot open a second
        // dialog over it.
        mDialogShowFlag = true;//此标志位防止在这里被设置弹窗的flag后被backpress覆盖
    }

    /**
     * The confirm button logs a failPop event with state 1 and then calls finishFace with the same
     * code and message the dialog displayed.
     */
    protected void showSingleButtonDialog(final String code, final String msg, String confirmStr) {
        mDialogHolder.showSingleButtonDialog(code, msg, confirmStr, new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("state", "1");
                dataCollect("failPop", "tryAgain", params);

                finishFace(code, msg, null);
            }
        });
    }

    private void setPreviewSet(View view) {
        int w = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        // Gives a 3:4 portrait box that matches the 640x480 preview. Example: a width of 1080
        // gives a height of 1440.
        params.height = w * 4 / 3;
        view.setLayoutParams(params);
    }

    /**
     * Pairs image i with motion mSequences[i] and stops at whichever list is shorter. Example:
     * sequence [2, 0] and two images yield headShakeImg and blinkImg. Motion types other than 0 to
     * 3 add no key.
     */
    protected JSONObject getLivenessImgs(List<byte[]> bytes) {
        JSONObject headShakeImg = new JSONObject();
        for (int i = 0; i < bytes.size(); i++) {
            int livenessType;
            if (mSequences.length > i) {
                livenessType = mSequences[i];
            } else break;
            switch (livenessType) {
                case 0:
                    JsonHelper.put(headShakeImg, "blinkImg", ImageBase64Encoder.encode(bytes.get(i)));
                    break;
                case 1:
                    JsonHelper.put(headShakeImg, "openMouthImg", ImageBase64Encoder.encode(bytes.get(i)));
                    break;
                case 2:
                    JsonHelper.put(headShakeImg, "headShakeImg", ImageBase64Encoder.encode(bytes.get(i)));
                    break;
                case 3:
                    JsonHelper.put(headShakeImg, "nodImg", ImageBase64Encoder.encode(bytes.get(i)));
                    break;

            }
        }
        return headShakeImg;
    }

    protected abstract void finishFace(String code, String msg, String extra);

    protected abstract void dataCollect(String pageName, String action, Map<String, String> data);

    /**
     * Shorthand that sends events under the "faceDetect" page name.
     */
    protected void dataCollect(String action, Map<String, String> data) {
        dataCollect("faceDetect", action, data);
    }
}
