/*
 * Holds one rule for deciding whether a caught main-thread exception is handled, plus the error
 * type, action and text used when it is. Each setter and matches first offers its arguments to the
 * thunder hook. When ThunderUtil.canDrop accepts them, the hooked call runs instead and the body
 * is skipped, so a setter then leaves its field unchanged.
 */
package dranera

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class CatchRule {

    /**
     * Compared in matches with the packageName argument, not a full class name; empty turns this
     * criterion off.
     */
    var className: String = ""
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 12)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 12)
                    return
                }
            }
            ThunderUtil.canTrace(12)
            field = value
        }

    /**
     * Compared with the fullName argument by exact equality; empty turns it off.
     */
    var pageName: String = ""
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 13)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 13)
                    return
                }
            }
            ThunderUtil.canTrace(13)
            field = value
        }

    /**
     * An empty keyword is skipped rather than matching every message.
     */
    var messageKeyword: String = ""
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 14)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 14)
                    return
                }
            }
            ThunderUtil.canTrace(14)
            field = value
        }

    /**
     * The error type handleCaughtError reports a matched exception under.
     */
    var errorType: String = "app_exception"
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 15)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 15)
                    return
                }
            }
            ThunderUtil.canTrace(15)
            field = value
        }

    /**
     * handleCaughtError acts only on toast and dialog, and only when extraInfo is non-empty; the
     * default and any other value show nothing.
     */
    var action: String = "donothing"
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 16)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 16)
                    return
                }
            }
            ThunderUtil.canTrace(16)
            field = value
        }

    var extraInfo: String = ""
        set(value) {
            val hotfix = thunder
            if (hotfix != null) {
                val types = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), types, this, hotfix, false, 17)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), types, this, hotfix, false, 17)
                    return
                }
            }
            ThunderUtil.canTrace(17)
            field = value
        }

    /**
     * The criteria are ORed in order: with className set to com and packageName com, the rule
     * matches whatever the other arguments are. A rule with all three empty never matches.
     */
    fun matches(packageName: String?, fullName: String?, message: String?): Boolean {
        val hotfix = thunder
        if (hotfix != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(packageName, fullName, message), types, this, hotfix, false, 18)) {
                return ThunderUtil.drop(arrayOf<Any?>(packageName, fullName, message), types, this, hotfix, false, 18) as Boolean
            }
        }
        ThunderUtil.canTrace(18)
        if (className.isNotEmpty() && className == packageName) return true
        if (pageName.isNotEmpty() && pageName == fullName) return true
        if (messageKeyword.isNotEmpty() && message?.contains(messageKeyword) == true) return true
        return false
    }

    companion object {
        // Hotfix hook: when set, calls may be redirected to a patch
        @JvmField
        var thunder: Thunder? = null
    }

}
