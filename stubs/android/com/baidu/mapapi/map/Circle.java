// A stand-in for the Baidu map SDK's Circle, written from its callers.
package com.baidu.mapapi.map;

/** 圆. */
public final class Circle extends Overlay {
}
