// Stands in for DCloud uni-app's IUniMPReleaseCallBack (code 1: the wgt was released; -1: it was not).
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object message);
}
