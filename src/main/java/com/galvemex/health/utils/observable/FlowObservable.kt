package com.galvemex.health.utils.observable

import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Observable that takes every value the flow emits, collecting it on the handler's thread.
 */
class FlowObservable<T>(
    initialValue: T,
    handler: Handler,
    flow: Flow<T>
) : RegularObservable<T>(initialValue, handler) {
    init {
        CoroutineScope(handler.asCoroutineDispatcher()).launch {
            flow.collect { value = it }
        }
    }
}
