package com.netease.cbg.models

/**
 * The income account that a verified change switched to: the account's urs and its epay display
 * name, published under "bike_key_send_info" once the change is submitted.
 */
data class ChangeIncomeAccount(val urs: String?, val name: String?)
