/*
 * Callback contract for receiving the user's wallet information whenever notices change.
 */
package app.subscribe

import com.netease.cbg.common.UserWalletInfo

interface UserNoticeListener {
    fun onNoticeChanged(userWalletInfo: UserWalletInfo)
}
