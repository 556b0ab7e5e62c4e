// A stand-in for the vendor widget library's MapGooSwipeRefreshLayout, written from its callers.
package com.mapgoo.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import mg.mapgoo.com.chedaibao.dev.main.vlayout.VRefreshLayout;

/**
 * The app's pull-to-refresh layout with a SwipeRefreshLayout-style listener. A user's pull calls
 * onRefresh; autoRefresh only shows the refreshing header.
 */
public class MapGooSwipeRefreshLayout extends VRefreshLayout {

    public MapGooSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!frame.isAutoRefresh()) {
                    listener.onRefresh();
                }
            }
        });
    }
}
