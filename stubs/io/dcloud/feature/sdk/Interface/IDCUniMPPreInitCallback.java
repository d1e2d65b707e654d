// Stands in for DCloud uni-app's IDCUniMPPreInitCallback (the SDK finished starting).
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
