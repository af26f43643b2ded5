/*
 * Declares a Koin module that builds a BargainViewModel from an XyqNewBargainActivity passed as an
 * injection parameter.
 */
@file:JvmName("ModuleKt")

package com.netease.cbg.mvi

import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.mvi.model.BargainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelScope = module {
    viewModel { (activity: XyqNewBargainActivity) -> BargainViewModel(activity) }
}
