/*
 * Implements the game-friend share target. execute first lets GameSelectHelper check the game for
 * the provider's product. proceedWithShare then makes sure a role is logged in and, for products
 * other than Xyq, that a server and a share role are chosen, before openFriendPicker starts
 * ShareToGameFriendActivity. Each blocking step branches away: login goes through LoginCallback
 * and the game check through resumeShare, and both lead back into proceedWithShare so every check
 * runs again. The picker's result reaches ShareManager through dispatchShareResult, and most
 * methods first offer the call to an installed Thunder and skip their body when ThunderUtil
 * accepts it.
 */
package com.netease.cbg.unishare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.R
import com.netease.cbg.activities.AreaServerSelectActivity
import com.netease.cbg.ChoseRoleActivity
import com.netease.cbg.activities.ShareToGameFriendActivity
import com.netease.cbg.common.GsonHolder
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.enums.OPERATION
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Server
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareManager
import com.netease.ps.unisharer.ShareProvider
import login.LoginListener
import account.login.LoginManager
import dranera.MainThreadErrorCatcher
import java.lang.ref.WeakReference

/**
 * One action per GameShareProvider; the provider supplies the Context and the optional
 * ProductContext used at each step.
 */
class GameFriendShareItem(
    private val provider: GameShareProvider,
) : ShareAction(provider) {
    override fun getIconResId(): Int {
        return R.drawable.ic_menu_ntes_ps_unisharer_game_friend
    }

    override fun execute() {
        val patch = thunder
        // When a Thunder is installed and canDrop accepts this call, dropVoid handles it and the
        // rest of the method is skipped; the other methods open with the same pattern.
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, patch, false, 5947)) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 5947)
            return
        }
        ThunderUtil.canTrace(5947)
        // Any exception from the check is reported, and the share then continues as if the check
        // had passed.
        try {
            val context =
                GameShareProvider.contextOf(provider)
            // Outside a FragmentActivity the game check is skipped and the share goes straight on.
            if (context is FragmentActivity) {
                val productContext =
                    provider.productInfo
                val productKey = productContext?.identifier
                val executed = GameSelectHelper.checkGame(
                    context,
                    productKey,
                    OPERATION.SHARE_TO_FRIEND
                ) { resumeShare(this) }
                // When checkGame returns false the share stops here; the lambda passed above,
                // through resumeShare, is the way back into proceedWithShare.
                if (!executed) return
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        proceedWithShare()
    }

    private fun proceedWithShare() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, patch, false, 5948)) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 5948)
            return
        }
        ThunderUtil.canTrace(5948)
        // Without a logged-in role the whole flow goes to LoginManager, and LoginCallback later
        // reruns this method from the top.
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            val productInfo =
                provider.productInfo ?: return openFriendPicker()
            if (!productInfo.isXyq) {
                val context =
                    GameShareProvider.contextOf(provider)
                // Type 1 shares need a server first unless the extras already mark one as chosen;
                // that selection is requested with code 35.
                if (context is Activity && content.extras.getInt("share_to_game_type") == 1 && !content.extras.getBoolean(
                        "has_chosen_server"
                    )
                ) {
                    val options = Bundle().apply {
                        putBoolean("key_hide_no_limit", true)
                    }
                    AreaServerSelectActivity.launchForResult(
                        context,
                        productInfo.identifier,
                        null,
                        0,
                        false,
                        options,
                        35
                    )
                    return
                }
                // The role saved for sharing is looked up by the current display name; a null or
                // empty result means the user must choose one.
                val roleName =
                    productInfo.serverInfoStore.getShareRoleInfo(LoginInformation.getCurrentDisplayName())
                if (roleName.isNullOrEmpty()) {
                    val context =
                        GameShareProvider.contextOf(provider)
                    if (context is FragmentActivity) {
                        val intent = Intent(context, ChoseRoleActivity::class.java)
                        // The server sent to ChoseRoleActivity is filled from the shared equip
                        // when there is one, otherwise it stays a new Server, and it is passed as
                        // Gson JSON.
                        val server = Server()
                        val equip = content.extras.getParcelable<Equip>("equip")
                        if (equip != null) {
                            server.serverid = equip.serverid
                            server.area_name = equip.area_name
                            server.server_name = equip.server_name
                            intent.putExtra("allow_cross_buy", equip.allow_cross_buy)
                        }
                        intent.putExtra("product", productInfo.identifier)
                        intent.putExtra("server_info", GsonHolder.getGson().toJson(server))
                        // Request code 34 keeps the role choice apart from the server choice,
                        // which uses 35.
                        context.startActivityForResult(intent, 34)
                        return
                    }
                }
            }
            // Reached for Xyq products, when a share role is already stored, or when the context
            // is not a FragmentActivity.
            openFriendPicker()
        } else {
            LoginManager.loginWithOptions(
                GameShareProvider.contextOf(provider),
                LoginCallback(this)
            )
        }
    }

    override fun getKey(): String {
        return "share_to_game"
    }

    override fun getLabel(): String {
        return "游戏好友"
    }

    fun openFriendPicker() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, patch, false, 5946)) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 5946)
            return
        }
        ThunderUtil.canTrace(5946)
        // Each picker result is forwarded together with this item's provider to
        // dispatchShareResult.
        val listener = ShareManager.ShareListener { result, errorCode ->
            dispatchShareResult(
                provider,
                result,
                errorCode
            )
        }
        // Kept strongly here so the weakly held listener outlives the picker.
        shareListener = listener
        ShareToGameFriendActivity.setReference(WeakReference(listener))
        ShareToGameFriendActivity.setReferenceShareContent(WeakReference(content))
        val intent = Intent(
            GameShareProvider.contextOf(provider),
            ShareToGameFriendActivity::class.java
        )
        // A missing type reads as 0, so equip sharing is the default: type 1 sends the info
        // string, and any other type sends the equip under key_equip when one exists.
        val shareToGameType = content.extras.getInt("share_to_game_type", 0)
        intent.putExtra("share_to_game_type", shareToGameType)
        if (shareToGameType == 1) {
            intent.putExtra("share_to_game_info", content.extras.getString("share_to_game_info"))
        } else {
            content.extras.getParcelable<Equip>("equip")?.let {
                intent.putExtra("key_equip", it as Parcelable)
            }
        }
        val productContext =
            provider.productInfo
        // The stored share role is attached only when a product context exists, and it may still
        // be null or empty here.
        if (productContext != null) intent.putExtra(
            "role",
            productContext.serverInfoStore.getShareRoleInfo(LoginInformation.getCurrentDisplayName())
        )
        GameShareProvider.contextOf(provider).startActivity(intent)
    }

    /**
     * Holds the item strongly so that onLoginSuccess can rerun proceedWithShare on that same item.
     */
    class LoginCallback(
        private val item: GameFriendShareItem
    ) : LoginListener() {
        override fun onLoginSuccess() {
            val patch = thunder
            if (patch != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, patch, false, 6039)) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 6039)
                return
            }
            ThunderUtil.canTrace(6039)
            item.proceedWithShare()
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * A single static slot, so each openFriendPicker call replaces the listener kept for the
         * previous one.
         */
        private var shareListener: ShareManager.ShareListener? = null

        /**
         * A static hook target: the Thunder check gets the arguments with their declared types and
         * no receiver. Only provider and errorCode reach notifyResult.
         */
        private fun dispatchShareResult(
            provider: GameShareProvider,
            v: ShareProvider?,
            errorCode: Int,
        ) {
            if (thunder != null) {
                val types = arrayOf<Class<*>>(
                    GameShareProvider::class.java,
                    ShareProvider::class.java,
                    Int::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(provider, v, errorCode), types, null, thunder, true, 5949)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(provider, v, errorCode), types, null, thunder, true, 5949)
                    return
                }
            }
            ThunderUtil.canTrace(5949)
            ShareManager.getInstance().notifyResult(provider, errorCode)
        }

        /**
         * Called from the game-check callback in execute; it does not repeat that check and
         * continues straight to proceedWithShare.
         */
        private fun resumeShare(item: GameFriendShareItem) {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(GameFriendShareItem::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(item), types, null, patch, true, 5950)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(item), types, null, thunder, true, 5950)
                    return
                }
            }
            ThunderUtil.canTrace(5950)
            item.proceedWithShare()
        }
    }
}
