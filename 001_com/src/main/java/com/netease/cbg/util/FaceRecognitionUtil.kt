/*
 * Runs a face-verification flow in stages. startFaceRecognition or startInputPageForH5 ensures
 * login, observes the "event_face_detect" key and shows a privacy dialog whose right button opens
 * the input screen. startVerify sends the id number and name to the realname_verify endpoint,
 * configures the payment SDK with the returned pay parameters and runs its face verification. The
 * outcome is reported to facial_recognition_finish and then posted as a DetectEvent on that key.
 * The scene and detectToken fields carry state from a start method to these later steps.
 */
package com.netease.cbg.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.dialog.LicenseDialog
import com.netease.cbg.fragment.FaceDetectInputFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.epay.sdk.core.EpayHelper
import com.netease.epay.sdk.core.EpayInitParams
import com.netease.epay.sdk.core.UserCredentials
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginManager
import app.response.action.BaseResponseHandler
import login.LoginListener
import org.json.JSONObject

/**
 * Every method and callback here opens with the same guard. When its Thunder field is non-null and
 * ThunderUtil.canDrop returns true, the arguments go to ThunderUtil.drop or dropVoid and the body
 * is skipped; a non-Unit method then returns drop's result. Otherwise ThunderUtil.canTrace is
 * called with the same number and the body runs.
 */
object FaceRecognitionUtil {
    /**
     * Guard field for the object's own methods; while it is null the guard is passed over and each
     * body runs.
     */
    var thunder: Thunder? = null
    /**
     * Guard fields for callbacks: startFaceThunder for startFaceRecognition's login and observer
     * callbacks, inputPageThunder for those of startInputPageForH5, loginSuccessThunder for its
     * dialog-close callback, verifyThunder for startVerify's response and payment callbacks,
     * verifySuccessThunder and verifyFailureThunder for the two finish callbacks, and
     * facialFinishThunder for the finish request's responses.
     */
    var startFaceThunder: Thunder? = null
    var inputPageThunder: Thunder? = null
    var loginSuccessThunder: Thunder? = null
    var verifyThunder: Thunder? = null
    var verifySuccessThunder: Thunder? = null
    var verifyFailureThunder: Thunder? = null
    var facialFinishThunder: Thunder? = null
    /**
     * Set true once the privacy dialog is shown, and back to false when either of its listener
     * actions dismisses it.
     */
    private var dialogShowing = false
    /**
     * Scene passed to startFaceRecognition, reset to null by startInputPageForH5; startVerify and
     * postFinishResult add it to their requests only when it is non-empty.
     */
    private var scene: String? = null
    /**
     * Each start call stores a fresh Any() here, and observers compare with identity, so no
     * earlier token can ever match a newer one. It is set to null when the H5 dialog close has
     * already answered its listener.
     */
    private var detectToken: Any? = null

    /**
     * Ensures login, then, on an AppCompatActivity, registers an observer that retries the request
     * held by requestInterceptor when a successful DetectEvent arrives, and shows the privacy
     * dialog. Only login success is handled, so a failed or cancelled login ends the flow here.
     */
    @JvmStatic
    fun startFaceRecognition(context: Context, requestInterceptor: BaseResponseHandler, scene: String?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(context, requestInterceptor, scene), arrayOf<Class<*>>(Context::class.java, BaseResponseHandler::class.java, String::class.java), null, thunder, true, 7825)) {
            ThunderUtil.dropVoid(arrayOf(context, requestInterceptor, scene), arrayOf<Class<*>>(Context::class.java, BaseResponseHandler::class.java, String::class.java), null, FaceRecognitionUtil.thunder, true, 7825)
            return
        } else {
            ThunderUtil.canTrace(7825)
        }
        // Stored before login starts, so it is already in place when startVerify builds its
        // request later.
        this.scene = scene
        LoginManager.ensureLoggedIn(context, object : LoginListener() {
            override fun onLoginSuccess() {
                val thunder = startFaceThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7947)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this, startFaceThunder, false, 7947)
                    return
                } else {
                    ThunderUtil.canTrace(7947)
                }
                // Both the observer's lifecycle owner and the dialog need an AppCompatActivity;
                // with any other Context nothing happens after login.
                if (context is AppCompatActivity) {
                    val token = Any()
                    detectToken = token
                    // Observes with the activity as owner under the key that startVerify posts
                    // DetectEvent to. Each call registers another observer on the same key, and
                    // only the one from the latest call acts on an event.
                    BikeHelper.observe("event_face_detect", context, Observer<DetectEvent> { result ->
                        val thunder = startFaceThunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(requestInterceptor, result), arrayOf<Class<*>>(BaseResponseHandler::class.java, DetectEvent::class.java), null, thunder, true, 7948)) {
                            ThunderUtil.dropVoid(arrayOf(requestInterceptor, result), arrayOf<Class<*>>(BaseResponseHandler::class.java, DetectEvent::class.java), null, startFaceThunder, true, 7948)
                            return@Observer
                        } else {
                            ThunderUtil.canTrace(7948)
                        }
                        if (token !== detectToken) {
                            return@Observer
                        }
                        // A failed verification does not touch requestInterceptor; only success
                        // retries, with a null argument.
                        if (result!!.isSuccess) {
                            requestInterceptor.retry(null)
                        }
                    })
                    // No callback is passed, so closing the dialog on this path notifies nobody.
                    showPrivacyDialogDelayed(context)
                }
            }
        })
    }

    /**
     * Posts to the main handler with a 50 ms delay instead of showing at once, so the dialog
     * appears on the main thread after the caller has returned. callback defaults to null and is
     * run by the dialog's close action.
     */
    private fun showPrivacyDialogDelayed(activity: AppCompatActivity, callback: Function0<Unit>? = null) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, callback), arrayOf<Class<*>>(AppCompatActivity::class.java, Function0::class.java), this, thunder, false, 7830)) {
            ThunderUtil.dropVoid(arrayOf(activity, callback), arrayOf<Class<*>>(AppCompatActivity::class.java, Function0::class.java), this, FaceRecognitionUtil.thunder, false, 7830)
            return
        } else {
            ThunderUtil.canTrace(7830)
        }
        ThreadUtils.getMainHandler().postDelayed({
            showDialogIfActive(activity, callback)
        }, 50)
    }

    @JvmStatic
    private fun showDialogIfActive(activity: AppCompatActivity, callback: Function0<Unit>?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, callback), arrayOf<Class<*>>(AppCompatActivity::class.java, Function0::class.java), null, thunder, true, 7831)) {
            ThunderUtil.dropVoid(arrayOf(activity, callback), arrayOf<Class<*>>(AppCompatActivity::class.java, Function0::class.java), null, FaceRecognitionUtil.thunder, true, 7831)
            return
        } else {
            ThunderUtil.canTrace(7831)
        }
        // A finishing activity can no longer host a dialog window, so nothing is shown and
        // dialogShowing keeps its old value.
        if (!activity.isFinishing) {
            PrivacyDialog(activity, callback).show()
            dialogShowing = true
        }
    }

    /**
     * Same login, observer and dialog sequence as startFaceRecognition, but the outcome goes to
     * listener: the DetectEvent result, or false when login fails, is cancelled, or the dialog is
     * closed. With a context that is not an AppCompatActivity and a successful login, listener is
     * never called.
     */
    fun startInputPageForH5(context: Context, listener: Function1<Boolean, Unit>) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(context, listener), arrayOf<Class<*>>(Context::class.java, Function1::class.java), this, thunder, false, 7826)) {
            ThunderUtil.dropVoid(arrayOf(context, listener), arrayOf<Class<*>>(Context::class.java, Function1::class.java), this, FaceRecognitionUtil.thunder, false, 7826)
            return
        } else {
            ThunderUtil.canTrace(7826)
        }
        // Clears a scene left by startFaceRecognition, so requests from this path carry none.
        scene = null
        LoginManager.ensureLoggedIn(context, object : LoginListener() {
            override fun onLoginSuccess() {
                val thunder = inputPageThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7953)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this, inputPageThunder, false, 7953)
                    return
                } else {
                    ThunderUtil.canTrace(7953)
                }
                if (context is AppCompatActivity) {
                    val token = Any()
                    detectToken = token
                    BikeHelper.observe("event_face_detect", context, Observer<DetectEvent> { result ->
                        val thunder = inputPageThunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(listener, result), arrayOf<Class<*>>(Function1::class.java, DetectEvent::class.java), null, thunder, true, 7956)) {
                            ThunderUtil.dropVoid(arrayOf(listener, result), arrayOf<Class<*>>(Function1::class.java, DetectEvent::class.java), null, inputPageThunder, true, 7956)
                            return@Observer
                        } else {
                            ThunderUtil.canTrace(7956)
                        }
                        // Ignored once a later call has taken over or the dialog close has
                        // already answered the listener.
                        if (token !== detectToken) {
                            return@Observer
                        }
                        // Forwards the event's result, so a failed verification reports false.
                        listener.invoke(result!!.isSuccess)
                    })
                    // This callback runs on the dialog's close action only; the right button opens
                    // the input screen instead and leaves the listener to the DetectEvent.
                    showPrivacyDialogDelayed(context) {
                        val thunder = loginSuccessThunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7872)) {
                            ThunderUtil.dropVoid(arrayOf(), null, this, loginSuccessThunder, false, 7872)
                            return@showPrivacyDialogDelayed
                        } else {
                            ThunderUtil.canTrace(7872)
                        }
                        // Cleared only if no later call has replaced the token, so a newer call's
                        // observer keeps working; once cleared, this call's observer ignores later
                        // events.
                        if (detectToken === token) {
                            detectToken = null
                        }
                        listener.invoke(false)
                    }
                }
            }

            // Login failure, like cancel below, answers false after the base handling.
            override fun onLoginFail() {
                val thunder = inputPageThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7955)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this, inputPageThunder, false, 7955)
                    return
                } else {
                    ThunderUtil.canTrace(7955)
                }
                super.onLoginFail()
                listener.invoke(false)
            }

            override fun onLoginCancel() {
                val thunder = inputPageThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7954)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this, inputPageThunder, false, 7954)
                    return
                } else {
                    ThunderUtil.canTrace(7954)
                }
                super.onLoginCancel()
                listener.invoke(false)
            }
        })
    }

    /**
     * Requires a logged-in account; without one it records a "faceVerifyError" exception, shows
     * the login dialog and stops. Otherwise it posts the realname_verify request, overriding only
     * the success callback, and from the response starts the SDK's face check. The check's event
     * leads to postFinishResult and, for success or a failure code not on the configured list, a
     * DetectEvent and finishing the activity.
     */
    fun startVerify(context: Activity, productFactory: ProductContext, idNum: String, trueName: String) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(context, productFactory, idNum, trueName), arrayOf<Class<*>>(Activity::class.java, ProductContext::class.java, String::class.java, String::class.java), this, thunder, false, 7827)) {
            ThunderUtil.dropVoid(arrayOf(context, productFactory, idNum, trueName), arrayOf<Class<*>>(Activity::class.java, ProductContext::class.java, String::class.java, String::class.java), this, FaceRecognitionUtil.thunder, false, 7827)
            return
        } else {
            ThunderUtil.canTrace(7827)
        }
        val user = LoginManager.getInstance().getUrsAccountInfo(context)
        if (user == null) {
            EventTracker.getInstance().trackExceptionWithParams("faceVerifyError", "user is null", null)
            EquipViewUtils.showLoginRequiredDialog(context)
            return
        }
        val params = HashMap<String, Any?>()
        params["id_num"] = idNum
        params["name"] = trueName
        // loginId and loginToken come from the same account fields that initEpayParams later
        // passes to UserCredentials.
        params["loginId"] = user.ursDevId
        params["loginToken"] = user.token
        if (!scene.isNullOrEmpty()) {
            params["scene"] = scene
        }
        // filterValues drops entries whose value is null, such as an absent token, and mapValues
        // turns the rest into strings, so the request map holds only String values.
        productFactory.networkClient.request("app-api/minor_protect.py?act=realname_verify", params.filterValues { it != null }.mapValues { it.value.toString() }, object : BaseHttpCallback(context, true) {
            override fun onSuccess(result: JSONObject) {
                val thunder = verifyThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 7838)) {
                    ThunderUtil.dropVoid(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, verifyThunder, false, 7838)
                    return
                } else {
                    ThunderUtil.canTrace(7838)
                }
                // optString returns an empty string rather than null for an absent key, so both
                // values are non-null Strings as initEpayParams requires.
                val payParams = result.optString("pay_params")
                val paySign = result.optString("pay_params_sign")
                // initEpayParams returns true unless its guard diverts the call, so the face check
                // normally starts right after the parameters are set.
                if (initEpayParams(user, payParams, paySign)) {
                    val helper = EpayPayHelper.createEpayHelper(context) { epayEvent ->
                        val thunder = verifyThunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(context, productFactory, epayEvent), arrayOf<Class<*>>(Activity::class.java, ProductContext::class.java, EpayEvent::class.java), null, thunder, true, 7839)) {
                            ThunderUtil.dropVoid(arrayOf(context, productFactory, epayEvent), arrayOf<Class<*>>(Activity::class.java, ProductContext::class.java, EpayEvent::class.java), null, verifyThunder, true, 7839)
                            return@createEpayHelper
                        } else {
                            ThunderUtil.canTrace(7839)
                        }
                        // The code matters only on failure, where it is checked against the
                        // configured list and then sent as errorCode.
                        val code = epayEvent.code
                        LogHelper.log("epayEvent:isSucc->" + epayEvent.isSucc + ",code->" + code + ",desp->" + epayEvent.desp + ",obj->" + epayEvent.obj)
                        if (epayEvent.isSucc) {
                            // The event's obj, converted to a string, becomes the verifyId
                            // reported to the finish endpoint.
                            postFinishResult(context, productFactory, epayEvent.obj.toString(), null) {
                                val thunder = verifySuccessThunder
                                if (thunder != null && ThunderUtil.canDrop(arrayOf(it), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 8032)) {
                                    ThunderUtil.dropVoid(arrayOf(it), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, verifySuccessThunder, false, 8032)
                                    return@postFinishResult
                                } else {
                                    ThunderUtil.canTrace(8032)
                                }
                                // The finish callback's Boolean is ignored: the success event is
                                // posted and the activity finished whether the finish request
                                // succeeded or failed.
                                BikeHelper.sendEvent("event_face_detect", DetectEvent(true))
                                context.finish()
                            }
                        } else {
                            // 配置中列出的错误码不上报识别结果
                            if (!GlobalManualCenterConfig.getInstance().faceTracerErrorWhitelist.contains(code)) {
                                // For codes on that list nothing is reported, no DetectEvent is
                                // posted and the activity stays open.
                                postFinishResult(context, productFactory, null, code) {
                                    val thunder = verifyFailureThunder
                                    if (thunder != null && ThunderUtil.canDrop(arrayOf(it), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 7647)) {
                                        ThunderUtil.dropVoid(arrayOf(it), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, verifyFailureThunder, false, 7647)
                                        return@postFinishResult
                                    } else {
                                        ThunderUtil.canTrace(7647)
                                    }
                                    // As on success, the report's outcome does not matter; a
                                    // failed DetectEvent is posted and the activity finished
                                    // either way.
                                    BikeHelper.sendEvent("event_face_detect", DetectEvent(false))
                                    context.finish()
                                }
                            }
                        }
                    }
                    // Starts verification with the same id number and name sent to
                    // realname_verify; the helper's callback above receives the result.
                    helper.verifyFace(context, idNum, trueName)
                }
            }
        })
    }

    /**
     * Builds UserCredentials from the account's token, ursDevId and ursKey, wraps them with
     * payParams and paySign, and hands the result to EpayHelper.initParams. Past the guard it
     * returns true with no other check.
     */
    private fun initEpayParams(user: UrsAccountInfo, payParams: String, paySign: String): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(user, payParams, paySign), arrayOf<Class<*>>(UrsAccountInfo::class.java, String::class.java, String::class.java), this, thunder, false, 7829)) {
            return ThunderUtil.drop(arrayOf(user, payParams, paySign), arrayOf<Class<*>>(UrsAccountInfo::class.java, String::class.java, String::class.java), this, FaceRecognitionUtil.thunder, false, 7829) as Boolean
        } else {
            ThunderUtil.canTrace(7829)
        }
        val credentials = UserCredentials.initWithToken(user.token, user.ursDevId, user.ursKey)
        val params = EpayInitParams(credentials, payParams, paySign)
        EpayHelper.initParams(params)
        return true
    }

    /**
     * Reports the end of a verification to facial_recognition_finish and tells callback true on a
     * successful response, or false on an error.
     */
    private fun postFinishResult(context: Context, productContext: ProductContext, verifyId: String?, errorCode: String?, callback: Function1<Boolean, Unit>?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(context, productContext, verifyId, errorCode, callback), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java, String::class.java, String::class.java, Function1::class.java), this, thunder, false, 7828)) {
            ThunderUtil.dropVoid(arrayOf(context, productContext, verifyId, errorCode, callback), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java, String::class.java, String::class.java, Function1::class.java), this, FaceRecognitionUtil.thunder, false, 7828)
            return
        } else {
            ThunderUtil.canTrace(7828)
        }
        // verifyId takes precedence over errorCode; if both are null, only the scene, when
        // present, is sent.
        val params = HashMap<String, Any?>()
        if (verifyId != null) {
            params["verifyId"] = verifyId
        } else if (errorCode != null) {
            params["errorCode"] = errorCode
        }
        if (!scene.isNullOrEmpty()) {
            params["scene"] = scene
        }
        productContext.networkClient.request("app-api/minor_protect.py?act=facial_recognition_finish", params.filterValues { it != null }.mapValues { it.value.toString() }, object : BaseHttpCallback(context, true) {
            // super.onError runs first, then callback gets false.
            override fun onError(errorInfo: ApiResponse) {
                val thunder = facialFinishThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java), this, thunder, false, 7952)) {
                    ThunderUtil.dropVoid(arrayOf(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java), this, facialFinishThunder, false, 7952)
                    return
                } else {
                    ThunderUtil.canTrace(7952)
                }
                super.onError(errorInfo)
                callback?.invoke(false)
            }

            override fun onSuccess(result: JSONObject) {
                val thunder = facialFinishThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 7951)) {
                    ThunderUtil.dropVoid(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, facialFinishThunder, false, 7951)
                    return
                } else {
                    ThunderUtil.canTrace(7951)
                }
                callback?.invoke(true)
            }
        })
    }

    /**
     * Result posted on "event_face_detect". equals compares only isSuccess, as the generated one
     * would, but behind its own guard; hashCode stays the generated one, so equal events still
     * hash alike.
     */
    data class DetectEvent(val isSuccess: Boolean) {
        override fun equals(other: Any?): Boolean {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 7982)) {
                return ThunderUtil.drop(arrayOf(other), arrayOf<Class<*>>(Any::class.java), this, DetectEvent.thunder, false, 7982) as Boolean
            } else {
                ThunderUtil.canTrace(7982)
            }
            if (this === other) {
                return true
            }
            if (other !is DetectEvent) {
                return false
            }
            return isSuccess == other.isSuccess
        }

        companion object {
            var thunder: Thunder? = null
        }
    }

    /**
     * LicenseDialog showing the privacy statement. Closing dismisses it and runs callback; the
     * right button opens FaceDetectInputFragment in ContainerActivity and dismisses without
     * running callback.
     */
    private class PrivacyDialog(context: Context, val callback: Function0<Unit>?) : LicenseDialog(context) {
        companion object {
            var thunder: Thunder? = null
            var privacyListenerThunder: Thunder? = null
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            var thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, thunder, false, 7814)) {
                ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, PrivacyDialog.thunder, false, 7814)
                return
            } else {
                ThunderUtil.canTrace(7814)
            }
            super.onCreate(savedInstanceState)
            titleView.text = "隐私声明"
            // The page loaded is faceDetectPrivacyUrl from the global config.
            loadUrl(GlobalManualCenterConfig.getInstance().faceDetectPrivacyUrl.value())
            setListener(object : LicenseDialog.LicenseListener {
                override fun onClose(dialog: LicenseDialog?) {
                    val thunder = privacyListenerThunder
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(dialog), arrayOf<Class<*>>(LicenseDialog::class.java), this, thunder, false, 7991)) {
                        ThunderUtil.dropVoid(arrayOf(dialog), arrayOf<Class<*>>(LicenseDialog::class.java), this, privacyListenerThunder, false, 7991)
                        return
                    } else {
                        ThunderUtil.canTrace(7991)
                    }
                    // dialog is nullable; when it is null, dismiss is skipped, but the flag is
                    // still cleared and the callback still runs.
                    dialogShowing = false
                    dialog?.dismiss()
                    callback?.invoke()
                }

                override fun onRightBtnClick(dialog: LicenseDialog?) {
                    val thunder = privacyListenerThunder
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(dialog), arrayOf<Class<*>>(LicenseDialog::class.java), this, thunder, false, 7992)) {
                        ThunderUtil.dropVoid(arrayOf(dialog), arrayOf<Class<*>>(LicenseDialog::class.java), this, privacyListenerThunder, false, 7992)
                        return
                    } else {
                        ThunderUtil.canTrace(7992)
                    }
                    // The input screen is opened before the dialog is dismissed, and callback is
                    // not run here, so the H5 listener then waits for a DetectEvent.
                    ContainerActivity.showFragment(context, FaceDetectInputFragment::class.java)
                    dialogShowing = false
                    dialog?.dismiss()
                }
            })
        }
    }
}
