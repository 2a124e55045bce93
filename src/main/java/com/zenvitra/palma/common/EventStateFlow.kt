package com.zenvitra.palma.common

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An event source seen as a StateFlow<Unit>: every notifyObservers reaches each collector present
 * at that moment (nothing is conflated), and a new collector gets no value at subscription.
 */
class EventStateFlow : StateFlow<Unit> {
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = Int.MAX_VALUE)

    override val value: Unit
        get() = Unit

    override val replayCache: List<Unit>
        get() = emptyList()

    override suspend fun collect(collector: FlowCollector<Unit>): Nothing {
        events.collect(collector)
    }

    fun notifyObservers() {
        events.tryEmit(Unit)
    }

    fun asStateFlow(): StateFlow<Unit> = this
}
