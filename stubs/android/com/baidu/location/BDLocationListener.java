// A stand-in for the Baidu location SDK's BDLocationListener, written from its callers.
package com.baidu.location;

/** 定位结果回调. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
