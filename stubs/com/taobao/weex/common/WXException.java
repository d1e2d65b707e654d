// Stands in for Weex's WXException (a failed module or component registration).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
