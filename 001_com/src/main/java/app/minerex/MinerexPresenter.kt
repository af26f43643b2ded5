/*
 * Runs a second verification step for network requests. When a response carries a non-empty
 * auth_info object, its request is parked and a get_minerex_info call decides whether to open a
 * third-party auth panel or a code dialog. Success in either panel reruns every parked request and
 * sends a broadcast tagged with sessionTag, so other instances receiving it in handleNewIntent
 * resume their own parked requests. Failure drops the parked requests without rerunning them.
 * Apart from onCgiResult, every method first asks the companion thunder hook and, if the hook
 * accepts the call, returns its result instead of running the body.
 */
package app.minerex

import android.content.Intent
import android.os.Bundle
import account.login.BroadcastSender
import app.verify.BaseCgiHandler
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import security.MinerexCodeDialog
import security.ThirdPartyAuth
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class MinerexPresenter(activity: CbgBaseActivity) : BaseCgiHandler(activity) {
    /**
     * Built lazily by createThirdPartyAuth and reused afterwards; set back to null when another
     * instance reports success.
     */
    private var thirdPartyAuth: ThirdPartyAuth? = null
    private var minerexCodeDialog: MinerexCodeDialog? = null
    /**
     * Keeps get_minerex_info calls from overlapping: set before the call starts and cleared in its
     * onFinish.
     */
    private var minerexRequested = false
    /**
     * Requests waiting on verification, rerun on success and discarded on failure; being a set,
     * adding the same callback twice keeps one entry.
     */
    private val pendingRequests = HashSet<BaseHttpCallback>()
    /**
     * Random per instance and sent with the success broadcast, so handleNewIntent can tell its own
     * notice from one sent by another instance.
     */
    private val sessionTag = UUID.randomUUID().toString()

    companion object {
        // Hot-fix hook; when set, calls can be redirected
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Delegates so that the hook check in handleCgiResult also covers this entry point.
     */
    override fun onCgiResult(cgiRequest: BaseHttpCallback, result: JSONObject, silent: Boolean) {
        handleCgiResult(cgiRequest, result, silent)
    }

    /**
     * Creates the panel on first use and returns the same instance on later calls until
     * handleNewIntent drops it.
     */
    fun getThirdPartyAuth(): ThirdPartyAuth {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2654)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 2654) as ThirdPartyAuth
        }
        ThunderUtil.canTrace(2654)
        createThirdPartyAuth()
        return thirdPartyAuth!!
    }

    fun getMinerexCodeDialog(): MinerexCodeDialog {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2655)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 2655) as MinerexCodeDialog
        }
        ThunderUtil.canTrace(2655)
        createMinerexCodeDialog()
        return minerexCodeDialog!!
    }

    /**
     * Null panels count as not showing; handleCgiResult uses this to avoid opening a second panel
     * over a visible one.
     */
    fun hasActivePanel(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2659)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 2659) as Boolean
        }
        ThunderUtil.canTrace(2659)
        return (minerexCodeDialog != null && minerexCodeDialog!!.isDialogShowing) || (thirdPartyAuth != null && thirdPartyAuth!!.isDialogShowing)
    }

    /**
     * Parked requests are cleared without being rerun, so after a failed verification they never
     * complete.
     */
    override fun onVerifyFailed() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2661)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2661)
            return
        }
        ThunderUtil.canTrace(2661)
        super.onVerifyFailed()
        pendingRequests.clear()
    }

    /**
     * Releases both panels after the base cleanup; panels that were never created are skipped by
     * the safe calls.
     */
    override fun release() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2658)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2658)
            return
        }
        ThunderUtil.canTrace(2658)
        super.release()
        minerexCodeDialog?.release()
        thirdPartyAuth?.release()
    }

    /**
     * Reruns each parked request, then empties the set so that a later success does not run them a
     * second time.
     */
    override fun onVerifySuccess() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2662)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2662)
            return
        }
        ThunderUtil.canTrace(2662)
        super.onVerifySuccess()
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            iterator.next().runAgain()
        }
        pendingRequests.clear()
    }

    /**
     * Only the third-party panel consumes activity results; with no panel the method returns false
     * so the caller can handle the result itself.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (thunder != null) {
            val parameterTypes = arrayOfNulls<Class<*>?>(3)
            parameterTypes[0] = Int::class.javaPrimitiveType
            parameterTypes[1] = Int::class.javaPrimitiveType
            parameterTypes[2] = Intent::class.java
            if (ThunderUtil.canDrop(arrayOf(requestCode, resultCode, data), parameterTypes, this, thunder, false, 2663)) {
                return ThunderUtil.drop(arrayOf(requestCode, resultCode, data), parameterTypes, this, thunder, false, 2663) as Boolean
            }
        }
        ThunderUtil.canTrace(2663)
        return thirdPartyAuth?.handleActivityResult(requestCode, resultCode, data) ?: return false
    }

    fun handleNewIntent(intent: Intent) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(intent), arrayOf<Class<*>?>(Intent::class.java), this, thunder, false, 2664)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(intent), arrayOf<Class<*>?>(Intent::class.java), this, thunder, false, 2664)
                return
            }
        }
        ThunderUtil.canTrace(2664)
        // Verification finished in another instance: drop own panels and resume pending requests
        if (!sessionTag.equals(intent.getStringExtra("tag"))) {
            // Both panels are released and nulled so that the next verification in this instance
            // builds fresh ones.
            thirdPartyAuth?.release()
            thirdPartyAuth = null
            minerexCodeDialog?.release()
            minerexCodeDialog = null
            onVerifySuccess()
        }
    }

    /**
     * Called from either panel's success callback: reruns this instance's parked requests first,
     * then broadcasts the tag so other instances resume theirs.
     */
    private fun openDetailWithTag() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2665)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2665)
            return
        }
        ThunderUtil.canTrace(2665)
        onVerifySuccess()
        val extras = Bundle()
        extras.putString("tag", sessionTag)
        BroadcastSender.notifyOptCheckSuccess(getContext(), extras)
    }

    /**
     * Builds the panel and attaches its callback only once; later calls keep the existing
     * instance.
     */
    private fun createThirdPartyAuth() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2656)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2656)
            return
        }
        ThunderUtil.canTrace(2656)
        if (thirdPartyAuth == null) {
            thirdPartyAuth = ThirdPartyAuth(activity)
            thirdPartyAuth!!.setCallback(object : ThirdPartyAuth.AuthCallback {
                // Shadows the companion thunder inside this callback object, so the hook checks
                // below read this field instead.
                var thunder: Thunder? = null

                override fun onSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2666)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2666)
                    } else {
                        ThunderUtil.canTrace(2666)
                        openDetailWithTag()
                    }
                }

                override fun onFail() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2667)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2667)
                    } else {
                        ThunderUtil.canTrace(2667)
                        // The qualified call reaches the presenter's failure handling rather than
                        // anything on the callback object.
                        this@MinerexPresenter.onVerifyFailed()
                    }
                }
            })
        }
    }

    /**
     * Same lazy pattern as createThirdPartyAuth: one dialog per presenter, with its callback
     * attached once.
     */
    private fun createMinerexCodeDialog() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2657)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2657)
            return
        }
        ThunderUtil.canTrace(2657)
        if (minerexCodeDialog == null) {
            minerexCodeDialog = MinerexCodeDialog(activity)
            minerexCodeDialog!!.setCallback(object : MinerexCodeDialog.MinerexCallback {
                var thunder: Thunder? = null

                override fun onSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2651)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2651)
                    } else {
                        ThunderUtil.canTrace(2651)
                        openDetailWithTag()
                    }
                }

                override fun onFail() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2652)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2652)
                    } else {
                        ThunderUtil.canTrace(2652)
                        this@MinerexPresenter.onVerifyFailed()
                    }
                }
            })
        }
    }

    /**
     * Parks requests whose response asks for verification and starts at most one info call, which
     * chooses and opens the panel.
     */
    fun handleCgiResult(cgiRequest: BaseHttpCallback, result: JSONObject, silent: Boolean) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>?>(BaseHttpCallback::class.java, JSONObject::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(cgiRequest, result, silent), parameterTypes, this, thunder, false, 2660)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(cgiRequest, result, silent), parameterTypes, this, thunder, false, 2660)
                return
            }
        }
        ThunderUtil.canTrace(2660)
        // The base handler sees the response before any verification handling.
        super.onCgiResult(cgiRequest, result, silent)
        val authInfoJson = result.optJSONObject("auth_info")
        val authContent = result.optJSONObject("popups")
        val authExtras = Bundle()
        var hasAuthInfo = false
        // An empty auth_info object counts as no verification request, so the request stays with
        // the base handler.
        if (authInfoJson != null && authInfoJson.keys().hasNext()) {
            // Moves the request out of the inherited requests collection into pendingRequests, so
            // only onVerifySuccess reruns it.
            requests.remove(cgiRequest)
            authExtras.putAll(JsonBundleUtils.jsonToBundle(authInfoJson))
            pendingRequests.add(cgiRequest)
            hasAuthInfo = true
        }
        // Example: two responses carrying auth_info arrive back to back. The first starts the info
        // call and sets the flag; the second finds the flag set and parks its request in the else
        // branch, so one verification reruns both.
        if (!minerexRequested && !hasActivePanel()) {
            minerexRequested = true
            val cgiParams: MutableMap<String, String> = HashMap()
            activity.getCurrentProduct().getNetworkClient().getApi("app-api/login.py?act=get_minerex_info", cgiParams, object : BaseHttpCallback(activity, true) {
                var thunder: Thunder? = null

                override fun onSuccess(result: JSONObject) {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 2648)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 2648)
                    } else {
                        ThunderUtil.canTrace(2648)
                        // The first flag that holds selects the third-party flow and the second
                        // selects the code dialog; otherwise only a message is shown and no panel
                        // opens.
                        if (result.optBoolean("")) {
                            createThirdPartyAuth()
                            // auth_info extras reach the panel only for non-silent responses.
                            if (!silent) {
                                thirdPartyAuth?.setExtras(authExtras)
                            }
                            thirdPartyAuth?.beginAuth()
                            // With auth_info, the title and message come from popups content and
                            // tips, or null when popups is absent; without it both are cleared so
                            // a reused panel drops text from an earlier round.
                            if (hasAuthInfo) {
                                thirdPartyAuth?.setDialogTitle(authContent?.optString("content"))
                                thirdPartyAuth?.setDialogMessage(authContent?.optString("tips"))
                            } else {
                                thirdPartyAuth?.setDialogTitle(null as String?)
                                thirdPartyAuth?.setDialogMessage(null as String?)
                            }
                        } else if (result.optBoolean("")) {
                            createMinerexCodeDialog()
                            // The coordinate string is set before display so the dialog opens with
                            // it.
                            minerexCodeDialog?.setMinerexCoordinate(result.optString("ppccoord"))
                            if (!silent) {
                                minerexCodeDialog?.setExtras(authExtras)
                            }
                            minerexCodeDialog?.display()
                        } else {
                            DialogHelper.showMessage(this@MinerexPresenter.activity, "")
                        }
                    }
                }

                override fun onError(errorInfo: ApiResponse) {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), arrayOf<Class<*>?>(ApiResponse::class.java), this, thunder, false, 2649)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), arrayOf<Class<*>?>(ApiResponse::class.java), this, thunder, false, 2649)
                    } else {
                        ThunderUtil.canTrace(2649)
                        // After the base error handling, the failure path discards all parked
                        // requests.
                        super.onError(errorInfo)
                        this@MinerexPresenter.onVerifyFailed()
                    }
                }

                override fun onFinish() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2650)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2650)
                    } else {
                        ThunderUtil.canTrace(2650)
                        super.onFinish()
                        // Runs after either success or error, reopening the gate checked before
                        // the info call for the next response.
                        minerexRequested = false
                    }
                }
            })
        } else if (hasAuthInfo) {
            // Reached while an info call is in flight or a panel is visible: the request waits for
            // that verification instead of starting another.
            pendingRequests.add(cgiRequest)
        }
    }
}
