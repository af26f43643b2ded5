package com.netease.cbg.module.aimessage

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutAiMessageEntranceIconBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import app.ext.intDpToPx
import androidx.core.view.isVisible
import app.ext.setVisibleIf
import kotlin.math.pow
import kotlin.math.sin
import tracking.ClickEvent

class AiMessageEntranceViewHolder(
    private val binding: LayoutAiMessageEntranceIconBinding,
    private val productFactory: ProductFactory,
) : AbsViewHolder(binding.root) {

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        fun bindViewHolder(view: View, productFactory: ProductFactory?): ProductContainerViewHolder {
            val thunder = companionThunder
            val cs = arrayOf<Class<*>?>(View::class.java, ProductFactory::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, productFactory), cs, this, thunder, false, 9811)) {
                return ThunderUtil.drop(arrayOf<Any?>(view, productFactory), cs, this, thunder, false, 9811) as ProductContainerViewHolder
            } else {
                ThunderUtil.canTrace(9811)
                return ProductContainerViewHolder.createGeneratorHolder(productFactory) { p, _ ->
                    val binding = LayoutAiMessageEntranceIconBinding.bind(view)
                    AiMessageEntranceViewHolder(binding, p as ProductFactory)
                }
            }
        }
    }

    // Set once the entrance has been shown for a new assistant message; consumed by the next animation run
    private var shouldAnimate = false

    private fun updateUnreadBadge(count: Int) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(count), cs, this, thunder, false, 9763)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(count), cs, this, thunder, false, 9763)
            return
        } else {
            ThunderUtil.canTrace(9763)
            binding.ivAiMsgRedDot.setVisibleIf(count > 0)
            binding.ivAiMsgRedDot.text = if (count > 99) "99+" else count.toString()
        }
    }

    fun playEntranceAnimation() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9766)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9766)
            return
        } else {
            ThunderUtil.canTrace(9766)
            EventTracker.getInstance().track(
                ExposureHelper.createCommonExposure(
                    null, true, hashMapOf(
                        "tips_code" to "ai_helper_1",
                        "tips_content" to (productFactory.aiAssistant.unreadCount > 0).toString()
                    )
                )
            )
            if (!shouldAnimate) return
            val animatorX = ObjectAnimator.ofFloat(binding.root, "scaleX", 0.2f, 1.1f, 1f)
            val animatorY = ObjectAnimator.ofFloat(binding.root, "scaleY", 0.2f, 1.1f, 1f)
            val animatorSet = AnimatorSet().apply {
                duration = 10000
                interpolator = ElasticOutInterpolator(0.3f)
                playTogether(animatorX, animatorY)
                start()
            }
            shouldAnimate = false
        }
    }

    fun bindData(config: AiAssistantManager.AssistantConfig? = null) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiAssistantManager.AssistantConfig::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(config), cs, this, thunder, false, 9767)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(config), cs, this, thunder, false, 9767)
            return
        } else {
            ThunderUtil.canTrace(9767)
            val lastVisibility = binding.root.isVisible
            binding.root.setVisibleIf(productFactory.aiAssistant.shouldShowEntrance())
            updateUnreadBadge(productFactory.aiAssistant.unreadCount)

            binding.ivAiEntrance.setOnClickListener {
                onEntranceClicked(config, it)
            }
            binding.vAiEntranceAnim.setOnClickListener {
                onActionClicked(config, it)
            }

            if (productFactory.aiAssistant.consumeEntranceShown()) {
                shouldAnimate = true
                playEntranceAnimation()
                binding.root.setVisibleIf(true)
            } else {
                binding.root.setVisibleIf(productFactory.aiAssistant.shouldShowEntrance())
            }

            // 检查可见性是否变化
            val currentVisibility = binding.root.isVisible
            if (lastVisibility != currentVisibility) {
                visibilityCallback?.invoke(binding.root.isVisible)
            }
        }
    }

    private fun onEntranceClicked(config: AiAssistantManager.AssistantConfig?, view: View) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java, AiAssistantManager.AssistantConfig::class.java, View::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, config, view), cs, null, thunder, true, 9773)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, config, view), cs, null, thunder, true, 9773)
            return
        } else {
            ThunderUtil.canTrace(9773)
            EventTracker.getInstance().trackClick(view, ClickEvent.AI_HELPER_ENTRANCE.clone().apply {
                putString("red_button", binding.ivAiMsgRedDot.isVisible.toString())
            })
            productFactory.aiAssistant.showAiAssistantDialog(binding.root.context, config)
        }
    }

    private fun onActionClicked(config: AiAssistantManager.AssistantConfig?, view: View) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java, AiAssistantManager.AssistantConfig::class.java, View::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, config, view), cs, null, thunder, true, 9774)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, config, view), cs, null, thunder, true, 9774)
            return
        } else {
            ThunderUtil.canTrace(9774)
            productFactory.aiAssistant.showAiAssistantDialog(binding.root.context, config)
        }
    }

    override fun registerEvent() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9762)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9762)
            return
        } else {
            ThunderUtil.canTrace(9762)
            super.registerEvent()
            register("login_state_changed") { state: String? ->
                onLoginStateChanged(state)
            }
            register("ai_message_update_unread_count") { count: Int? ->
                updateUnreadCount(count)
            }
            register("ai_message_update_entrace_show_state") { show: Boolean? ->
                updateEntranceShowState(show)
            }
        }
    }

    private fun onLoginStateChanged(state: String?) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java, String::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, state), cs, null, thunder, true, 9769)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, state), cs, null, thunder, true, 9769)
            return
        } else {
            ThunderUtil.canTrace(9769)
            bindData()
        }
    }

    private fun updateUnreadCount(count: Int?) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java, Int::class.javaObjectType)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, count), cs, null, thunder, true, 9770)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, count), cs, null, thunder, true, 9770)
            return
        } else {
            ThunderUtil.canTrace(9770)
            productFactory.aiAssistant.unreadCount = count!!
            updateUnreadBadge(count)
        }
    }

    private fun updateEntranceShowState(show: Boolean?) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java, Boolean::class.javaObjectType)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, show), cs, null, thunder, true, 9771)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, show), cs, null, thunder, true, 9771)
            return
        } else {
            ThunderUtil.canTrace(9771)
            bindData()
        }
    }

    private var visibilityCallback: ((Boolean) -> Unit)? = null
    fun setVisibilityCallback(callback: (Boolean) -> Unit) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(Function1::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(callback), cs, this, thunder, false, 9764)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(callback), cs, this, thunder, false, 9764)
            return
        } else {
            ThunderUtil.canTrace(9764)
            visibilityCallback = callback
        }
    }

    fun resizeIcons() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9765)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9765)
            return
        } else {
            ThunderUtil.canTrace(9765)
            binding.vAiEntranceAnim.post {
                applyIconSize()
            }
        }
    }

    private fun applyIconSize() {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(AiMessageEntranceViewHolder::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 9772)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this), cs, null, thunder, true, 9772)
            return
        } else {
            ThunderUtil.canTrace(9772)
            val animView = binding.vAiEntranceAnim
            val animLayoutParams = animView.layoutParams
            animLayoutParams.width = intDpToPx(32)
            animLayoutParams.height = intDpToPx(32)
            animView.layoutParams = animLayoutParams
            val iconView = binding.ivAiEntrance
            val iconLayoutParams = iconView.layoutParams
            iconLayoutParams.width = intDpToPx(32)
            iconLayoutParams.height = intDpToPx(32)
            iconView.layoutParams = iconLayoutParams
            binding.ivAiEntrance.setImageResource(R.drawable.icon_ai_assistant_entrance_xy2)
        }
    }

    class ElasticOutInterpolator(private val factor: Float) : Interpolator {

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun getInterpolation(input: Float): Float {
            val thunder = thunder
            val cs = arrayOf<Class<*>?>(Float::class.javaPrimitiveType)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(input), cs, this, thunder, false, 9809)) {
                return ThunderUtil.drop(arrayOf<Any?>(input), cs, this, thunder, false, 9809) as Float
            } else {
                ThunderUtil.canTrace(9809)
                return (2.0.pow((-10 * input).toDouble()) *
                        sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
            }
        }
    }

    fun rebind() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9768)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9768)
            return
        } else {
            ThunderUtil.canTrace(9768)
            bindData()
        }
    }
}
