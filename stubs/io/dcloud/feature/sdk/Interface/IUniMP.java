// Stands in for DCloud uni-app's IUniMP (a mini program the host opened).
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean closeUniMP();

    boolean hideUniMP();

    boolean showUniMP();

    boolean isRunning();

    boolean sendUniMPEvent(String event, Object data);

    String getAppid();
}
