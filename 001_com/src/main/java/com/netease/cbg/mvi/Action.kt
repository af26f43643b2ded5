/*
 * Open base type for the actions that views and view states pass around.
 */
package com.netease.cbg.mvi

open class Action
