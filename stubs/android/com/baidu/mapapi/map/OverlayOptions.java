// A stand-in for the Baidu map SDK's OverlayOptions, written from its callers.
package com.baidu.mapapi.map;

/** 覆盖物选项: what BaiduMap.addOverlay turns into an Overlay. */
public abstract class OverlayOptions {

    abstract Overlay create();
}
