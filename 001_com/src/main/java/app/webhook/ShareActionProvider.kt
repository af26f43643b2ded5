/*
 * Registers the share action as this provider's only inner action, passing the provider so the
 * binder can reach its webView. parseShareParams turns the page's string params into a ShareInfo,
 * one key per field, and leaves fields null when their keys are absent.
 */
package app.webhook

import account.login.H5ShareHelper
import android.text.TextUtils
import com.netease.cbg.inneraction.InnerAction

class ShareActionProvider internal constructor() : InnerActionBase() {
    private val shareAction: InnerAction = ShareActionBinder(this)
    override fun getInnerActions(): List<InnerAction> = listOf(shareAction)

    companion object {
        fun parseShareParams(params: HashMap<String, String>): H5ShareHelper.ShareInfo {
            val shareModel = H5ShareHelper.ShareInfo()
            // A missing share_type gives 0; a non-numeric value throws NumberFormatException,
            // which ShareActionBinder catches and reports.
            shareModel.shareType = params["share_type"]?.toInt() ?: 0
            shareModel.title = params["title"]
            shareModel.description = params["desc"]
            // A missing or empty desc becomes two spaces, so description is never empty.
            if (TextUtils.isEmpty(shareModel.description)) {
                shareModel.description = "  "
            }
            shareModel.linkUrl = params["url"]
            shareModel.posterUrl = params["image_url"]
            shareModel.subtitle = params["image_data"]
            shareModel.extraText = params["image_show_mode"]
            shareModel.imageUrl = params["icon"]
            shareModel.shareSource = params["share_source"]
            shareModel.shareKey = params["click_log_text"]
            shareModel.typesJson = params["share_channels"]
            shareModel.iconUrl = params["poster_url"]
            shareModel.gameInfo = params["share_to_game_params"]
            shareModel.shareSubtitle = params["messageText"]
            shareModel.tagValue = params["tag_key"]
            return shareModel
        }
    }
}
