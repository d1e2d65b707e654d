package com.zenbefen.android.mod_flutter.activity

/**
 * The Flutter page container for floating (presentFloat) and transparent pages: HogeFlutterActivity
 * under a translucent theme, so the page below stays visible.
 */
class HogeFlutterTransparentActivity : HogeFlutterActivity()
