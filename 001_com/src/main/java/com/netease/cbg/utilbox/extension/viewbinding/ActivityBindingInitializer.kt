/*
 * Inflates a ViewBinding of the given class through its static inflate(LayoutInflater), using the
 * activity's inflater. It can install the root as the activity's content view and returns the
 * binding. Each invoke builds a new binding, so keeping one instance needs lazy or similar.
 */
package com.netease.cbg.utilbox.extension.viewbinding

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class ActivityBindingInitializer<M : ViewBinding>(
    private val activity: Activity,
    private val setContentView: Boolean,
    private val bindingClass: Class<M>
) : () -> M {
    override fun invoke(): M {
        val layoutInflater = activity.layoutInflater
        val binding = createBinding(layoutInflater)
        if (setContentView) {
            activity.setContentView(binding.root)
        }
        return binding
    }

    private fun createBinding(layoutInflater: LayoutInflater): M {
        // A null receiver works because inflate is static; a class without it makes getMethod
        // throw NoSuchMethodException.
        return bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as M
    }
}
