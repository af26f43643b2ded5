/*
 * Gives guide listeners a base class whose four callbacks do nothing by default, so subclasses
 * override only the events they need. Each callback first calls ThunderUtil.canDrop when the
 * static thunder is set. If that call accepts, the arguments and their declared types go to
 * ThunderUtil.dropVoid. Otherwise ThunderUtil.canTrace is called and the method returns.
 */
package guide

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

open class GuideObserverAdapter : GuideListener {
    override fun onStart() {}

    override fun onStepChanged(guideManager: GuideController, flag: Boolean) {
        // The flag is boxed into the argument array, but its type is given as the primitive
        // boolean class. The pair therefore describes the declared signature (GuideController,
        // Boolean), not the runtime box type.
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(guideManager, java.lang.Boolean.valueOf(flag)), arrayOf<Class<*>?>(GuideController::class.java, Boolean::class.javaPrimitiveType), this, thunder, false, 3601))) {
            ThunderUtil.canTrace(3601)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(guideManager, java.lang.Boolean.valueOf(flag)), arrayOf<Class<*>?>(GuideController::class.java, Boolean::class.javaPrimitiveType), this, thunder, false, 3601)
        }
    }

    override fun onSkip(guideManager: GuideController) {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(guideManager), arrayOf<Class<*>>(GuideController::class.java), this, thunder, false, 3600))) {
            ThunderUtil.canTrace(3600)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(guideManager), arrayOf<Class<*>>(GuideController::class.java), this, thunder, false, 3600)
        }
    }

    override fun onShow(page: GuidePage) {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(page), arrayOf<Class<*>>(GuidePage::class.java), this, thunder, false, 3602))) {
            ThunderUtil.canTrace(3602)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(page), arrayOf<Class<*>>(GuidePage::class.java), this, thunder, false, 3602)
        }
    }

    override fun onFinish(page: GuidePage) {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(page), arrayOf<Class<*>>(GuidePage::class.java), this, thunder, false, 3603))) {
            ThunderUtil.canTrace(3603)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(page), arrayOf<Class<*>>(GuidePage::class.java), this, thunder, false, 3603)
        }
    }

    companion object {
        /**
         * It is shared by all instances and is null unless set from outside. While it is null the
         * && short-circuits, canDrop is never reached and every callback only traces.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
