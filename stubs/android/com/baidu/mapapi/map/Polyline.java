// A stand-in for the Baidu map SDK's Polyline, written from its callers.
package com.baidu.mapapi.map;

/** 折线. */
public final class Polyline extends Overlay {
}
