package com.netease.cbg.utilbox.extension.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import bf.c_2

class FragmentBindingDelegate<M : ViewBinding> : c_2<Fragment, M> {

    private var binding: M? = null

    companion object {

        @JvmStatic
        fun unbind(delegate: FragmentBindingDelegate<*>?, binding: ViewBinding?) {
            if (null != delegate) {
                delegate.binding = null
            }
        }
    }
}
