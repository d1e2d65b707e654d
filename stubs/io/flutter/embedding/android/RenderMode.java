// Stand-in for Flutter's io.flutter.embedding.android.RenderMode.
package io.flutter.embedding.android;

public enum RenderMode { surface, texture, image }
