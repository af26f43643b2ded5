/*
 * Holds four constructor values, including a ViewModelStore and two nullable values, under a type
 * parameter T, with no behaviour of its own.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStore

class ViewModelRecord<T>(
    val viewModelClass: ef.d_2<T>,
    val qualifier: ei.a?,
    val parametersFactory: ye.a<di.a>?,
    val viewModelStore: ViewModelStore,
)
