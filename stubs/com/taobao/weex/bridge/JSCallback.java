// Stands in for Weex's JSCallback (the reply to a mini program's call).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
