/*
 * Inflates a binding through the same reflective static inflate call, here using the dialog's
 * inflater. It always sets the root as the dialog's content view before returning it.
 */
package com.netease.cbg.utilbox.extension.viewbinding

import android.app.Dialog
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class DialogBindingInitializer<M : ViewBinding>(
    private val dialog: Dialog,
    private val bindingClass: Class<M>
) : () -> M {
    /**
     * Each call inflates anew and replaces the dialog's content.
     */
    override fun invoke(): M {
        val layoutInflater = dialog.layoutInflater
        val binding = createBinding(layoutInflater)
        dialog.setContentView(binding.root)
        return binding
    }

    private fun createBinding(layoutInflater: LayoutInflater): M {
        return bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as M
    }
}
