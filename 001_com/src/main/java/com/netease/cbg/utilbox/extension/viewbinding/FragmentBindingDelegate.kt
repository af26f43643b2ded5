/*
 * Property delegate that binds a fragment's existing view when the property is first read. It
 * takes the property's declared binding class, calls its static bind(View) on requireView(), and
 * caches the result. The cache stays until unbind clears it, and the next read then binds again.
 */
package com.netease.cbg.utilbox.extension.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class FragmentBindingDelegate<M : ViewBinding> : ReadOnlyProperty<Fragment, M> {

    /**
     * A null value makes the next read bind again; reading while the fragment has no view makes
     * requireView throw IllegalStateException.
     */
    private var binding: M? = null

    /** Binds the fragment's view once and keeps the binding until unbind. */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): M = binding
        ?: ((property.returnType.classifier as KClass<*>).java.getMethod("bind", View::class.java)
            .invoke(null, thisRef.requireView()) as M).also { binding = it }

    companion object {

        @JvmStatic
        fun unbind(delegate: FragmentBindingDelegate<*>?, binding: ViewBinding?) {
            if (null != delegate) {
                delegate.binding = null
            }
        }
    }
}
