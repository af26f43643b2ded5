/*
 * Builds a share entry that posts an equipment item to the game timeline through AuthConfigApi,
 * plus a companion that decides from a JSON reject record whether a prompt may be shown.
 * createActionFor checks the content's "equip" parcelable first and offers no action unless that
 * equip is valid. onShare then calls the API with a ShareCallback, which reports the outcome for
 * this provider. In the companion, recordReject writes the reject_count and time_stamp record that
 * shouldShowPrompt later reads.
 */
package com.netease.cbg.unishare

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ResolveInfo
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.AuthConfigApi
import com.netease.cbg.models.Equip
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareProvider
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

class EquipShareProvider(
    mContext: Context,
    val productInfo: ProductContext?,
    val authorizeType: String
) :
    ShareProvider(mContext) {

    override fun matches(resolveInfo: ResolveInfo?): Boolean {
        return false
    }

    companion object RejectPromptStore {

        fun shouldShowPrompt(extrasJson: String?, expireTime: Int?): Boolean {

            // 无弹框记录，允许弹框
            if (extrasJson.isNullOrEmpty()) {
                return true
            }

            try {
                val recordObj = JSONObject(extrasJson)

                val rejectCount = recordObj.optInt("reject_count")
                // 拒绝2次及以上，不再弹框
                if (rejectCount >= 2) {
                    return false
                }
                // 拒绝1次且未超过有效时间不弹框（默认一周）
                if (rejectCount == 1) {
                    val timeStamp = recordObj.optLong("time_stamp")
                    // Example: one reject recorded three days ago gives a gap of 259200000 ms,
                    // below the default 604800000, so no prompt; after eight days the check fails
                    // and the method falls through to true.
                    if (System.currentTimeMillis() - timeStamp < (expireTime ?: 604800000)) {
                        return false
                    }
                }
            } catch (e: Exception) {
                // A malformed record is reported and then treated like no record, so the prompt is
                // allowed.
                MainThreadErrorCatcher.reportException(e)
            }

            return true
        }

        /**
         * Returns the updated record for the caller to store; each call adds one to the count and
         * resets the timestamp to now, so a second reject makes shouldShowPrompt return false from
         * then on.
         */
        fun recordReject(extrasJson: String?): JSONObject {

            if (extrasJson.isNullOrEmpty()) {
                return JSONObject().apply {
                    put("reject_count", 1)
                    put("time_stamp", System.currentTimeMillis())
                }
            }

            try {
                return JSONObject(extrasJson).apply {
                    put("reject_count", optInt("reject_count") + 1)
                    put("time_stamp", System.currentTimeMillis())
                }
            } catch (e: Exception) {
                // Unparseable input is replaced by a fresh first-reject record and is not
                // reported.
                return JSONObject().apply {
                    put("reject_count", 1)
                    put("time_stamp", System.currentTimeMillis())
                }
            }
        }

    }

    override fun createAction(): ShareAction {
        return object : ShareAction(this) {
            override fun onShare() {
                // Without a product context, or without an equip in the extras, the share stops
                // here and no result is notified.
                productInfo ?: run {
                    return
                }
                val equip: Equip = content.extras.getParcelable("equip") ?: return
                AuthConfigApi.shareToGamePyq(
                    productInfo,
                    equip.eid,
                    equip.serverid.toString(),
                    authorizeType,
                    ShareCallback(this@EquipShareProvider, this@EquipShareProvider.context)
                )
            }

            override fun getTitle(): String {
                return "游戏朋友圈"
            }

            override fun getIconRes(): Int {
                return R.drawable.ic_menu_ntes_ps_unisharer_game_timeline
            }

            override fun getShareKey(): String {
                return "share_to_game_timeline"
            }
        }
    }

    override fun createActionFor(shareContent: ShareContent?, resolveInfo: ResolveInfo?): ShareAction? {
        // Content that fails this check gets null, so the entry is offered only for an equip that
        // can be shared.
        if (isEquipInvalid(shareContent)) {
            return null
        }
        return action.setContent(shareContent).setResolveInfo(resolveInfo)
    }

    @SuppressLint("JSONGetValueError")
    private fun isEquipInvalid(shareContent: ShareContent?): Boolean {
        shareContent ?: run {
            return true
        }
        val equip: Equip = shareContent.extras.getParcelable("equip") ?: run {
            return true
        }
        // An equip is shareable only with both a non-empty eid and a positive serverid.
        return equip.eid.isNullOrEmpty() || equip.serverid <= 0
    }
}
