package com.netease.cbg.module.equipdetail

import android.view.View
import android.view.ViewStub
import androidx.viewbinding.ViewBinding
import com.netease.cbg.R
import kotlin.reflect.KClass

/**
 * The binding of the layout this stub inflates: inflated and bound through the binding's static
 * bind(View) on first use, then kept on the stub, so later calls return the same binding.
 */
fun <T : ViewBinding> ViewStub.viewBinding(type: KClass<T>): T {
    @Suppress("UNCHECKED_CAST")
    (getTag(R.id.tag_viewstub_viewbinding) as? T)?.let { return it }
    val view = inflate()
    @Suppress("UNCHECKED_CAST")
    val binding = type.java.getMethod("bind", View::class.java).invoke(null, view) as T
    setTag(R.id.tag_viewstub_viewbinding, binding)
    return binding
}
