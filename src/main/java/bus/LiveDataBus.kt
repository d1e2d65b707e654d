package bus

/** The app's one event bus, imported here under this name. */
typealias LiveDataBus = livedata.bus.EventBus
