package app.data

/** The tab adapter base, imported here under this name. */
typealias ResultWrapper<T> = tab.ResultWrapper<T>
