// Stands in for DCloud uni-app's DCUniMPJSCallback (the host's reply to a mini program's event).
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
