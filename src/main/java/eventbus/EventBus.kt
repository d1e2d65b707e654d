package eventbus

/** The app's one event bus, imported here under this name. */
typealias EventBus = livedata.bus.EventBus
