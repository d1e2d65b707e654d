package com.android.hoge.webview_java;

public final class R {
    private R(){}

    public static final class attr {
        public static final int clientType = 2130903269;
    }

    public static final class styleable {
        public static final int[] HogeWebView = {2130903269};
        public static final int HogeWebView_clientType = 0;
    }
}
