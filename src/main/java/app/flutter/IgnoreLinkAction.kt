package app.flutter

/**不处理链接的回调*/
val IgnoreLinkAction = { _: String ->
}
