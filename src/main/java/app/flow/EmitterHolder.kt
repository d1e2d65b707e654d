package app.flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

// The suspending FlowCollector.emit seen as a plain function that takes the continuation last
@Suppress("UNCHECKED_CAST")
internal val emitter: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
