/*
 * Holds one fixed flag that says whether login is required.
 */
package com.netease.cbg.common

/**
 * 登录态要求。
 */
class LoginRequirement(private val isRequireLogin: Boolean) {
    fun getRequireLogin(): Boolean {
        return isRequireLogin
    }
}
