/*
 * A home fragment whose view creation and setup only delegate to BaseHomeFragment, so it shows the
 * base layout and adds no behaviour of its own.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.fragments.BaseHomeFragment

class EmptyProductHomeFragment : BaseHomeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
