/*
 * Holds an activity and a list of submitters for issue reporting. Each public method only writes
 * its own name to the debug log under TAG. The companion keeps the request codes for album and
 * screenshot results and one global result callback.
 */
package com.netease.cbg.autoissue

import android.app.Activity
import android.util.Log
import java.io.File

class IssueWaiter (var activity: Activity, var submitters: List<Submitter>) {

    companion object{

        const val TAG = "issue_waiter"

        fun log(log: String){
            Log.d(TAG, log)
        }

        var globalCallBack: OnActivityResultCallback? = null

        /**
         * The two request codes differ so album and screenshot results can be told apart.
         */
        const val REQUEST_CODE_OPEN_ABLUM = 30600

        const val REQUEST_CODE_SCREEN_SHOT = 30601
    }

    fun autoCreateTextIssue(message: String, vararg attachment: File) {
        log("autoCreateTextIssue")
    }

    fun showSubmitterDialog(callback: IssueWaiter.Callback? = null) {
        log("showSubmitterDialog")
    }

    fun autoCreateScreenIssue() {
        log("autoCreateScreenIssue")
    }

    fun submitIssueFromAlbum() {
        log("submitIssueFromAlbum")
    }

    interface Callback {
        fun onSuccess()
    }
}
