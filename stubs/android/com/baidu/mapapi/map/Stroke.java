// A stand-in for the Baidu map SDK's Stroke, written from its callers.
package com.baidu.mapapi.map;

/** 边框: width and colour, which concern drawing only, so nothing is kept. */
public final class Stroke {

    public Stroke(int width, int color) {
    }
}
